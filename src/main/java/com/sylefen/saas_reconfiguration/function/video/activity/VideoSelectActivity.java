/*
 * Lets the user pick a limited number of local videos, grouped by folder, and hands the selection
 * back through EventBus. onCreate reads the limits and any earlier selection from the intent and
 * builds both adapters. Then loadVideos queries MediaStore to fill folders, with index 0 holding
 * every video. Choosing a folder copies its videos into videoList, which backs the grid. Tapping a
 * tile's check mark edits checkedVideos within the count and duration limits, and the confirm
 * button posts a VideoAlbum carrying fromTag and checkedVideos, then closes the screen.
 */
package com.sylefen.saas_reconfiguration.function.video.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import com.sylefen.saas_reconfiguration.function.video.album.VideoAlbum;
import com.sylefen.saas_reconfiguration.function.video.bean.Video;
import com.sylefen.saas_reconfiguration.function.video.bean.VideoFolder;
import com.sylefen.saas_reconfiguration.function.video.thumbnail.ThumbnailLoader;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mLayoutPicker)
    private View pickerLayout;

    @BindView(id = R.id.mGridView)
    private GridView videoGrid;
    @BindView(id = R.id.mSpace)
    private View spaceView;
    @BindView(id = R.id.mTvFolderName)
    private TextView folderNameView;
    @BindView(id = R.id.mLvFolder)
    private ListView folderListView;
    @BindView(id = R.id.mTvVideoCount)
    private TextView videoCountView;

    /**
     * Grid contents, refilled by showSelectedFolder from the chosen folder's list.
     */
    List<Video> videoList = new ArrayList<>();
    VideoItemAdapter videoAdapter;

    /**
     * Index 0 is the all-videos folder that loadVideos builds first. The later entries are one per
     * parent directory, in the order each directory is first met.
     */
    private List<VideoFolder> folders = new ArrayList<>();
    private FolderAdapter folderAdapter;

    /**
     * Index into folders, compared with each row position to draw the folder check mark.
     */
    private int selectedFolder; // 当前选中文件夹的位置
    /**
     * Selection cap taken from MAX_NUMBER, with a default of 1. Once checkedVideos reaches it, any
     * further pick only shows a toast.
     */
    int maxCount;
    /**
     * Shared by the grid's check marks, the count text and the result posted on confirm. It starts
     * as the list passed in CHECKED_LIST, so earlier picks show as checked.
     */
    List<Video> checkedVideos;
    private String fromTag;
    /**
     * Limit in minutes taken from MAX_MINUTE. The default of -1, or any value not above 0, turns
     * off both duration checks.
     */
    long maxMinute;


    @Override
    public final void initLayout() {
        setContentView(R.layout.video_select_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("MAX_NUMBER", 1);
        checkedVideos = (List<Video>) getIntent().getSerializableExtra("CHECKED_LIST");
        if (checkedVideos == null) {
            checkedVideos = new ArrayList<>();
        }
        maxMinute = getIntent().getLongExtra("MAX_MINUTE", -1);
        fromTag = getIntent().getStringExtra("FROM_TAG");

        // The left button leaves without posting anything. The right button posts the current
        // checkedVideos together with fromTag and then finishes.
        header.setTitleAndRightText("请选择视频", "确定", new TitleBar.TitleBarCallback() {

            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick() {
                super.onRightClick();
                VideoAlbum videoAlbum = new VideoAlbum(fromTag, checkedVideos);
                EventBus.getDefault().post(videoAlbum);
                finish();
            }
        });
        updateCountText();

        spaceView.setOnClickListener(this);
        pickerLayout.setOnClickListener(this);

        // Both adapters must exist before loadVideos runs, because it ends by calling
        // folderAdapter.notifyDataSetChanged.
        videoAdapter = new VideoItemAdapter(context, videoList);
        videoGrid.setAdapter(videoAdapter);

        folderAdapter = new FolderAdapter(context, folders);
        folderListView.setAdapter(folderAdapter);

        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the folder already shown only closes the list and skips reloading the
                // grid.
                if (selectedFolder == position) {
                    // 如果选中的是同一个，那么直接收起文件夹列表
                    setPickerVisible(true);
                    return;
                }

                selectedFolder = position;
                showSelectedFolder();
                setPickerVisible(true);
            }
        });

        loadVideos();
        // Opens on index 0, the all-videos folder.
        if (!folders.isEmpty()) {
            selectedFolder = 0;
            showSelectedFolder();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // spaceView is the area beside the open folder list, so tapping it closes the list.
        // Tapping pickerLayout toggles the list open or closed.
        if (v == spaceView) {
            setPickerVisible(true);
        } else if (v == pickerLayout) {
            setPickerVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the folder list is open, Back closes the list instead of leaving the screen.
        if (spaceView.getVisibility() == View.VISIBLE) {
            setPickerVisible(true);
            return;
        }
        super.onBackPressed();
    }

    // 加载视频列表和文件夹列表信息
    private void loadVideos() {
        // Reads the id, the file path and the duration in milliseconds. The id is used to look up
        // the system thumbnail below.
        String[] columns = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION };
        // Newest-modified first, so consecutive rows often share a directory and can take the
        // prevFolder shortcut.
        String order = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, order);

        // Rebuilds folders from scratch, so calling this again does not duplicate entries.
        folders.clear();
        VideoFolder folder = new VideoFolder();
        folder.setPath("");
        folder.setName("全部视频");
        folder.setVideoList(new ArrayList<Video>());
        folders.add(folder);

        if (cursor != null) {
            // The folder the previous video was added to, reused when the next video sits in the
            // same directory.
            VideoFolder prevFolder = null;
            String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(columns[1]));
                File file = new File(path);
                // Skips rows whose file no longer exists on disk.
                if (!file.exists()) {
                    continue;
                }

                // 过滤掉小于0.2MB的视频
                if(file.length() <= (200 * 1024)){
                    // The limit 200 * 1024 is 204800 bytes, and a file of exactly that size is
                    // skipped too.
                    continue;
                }

                // 过滤掉超过maxMinute分钟的视频
                long duration = cursor.getInt(cursor.getColumnIndex(columns[2]));
                // Integer division truncates to whole minutes. With maxMinute 3, a 239999 ms clip
                // gives 3 and is kept, while 240000 gives 4 and is dropped. A 200000 ms clip gives
                // 3 and is listed here, but the grid's millisecond check later refuses to select
                // it.
                if(maxMinute > 0 && duration / 1000 / 60 > maxMinute) {
                    continue;
                }

                String thumbPath = "";
                int id = cursor.getInt(cursor.getColumnIndex(columns[0]));
                // One thumbnail query per video, and only the first matching row's path is used.
                Cursor thumbCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if (thumbCursor != null) {
                    if (thumbCursor.moveToFirst()) {
                        thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(thumbColumns[0]));
                    }
                    thumbCursor.close();
                }
                File thumbFile = new File(thumbPath);
                // If the system thumbnail is absent or its file is gone, thumbPath is cleared. The
                // adapters then extract a frame from the video instead.
                if (!thumbFile.exists()) {
                    thumbPath = "";
                }

                Video video = new Video(file.getPath(), thumbPath, duration);
                video.setFileName(file.getName());
                video.setFileLength(file.length());
                // Every kept video goes into the all-videos folder and also into its own
                // directory's folder.
                folders.get(0).getVideoList().add(video);

                // When the video is in the same directory as the previous one, it is added
                // directly and the search over folders is skipped.
                if (prevFolder != null && CommonUtil.isEqual(prevFolder.getPath(), file.getParent())) {
                    prevFolder.getVideoList().add(video);
                    continue;
                }

                // 在已有的文件夹中查找该目录，找不到则新建
                boolean find = false;
                // Linear search by path over every folder, including index 0.
                for (VideoFolder folder2 : folders) {
                    if (CommonUtil.isEqual(folder2.getPath(), file.getParent())) {
                        prevFolder = folder2;
                        find = true;
                        break;
                    }
                }

                // New directories are appended, so folder order follows where each directory first
                // appears in the newest-first scan.
                if (!find) {
                    prevFolder = new VideoFolder();
                    prevFolder.setName(file.getParentFile().getName());
                    prevFolder.setPath(file.getParent());
                    prevFolder.setVideoList(new ArrayList<Video>());
                    folders.add(prevFolder);
                }
                prevFolder.getVideoList().add(video);
            }
            // If the cursor is null, folders holds only the empty all-videos entry.
            cursor.close();
        }

        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Passing true always hides the folder list. Passing false toggles it, hiding it when open and
     * showing it when closed.
     */
    private void setPickerVisible(boolean hideMode) {
        if (hideMode || spaceView.getVisibility() == View.VISIBLE) {
            spaceView.setVisibility(View.INVISIBLE);
            folderListView.setVisibility(View.INVISIBLE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
            folderListView.setVisibility(View.VISIBLE);
        }
    }

    final void updateCountText() {
        // For example, 2 picked with a cap of 3 reads 已选择（2/3）.
        videoCountView.setText("已选择（" + checkedVideos.size() + "/" + maxCount + "）");
    }

    private void showSelectedFolder() {
        videoList.clear();
        // videoList is the grid adapter's own list, so it is refilled in place. clear() leaves the
        // folder's list untouched.
        videoList.addAll(folders.get(selectedFolder).getVideoList());
        videoAdapter.notifyDataSetChanged();

        // Redraws the folder rows so the check mark moves to the new selectedFolder.
        folderAdapter.notifyDataSetChanged();
        folderNameView.setText(folders.get(selectedFolder).getName());
    }


    // 文件夹列表
    final class FolderAdapter extends ViewHolderAdapter {

        /**
         * Each row shows the folder name, its video count and a cover taken from the folder's
         * first video.
         */
        public FolderAdapter(Context context, List<VideoFolder> data) {
            super(context, data, R.layout.video_select_activity_item);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void convert(ViewHolder viewHolder, Object item, final int position) {
            final VideoFolder folder = (VideoFolder) item;
            final List<Video> videos = folder.getVideoList();

            viewHolder.setText2(R.id.mTvFolderName, folder.getName());
            viewHolder.setText2(R.id.mTvVideoCount, videos.size() + "");
            final ImageView ivCover = (ImageView) viewHolder.findView(R.id.mIvCover);
            // Only the all-videos folder can be empty, because each directory folder is created
            // together with its first video.
            if (videos.isEmpty()) {
                ImageLoaderUtils.loadImage(ivCover, "");
            } else {
                // Cancels any frame extraction still pending for the folder this recycled view
                // showed before.
                ThumbnailLoader loader = (ThumbnailLoader) ivCover.getTag(R.id.public_tag_003);
                if (loader != null) {
                    loader.cancel();
                }
                // The cover comes from the system thumbnail first, then from a frame cached on the
                // Video, and only then from a new extraction.
                if (!TextUtils.isEmpty(videos.get(0).getThumb())) {
                    ImageLoaderUtils.loadImage(ivCover, videos.get(0).getThumb());
                } else {
                    if (videos.get(0).getBitmap() != null) {
                        ivCover.setImageBitmap(videos.get(0).getBitmap());

                    } else {
                        loader = new ThumbnailLoader(videos.get(0).getPath());
                        loader.load(new ThumbnailLoader.FrameListener() {

                            @Override
                            public final void onFrameReady(final Bitmap frame, final String tag) {
                                // The view's public_tag_004 holds the folder path it was last
                                // bound to. The frame is drawn and cached only while that tag
                                // still equals the tag the loader reports, so a late frame does
                                // not land on a recycled row.
                                if (CommonUtil.isEqual(ivCover.getTag(R.id.public_tag_004), tag)) {
                                    videos.get(0).setBitmap(frame);
                                    ivCover.setImageBitmap(frame);
                                }
                            }

                            @Override
                            public final void onFinished() {
                            }
                        });
                        // A placeholder is shown until onFrameReady replaces it.
                        ivCover.setImageResource(R.drawable.pic_load_ing);
                        ivCover.setTag(R.id.public_tag_003, loader);
                        ivCover.setTag(R.id.public_tag_004, folder.getPath());
                    }
                }
            }

            // Only the row at selectedFolder shows the check mark.
            viewHolder.setVisible(R.id.mIvChecked, position == selectedFolder);
        }
    }


    // 视频列表项的Adapter
    final class VideoItemAdapter extends ViewHolderAdapter {

        public VideoItemAdapter(Context context, List<Video> data) {
            super(context, data, R.layout.video_select_activity_item_video);
        }

        @Override
        protected final void convert(ViewHolder viewHolder, Object item, final int position) {
            final Video video = (Video) item;
            final ImageView view = (ImageView) viewHolder.findView(R.id.mIvItem);
            final View checkedView = viewHolder.findView(R.id.mIvChecked);

            // Same recycling scheme as the folder rows. public_tag_001 holds the running loader
            // and public_tag_002 holds the path the tile was last bound to.
            ThumbnailLoader loader = (ThumbnailLoader) view.getTag(R.id.public_tag_001);
            if (loader != null) {
                loader.cancel();
            }

            if (!TextUtils.isEmpty(video.getThumb())) {
                // 优先使用系统生成的缩略图
                ImageLoaderUtils.loadImage(view, video.getThumb());

            } else {
                // 否则使用从视频中读取的画面作为封面
                if (video.getBitmap() != null) {
                    view.setImageBitmap(video.getBitmap());

                } else {
                    loader = new ThumbnailLoader(video.getPath());
                    loader.load(new ThumbnailLoader.FrameListener() {

                        @Override
                        public final void onFrameReady(final Bitmap frame, final String tag) {
                            if (CommonUtil.isEqual(view.getTag(R.id.public_tag_002), tag)) {
                                // The frame is kept on the Video, so rebinding this tile reuses it
                                // without another extraction.
                                video.setBitmap(frame);
                                view.setImageBitmap(frame);
                            }
                        }

                        @Override
                        public final void onFinished() {
                        }
                    });
                    view.setImageResource(R.drawable.pic_load_ing);
                    view.setTag(R.id.public_tag_001, loader);
                    view.setTag(R.id.public_tag_002, video.getPath());
                }
            }
            // Checked state is redrawn from checkedVideos on every bind.
            checkedView.setSelected(checkedVideos.contains(video));
            // For example, 125000 ms gives 125 s, which is minute 2 and second 5, shown as 02:05.
            // Minutes of 100 or more print in full.
            long durationSecond = video.getDuration() / 1000;
            long minute = durationSecond / 60;
            long second = durationSecond % 60;
            String minuteStr = minute >= 10 ? minute + "" : "0" + minute;
            String secondStr = second >= 10 ? second + "" : "0" + second;
            String durationStr = minuteStr + ":" + secondStr;
            viewHolder.setText2(R.id.mTvDuration, durationStr);

            // 点击预览
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image previews the file, while the check mark has its own
                    // listener.
                    VideoViewerActivity.start(context, video.getPath());
                }
            });

            // 勾选/反勾选
            checkedView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                    // Reads the item again from videoList at the position this tile was bound to.
                    Video v2 = videoList.get(position);
                    if (TextUtils.isEmpty(v2.getPath())) {
                        // 没有路径的列表项不处理
                        return;
                    }

                    // 如果是反选，则直接通过，否则走下一步
                    if (checkedVideos.contains(v2)) {
                        // 已经勾选的，反选
                        checkedVideos.remove(v2);
                        // Unchecking is handled before both limits, so a picked video can always
                        // be removed. The refresh then redraws every check mark.
                        videoAdapter.notifyDataSetChanged();
                        updateCountText();
                        return;
                    }

                    // 仅大于0的限时，才需要该判断
                    if (maxMinute > 0 && v2.getDuration() > maxMinute * 60 * 1000) {
                        // This check compares milliseconds. With maxMinute 3 the cap is 180000 ms,
                        // so a 200000 ms clip is refused.
                        MessageUtil.showToast("不能选择超过" + maxMinute + "分钟的视频");
                        return;
                    }

                    // With maxCount 1 and one video already picked, a second pick shows this
                    // toast.
                    if (checkedVideos.size() >= maxCount) {
                        MessageUtil.showToast("最多只能选择" + maxCount + "个视频");
                        return;
                    }
                    checkedVideos.add(v2);
                    videoAdapter.notifyDataSetChanged();
                    updateCountText();
                }

            });
        }
    }

    /**
     * The extras use the same keys onCreate reads. checkedList is cast to Serializable, so passing
     * a list type that is not Serializable throws ClassCastException.
     */
    public static void start(Context cxt, int number, List<Video> checkedList, long maxMinute, String fromTag) {
        Intent it = new Intent(cxt, VideoSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("MAX_NUMBER", number);
        bundle.putSerializable("CHECKED_LIST", (Serializable) checkedList);
        bundle.putLong("MAX_MINUTE", maxMinute);
        bundle.putString("FROM_TAG", fromTag);
        it.putExtras(bundle);
        cxt.startActivity(it);
    }
}
