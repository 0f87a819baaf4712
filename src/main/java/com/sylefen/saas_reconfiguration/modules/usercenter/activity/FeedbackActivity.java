/*
 * Lets the user type feedback, attach up to five pictures from the camera or a gallery screen, and
 * submit both to the server. picPaths drives the picture grid and ends with a literal "add"
 * placeholder while fewer than five pictures are present. Tapping the placeholder opens a
 * camera/gallery menu, and tapping a picture opens a preview. Gallery picks arrive as a
 * SelectionEvent over EventBus and camera shots arrive through onActivityResult. Both go through
 * refreshPictures, which fills copiedPaths with cache-folder targets, starts a copy task and
 * re-adds the placeholder. On send, each entry is uploaded separately, and the feedback is
 * submitted once the URL count matches the picture count.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.GalleryActivity;
import com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core.SelectionEvent;
import com.sylefen.saas_reconfiguration.commonUtils.album.ShowImageActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.ImageCopyTask;
import com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget.ImageGridAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.MyGridView;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.ActionMenu;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class FeedbackActivity extends BaseActivity {
	@BindView(id = R.id.ll_header)
	private NormalHeader header;
	/**
	 * Request codes for the preview and camera screens; only REQUEST_CAPTURE is handled in
	 * onActivityResult.
	 */
	public static int REQUEST_PREVIEW = 10001;
	public static int REQUEST_CAPTURE = 10002;
	public InputMethodManager inputMethodManager;
	/**
	 * 反馈编辑框
	 */
	@BindView(id = R.id.edit_feekback)
	EditText feedbackEdit;

	/**
	 * 图片列表
	 */
	@BindView(id = R.id.noScrollgridview)
	private MyGridView picGrid;
	
	/**
	 * 图片适配器
	 */
	private ImageGridAdapter picAdapter;
	
	/**
	 * 拍照或相册
	 */
	ActionMenu sourcePopup;
	/**
	 * 最多附图数
	 */
	public int maxPicCount = 5;
	/**
	 * 附图路径列表
	 */
	public List<String> copiedPaths = new ArrayList<String>();
	/**
	 * 上传之后的url列表
	 */
	List<String> uploadedUrls = new ArrayList<String>();
	/**
	 * 已选图片路径
	 */
	List<String> picPaths = new ArrayList<String>();
	/**
	 * 照相获取的图片
	 */
	String captureFileName = "";
	/**
	 * 反馈内容
	 */
	String content = "";

	@Override
	public void initLayout() {
		this.setContentView(R.layout.act_feedback);
	}

	@Override
	public void initData() {
		super.initData();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getApplicationContext();
		if (ThemeUtils.isImageTheme()) {
			findViewById(R.id.title_layout).setBackgroundDrawable(ThemeUtils.getThemeDrawable(getApplicationContext()));
		} else {
			findViewById(R.id.title_layout).setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		}
		header.setupHeader(getString(R.string.userCenter_feekback_title), getString(R.string.userCenter_feekback_send),
				new NormalHeader.HeaderClickListener() {
					@Override
					public void onRightClick(View view) {
						// The text is checked first: an empty text shows one toast and fewer than
						// 15 characters shows another. Either case returns before any upload or
						// submit.
						content = feedbackEdit.getText().toString();
						if (TextUtils.isEmpty(content)) {
							ViewInject.toast(FeedbackActivity.this,
									getString(R.string.userCenter_feekback_isEmpty));
							return;
						}else if(content.length() < 15){
							ViewInject.toast(FeedbackActivity.this,
									getString(R.string.userCenter_feekback_isLess));
							return;
						}
						// 图片列表多 上传图片
						if (picPaths.size() > 1) {
							// More than one entry means at least one real picture beside the
							// placeholder, or five pictures with no placeholder. A list holding
							// only "add" goes to the plain submit in the else branch.
							LoadingDialog.show(FeedbackActivity.this, getString(R.string.circle_circlePost_uploadPicture));
							// Cleared so URLs from an earlier send are not counted again.
							uploadedUrls.clear();
							String[] imageStrings = picPaths.toArray(new String[picPaths.size()]);
							for (String pic : imageStrings) {
								// One request is made per entry of picPaths. Each success appends
								// its URL as it arrives.
								ApiClient.uploadImage(pic, new ApiCallback() {
									@Override
									public void onSuccess(String strResult) {
										super.onSuccess(strResult);
										uploadedUrls.add(strResult);
										// The image count leaves out the "add" placeholder when
										// present. With 3 images, picPaths holds 4
										// entries and the feedback is submitted when the 3rd URL
										// arrives.
										if (uploadedUrls.size() == picPaths.size() - (picPaths.contains("add") ? 1 : 0)) {
											@SuppressWarnings("unused")
											String[] urlStrings = uploadedUrls.toArray(new String[uploadedUrls.size()]);
											// With five pictures there is no placeholder, so
											// submission waits for all five URLs. The URL list is
											// sent as JSON text, or as an empty string when the
											// list is empty.
											try {
												// 用户反馈接口
												ApiClient.submitFeedback(content,
														(uploadedUrls != null && uploadedUrls.size() != 0) ? JsonUtils.toJson(uploadedUrls) : "",
														new ApiCallback() {
															@Override
															public void onSuccess(
																	String strResult) {
																super.onSuccess(strResult);
																ViewInject.toast(FeedbackActivity.this, getString(R.string.userCenter_feekback_sueecss));
																// Success shows a toast and closes the screen.
																// Failure only shows a toast, leaving the text and
																// pictures in place for another send.
																finish();
															}

															@Override
															public void onFailure(
																	int errorNo,
																	String strMsg) {
																super.onFailure(
																		errorNo,
																		strMsg);
																ViewInject.toast(FeedbackActivity.this,
																		getString(R.string.userCenter_feekback_failed));
															}

															@Override
															public void onFinish() {
																super.onFinish();
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(int errorNo, String strMsg) {
										super.onFailure(errorNo, strMsg);
										// A failed upload adds no URL, so the count check in
										// onSuccess cannot be met for this send and the feedback
										// is not submitted.
										ViewInject.toast(FeedbackActivity.this, "上传失败...");
									}

									@Override
									public void onFinish() {
										super.onFinish();
										// Called for each upload request, and all requests share
										// one loading dialog.
										LoadingDialog.dismiss();
									}
								});
							}
						}else{
							// With no picture selected, the feedback goes straight to the server.
							// The image argument is the JSON of uploadedUrls if it holds anything,
							// otherwise an empty string.
							ApiClient.submitFeedback(content,
									(uploadedUrls != null && uploadedUrls.size() != 0) ? JsonUtils.toJson(uploadedUrls) : "",
									new ApiCallback() {
										@Override
										public void onSuccess(
												String strResult) {
											super.onSuccess(strResult);
											ViewInject.toast(FeedbackActivity.this, getString(R.string.userCenter_feekback_sueecss));
											finish();
										}

										@Override
										public void onFailure(
												int errorNo,
												String strMsg) {
											super.onFailure(
													errorNo,
													strMsg);
											ViewInject.toast(FeedbackActivity.this,
													getString(R.string.userCenter_feekback_failed));
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}
									});
						}

					}

					@Override
					public void onLeftClick() {
						finish();
					}
				});
		// The grid starts with only the placeholder, which shows as the add tile.
		picPaths.add("add");
		picAdapter = new ImageGridAdapter(context);
		picAdapter.setData(picPaths);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Entries are compared by text. The "add" entry opens the source menu, and any
				// other entry opens the preview at that position.
				if (picPaths.get(arg2).equals("add")) {
					// The menu is built once and reused. Later taps show it again only if it is
					// not already showing.
					if (sourcePopup == null) {
						sourcePopup = new ActionMenu(activity, Arrays.asList(context.getResources()
								.getStringArray(R.array.pic_source)));
						sourcePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// For the camera, the shot is written to the camera folder under
								// the current time in milliseconds plus ".jpg". That name is kept
								// in captureFileName so onActivityResult can find the file.
								if (arg2 == 0) // 相机
								{
									captureFileName = System.currentTimeMillis() + ".jpg";
									Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// From Lollipop up, the file is passed as a content Uri from
									// the FileProvider authority made of the package name plus
									// ".fileprovider". Older versions pass a plain file Uri.
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
											Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
													? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(StorageUtils.getCameraPath(), captureFileName)) : Uri.fromFile(new File(StorageUtils.getCameraPath(), captureFileName)));
									activity.startActivityForResult(cameraIntent, REQUEST_CAPTURE);
								} else if (arg2 == 1)// 图库
								{
									// The gallery is started without a result, and its selection
									// comes back as a SelectionEvent. The current picPaths,
									// placeholder included, is passed as the preselected list
									// along with the five-picture cap.
									Intent intent = new Intent(context, GalleryActivity.class);
									intent.putExtra("maxNum", maxPicCount);
									intent.putStringArrayListExtra("selectedPicUrlList", (ArrayList<String>) picPaths);
									activity.startActivity(intent);
								}
								sourcePopup.dismiss();
							}
						});
						sourcePopup.setOnCancelClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								sourcePopup.dismiss();
							}
						});
						sourcePopup.showAtLocation(arg1.getRootView(), Gravity.BOTTOM, 0, 0);
					} else if (!sourcePopup.isShowing()) {
						sourcePopup.showAtLocation(arg1.getRootView(), Gravity.BOTTOM, 0, 0);
					}
				} else {
					// The preview gets the whole list, placeholder included, plus the tapped
					// index.
					Intent intent = new Intent(context, ShowImageActivity.class);
					intent.putStringArrayListExtra("list", (ArrayList<String>) picPaths);
					intent.putExtra("pos", arg2);
					activity.startActivityForResult(intent, REQUEST_PREVIEW);
				}
			}
		});
		// Registering here lets onEventMainThread receive gallery selections; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.choose_img_icon:
	      // Tapping the choose-image icon only reveals the picture grid.
	      picGrid.setVisibility(View.VISIBLE);
	      break;
	    default:
	      break;
		}
	}

	public void onEventMainThread(SelectionEvent event) {
		// The old list is emptied and then replaced by the event's list. From then on the event's
		// list is the one that refreshPictures appends the placeholder to and hands to the
		// adapter.
		picPaths.clear();
		picPaths = event.selectedPaths;
		copiedPaths.clear();
		refreshPictures();
	}

	private void refreshPictures() {
		new StorageUtils(context);
		String[] elements = null;
		int paths_size = picPaths.size();
		// Each path maps to the cache folder plus its last path segment, so dir/a.jpg becomes
		// <cache>/a.jpg. copiedPaths lines up index by index with picPaths, because the
		// placeholder is appended only after the copy task has started.
		for (int i = 0; i < paths_size; i++) {
			elements = picPaths.get(i).split("/");
			copiedPaths.add(StorageUtils.getCachePath() + "/" + elements[elements.length - 1]);
		}
		new ImageCopyTask(picPaths, copiedPaths).start();
		// At five pictures no placeholder is added, and that is what caps the grid at five.
		if (picPaths.size() < 5) {
			picPaths.add("add");
		}
		picAdapter.setData(picPaths);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful camera result is handled. The placeholder is removed first, so the new
		// picture comes before it once refreshPictures re-adds it. copiedPaths is then rebuilt
		// from scratch.
		if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
			picPaths.remove("add");
			// 相机拍照之后 将相机文件夹里面的图片添加到图片列表里面
			picPaths.add(StorageUtils.getCameraPath() + "/" + captureFileName);
			copiedPaths.clear();
			refreshPictures();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both lists are cleared and the adapter is handed a list holding only "add". The EventBus
		// registration made in initListeners is dropped last.
		copiedPaths.clear();
		uploadedUrls.clear();
		uploadedUrls.add("add");
		picAdapter.setData(uploadedUrls);
		EventBus.getDefault().unregister(this);
	}
}
