/*
 * Builds a horizontal strip of photo tiles that merges the preset remote images (webList) with
 * newly picked local files (compressedList) into displayList, which the adapter shares by
 * reference. While the combined count is below maxCount, a leading "add" entry offers camera
 * capture or gallery selection. Camera results arrive through onActivityResult, which the host
 * activity must forward with request code 10002. Gallery results arrive as PictureSelectedEvent on
 * the EventBus, filtered by targetId. Both result paths clear displayList and rebuild it in
 * refreshList. The view registers with EventBus on construction and unregisters when it is
 * detached.
 */
package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DensityUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.formelement.CameraLaunchEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelector extends LinearLayout {

	/**
	 * 选择器原始一个网络图片列表（滑动展示用，可删除） 不需要设置默认就不用调用setWebList
	 */
	List<String> webList = new ArrayList<String>();
	/**
	 * 本地路径图片列表，新加入直接丢到这里
	 */
	List<String> compressedList = new ArrayList<String>();

	private List<String> displayList = new ArrayList<String>();// 中间容器，用来展示所有数据

	/**
	 * 本地图片最大选择图片数量(包括原始网络图片数量)
	 */
	int    maxCount        = 5;
	String targetId        = "0";//默认传0
	String imageFileName   = "";
	private PhotoAdapter adapter;
	Context context;
	private boolean editable = true;// 默认可编辑
	private RecyclerView recyclerView;
	private int height;
	private int contentHeight;

	public PhotoSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSelector(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 拿到高度
		String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");

		if (TextUtils.isEmpty(height)) {
			this.height = 0;
		} else if (height.endsWith("dp") || height.endsWith("dip")) {
			// The layout_height attribute is read as raw XML text: dp and sp values go through
			// DensityUtils, px values are rounded, and any other text must be a plain integer. For
			// example, "100px" with 8px top and bottom padding gives 84.
			this.height = DensityUtils.convertToPx(context, Float.parseFloat(height.substring(0, height.length() - 2)));

		} else if (height.endsWith("px")) {
			this.height = Math.round(Float.parseFloat(height.substring(0, height.length() - 2)));
		} else if (height.endsWith("sp")) {
			this.height = DensityUtils.convertToPx(context, Float.parseFloat(height.substring(0, height.length() - 2)));
		} else {
			this.height = Integer.parseInt(height);
		}
		this.height = this.height - getPaddingBottom() - getPaddingTop();
		// Tiles are square: the adapter below gets contentHeight as the width and this.height as
		// the height, and both hold the same value.
		contentHeight = this.height;

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MediaSelector);
		maxCount = array.getInteger(2, maxCount);
		targetId = array.getString(3);
		targetId = TextUtils.isEmpty(targetId) ? "0" : targetId;
		array.recycle();

		this.context = context;
		// A maxCount of zero or less is clamped to 1, so at least one tile (the add tile) can
		// appear.
		if (maxCount <= 0) {
			maxCount = 1;
		}
		if (maxCount == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setNestedScrollingEnabled(false);
		}

		recyclerView = new RecyclerView(this.context);
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.addView(recyclerView);

		LinearLayoutManager manager = new LinearLayoutManager(this.context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);

		adapter = new PhotoAdapter(this.context, contentHeight, this.height);
		recyclerView.setAdapter(adapter);
		adapter.itemClickListener = new PhotoAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Negative means the holder had no adapter position when it was tapped.
				if (position < 0) {
					return;
				}

				if ("add".equals(displayList.get(position)) && editable) {
					new BottomMenuDialog(context, new String[]{"拍照上传", "从图库选择"}, new BottomMenuDialog.BottomMenuListener() {

						@Override
						public void onSelect(int position) {
							if (position == 0) {
								// Stored so onActivityResult can rebuild the same temp path after
								// the camera app returns.
								imageFileName = System.currentTimeMillis() + ".jpg";
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// From Lollipop on, a content Uri from FileProvider with authority
								// "<package>.fileprovider" is passed; earlier versions get a plain
								// file Uri.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
										? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils2.getTempDir(), imageFileName)) : Uri.fromFile(new File(StorageUtils2.getTempDir(), imageFileName)));
								((Activity) context).startActivityForResult(intent, 10002);// 拍照
								EventBus.getDefault().post(new CameraLaunchEvent(targetId));

							} else if (position == 1) {
								// Allows only the slots not used by remote images and passes the
								// current local picks as the preselection, because the event
								// handler replaces compressedList with the returned set.
								PictureSelectActivity.start(context, maxCount - webList.size(), compressedList, targetId);
							}
						}
					}).show();
				} else {
					Intent intent = new Intent(context, SimpleImageViewerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("imageurl", displayList.get(position));
					context.startActivity(intent);
				}
			}
		};
		adapter.deleteListener = new PhotoAdapter.OnDeleteListener() {

			@Override
			public void onDelete(int position) {
				// The add tile sits at index 0 exactly when the stored images number fewer than
				// maxCount. For example, with maxCount 5, one web image and two local ones, offset
				// is 1, so deleting position 2 gives destPosition 1, which is past webList and
				// removes compressedList[0].
				final int offset = (webList.size() + compressedList.size() < maxCount) ? 1 : 0;// 是否有前置+号
				final int destPosition = position - offset;
				if (destPosition >= 0 && destPosition < webList.size()) {// 从网络列表删除
					webList.remove(destPosition);
				} else {// 从本地列表删除
					compressedList.remove(destPosition - webList.size());
				}

				displayList.remove(position);//单列表删除
				if (displayList.size() < maxCount && !displayList.contains("add")) {// 结果数据少于最大数并且说明+号没有出现，此处出现+号
					// Freeing a slot below maxCount brings back the add tile at the front.
					displayList.add(0, "add");
				}
				adapter.setItems(displayList);
			}
		};

		//默认显示数据处理
		if (displayList.size() < maxCount && !displayList.contains("add")) {//说明+号没有出现
			displayList.add(0, "add");
		}

		adapter.setItems(displayList);

		EventBus.getDefault().register(this);
	}

	public final void onActivityResult(int requestCode, int resultCode) {
		if (requestCode == 10002) {
			if (resultCode == Activity.RESULT_OK) {
				displayList.clear();//清除所有数据,防止+号出现
				// Appends rather than replaces, so several camera shots accumulate until maxCount
				// is reached.
				compressedList.add(StorageUtils2.getTempDir() + "/" + imageFileName);
				refreshList();
			}
		}
	}

	public void onEventMainThread(PictureSelectedEvent event) {//拍照或从图库选择照片
		// Several selectors on one screen share the event type; only the one whose targetId
		// matches the event tag takes the pictures.
		if (CommonUtil.isEqual(event.tag, targetId)) {
			displayList.clear();//清除所有数据,防止+号出现
			compressedList.clear();//先清除之前操作的所有本地图片，从图库选择就是再取从图库选择的
			compressedList.addAll(event.pictures);
			refreshList();
		}
	}

	/**
	 * 刷新显示列表
	 */
	private void refreshList() {
		displayList.addAll(webList);
		displayList.addAll(compressedList);
		// For example, with maxCount 5, two web and two local images give 4 entries, so "add" is
		// placed at index 0 and the strip shows 5 tiles.
		if (displayList.size() < maxCount) {
			displayList.add(0, "add");
		}
		adapter.setItems(displayList);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public void setOriginalList(List<String> list) {
		// Only displayList changes; webList and compressedList stay as they were, so the next
		// refreshList, which rebuilds from those two lists, leaves these entries out.
		displayList.addAll(list);
	}

	public void setWebList(List<String> list) {
		// Drops the previous web entries and the add marker before appending the new list, so the
		// marker is re-added at most once. The given list object becomes webList and is what
		// getWebList and onDelete then change.
		displayList.removeAll(webList);
		webList = list;
		displayList.remove("add");
		displayList.addAll(webList);
		if (displayList.size() < maxCount) {// 结果数据少于最大数，此处出现+号
			displayList.add(0, "add");
		}
		adapter.notifyDataSetChanged();
	}

	public List<String> getWebList() {
		return webList;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			// Removing the marker hides the add tile, while the adapter flag hides every delete
			// button.
			displayList.remove("add");
		}
		adapter.editable = editable;
		adapter.notifyDataSetChanged();
	}

	public List<String> getCompressedList() {
		return compressedList;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
