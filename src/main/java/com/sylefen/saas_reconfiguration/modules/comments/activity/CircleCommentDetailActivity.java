/*
 * Shows one root comment as a scrolling list header, with a paged list of its replies beneath it,
 * and lets the user praise the comment, reply to it or to a reply, and delete replies. start packs
 * the group id, subject id and comment into the intent. initData reads them back into fields, and
 * initViews then builds the header views and the adapter, binds the header and requests page 1.
 * pageNum, the comments list, replyCount and the current commentDialog are shared by the refresh,
 * delete and reply callbacks, which all end by reloading or re-rendering the list. initViews
 * depends on fields that initData fills, above all comment, which nearly every method
 * dereferences.
 */
package com.sylefen.saas_reconfiguration.modules.comments.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.list.RefreshListView;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.bean.DiscussRootCommentVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.PersonInfoActivity;
import com.sylefen.saas_reconfiguration.modules.famousteacher.activity.TeacherDetailInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.circle.util.AnonymousUser;
import com.sylefen.saas_reconfiguration.modules.circle.util.HtmlTextRenderer;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentItemCallbacks;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.famousteacher.util.TeacherBadgeHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群帖子评论详情、课程话题评论详情
 */
public class CircleCommentDetailActivity extends BaseActivity implements CommentSender.CommentVo2Callback, OnCommentDeleteListener {

    //==============================header views==============================//
    public ImageView headImage;
    public TextView userNameText;
    public TextView userLevelText;
    public TextView teacherText;
    public ImageView expertIcon;
    public ImageView teacherBadge;
    public TextView contentText;
    public HorizontalScrollView imageScroll;
    public ImageView picView1;
    public ImageView picView2;
    public ImageView picView3;
    public ImageView picView4;
    public ImageView picView5;
    public ImageView picView6;
    public ImageView picView7;
    public ImageView picView8;
    public ImageView picView9;
    /**
     * The nine header image slots, added in fixed order in initViews; bindImages fills them by
     * index, so at most nine pictures appear.
     */
    public List<ImageView> picViews = new ArrayList<>();

    public LinearLayout courseLayout;
    public TextView atUserText;
    public TextView timeText;

    public LinearLayout upLayout;
    public ImageView upIcon;
    public TextView upText;
    public TextView resText;
    public TextView replyNumText;

    //==============================common views==============================//
    @BindView(id = R.id.mHeader)            public TitleBar titleBar;
    @BindView(id = R.id.mListView)          public RefreshListView listView;
    @BindView(id = R.id.mViewDivider)       public View dividerView;
    @BindView(id = R.id.mViewShadow)        public View shadowView;
    @BindView(id = R.id.mLayoutBottom)      public View bottomLayout;
    @BindView(id = R.id.mTvReply)           public TextView replyText;

    public CommentAdapter adapter;
    public CommentDialog commentDialog;
    /**
     * When non-empty, this is passed to each reply dialog so that it loads group data.
     */
    public String groupId;
    /**
     * Filled from the "subjectId" extra, which start takes from its from argument; it is the
     * target id for praising, loading replies and submitting replies.
     */
    public String subjectId;
    /**
     * One-based page index: a refresh and a successful reply reset it to 1, load-more increments
     * it, and a failed load above page 1 steps it back.
     */
    public int pageNum = 1, pageSize = 20;
    public DiscussRootCommentVo comment;
    /**
     * Reply list handed to the adapter; each change is followed by notifyDataSetChanged.
     */
    public List<CommentVo2> comments = new ArrayList<>();
    /**
     * True only when start was called from TeacherDetailInfoActivity; it hides the praise area,
     * lets the poster's position show and is passed to the adapter.
     */
    public boolean fromTeacher;
    /**
     * Module flag "V4M171", defaulting to true, passed to the picture viewer as its save option.
     */
    public boolean featureEnabled;
    /**
     * Total reply count reported by the server; a successful delete lowers it by one locally until
     * the next load.
     */
    public int replyCount = 0;

