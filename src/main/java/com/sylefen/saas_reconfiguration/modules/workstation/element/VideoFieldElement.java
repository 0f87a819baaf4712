/*
 * Displays a video attachment form field. The constructor reads the count and duration limits,
 * title, tips and any saved ComplexFieldVo entries into the videos list, and refreshVideoViews
 * rebuilds the whole horizontal strip from that list. In edit mode each thumbnail gets a delete
 * button, and while the count is below videoLimit an add tile opens VideoSelectActivity tagged
 * "VideoElementViewHolder". The selected list comes back through onEventMainThread when the event
 * carries the same tag. Every change to videos is followed by notifyValueChanged and a rebuild,
 * and getSubmitField converts the list back into ComplexFieldVo entries.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.video.activity.VideoSelectActivity;
import com.sylefen.saas_reconfiguration.function.video.activity.VideoViewerActivity;
import com.sylefen.saas_reconfiguration.function.video.bean.Video;
import com.sylefen.saas_reconfiguration.function.video.album.VideoAlbum;
import com.sylefen.saas_reconfiguration.function.video.thumbnail.ThumbnailLoader;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsSubmitFieldVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ComplexFieldVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频
 */
public final class VideoFieldElement extends FieldElement {
    /**
     * 根布局
     */
    public View rootView;
    /**
     * 顶部视图
     */
    private View topBigLine;
    /**
     * 顶部视图
     */
    private View topSmallLine;
    /**
     * 必填
     */
    private ImageView requiredIcon;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 提示
     */
    private ImageView tipsIcon;
    /**
     * 视频描述
     */
    private TextView tipsText;
    /**
     * 视频数量
     */
    private TextView countText;
    /**
     * 视图容器
     */
    private HorizontalScrollView scrollView;
    /**
     * 容器内布局
     */
    private LinearLayout contentLayout;
    /**
     * 空视图
     */
    private TextView emptyText;

    /**
     * 视频个数限制
     */
    private int videoLimit = 1;
    /**
     * 时长限制，单位：分
     */
    private long lengthLimitMinutes = 10;
    /**
     * The current attachments in display order; each item view and its delete button refer to
     * entries by index in this list, and onEventMainThread replaces the list object as a whole.
     */
    public List<Video> videos = new ArrayList<>();

    /**
     * @param field   字段内容
     */
    public VideoFieldElement(Context context, long id, AppsFieldVo field) {
        super(context, id, field);
        rootView = LayoutInflater.from(context).inflate(R.layout.workstation_video_element, null);

        topBigLine = rootView.findViewById(R.id.mViewTopBigLine);
        topSmallLine = rootView.findViewById(R.id.mViewTopSmallLine);

        requiredIcon = (ImageView) rootView.findViewById(R.id.mTvRequired);
        titleView = (TextView) rootView.findViewById(R.id.mTvTitle);
        tipsIcon = (ImageView) rootView.findViewById(R.id.mIvTips);
        tipsText = (TextView) rootView.findViewById(R.id.mTvTips);
        countText = (TextView) rootView.findViewById(R.id.mTvVideoNum);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.mVideoScrollView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.mLayoutVideoContent);
        emptyText = (TextView) rootView.findViewById(R.id.mTvNotData);

        // A non-positive limit from the field keeps the defaults of one video and ten minutes.
        if (field.getLimitNum() > 0) {
            videoLimit = field.getLimitNum();
        }
        if (field.getLimitLength() > 0l) {
            // limitLength is divided by 1000 and then by 60, so it is read as milliseconds and
            // truncated to whole minutes; for example, 150000 becomes 2.
            lengthLimitMinutes = field.getLimitLength() / 1000 / 60;
        }

