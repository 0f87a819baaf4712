/*
 * Shows a paged list of comments fetched with requestLiveComments, ten per page, with
 * pull-to-refresh and pull-to-load-more on an XListView. initView wires the list listeners and
 * binds CommentAdapter to the comments list. The adapter works over that same list, so
 * loadComments only changes the list in place and then calls notifyDataSetChanged. The page field
 * holds the next page to request: refresh sets it back to 1, which makes the next success replace
 * the rows, and each full page moves it on by one. Tapping a row opens CircleTopicInfoActivity for
 * that comment's SubjectId.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.CommentVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.DiscussCommentAndContextVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class MyCommentFragment3 extends BaseLoadingFragment {

    private XListView         listView;
    private CommentAdapter    adapter;

    /**
     * Next page to request; it starts at 1 and only the success handler in loadComments advances
     * it, so onLoadMore can send it unchanged.
     */
    private int               page     = 1;
    /**
     * Rows per request; a response with at least this many rows counts as a full page and turns
     * load-more on.
     */
    private int               pageSize = 10;
    /**
     * The adapter is built over this same list object, so it is only cleared and appended to,
     * never reassigned.
     */
    private List<DiscussCommentAndContextVo> comments = new ArrayList<DiscussCommentAndContextVo>();
    /**
     * Read from UserPrefs with an empty default; rows compare it with comment user ids to show 我
     * instead of a name, and the hit count only on the current user's own comments.
     */
    private String currentUserId;

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mLvComments);

        currentUserId = UserPrefs.getString4("V4U002", "");

        // Load-more stays off until a success returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Setting page back to 1 makes the next success clear the old rows before adding
                // the new ones.
                page = 1;
                loadComments(false);
            }

            @Override
            public void onLoadMore() {
                // The page is not changed here because the last full-page success already moved it
                // past the last loaded page.
                loadComments(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AdapterView positions include header views, so the header count is subtracted to
                // index into comments; the range check then rejects taps on the header or footer.
                position -= listView.getHeaderViewsCount();
                if (position >= 0 && position < comments.size() && comments.get(position) != null) {
                    CommentVo comment = comments.get(position).getComment();
                    if (comment != null) {
                       Intent intent4=new Intent(context, CircleTopicInfoActivity.class);
                       // SubjectId is passed as a string, built by concatenating with an empty
                       // string.
                       intent4.putExtra("SubjectId", comment.getSubjectId()+"");
                       startActivity(intent4);
                    }else {
                        MessageUtil.showToast("跳转失败，请重试");
                    }
                }else {
                    MessageUtil.showToast("跳转失败，请重试");
                }
            }
        });

        adapter = new CommentAdapter(getContext(), comments);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only this first load shows the loading indicator; refresh and load-more pass false and
        // rely on the list's own indicators.
        loadComments(true);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Each time the base lazyLoad runs, the list is scrolled back to its top.
        CommonUtil.scrollListToTop(listView);
    }

    private void loadComments(boolean showProgress) {
        if (showProgress) { showLoading(); }
        ApiRequests.requestLiveComments(page, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                List<DiscussCommentAndContextVo> datas = JsonUtils.fromJsonArray(response.toString(), DiscussCommentAndContextVo[].class);
                // Page 1 means a first load or a refresh, so the old rows are dropped and the
                // result replaces the list instead of extending it.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(datas);
                adapter.notifyDataSetChanged();
                // Example with pageSize 10: 10 rows move page from 1 to 2 and enable load-more; 7
                // rows leave page unchanged and disable it.
                if (datas.size() >= pageSize) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-data picture shows only when no rows remain after the merge; the
                // failure handler sets the background the same way.
                listView.setBackgroundResource(comments.isEmpty() ?R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int insideErrorCode, String errorMsg) {
                super.onFailure(insideErrorCode, errorMsg);
                // On failure the rows already shown and the page value are kept, so a retry
                // requests the same page again.
                MessageUtil.showToast(errorMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(comments.isEmpty() ?R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_comment_page;
    }

    private final class CommentAdapter extends ViewHolderAdapter<Object> {
        public CommentAdapter(Context context, List<DiscussCommentAndContextVo> data) {
            // The raw List cast lets the typed comments list reach the Object-typed base adapter,
            // so convert receives items as Object and casts them back.
            super(context, (List) data, R.layout.my_comment_activity_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object item, int position) {
            DiscussCommentAndContextVo vo = (DiscussCommentAndContextVo) item;
            LinearLayout mLayoutRoot = (LinearLayout)vh.findView(R.id.mLayoutRoot);
            // 返回数据异常
            if(vo.getComment() == null){
                mLayoutRoot.setVisibility(View.GONE);
                return;
            }
            // Visibility is restored here because a recycled row may have been hidden for an
            // earlier item that had no comment.
            mLayoutRoot.setVisibility(View.VISIBLE);
            // 回复的评论
            if(vo.getRelComment() == null){
                // A plain comment shows its remark with emoji conversion, the topic title, a
                // relative time and the group name.
                TextView commentText  = (TextView) vh.findView(R.id.mTvComment);
                TextView mTvTitle = (TextView) vh.findView(R.id.mTvTitle);
                TextView mTvTime = (TextView) vh.findView(R.id.mTvTime);
                TextView mTvFrom = (TextView) vh.findView(R.id.mTvFrom);
                TextView mTvLike = (TextView) vh.findView(R.id.mTvLike);

                CommentVo comment = vo.getComment();
                commentText.setText(SmileUtils.getSmiledText(context,
                        comment.getCommentRemark()));

                mTvTitle.setText("话题：" + comment.getSubjectTitle());
                mTvTime.setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
                // The hit count is shown only on the current user's own comment; the else branch
                // hides it so a recycled row does not keep a stale count.
                if(CommonUtil.isEqual(currentUserId, comment.getUserId()+""))
                {
                    mTvLike.setText(comment.getHits() + "");
                    mTvLike.setVisibility(View.VISIBLE);
                }else{
                    mTvLike.setVisibility(View.GONE);
                }
                mTvFrom.setText("来自 · " + comment.getGroupName());
                mTvFrom.setVisibility(View.VISIBLE);

            }else{//评论的评论
                TextView commentText  = (TextView) vh.findView(R.id.mTvComment);
                TextView mTvTitle = (TextView) vh.findView(R.id.mTvTitle);
                TextView mTvTime = (TextView) vh.findView(R.id.mTvTime);
                TextView mTvFrom = (TextView) vh.findView(R.id.mTvFrom);
                TextView mTvLike = (TextView) vh.findView(R.id.mTvLike);

                CommentVo comment = vo.getComment();
                CommentVo relComment = vo.getRelComment();

                // The text is built as the replied-to comment's author and remark, followed by '
                // //@', this comment's author and its remark, so the replied-to text comes first.
                StringBuilder content = new StringBuilder();
                String strUserName;
                // The replied-to author shows as 我 when it is the current user. The full-width
                // colon is part of strUserName, so it falls inside the first colour span.
                if (CommonUtil.isEqual(currentUserId, relComment.getUserId() + "")) {
                    strUserName = "我：";
                } else {
                    strUserName = relComment.getUserName() + "：";
                }
                content.append(strUserName);
                content.append(relComment.getCommentRemark());

                StringBuilder content2 = new StringBuilder();
                content2.append(" //@");
                if (CommonUtil.isEqual(currentUserId, comment.getUserId() + "")) {
                    content2.append("我");
                    content2.append("：");
                } else {
                    content2.append(comment.getUserName());
                    content2.append("：");
                }
                content2.append(comment.getCommentRemark());

                SpannableString sp = new SpannableString(
                        content.toString() + content2.toString());
                // Example: a 2-character user name and a 4-character remark give a 3-character
                // strUserName and a 7-character content. This theme-colour span then covers 0 to
                // 3, and the grey span runs from 7 to the end, covering ' //@' and the commenter's
                // part.
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment3.this.context, R.color.v4_theme)),
                        0, strUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment3.this.context, R.color.v4_text_666666)),
                        content.length(), sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentText.setText(SmileUtils.getSmiledText(context,
                        sp));
                // Title, time, hit count and source group are all taken from comment, not from
                // relComment.
                mTvTitle.setText("话题：" + comment.getSubjectTitle());
                mTvTime.setText(TimeUtils.formatTimeAgo(comment.getCreateTime()));
                if (CommonUtil.isEqual(currentUserId, comment.getUserId() + "")) {
                    mTvLike.setText(comment.getHits() + "");
                    mTvLike.setVisibility(View.VISIBLE);
                } else {
                    mTvLike.setVisibility(View.GONE);
                }
                mTvFrom.setText("来自 · " + comment.getGroupName());
                mTvFrom.setVisibility(View.VISIBLE);
            }
        }
    }
}