    /**
     * <p>启动面板<p>
     */
    public static void start(Context context, String groupId, String from, DiscussRootCommentVo comment) {
        Intent intent = new Intent(context, CircleCommentDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("subjectId", from);
        intent.putExtra("comment", comment);
        if (context instanceof TeacherDetailInfoActivity) {
            intent.putExtra("fromTeacher", true);
        }
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.comment_detail_activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews();
        // Header binding, praise and reply loading all dereference comment, so without it the
        // screen closes before any of them runs.
        if (comment == null) {
            getString(R.string.scho_null_data);
            finish();
            return;
        }

        // Tapping the title scrolls the reply list back to the top; the left button closes the
        // screen.
        titleBar.setTitleAndCallback(getString(R.string.comment_detail_activity_001), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollToTop(listView);
            }
        });

        // The header is inflated without a parent and added with addHeaderView, so it scrolls with
        // the replies and takes list position 0.
        View headerView = LayoutInflater.from(context).inflate(R.layout.circle_comment_detail_activity_head, null);
        headImage = findView(headerView, R.id.mIvUserHead);
        userNameText = findView(headerView, R.id.mTvUserName);
        userLevelText = findView(headerView, R.id.mTvUserLevel);
        teacherText = findView(headerView, R.id.mTvTeacher);
        expertIcon = findView(headerView, R.id.mIvExpert);
        teacherBadge = findView(headerView, R.id.mIvTeacherBadge);
        contentText = findView(headerView, R.id.mTvContent);
        imageScroll = findView(headerView, R.id.mIvScroll);
        picView1 = findView(headerView, R.id.mIv_01);
        picView2 = findView(headerView, R.id.mIv_02);
        picView3 = findView(headerView, R.id.mIv_03);
        picView4 = findView(headerView, R.id.mIv_04);
        picView5 = findView(headerView, R.id.mIv_05);
        picView6 = findView(headerView, R.id.mIv_06);
        picView7 = findView(headerView, R.id.mIv_07);
        picView8 = findView(headerView, R.id.mIv_08);
        picView9 = findView(headerView, R.id.mIv_09);
        picViews.add(picView1);
        picViews.add(picView2);
        picViews.add(picView3);
        picViews.add(picView4);
        picViews.add(picView5);
        picViews.add(picView6);
        picViews.add(picView7);
        picViews.add(picView8);
        picViews.add(picView9);
        courseLayout = findView(headerView, R.id.mCourseContent);
        atUserText = findView(headerView, R.id.mTvAtUser);
        timeText = findView(headerView, R.id.mTvTime);
        upLayout = findView(headerView, R.id.mUpView);
        upIcon = findView(headerView, R.id.mIvUp);
        upText = findView(headerView, R.id.mTvUp);
        resText = findView(headerView, R.id.mTvRes);

        replyNumText = findView(headerView, R.id.mTvReplyNum);
        // Shows a count of 0 until the first page arrives and its total replaces replyCount.
        replyNumText.setText(getString(R.string.comment_detail_activity_004, replyCount));

        listView.addHeaderView(headerView);
        listView.setEmptyView(2);
        listView.setEmptyViewTips(getString(R.string.comment_detail_activity_002));

        // The adapter reports reply taps to onCommentReceived and delete requests to onDelete
        // through these two listener fields.
        adapter = new CommentAdapter(context, comments, subjectId);
        adapter.commentListener = this;
        adapter.deleteListener = this;
        adapter.setFromTeacher(fromTeacher);
        listView.setAdapter(adapter);

