/*
 * Builds a picture picker over the device's media store: loadFolders reads every image path,
 * newest first, and groups them into folders, with an "all pictures" folder always at index 0.
 * showFolder copies the chosen folder's paths into the pictures list that backs the grid. Tapping
 * a tick toggles that path in checkedPaths, which is capped at maxCount. Confirming in the title
 * bar posts a PictureSelectedEvent tagged with fromTag and closes the screen. Both the grid and
 * the folder list are redrawn through notifyDataSetChanged on the lists their adapters were built
 * with, so those lists are only ever cleared and refilled, never replaced.
 */
package com.sylefen.saas_reconfiguration.function.picture.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.function.picture.bean.PictureFolder;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectActivity extends BaseActivity {

    /**
     * The list is cast to ArrayList for the intent extra, and maxNum becomes the selection cap
     * read back in onCreate.
     */
    public static void start(Context context, int maxNum, List<String> checkedList, String fromTag) {
        Intent intent = new Intent(context, PictureSelectActivity.class);
        intent.putExtra(MAX_NUMBER, maxNum);
        intent.putStringArrayListExtra(CHECKED_LIST, (ArrayList<String>) checkedList);
        intent.putExtra(FROM_TAG, fromTag);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mGridView)
    private GridView gridView;
    @BindView(id = R.id.mSpace)
    private View space;
    @BindView(id = R.id.mLvFolder)
    private ListView folderList;
    @BindView(id = R.id.mLayoutPicker)
    private View pickerLayout;
    @BindView(id = R.id.mTvFolderName)
    private TextView folderNameView;
    @BindView(id = R.id.mTvPicCount)
    private TextView countView;
    /**
     * Its check marks read checkedPaths, and its click handler mutates that list, so the adapter
     * and the count text must be refreshed after every change.
     */
    PictureGridAdapter pictureAdapter;
    private FolderAdapter folderAdapter;

    private static final String MAX_NUMBER = "MAX_NUMBER";
    private static final String CHECKED_LIST = "CHECKED_LIST";
    private static final String FROM_TAG = "FROM_TAG";
    /**
     * Index into folders; 0 is the "all pictures" entry, and the folder adapter compares against
     * it to draw its check mark.
     */
    private int folderIndex;  // 当前选中的文件夹
    /**
     * Upper bound on checkedPaths.size(); it defaults to 1 when the extra is missing.
     */
    int maxCount;
    /**
     * Backs pictureAdapter by reference, so it is cleared and refilled in place.
     */
    List<String> pictures = new ArrayList<>();
    /**
     * Starts from the caller's list, or an empty one, and is handed as-is to the posted event.
     */
    List<String> checkedPaths;  // 已选择的图片
    private List<PictureFolder> folders = new ArrayList<>();  // 所有文件夹
    private String fromTag;

    @Override
    public final void initLayout() {
        setContentView(R.layout.picture_select_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, maxCount is 1 and checkedPaths is an empty list, so a single pick is
        // allowed.
        maxCount = getIntent().getIntExtra(MAX_NUMBER, 1);
        checkedPaths = getIntent().getStringArrayListExtra(CHECKED_LIST);
        if (checkedPaths == null) {
            checkedPaths = new ArrayList<>();
        }
        fromTag = getIntent().getStringExtra(FROM_TAG);
        header.setTitleAndRightText("请选择图片", "确定", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The event carries checkedPaths itself rather than a copy, along with fromTag so
                // receivers can tell which screen asked.
                PictureSelectedEvent event = new PictureSelectedEvent(fromTag, checkedPaths);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        updateCountText();
        space.setOnClickListener(this);
        pickerLayout.setOnClickListener(this);

        // 初始化图片列表
        pictureAdapter = new PictureGridAdapter(context, pictures);
        gridView.setAdapter(pictureAdapter);

        // 初始化文件夹列表
        folderAdapter = new FolderAdapter(context, folders);
        folderList.setAdapter(folderAdapter);
        // Tapping the folder already shown only closes the list; a different folder is switched to
        // first and then the list closes.
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (folderIndex == position) {
                    toggleFolderList(true);
                    return;
                }
                folderIndex = position;
                showFolder();
                toggleFolderList(true);
            }
        });

        // loadFolders always adds the root entry, so folders is non-empty here and the
        // all-pictures grid is shown on open.
        loadFolders();
        if (!folders.isEmpty()) {
            folderIndex = 0;
            showFolder();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dimmed area around the folder list always closes it, while the picker bar toggles it
        // open or closed.
        if (v == space) {
            toggleFolderList(true);
            return;
        }
        if (v == pickerLayout) {
            toggleFolderList(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible folder list is closed first, so Back only leaves the screen once the list is
        // hidden.
        if (space.getVisibility() == View.VISIBLE) {
            toggleFolderList(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * 读取图片文件夹
     */
    private void loadFolders() {
        // 查询图片
        ContentResolver cr = getContentResolver();
        // Only the file path column is read, sorted by modification time descending, so every
        // folder's list and the root list come out newest first.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        // 重新读取图片前先清空文件夹列表
        folders.clear();

        String rootDir = StorageUtils2.getRootDir();

        // 添加“全部图片”文件夹
        PictureFolder rootFolder = new PictureFolder();
        rootFolder.setPath("");
        rootFolder.setName("全部图片");
        rootFolder.setPictureList(new ArrayList<String>());
        folders.add(rootFolder);

        if (cursor != null) {
            // 按文件夹整理图片
            PictureFolder folderNode = null;
            while (cursor.moveToNext()) {
                // 文件路径
                File imgFile = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                // 跳过该目录下的图片
                if (CommonUtil.containsString(imgFile.getPath(), rootDir)) {
                    continue;
                }
                // 只读取已存在且大于5K的图片
                if (!imgFile.exists() || imgFile.length() <= 5 * 1024) {
                    continue;
                }
                // 添加路径到到根节点（全部图片）的集合
                folders.get(0).getPictureList().add(imgFile.getPath());
                // folderNode caches the folder of the previous image, so consecutive images from
                // the same directory skip the linear search below.
                if (folderNode != null
                        && CommonUtil.isEqual(folderNode.getPath(), imgFile.getParent())) {
                    folderNode.getPictureList().add(imgFile.getPath());
                    continue;
                }

                folderNode = null;
                boolean hasFolder = false;
                // If the cache misses, every folder is scanned for a path equal to the image's
                // parent directory; a match becomes the new cache.
                for (PictureFolder folder : folders) {
                    if (CommonUtil.isEqual(folder.getPath(), imgFile.getParent())) {
                        hasFolder = true;
                        folderNode = folder;
                        break;
                    }
                }
                // 如果文件夹不存在，则新增文件夹
                if (!hasFolder) {
                    folderNode = new PictureFolder();
                    folderNode.setName(imgFile.getParentFile().getName());
                    folderNode.setPath(imgFile.getParent());
                    folderNode.setPictureList(new ArrayList<String>());
                    folders.add(folderNode);
                }
                folderNode.getPictureList().add(imgFile.getPath());
            }

            cursor.close();
        }
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Passing true always hides the list, while passing false toggles it, hiding it when visible
     * and showing it otherwise.
     */
    private void toggleFolderList(boolean closeAnim) {
        if (closeAnim || space.getVisibility() == View.VISIBLE) {
            space.setVisibility(View.INVISIBLE);
            folderList.setVisibility(View.INVISIBLE);
        } else {
            space.setVisibility(View.VISIBLE);
            folderList.setVisibility(View.VISIBLE);
        }
    }

    void updateCountText() {
        // Shows selected over maximum, for example 2 of 9 when two of nine allowed pictures are
        // ticked.
        countView.setText("已选择（" + checkedPaths.size() + "/" + maxCount + "）");
    }

    private void showFolder() {
        pictures.clear();
        // The grid list is refilled from the chosen folder, and folderAdapter is also notified so
        // its check mark moves to folderIndex.
        pictures.addAll(folders.get(folderIndex).getPictureList());
        pictureAdapter.notifyDataSetChanged();
        folderAdapter.notifyDataSetChanged();
        folderNameView.setText(folders.get(folderIndex).getName());
    }

    final class PictureGridAdapter extends ViewHolderAdapter {

        public PictureGridAdapter(Context context, List<String> list) {
            super(context, list, R.layout.picture_select_activity_item_picture);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, final int position) {
            final String path = (String) item;
            ImageView imageView = (ImageView) holder.findView(R.id.mIvItem);
            View checkedView = holder.findView(R.id.mIvChecked);
            ImageLoaderUtils.loadImage(imageView, path);
            // The tick's selected state reflects whether checkedPaths holds this path.
            checkedView.setSelected(checkedPaths.contains(path));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureViewerActivity.startSingle(context, path);
                }
            });
            // Deselecting is always allowed, while selecting is refused with a toast once the cap
            // is hit; with maxCount 3 and three ticked, a fourth tap only shows the message.
            checkedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果已选中，则取消选中
                    String newPath = pictures.get(position);
                    if (TextUtils.isEmpty(newPath)) {
                        return;
                    }
                    if (checkedPaths.contains(newPath)) {
                        checkedPaths.remove(newPath);
                        pictureAdapter.notifyDataSetChanged();
                        updateCountText();
                        return;
                    }

                    if (checkedPaths.size() >= maxCount) {
                        MessageUtil.showToast("最多只能选择" + maxCount + "张图片");
                        return;
                    }
                    checkedPaths.add(newPath);
                    pictureAdapter.notifyDataSetChanged();
                    updateCountText();
                }
            });
        }
    }

    /**
     * 图片文件夹适配器
     */
    private final class FolderAdapter extends ViewHolderAdapter {

        public FolderAdapter(Context context, List<PictureFolder> list) {
            super(context, list, R.layout.picture_select_activity_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, final int position) {
            PictureFolder pictureFolder = (PictureFolder) item;
            List<String> list = pictureFolder.getPictureList();

            holder.setText2(R.id.mTvFolderName, (pictureFolder.getName()));
            // The count is the folder's picture total, and the cover is its first entry, which is
            // the most recently modified image because of the query order.
            holder.setText2(R.id.mTvPictureCount, ("" + list.size()));
            String path = list.isEmpty() ? "" : list.get(0);
            ImageLoaderUtils.loadImage((ImageView) holder.findView(R.id.mIvCover), path);
            // Only the row at folderIndex shows its check mark.
            holder.setVisible(R.id.mIvChecked, position == folderIndex);
        }
    }
}
