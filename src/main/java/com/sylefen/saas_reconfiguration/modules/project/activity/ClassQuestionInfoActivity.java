/*
 * Shows one class question with its author, text and images, and a paged list of answers below it
 * that can be sorted by newest or by hottest. onCreate reads the class and subject ids from the
 * launching intent, builds the header view and loads the question detail. Only after that succeeds
 * does it call loadComments, which replaces or extends the shared comments list according to page
 * and orderType. Posting goes from showCommentDialog through optional image compression and upload
 * to sendComment, which reloads the list on success. Deleting the question or an answer calls the
 * server first and only then updates the screen.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CircleCommentVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.comments.actions.CommentAdapter;
import com.sylefen.saas_reconfiguration.modules.comments.actions.OnCommentDeleteListener;
import com.sylefen.saas_reconfiguration.modules.comments.bean.CommentVo2;
import com.sylefen.saas_reconfiguration.modules.comments.dialog.CommentDialog;
import com.sylefen.saas_reconfiguration.modules.comments.submit.CommentSender;
import com.sylefen.saas_reconfiguration.modules.comments.submit.DraftHelper;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassQuestionVo;
import com.sylefen.saas_reconfiguration.modules.project.event.ClassReloadEvent;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one question in a class. It acts as the CommentAdapter's reply listener through
 * onCommentReceived and as its delete listener through onDelete, so taps on list rows come back
 * here.
 */
public class ClassQuestionInfoActivity extends BaseActivity implements OnCommentDeleteListener, CommentSender.CommentVo2Callback {

    /**
     * Both ids come from intent extras and default to 0 when absent. Every request on this screen
     * uses them, and subjectId also keys the saved comment draft.
     */
    long classId;
    long subjectId;

    /**
     * Null until the detail request succeeds. updateRightImage reads it, and loadComments writes
     * the comment count into it.
     */
    ClassQuestionVo questionVo;