        // A refresh resets pageNum to 1 so the success path clears old rows, while load-more
        // increments it before requesting the next page.
        listView.setRefreshListener(new RefreshListView.RefreshListener() {
            @Override public void onRefresh() {
                showLoading();
                pageNum = 1;
                loadComments();
            }

            @Override public void onLoadMore() {
                pageNum++;
                loadComments();
            }
        });
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Because the header sits at position 0, the divider shows only once the header
                // has scrolled off the top.
                CommonUtil.setVisible(dividerView, firstVisibleItem > 0);
            }
        });

        // pageNum starts at 1, so this first load replaces the list rather than appending to it.
        showLoading();
        bindHeader();
        loadComments();
    }

    @Override
    public void initData() {
        groupId = getIntent().getStringExtra("groupId");
        subjectId = getIntent().getStringExtra("subjectId");
        comment = (DiscussRootCommentVo) getIntent().getSerializableExtra("comment");
        fromTeacher = getIntent().getBooleanExtra("fromTeacher", false);
        // The module is treated as enabled when no stored value exists.
        featureEnabled = ModulePrefs.isEnabled("V4M171", true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (comment == null) {
            return;
        }
        if (view == headImage) {
            openUserInfo(comment.getUser().getUserId(), comment.getUser().getUserName(), comment.getUser().isCircleExpert(), comment.getUser().getTeacherId());
            return;
        }
        if (view == upLayout) {
            praise();
            return;
        }
        if (view == replyText || view == resText) {
            // The id is parsed with a fallback of 0, and openReplyDialog then refuses to submit
            // for ids that are not positive.
            openReplyDialog(CommonUtil.parseLong(comment.getCommentId(), 0L), comment.getUser().getUserName());
            return;
        }
    }

    /**
     * A comment that is already praised only shows a message and sends no request; otherwise the
     * praise is sent for subjectId and this comment.
     */
    public final void praise() {
        if (comment.isHasAppraised()) {
            LoadingDialog.showMessage(getString(R.string.comment_adapter_003));
            return;
        }
        showLoading();
        String targetId = subjectId;
        ApiClient.praiseComment(targetId, comment.getCommentId(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissLoading();
                LoadingDialog.showMessage(errorMessage);
            }

            @Override
            public void onSuccess(String data, int total, String tips) {
                dismissLoading();
                if (!CommonUtil.isEmpty(tips)) {
                    LoadingDialog.showMessage(tips);
                } else {
                    LoadingDialog.showMessage(getString(R.string.comment_adapter_004));
                }
                upIcon.setSelected(true);
                comment.setHasAppraised(true);
                // When the server returns a count, it becomes the shown number and the stored
                // hits, e.g. data "12" sets hits to 12; text that cannot be parsed stores 0 but is
                // still displayed.
                if (!CommonUtil.isEmpty(data)) {
                    upText.setText(data);
                    upText.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_ffb300));
                    comment.setHits(CommonUtil.parseInt(data, 0));
                }
            }
        });
    }

    /**
     * Requests page pageNum of size pageSize of replies to this comment, and both outcomes end in
     * resetList to stop the loading indicators.
     */
    public final void loadComments() {
        ApiClient.getCommentReplies(pageNum, pageSize, subjectId, comment.getCommentId(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Rolling back lets the next load-more ask for the same page again, e.g. a failed
                // page 3 leaves pageNum at 2, and the next onLoadMore asks for 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
                resetList();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String data, int total, String tips) {
                // Page 1 replaces everything, so the list and the adapter state are cleared before
                // the new rows are added.
                if (pageNum == 1) {
                    comments.clear();
                    adapter.reset();
                }
                List<CommentVo2> pageList = JsonUtils.parseList(data, CommentVo2[].class);
                replyCount = total;
                replyNumText.setText(getString(R.string.comment_detail_activity_004, replyCount));
                // A full page keeps load-more enabled, e.g. 20 rows with pageSize 20, while a
                // short page such as 7 rows ends paging.
                listView.setLoadMoreAble(pageList.size() >= pageSize);
                comments.addAll(pageList);
                adapter.notifyDataSetChanged();
                resetList();
            }
        });
    }

    @Override
    public void onDelete(final int position) {
        ApiClient.deleteComment(comments.get(position).getCommentId(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(String data, int total, String tips) {
                CircleCommentDetailActivity.this.showToast(getString(R.string.course_info_activity_034));
                comments.remove(position);
                // The pre-decrement updates replyCount before formatting, so a count of 5 shows 4.
                replyNumText.setText(getString(R.string.comment_detail_activity_004, --replyCount));
                adapter.notifyDataSetChanged();
                listView.updateEmptyView();
            }
        });
    }

    @Override
    public void onCommentReceived(CommentVo2 replyComment) {
        openReplyDialog(CommonUtil.parseLong(replyComment.getCommentId(), 0L), replyComment.getUser().getUserName());
    }

    public final void resetList() {
        dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateEmptyView();
    }

    /**
     * Reads the text and images from the current commentDialog, so it must run after
     * openReplyDialog has created one; canReplay is sent as 1 or 0.
     */
    public final void submitReply(final long commentId, boolean canReplay) {
        LoadingDialog.show(context);
        CommentItemCallbacks.submitReply(this, commentDialog.getContent(), commentId, subjectId, canReplay ? 1 : 0, commentDialog.getImageUrls(), new CommentItemCallbacks.CommentResultCallback() {
            @Override
            public void onSuccess() {
                dismissLoading();
                // On success the draft is cleared and the dialog closed, then page 1 is reloaded
                // so the new reply appears in the list.
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.clearContent();
                    commentDialog.cancel();
                }
                showLoading();
                pageNum = 1;
                loadComments();
            }
        });
    }

    /**
     * Each call builds a new dialog and replaces the field, so submitReply always reads the dialog
     * that was opened most recently.
     */
    public final void openReplyDialog(final long commentId, String userName) {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content, List<String> imgs, List<CourseItemBean> courseList, List<Long> courseIds, boolean hasAllCanRemark) {
                if (commentId > 0) {
                    submitReply(commentId, hasAllCanRemark);
                } else {
                    showToast(getString(R.string.course_info_activity_004));
                }
            }
        });
        // Group data is loaded only when a group id came in with the intent.
        if (!TextUtils.isEmpty(groupId)) {
            commentDialog.setGroupId(groupId);
            commentDialog.loadGroupData();
        }
        commentDialog.show();
        if (!TextUtils.isEmpty(userName)) {
            // The hint is set after show, and only when an author name is known.
            commentDialog.setHint(getString(R.string.scho_reply) + userName);
        }
    }

    /**
     * Circle experts open the teacher detail page by teacherId; everyone else opens
     * PersonInfoActivity with the user id passed as a string.
     */
    public final void openUserInfo(long userId, String userName, boolean isCircleExpert, String teacherId) {
        if (isCircleExpert) {
            TeacherDetailInfoActivity.launch(context, teacherId);
        } else {
            Intent intent = new Intent(context, PersonInfoActivity.class);
            intent.putExtra("userId", userId + "");
            intent.putExtra("name", userName);
            startActivity(intent);
        }
    }

    /**
     * 头部填充数据
     */
    public final void bindHeader() {
        // Flag 0 shows the real avatar, name, expert icon and teacher badge, with a clickable
        // avatar; any other value uses a name and avatar derived from the comment id and clears
        // the avatar click.
        if (comment.getAnonymousFlag() == 0) {
            ImageLoader.loadAvatar(headImage, comment.getUser().getAvasterURL(), comment.getUser().getSex());
            headImage.setOnClickListener(this);
            userNameText.setText(comment.getUser().getUserName());
            CommonUtil.setVisible(expertIcon, comment.getUser().isCircleExpert());
            TeacherBadgeHelper.show(context, teacherBadge, null, comment.getUser().getTeacherLevelName(), comment.getUser().getTeacherLevelBadge(), comment.getUser().getTeacherId());
        } else {
            headImage.setImageResource(AnonymousUser.get(context, comment.getCommentId() + "").getAvatarRes());
            headImage.setOnClickListener(null);
            userNameText.setText(AnonymousUser.get(context, comment.getCommentId() + "").getName());
            CommonUtil.setVisible(expertIcon, false);
            CommonUtil.setVisible(teacherBadge, false);
        }

        // The level is joined with an empty string, so a level of 3 shows as "Lv3".
        String levelName = comment.getUser().getLevel() + "";
        if (CommonUtil.isEmpty(levelName)) {
            userLevelText.setVisibility(View.GONE);
        } else {
            userLevelText.setText(String.format("Lv%s", levelName));
            userLevelText.setVisibility(View.VISIBLE);
        }

        // 职位仅在来自讲师详情页时展示
        if (fromTeacher) {
            if (!CommonUtil.isEmpty(comment.getUser().getTerPosition())) {
                teacherText.setVisibility(View.VISIBLE);
                teacherText.setText(comment.getUser().getTerPosition());
            } else {
                teacherText.setVisibility(View.GONE);
            }
        } else {
            teacherText.setVisibility(View.GONE);
        }

        HtmlTextRenderer.render(contentText, comment.getCommentRemark());

        // Each invitee becomes "@" plus the nickname plus four spaces, and the final delete trims
        // two characters from the end, e.g. users A and B give "@A    @B  ".
        if (CommonUtil.isListEmpty(comment.getInviteeUsers())) {
            atUserText.setVisibility(View.GONE);
        } else {
            StringBuilder atUserText1 = new StringBuilder();
            for (UserInfo3rdVo user : comment.getInviteeUsers()) {
                atUserText1.append("@");
                atUserText1.append(user.getNickName());
                atUserText1.append("    ");
            }
            atUserText1.delete(atUserText1.length() - 2, atUserText1.length());
            if (TextUtils.isEmpty(atUserText1.toString())) {
                atUserText.setVisibility(View.GONE);
            } else {
                atUserText.setText(atUserText1.toString());
                atUserText.setVisibility(View.VISIBLE);
            }
        }

        // The scroll row holding the image slots is shown only when the comment has pictures.
        if (!CommonUtil.isListEmpty(comment.getImgURLs())) {
            imageScroll.setVisibility(View.VISIBLE);
            bindImages(comment.getImgURLs());
        } else {
            imageScroll.setVisibility(View.GONE);
        }

        renderCourses(comment.getAttachCourses(), courseLayout);

        timeText.setText(TimeUtils.formatTime(context, comment.getCreateTime()));

        // Praising is unavailable from the teacher page; elsewhere the count and colour follow the
        // praised flag, yellow when praised and grey when not.
        if (fromTeacher) {
            upLayout.setVisibility(View.GONE);
        } else {
            upText.setText(String.valueOf(comment.getHits()));
            upIcon.setSelected(comment.isHasAppraised());
            upText.setTextColor(ContextCompat.getColor(context, comment.isHasAppraised() ? R.color.v4_sup_ffb300 : R.color.v4_text_aaaaaa));
            upLayout.setOnClickListener(this);
            upLayout.setVisibility(View.VISIBLE);
        }

        //==============================回复可见范围设置==============================//
        if (CommonUtil.isSameText(comment.getUser().getUserId() + "", UserPrefs.getUserId())) {
            resText.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

        } else {
            if (comment.getAnonymousFlag() == 1) {
                replyText.setText(getString(R.string.comment_detail_activity_003, AnonymousUser.get(context, String.valueOf(comment.getCommentId())).getName()));

            } else {
                replyText.setText(getString(R.string.comment_detail_activity_003, comment.getUser().getUserName()));
            }
            resText.setOnClickListener(this);
            replyText.setOnClickListener(this);
            resText.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充图片
     */
    public final void bindImages(final List<String> imageList) {
        // The viewer receives a copy of the whole list, so tapping any slot opens the viewer at
        // that picture's index within all images.
        final ArrayList<String> imgs = new ArrayList<>();
        if (imageList != null) {
            imgs.addAll(imageList);
        }
        // Slots below the list size get a placeholder, the image and a click handler, while the
        // rest are hidden, e.g. three URLs show slots 0 to 2 and hide 3 to 8.
        for (int i = 0; i < picViews.size(); i++) {
            if (i < imageList.size()) {
                final int pos = i;
                picViews.get(i).setImageResource(R.drawable.pic_load_ing);
                ImageLoader.load(picViews.get(i), imageList.get(pos));
                picViews.get(i).setVisibility(View.VISIBLE);
                picViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PictureViewerActivity.start(context, new PictureViewerActivity.Builder()
                                .setImages(imgs).setPosition(pos).setSaveEnabled(featureEnabled).setIndicatorEnabled(true));
                    }
                });
            } else {
                picViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 渲染并绑定课程、话题
     */
    public final void renderCourses(List<CourseItemBean> courses, LinearLayout courseContainer) {
        // A null or empty list hides the container; otherwise old children are removed first, so
        // binding again does not duplicate rows.
        if (courses == null || courses.isEmpty()) {
            courseContainer.setVisibility(View.GONE);
        } else {
            courseContainer.setVisibility(View.VISIBLE);
            courseContainer.removeAllViews();
            for (final CourseItemBean item : courses) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.comment_course_item, null);
                ImageView iconView = itemView.findViewById(R.id.mIvIcon);
                TextView nameView = itemView.findViewById(R.id.mTvName);

                ImageLoader.load(iconView, item.getSmallIcon());
                nameView.setText(item.getTitle());
                // Courses this user has finished in the current org are drawn in the lighter
                // 999999 grey, and others in 666666.
                if (CourseUtil.isCourseFinished(UserPrefs.getUserId(), AppConfig.getOrgId(), item.getCourseId() + "")) {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
                } else {
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The course opens with its courseId and the flag "topic" in the intent,
                        // along with the item itself.
                        Intent intent = new Intent();
                        intent.putExtra("courseId", item.getCourseId());
                        intent.putExtra("flag", "topic");
                        CourseNavigator.openCourse(context, intent, item);
                    }
                });
                courseContainer.addView(itemView);
            }
        }
    }
}
