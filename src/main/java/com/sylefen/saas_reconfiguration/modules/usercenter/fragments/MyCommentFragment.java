/*
 * Lists comments fetched page by page with ApiRequests.listMyComments and opens the commented
 * course when a row is tapped. initView reads the user id from UserPrefs, wires refresh and
 * load-more to loadComments and sets the click handler; loadData makes the first call with isFirst
 * true so the loading view appears. pageIndex is advanced in the success callback only after a
 * full page, so load-more asks for the next page without changing it itself. CommentAdapter shows
 * plain comments as they are, and shows replies as the comment followed by the quoted comment,
 * with a colour span on each part.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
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
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.UserCommentVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的评论列表
 *
 */
public final class MyCommentFragment extends BaseLoadingFragment {

    // xml
    private XListView listView;

    // data
    private String userId;
    /**
     * One-based page, advanced in onSuccess only when the page was full, and reset to 1 on
     * refresh.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request and also used as the full-page threshold that turns load-more on.
     */
    private int pageSize = 10;
    /**
     * Shared with the adapter and used by the click handler to turn a list position into a
     * comment.
     */
    private List<UserCommentVo> comments = new ArrayList<>();

    // adapter
    private CommentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_my_comment_page;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mLvComments);
        // data
        userId = UserPrefs.getString("V4U002", "");

        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadComments(false);
            }

            @Override
            public void onLoadMore() {
                loadComments(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are subtracted before indexing
                // comments; with one header, position 3 maps to index 2. An index outside the list
                // or a null entry shows a toast instead of opening anything.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= comments.size() || comments.get(index) == null) {
                    MessageUtil.showToast("跳转失败，请重试");
                    return;
                }
                UserCommentVo intro = comments.get(index);
                // Course type 2 opens the package detail screen; any other type opens the course
                // detail screen with the extra "flag" set to "comment".
                if (intro.getCourseType() == 2) {
                    Intent intent = new Intent(getActivity(), CoursePackageInfoActivity.class);
                    intent.putExtra("courseId", intro.getObjId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                    intent.putExtra("courseId", intro.getObjId());
                    intent.putExtra("flag", "comment");
                    startActivity(intent);
                }
            }
        });
        adapter = new CommentAdapter(getContext(), comments);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only this first load passes true; refresh and load-more rely on the list's own
        // indicators.
        loadComments(true);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    /**
     * 载入我的课程评论
     *
     * @param isFirst 为 true 时先显示加载视图
     */
    private void loadComments(boolean isFirst) {
        if (isFirst) {
            showLoading();
        }
        ApiRequests.listMyComments(pageIndex, pageSize, new ApiCallback() {

            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                List<UserCommentVo> tem = JsonUtils.fromJsonArray(result.toString(), UserCommentVo[].class);
                // Page 1 replaces the rows, while later pages append to them.
                if (pageIndex == 1) {
                    comments.clear();
                }
                comments.addAll(tem);
                adapter.notifyDataSetChanged();
                // With pageSize 10: a 10-item page moves pageIndex from 1 to 2 and turns load-more
                // on; a 4-item page leaves pageIndex and turns load-more off.
                if (tem.size() >= pageSize) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // On both success and failure, the empty-state background is chosen from whether
                // comments is empty.
                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageUtil.showToast(strMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(comments.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * 评论列表适配器
     *
     */
    private final class CommentAdapter extends ViewHolderAdapter<Object> {

        public CommentAdapter(Context context, List<UserCommentVo> items) {
            super(context, (List) items, R.layout.my_comment_activity_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            UserCommentVo info = (UserCommentVo) item;
            TextView commentTv = (TextView) viewHolder.findView(R.id.mTvComment);
            TextView courseTv = (TextView) viewHolder.findView(R.id.mTvTitle);
            TextView timeTv = (TextView) viewHolder.findView(R.id.mTvTime);
            TextView likeTv = (TextView) viewHolder.findView(R.id.mTvLike);

            // A target user id of 0 shows the comment text alone; any other value shows it as a
            // reply followed by the quoted target comment.
            if (info.getTargetUserId() == 0) {
                commentTv.setText(SmileUtils.getSmiledText(context, info.getCommentRemark()));
            } else {
                StringBuilder builder = new StringBuilder();
                String starStr;
                // Ids are compared as strings, so the numeric id is turned into text before the
                // check.
                if (CommonUtil.isEqual(userId, info.getUserId() + "")) {
                    starStr = "我：";
                } else {
                    starStr = info.getUserName() + "：";
                }
                builder.append(starStr);
                builder.append(info.getCommentRemark());

                StringBuilder topBuilder = new StringBuilder();
                topBuilder.append(" //@");
                if (CommonUtil.isEqual(userId, info.getTargetUserId() + "")) {
                    topBuilder.append("我");
                    topBuilder.append("：");
                } else {
                    topBuilder.append(info.getTargetUserName());
                    topBuilder.append("：");
                }
                topBuilder.append(info.getTargetCommentRemark());

                // For author "我：" (2 chars) and remark "hi", builder holds 4 chars: the theme
                // colour covers 0 to 2, and the grey colour covers the quoted part " //@A：ok" from
                // 4 to the end. SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is
                // inserted at its edges.
                SpannableString spannable = new SpannableString(builder.toString() + topBuilder.toString());
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment.this.context, R.color.v4_theme)),
                        0, starStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(MyCommentFragment.this.context, R.color.v4_text_666666)),
                        builder.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentTv.setText(SmileUtils.getSmiledText(context, spannable));
            }

            courseTv.setText("课程：" + info.getObjName());
            // The creation time is shown relative to now through TimeUtils.formatTimeAgo.
            timeTv.setText(TimeUtils.formatTimeAgo(info.getCreateTime()));
            likeTv.setText(info.getHits() + "");
            likeTv.setVisibility(View.VISIBLE);
        }
    }
}