        if (field.getIsRequired() == 1) {
            requiredIcon.setVisibility(View.VISIBLE);
        }
        titleView.setText(field.getTitle());
        // The hint text always shows lengthLimitMinutes, so it reflects either the default or the
        // converted field limit.
        tipsText.setText("视频时长不能超过" + lengthLimitMinutes + "分钟");
        if (!TextUtils.isEmpty(fieldVo.getTips())) {
            tipsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTips();
                }
            });
            tipsIcon.setVisibility(View.VISIBLE);
        } else {
            tipsIcon.setVisibility(View.GONE);
        }

        // Each saved entry maps url to path, time to duration, name to fileName, length to
        // fileLength and coverImg to thumb; getSubmitField applies the reverse mapping.
        if (!CommonUtil.isCollectionEmpty(field.getValueList())) {
            for (ComplexFieldVo complexFieldVo : field.getValueList()) {
                Video video = new Video();
                video.setPath(complexFieldVo.getUrl());
                video.setDuration(complexFieldVo.getTime());
                video.setFileName(complexFieldVo.getName());
                video.setFileLength(complexFieldVo.getLength());
                video.setThumb(complexFieldVo.getCoverImg());
                videos.add(video);
            }
        }

        // The first build uses whatever editable state the element has at this point, and
        // setEditable rebuilds again later.
        refreshVideoViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 提示
     */
    public void showTips() {
        ConfirmDialog dialog = new ConfirmDialog(context, fieldVo.getTips(), null);
        dialog.onlySure = true;
        dialog.show();
    }

    @Override
    public boolean isValid() {
        // The field is valid when it is optional or at least one video is attached.
        return fieldVo.getIsRequired() != 1 || !CommonUtil.isCollectionEmpty(videos);
    }

    /**
     * 隐藏两个顶部视图
     */
    public void hideTopLines() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.GONE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示大的顶部视图
     */
    public void showTopBigLine() {
        if (topBigLine != null) {
            topBigLine.setVisibility(View.VISIBLE);
        }
        if (topSmallLine != null) {
            topSmallLine.setVisibility(View.GONE);
        }
    }

    @Override
    public AppsSubmitFieldVo getSubmitField() {
        AppsSubmitFieldVo submitFieldVo = new AppsSubmitFieldVo();
        submitFieldVo.setId(fieldVo.getId());
        // With no videos, the value list is left unset rather than set to an empty list.
        if (!CommonUtil.isCollectionEmpty(videos)) {
            List<ComplexFieldVo> resultList = new ArrayList<>();
            for (Video video : videos) {
                ComplexFieldVo submitVideo = new ComplexFieldVo();
                // The file type is taken from the extension of the video path.
                submitVideo.setFileType(CommonUtil.getFileExtension(video.getPath()));
                submitVideo.setUrl(video.getPath());
                submitVideo.setName(video.getFileName());
                submitVideo.setLength(video.getFileLength());
                submitVideo.setTime(video.getDuration());
                submitVideo.setCoverImg(video.getThumb());
                resultList.add(submitVideo);
            }
            submitFieldVo.setValueList(resultList);
        }
        return submitFieldVo;
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);

        if (editable) {// 编辑态
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));

            if (fieldVo.getIsRequired() == 1) {
                requiredIcon.setVisibility(View.VISIBLE);
            } else {
                requiredIcon.setVisibility(View.INVISIBLE);
            }

            tipsText.setVisibility(View.VISIBLE);
        } else {// 查看态
            titleView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_aaaaaa));
            requiredIcon.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }


        // Rebuilding here lets the delete buttons, the add tile and the count label follow the new
        // mode.
        refreshVideoViews();
    }

    /**
     * 刷新图片视图
     */
    public void refreshVideoViews() {
        // Every call discards and re-inflates all item views, so listeners never outlive a single
        // rebuild.
        contentLayout.removeAllViews();
        // 视频图片
        for (int i = 0; i < videos.size(); i++) {
            // The index is captured for the delete handler, which removes by position rather than
            // by object.
            final int position = i;
            final Video video = videos.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.ll_select_video_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.mIvItem);
            final ImageView videoIcon = (ImageView) view.findViewById(R.id.mIvVideoIcon);
            final TextView timeText = (TextView) view.findViewById(R.id.mTvVideoTime);
            final ImageView deleteImg = (ImageView) view.findViewById(R.id.mIvDelete);
            final LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.mAddLayout);
            addLayout.setVisibility(View.GONE);

            // The thumbnail source is chosen in order: the thumb URL, then a bitmap cached on the
            // Video, then a frame extracted from the path. A frame delivered to onFrameReady is
            // stored on the Video, so later rebuilds take the cached-bitmap branch.
            if (!TextUtils.isEmpty(video.getThumb())) {
                ImageLoaderUtils.loadImage(imageView, video.getThumb());
            } else if (video.getBitmap() != null) {
                imageView.setImageBitmap(video.getBitmap());
            } else {
                ThumbnailLoader shotLoader = new ThumbnailLoader(video.getPath());
                shotLoader.load(new ThumbnailLoader.FrameListener() {
                    @Override
                    public void onFrameReady(Bitmap bitmap, String path) {
                        video.setBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFinished() {
                        imageView.setImageResource(R.drawable.pic_load_failed);
                    }
                });
                // The loading placeholder is set right after the loader starts; the listener
                // callbacks replace it later.
                imageView.setImageResource(R.drawable.pic_load_ing);
            }

            // The duration in milliseconds becomes mm:ss with zero-padding below 10; for example,
            // 125000 gives 125 s, which displays as "02:05". Minutes are not wrapped into hours,
            // so 3725000 displays as "62:05".
            long time = video.getDuration() / 1000;
            long minute = time / 60;
            long second = time % 60;

            timeText.setText((minute >= 10 ? minute : ("0" + minute)) + ":" + (second >= 10 ? second : ("0" + second)));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoViewerActivity.start(context, video.getPath());
                }
            });

            if (editable) {
                deleteImg.setVisibility(View.VISIBLE);
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds check skips removal when the captured index no longer fits
                        // the list.
                        if (position >= 0 && position < videos.size()) {
                            videos.remove(position);
                            // The change is reported first and the strip is then rebuilt, so the
                            // indices of the remaining items are recaptured.
                            notifyValueChanged();
                            refreshVideoViews();
                        }
                    }
                });
            } else {
                deleteImg.setVisibility(View.GONE);
            }
            contentLayout.addView(view);
        }

        // 添加按钮
        if (editable) {//编辑
            // The add tile appears only while there is room; with videoLimit 3 and three videos
            // attached, none is shown.
            if (videos.size() < videoLimit) {
                View addView = LayoutInflater.from(context).inflate(R.layout.ll_select_video_item, null);
                final ImageView imageView = (ImageView) addView.findViewById(R.id.mIvItem);
                final ImageView videoIcon = (ImageView) addView.findViewById(R.id.mIvVideoIcon);
                final TextView timeText = (TextView) addView.findViewById(R.id.mTvVideoTime);
                final ImageView deleteImg = (ImageView) addView.findViewById(R.id.mIvDelete);
                final LinearLayout addLayout = (LinearLayout) addView.findViewById(R.id.mAddLayout);
                deleteImg.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);

                addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyElementClick();
                        // The current list and limits go to the selector, and the tag string must
                        // match the one checked in onEventMainThread for the result to be
                        // accepted.
                        VideoSelectActivity.start(context, videoLimit, videos, lengthLimitMinutes, "VideoElementViewHolder");
                    }
                });
                contentLayout.addView(addView);
            }

            scrollView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The count label shows the attached number over the limit, for example "1/3".
            countText.setText((videos.size() + "/" + videoLimit));
            countText.setVisibility(View.VISIBLE);
        } else {//查看
            countText.setVisibility(View.GONE);
            // In read mode an empty list hides the strip and shows the empty text instead.
            if (CommonUtil.isCollectionEmpty(videos)) {
                scrollView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(VideoAlbum event) {
        // Only events carrying this element's tag are handled, and the whole list is replaced by
        // event.videos before the change is reported and the strip is rebuilt.
        if (event.name.equals("VideoElementViewHolder")) {
            videos = event.videos;
            notifyValueChanged();
            refreshVideoViews();
        }
    }
}