    /**
     * Starts this screen. The "classId" and "subjectId" extra keys must match the ones onCreate
     * reads back with getLongExtra.
     */
    public static void openClassQuestion(Context context, long classId, long subjectId) {
        Intent startIntent = new Intent(context, ClassQuestionInfoActivity.class);
        startIntent.putExtra("classId", classId);
        startIntent.putExtra("subjectId", subjectId);
        context.startActivity(startIntent);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;

    @BindView(id = R.id.mListView)
    private XListView listView;
    /**
     * Built in onCreate over the shared comments list, so refreshing it after changing comments is
     * enough to redraw the rows.
     */
    private CommentAdapter commentAdapter;

    @BindView(id = R.id.mLayoutComment)
    private LinearLayout commentLayout;

    @BindView(id = R.id.mCommentHint, click = true)
    private ColorTextView commentHint;

    /**
     * Rebuilt on every showCommentDialog call. sendComment, onDestroy and onActivityResult read
     * whichever instance is current.
     */
    CommentDialog commentDialog;

    @Override
    public final void initLayout() {
        this.setContentView(R.layout.class_question_info_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        classId = getIntent().getLongExtra("classId", 0);
        subjectId = getIntent().getLongExtra("subjectId", 0);

        header.setTitleAndCallback("问答详情", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }

            // Right-button handler. It opens a one-entry menu, then a confirmation, and only after
            // confirmation sends the request.
            @Override
            public void onRightClick() {
                super.onRightClick();

                new BottomMenuDialog(context, new String[]{"删除"}, new Integer[]{R.color.v4_sup_fb4e4e}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int code) {
                        // Code 0 is the only entry in the menu array passed just above.
                        if (code == 0) {
                            new ConfirmDialog(context, "确认删除这个问答吗?", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public void onSure() {

                                    // On success a ClassReloadEvent is posted to the default
                                    // EventBus before the screen closes, so any subscriber gets
                                    // the event while this screen is still open.
                                    ApiRequests.listBySubject(classId, subjectId, new ApiCallback2() {
                                        @Override
                                        public void onSuccess(String data, int code, String msg) {

                                            MessageUtil.showToast("删除成功");
                                            EventBus.getDefault().post(new ClassReloadEvent());
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {

                                            MessageUtil.showToast(msg);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show();
                        }
                    }
                }).show();
            }
        });

        // The header holds the question and the comment tab bar. It is added to the list as a
        // header view, so it scrolls with the answers.
        View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.class_question_info_head, null);

        // 头部信息
        avatar = (ImageView) topView.findViewById(R.id.mIvAvatar);
        userName = (TextView) topView.findViewById(R.id.mTvUserName);
        time = (TextView) topView.findViewById(R.id.mTvTime);
        title = (TextView) topView.findViewById(R.id.mTvTitle);
        content = (TextView) topView.findViewById(R.id.mTvContent);
        onePic = (ImageView) topView.findViewById(R.id.mIvOnePic);
        picLayout = (LinearLayout) topView.findViewById(R.id.mLayoutPic);
        pic01 = (ImageView) topView.findViewById(R.id.mIvPic01);
        pic02 = (ImageView) topView.findViewById(R.id.mIvPic02);
        pic03 = (ImageView) topView.findViewById(R.id.mIvPic03);
        pic04 = (ImageView) topView.findViewById(R.id.mIvPic04);
        pic05 = (ImageView) topView.findViewById(R.id.mIvPic05);
        pic06 = (ImageView) topView.findViewById(R.id.mIvPic06);
        pic07 = (ImageView) topView.findViewById(R.id.mIvPic07);
        pic08 = (ImageView) topView.findViewById(R.id.mIvPic08);
        pic09 = (ImageView) topView.findViewById(R.id.mIvPic09);

        // 评论相关
        commentHeader = (RelativeLayout) topView.findViewById(R.id.mCommentHeader);
        commentTypeLayout = (LinearLayout) topView.findViewById(R.id.mLayoutCommentType);
        hotLayout = (LinearLayout) topView.findViewById(R.id.mLayoutHot);
        hotText = (TextView) topView.findViewById(R.id.mTvHot);
        hotIndicator = topView.findViewById(R.id.mViewHot);
        newLayout = (LinearLayout) topView.findViewById(R.id.mLayoutNew);
        newText = (TextView) topView.findViewById(R.id.mTvNew);
        newIndicator = topView.findViewById(R.id.mViewNew);
        commentTitle = (TextView) topView.findViewById(R.id.mTvCommentTitle);

        // The two sort tabs route to this activity's onClick, which switches orderType and reloads
        // from page 1.
        hotLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);

        // Added before setAdapter, because the list is attached to the adapter on the next lines.
        listView.addHeaderView(topView);

        // The adapter gets the same comments list instance, and loadComments and onDelete change
        // that list in place. The subject id is passed as a string.
        commentAdapter = new CommentAdapter(context, comments, subjectId+"", classId);
        commentAdapter.commentListener = this;
        commentAdapter.deleteListener = this;

        listView.setAdapter(commentAdapter);

        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

                // Pull to refresh starts again from the first page. loadComments clears the list
                // when page is 1.
                page = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {

                // page is raised before the request. loadComments lowers it again if the request
                // fails, so the same page is retried.
                page++;
                loadComments();
            }
        });

        // Fills the comment hint with any saved draft for this subject, so unsent text stays
        // visible after the screen is left and reopened.
        DraftHelper.loadDraft(commentHint, String.valueOf(subjectId));

        // This loading state is dismissed by the failure path below or by the dialog dismissal
        // inside loadComments.
        showLoading();
        ApiRequests.loadSubjectDetail(classId, subjectId, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int code, String msg) {

                // A body that cannot be parsed leaves questionVo null. The method then returns
                // after a toast, and comments are not loaded.
                questionVo = JsonUtils.fromJson2(data, ClassQuestionVo.class);
                if (questionVo == null) {

                    MessageUtil.showToast("获取信息失败");
                    return;
                }

                // Run as soon as questionVo is set, so the more icon depends on the question's
                // author.
                updateRightImage();

                ImageLoaderUtils.loadAvatar(avatar, questionVo.getUser().getAvasterURL(), questionVo.getUser().getSex());
                userName.setText(questionVo.getUser().getNickName());
                time.setText(TimeUtils.formatTimeAgo(questionVo.getCreateDate()));
                // Title and content are hidden with GONE when empty, so they take up no space in
                // the header.
                if (TextUtils.isEmpty(questionVo.getTitle())) {

                    title.setVisibility(View.GONE);
                }
                else {

                    title.setText(questionVo.getTitle());
                    title.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(questionVo.getContent())) {

                    content.setVisibility(View.GONE);
                }
                else {

                    content.setText(questionVo.getContent());
                    content.setVisibility(View.VISIBLE);

                    SmileUtils.transSmils(context, content);
                }

                // Picks which image slots to fill from the URL count. A single image uses the
                // large onePic view, and two or more use the nine-slot grid.
                final ArrayList<String> imgURLs = questionVo.getImgURLs();
                if (imgURLs == null || imgURLs.isEmpty()) {

                    picLayout.setVisibility(View.GONE);
                    onePic.setVisibility(View.GONE);
                    
                } else {
                    List<ImageView> tempPics = new ArrayList<>();
                    // Both containers get an explicit visibility on every branch, because the
                    // detail callback fills the same header views each time it runs.
                    if (imgURLs.size() == 1) {

                        onePic.setVisibility(View.VISIBLE);
                        picLayout.setVisibility(View.GONE);
                        tempPics.add(onePic);

                    } else {

                        onePic.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);

                        // Slots 03 to 09 start hidden. Each branch below adds the slots it uses,
                        // and the loop makes them visible.
                        pic03.setVisibility(View.GONE);
                        pic04.setVisibility(View.GONE);
                        pic05.setVisibility(View.GONE);
                        pic06.setVisibility(View.GONE);
                        pic07.setVisibility(View.GONE);
                        pic08.setVisibility(View.GONE);
                        pic09.setVisibility(View.GONE);

                        if (imgURLs.size() == 2) {

                            tempPics.add(pic01);
                            tempPics.add(pic02);

                        } else if (imgURLs.size() == 3) {

                            tempPics.add(pic01);
                            tempPics.add(pic02);
                            tempPics.add(pic03);

                        } else if (imgURLs.size() < 5) {

                            // Four images use slots 01, 02, 04 and 05 and skip 03, so they appear
                            // as two pairs instead of three plus one.
                            tempPics.add(pic01);
                            tempPics.add(pic02);

                            tempPics.add(pic04);
                            tempPics.add(pic05);

                        } else if (imgURLs.size() < 7) {

                            // Five or six images use six slots. With five URLs the sixth slot,
                            // pic06, gets index 5, which is at least the size, so the loop makes
                            // it INVISIBLE.
                            tempPics.add(pic01);
                            tempPics.add(pic02);
                            tempPics.add(pic03);

                            tempPics.add(pic04);
                            tempPics.add(pic05);
                            tempPics.add(pic06);
                        } else {

                            // Seven or more images use all nine slots. Beyond nine, only the first
                            // nine are shown, but a tap still passes the full URL list to the
                            // viewer.
                            tempPics.add(pic01);
                            tempPics.add(pic02);
                            tempPics.add(pic03);

                            tempPics.add(pic04);
                            tempPics.add(pic05);
                            tempPics.add(pic06);

                            tempPics.add(pic07);
                            tempPics.add(pic08);
                            tempPics.add(pic09);
                        }
                    }

                    // A single image is loaded without a placeholder. Grid images go through
                    // loadImage.
                    boolean isOnePic = tempPics.size() == 1;
                    for (int i=0; i<tempPics.size(); i++) {

                        // Slots beyond the URL count are INVISIBLE rather than GONE, so they keep
                        // their space in the row. For example, 7 URLs fill 7 of 9 slots and leave
                        // 2 blank.
                        if (i >= imgURLs.size()) {

                            tempPics.get(i).setVisibility(View.INVISIBLE);
                            continue;
                        }

                        final int position = i;

                        // A loading drawable is set first, so the slot never shows an image left
                        // from an earlier fill while the new one loads.
                        tempPics.get(i).setImageResource(R.drawable.pic_load_ing);
                        if (isOnePic) {

                            ImageLoaderUtils.loadImageNoPlaceholder(tempPics.get(i), imgURLs.get(position));
                        }
                        else {

                            ImageLoaderUtils.loadImage(tempPics.get(i), imgURLs.get(position));
                        }
                        tempPics.get(i).setVisibility(View.VISIBLE);
                        // position is copied into a final local for the click listener, so each
                        // tap opens the viewer at that image's index in the full list.
                        tempPics.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PictureViewerActivity.start(activity, imgURLs, position);
                            }
                        });
                    }
                }

                // Answers load only after the detail succeeds, because loadComments writes the
                // comment count into questionVo.
                loadComments();
            }

            @Override
            public void onFailure(int code, String msg) {

                // A failed detail request closes the screen after showing the server message.
                dismissLoading();
                MessageUtil.showToast(msg);
                finish();
            }
        });
    }

    private TextView hotText;
    private View hotIndicator;
    private LinearLayout newLayout;
    private TextView newText;
    private View newIndicator;

    private TextView commentTitle;

    /**
     * 1-based page number, shared by refresh, load more, the tab switches and sendComment.
     */
    int page = 1;
    private int pageSize = 10;
    // 排序方式: "01" 最新, "02" 最热
    private String orderType = "01";

    /**
     * Backing list for the adapter. It is cleared on a page-1 load and appended to for later
     * pages.
     */
    private List<CommentVo2> comments = new ArrayList<>();
    ImageView avatar;
    TextView userName;
    TextView time;
    TextView title;
    TextView content;
    ImageView onePic;
    LinearLayout picLayout;
    ImageView pic01;
    ImageView pic02;
    ImageView pic03;
    ImageView pic04;
    ImageView pic05;
    ImageView pic06;
    ImageView pic07;
    ImageView pic08;
    ImageView pic09;

    private RelativeLayout commentHeader;
    private LinearLayout commentTypeLayout;
    private LinearLayout hotLayout;

    /**
     * Opens the comment editor. A null parentComment posts a new answer, and a non-null one
     * replies to that comment using its comment id as the parent id.
     */
    private void showCommentDialog(CommentVo2 parentComment) {
        commentDialog = new CommentDialog(this, new CommentDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String message, List<String> mediaPaths, boolean anonymous) {

                // Text shorter than 5 characters is rejected before the rate check, so a short
                // message does not count toward the limit.
                if (message.length() < 5) {

                    MessageUtil.showToast(getString(R.string.classquestion_commint_error));
                    return;
                }

                // RateLimiter decides from the message text whether this send comes too fast. When
                // it is blocked, nothing is sent and the dialog stays open.
                if (RateLimiter.isFloodBlocked(message)) {

                    MessageUtil.showToast("您的发送速度太快了，歇会儿吧");
                    return;
                }

                showLoading();
                // Clears image URLs left from an earlier attempt, so a post without images sends
                // none.
                uploadedImageUrls.clear();

                // Without media the comment is sent at once. The text is read from the dialog, not
                // from the message parameter.
                if (CommonUtil.isCollectionEmpty(mediaPaths)) {

                    if (parentComment != null) {

                        sendComment(commentDialog.getContent(), parentComment.getCommentId());
                    }
                    else {

                        sendComment(commentDialog.getContent(), "");
                    }
                }
                else {

                    // Images are compressed before upload. Any compression error or an empty
                    // result cancels the whole post with a toast.
                    new PictureCompressor(context, mediaPaths, new PictureCompressor.CompressCallback() {
                        @Override
                        public void onResult(List<String> compressedMediaPaths, int errorCount) {

                            dismissLoading();

                            // The loading indicator is dismissed before this check, so both
                            // outcomes run with it closed. The upload path then shows its own
                            // dialog.
                            if (errorCount > 0 || compressedMediaPaths == null || compressedMediaPaths.isEmpty()) {
                                MessageUtil.showToast("部分图片压缩失败，请重试");
                            } else {
                                localImagePaths = compressedMediaPaths;

                                MessageUtil.showDialog(ClassQuestionInfoActivity.this, getString(R.string.circle_circlePost_uploadPicture));
                                // Iterates over an array copy of localImagePaths, so the loop does
                                // not run over the field directly while callbacks read it.
                                for(String path : localImagePaths.toArray(new String[localImagePaths.size()])) {

                                    ApiRequests.uploadFileToOss(new File(path), "8", new OssUploadCallback() {
                                        @Override
                                        public void onSuccess(OSSSignatureBean result) {

                                            // Each upload success appends host plus dir, in the
                                            // order the callbacks arrive. sendComment later sends
                                            // these URLs.
                                            uploadedImageUrls.add(result.getHost() + result.getDir());
                                            // Sends once when the number of uploaded URLs equals
                                            // the number of compressed paths. For example, with 3
                                            // images the third success triggers the send. If an
                                            // upload fails, the count never reaches 3 and nothing
                                            // is sent.
                                            if (uploadedImageUrls.size() == localImagePaths.size()) {
                                                try {

                                                    dismissLoading();
                                                    if (parentComment != null) {

                                                        sendComment(commentDialog.getContent(), parentComment.getCommentId());
                                                    }
                                                    else {

                                                        sendComment(commentDialog.getContent(), "");
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {

                                            // A single failed upload shows its message and
                                            // dismisses loading. Uploads already started keep
                                            // running.
                                            MessageUtil.showToast(msg);
                                            dismissLoading();
                                        }
                                    });
                                }
                            }
                        }
                    }).compress();
                }
            }
        });
        // Backing out of the dialog saves non-empty text as the subject's draft or deletes the
        // draft when empty. It then updates the hint and shows the comment bar again.
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

                String content = commentDialog.getContent();
                if (TextUtils.isEmpty(content)) {
                    DraftHelper.deleteDraft(String.valueOf(subjectId));
                } else {
                    DraftHelper.saveDraft(String.valueOf(subjectId), content);
                }
                DraftHelper.setDraftText(commentHint, content);
                commentLayout.setVisibility(View.VISIBLE);
            }
        });
        // The bottom comment bar is hidden while the dialog is open and shown again only by the
        // cancel listener.
        commentDialog.show();
        commentLayout.setVisibility(View.GONE);

        // The reply hint names the parent author only when the parent comment's anonymous flag is
        // 0.
        if (parentComment != null && parentComment.getAnonymousFlag() == 0) {
            commentDialog.setHint("回复" + parentComment.getUserName());
        }

        // A saved draft is put into the dialog after it is shown. A reply therefore starts with
        // the same draft as a new answer, because the draft is keyed only by subjectId.
        String draftContent = DraftHelper.getDraftContent(String.valueOf(subjectId));
        if (!TextUtils.isEmpty(draftContent)) {
            commentDialog.setContent(draftContent);
        }
    }

    /**
     * Besides the two tabs registered in onCreate, it handles the comment hint, which is bound
     * with click set to true, and opens a new answer.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {

            case R.id.mLayoutHot:

                selectHotTab();
                break;

            case R.id.mLayoutNew:

                selectNewTab();
                break;

            case R.id.mCommentHint:

                showCommentDialog(null);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the more icon, which opens the delete menu, only when the question's author id equals
     * the id stored under "V4U002". Otherwise 0 is passed to clear the image. Nothing changes
     * while questionVo or its user is null.
     */
    final void updateRightImage() {

        if (questionVo != null) {

            if (questionVo.getUser() != null) {

                if (questionVo.getUser().getUserId().equals(UserPrefs.getString4("V4U002", ""))) {

                    header.setRightImage(R.drawable.v4_pic_circle_icon_more);
                }
                else {

                    header.setRightImage(0);
                }
            }
        }
    }

    /**
     * Total answer count from the last successful page load. onDelete lowers it by one per deleted
     * answer.
     */
    private int commentCount = 0;

    /**
     * Loads page number page in orderType order. The success callback's int argument carries the
     * total answer count.
     */
    final void loadComments() {

        showLoading();

        ApiRequests.loadSubjectOrderedPage(classId, subjectId, orderType, page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalCount, String msg) {

                // A page-1 result replaces the list, and any later page is appended.
                if (page == 1) comments.clear();
                commentCount = totalCount;

                List<CommentVo2> cachedComments = JsonUtils.fromJsonArray(data, CommentVo2[].class);
                // A short page means there is nothing more to load. For example, with pageSize 10
                // a reply of 7 items turns load more off, and exactly 10 keeps it on.
                if (cachedComments.size() < pageSize) {

                    listView.setPullLoadEnable(false);
                } else {

                    listView.setPullLoadEnable(true);
                }
                commentTitle.setText("全部回答(" + commentCount + ")");
                comments.addAll(cachedComments);
                commentAdapter.notifyDataSetChanged();

                // 更新问答的评论数量
                questionVo.setCountOfComments(commentCount+"");
                // Re-evaluated after each page load, together with the count stored in questionVo
                // just above.
                updateRightImage();

                // Both stop calls run on every reply, because the same method serves refresh and
                // load more.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();

                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(int code, String msg) {

                // Undoes the page++ from onLoadMore. For example, a failed load of page 3 sets
                // page back to 2, so the next load more asks for page 3 again. Page 1 is left
                // unchanged.
                if (page > 1) page--;
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * Highlights the newest tab, sets orderType to "01" and reloads from page 1.
     */
    private void selectNewTab() {
        newText.setTextColor(this.getResources().getColor(R.color.v4_sup_373d49));
        newIndicator.setVisibility(View.VISIBLE);
        hotText.setTextColor(this.getResources().getColor(R.color.v4_text_999999));
        hotIndicator.setVisibility(View.INVISIBLE);
        page = 1;
        orderType = "01";

        loadComments();
    }

    /**
     * Highlights the hottest tab, sets orderType to "02" and reloads from page 1.
     */
    private void selectHotTab() {
        newText.setTextColor(this.getResources().getColor(R.color.v4_text_999999));
        newIndicator.setVisibility(View.INVISIBLE);
        hotText.setTextColor(this.getResources().getColor(R.color.v4_sup_373d49));
        hotIndicator.setVisibility(View.VISIBLE);
        page = 1;
        orderType = "02";

        loadComments();
    }

    /**
     * Called through the adapter's commentListener when a row asks to reply. It opens the editor
     * in reply mode for that comment.
     */
    @Override
    public final void onCommentReceived(CommentVo2 commentVo2) {

        showCommentDialog(commentVo2);
    }

    /**
     * Filled by the upload callbacks and read by sendComment. The list is emptied when a post
     * starts and after a send succeeds.
     */
    List<String> localImagePaths = new ArrayList<>();
    /**
     * Cleared at the start of a post and after a successful send. Only the upload callbacks add to
     * it.
     */
    List<String> uploadedImageUrls = new ArrayList<>();

    /**
     * parentId is an empty string for a new answer and the parent comment's id for a reply. The
     * request needs commentDialog to be set, because the anonymous flag and attached courses are
     * read from it.
     */
    final void sendComment(String commentText, final String parentId) {

        MessageUtil.showDialog(this, "发送中...");

        CircleCommentVo comment = new CircleCommentVo();
        comment.setContent(commentText);
        // The anonymous flag is sent as the string "1" when the dialog's anonymous option is
        // selected and "0" otherwise.
        comment.setAnonymousFlag(String.valueOf(commentDialog.anonymousMenuView.isSelected() ? 1 : 0));
        comment.setSubjectId(String.valueOf(subjectId));
        comment.setUserId(UserPrefs.getString4("V4U002", ""));

        comment.setAttachCourses(commentDialog.selectedCourses);

        // The imgURLs field is set only when at least one upload succeeded.
        if (uploadedImageUrls != null && uploadedImageUrls.size() != 0) {

            comment.setImgURLs(uploadedImageUrls.toArray(new String[uploadedImageUrls.size()]));
        }
        // The comment travels as a JSON string built by JsonUtils.toJson2 from the filled object.
        final String content = JsonUtils.toJson2(comment);

        ApiRequests.loadSubjectTargetItem(classId, subjectId, parentId, content, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalCount, String msg) {

                MessageUtil.showToast("发送成功");
                uploadedImageUrls.clear();
                DraftHelper.deleteDraft(String.valueOf(subjectId));
                // A new answer always switches to the newest tab, so it appears in the reloaded
                // first page. A reply reloads the current tab from page 1.
                if (TextUtils.isEmpty(parentId)) {
                    selectNewTab();
                } else {
                    page = 1;
                    if (orderType.equals("01")) {
                        selectNewTab();
                    } else {
                        selectHotTab();
                    }
                }

                // Content is cleared before cancel, so the cancel listener sees empty text,
                // deletes the draft and shows the comment bar again.
                if (commentDialog != null && commentDialog.isShowing()) {

                    commentDialog.clearContent();
                    commentDialog.cancel();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int code, String msg) {

                dismissLoading();
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * A dialog still open is cancelled here, which runs its cancel listener and so saves any typed
     * text as the draft.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (commentDialog != null && commentDialog.isShowing()) {

            commentDialog.cancel();
        }
    }

    /**
     * Called by the adapter's deleteListener. position indexes the comments list, which is read
     * both before the request and in its success callback.
     */
    @Override
    public final void onDelete(final int position) {

        // The local list and count change only after the server confirms. On failure only the
        // message is shown.
        ApiRequests.getClassComment(comments.get(position).getCommentId(), classId, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalCount, String msg) {

                MessageUtil.showToast("删除成功");
                // The count is lowered locally instead of reloading, so the title and header
                // visibility are updated by hand here.
                comments.remove(position);
                commentCount--;

                commentTitle.setText("全部回答(" + commentCount + ")");
                commentHeader.setVisibility(CommonUtil.isCollectionEmpty(comments) ? View.GONE : View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {

                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * Activity results go to the comment dialog only while it is showing. Results that arrive
     * after it closes are not passed on by this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
