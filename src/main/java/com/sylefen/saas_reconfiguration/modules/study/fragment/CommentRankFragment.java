/*
 * Shows a paged, pull-to-refresh list of ranked courses from ApiClient.getCommentRank, built with
 * RankAdapter using rank type 2, and opens CourseInfoActivity for a tapped row. Refresh sets page
 * to 1 and load-more increments it; both call loadPage, whose callback clears the shared items on
 * page 1 and appends each response. loadPage itself shows the loading dialog for any page-1
 * request, including the first load, and onFinish dismisses it. A back-to-top button fades in when
 * the list comes to rest away from the top and fades out at the top or when tapped.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;

/**
 * 课程榜单
 */
public class CommentRankFragment extends BaseLoadingFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private XListView listView;
    private RankAdapter adapter;
    private Button topButton;
    private ObjectAnimator fadeInAnimator;// 显示动画
    private ObjectAnimator fadeOutAnimator;// 隐藏动画

    /**
     * A response with fewer than this many items marks the last page and turns load-more off.
     */
    private int pageSize = 10;
    /**
     * 1-based page index read by loadPage when sending and by its callback when deciding between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Passed to RankAdapter with the starting page; this fragment uses 2.
     */
    private int rankType = 2;
    /**
     * The same instance backs the adapter for the whole fragment, so it is only cleared and
     * appended to.
     */
    private ArrayList<CourseItemBean> items = new ArrayList<CourseItemBean>();

    /**
     * 0 means the top button is treated as hidden, any other value as shown.
     */
    private int firstVisibleItem = 0;// 当前第一个可见的位置

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_rank;
    }

    @Override
    protected final void initView() {
        topButton = (Button) findView(R.id.top_btn);
        topButton.setOnClickListener(this);
        // Both animators target the top button; the fade-out listener resets state when it ends.
        fadeInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(
                getActivity(), R.animator.btn_top_fade_in);
        fadeInAnimator.setTarget(topButton);
        fadeOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(
                getActivity(), R.animator.btn_top_fade_out);
        fadeOutAnimator.setTarget(topButton);
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Recording the position and making the button unclickable lets a later scroll
                // away from the top fade it back in.
                firstVisibleItem = listView.getFirstVisiblePosition();
                topButton.setClickable(false);
            }
        });

        listView = (XListView) findView(R.id.lv_list);
        adapter = new RankAdapter(getActivity(), items, page, rankType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                // Going back to page 1 makes loadPage show the loading dialog and the callback
                // replace the rows.
                page = 1;
                loadPage();
            }

            @Override
            public final void onLoadMore() {
                // Advancing first means the callback sees a page above 1 and appends the new rows.
                page++;
                loadPage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view,
                                                   int scrollState) {
                switch (scrollState) {
                    // Acts only when scrolling stops, not while the list is moving.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Example: resting at 0 after 6 fades the button out; resting at 6 after 0
                        // shows it, makes it clickable and fades it in; resting at 9 after 6 just
                        // keeps it visible.
                        if (listView.getFirstVisiblePosition() == 0) {
                            if (firstVisibleItem != 0)
                                fadeOutAnimator.start();
                        } else {
                            topButton.setVisibility(View.VISIBLE);
                            if (firstVisibleItem == 0) {
                                topButton.setClickable(true);
                                fadeInAnimator.start();
                            }
                        }
                        firstVisibleItem = listView.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public final void onScroll(AbsListView view,
                                       int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected final void loadData() {
        // Sends the first request and stops the list indicators straight away; the callback's
        // onFinish stops them again later.
        loadPage();
        refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (arg0.getId() == R.id.lv_list) {
            // List positions run two ahead of adapter positions, so tapping list position 3 opens
            // items index 1.
            CourseItemBean bean = adapter.getItem(arg2 - 2);
            if (bean != null) {
                Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                // The course id and the fixed "courserank" flag are the extras CourseInfoActivity
                // receives.
                intent.putExtra("courseid", bean.getCourseId());
                intent.putExtra("flag", "courserank");
                startActivity(intent);
            }
        }
    }

    private void loadPage() {
        // The dialog is shown for page 1 only, so load-more requests show just the list's own
        // footer.
        if (page == 1)
            LoadingDialog.showLoading(context, getString(R.string.loading_tips));
        HttpCallBack httpCallback = new HttpCallBack() {
            @Override
            public final void onFailure(int errorNo, String strMsg) {
                // On failure load-more is turned off and a network-error toast is shown.
                listView.setPullLoadEnable(false);
                LoadingDialog.showToast(context, getString(R.string.netWork_error));
            }

            @Override
            public final void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body turns load-more off and leaves the rows as they were.
                if (StringUtils.isEmpty(t)) {
                    listView.setPullLoadEnable(false);
                    return;
                }
                JSONObject object = JsonUtils.parseObject(t);
                // Clearing happens before the flag check, so a page-1 response with flag false
                // still empties the list.
                if (page == 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                // optBoolean gives false for a missing or non-boolean "flag", which turns
                // load-more off.
                Boolean b = object.optBoolean("flag");
                if (b) {
                    String str = null;
                    try {
                        // If "result" is missing the exception leaves str null and load-more is
                        // turned off.
                        str = object.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtils.isEmpty(str))
                        listView.setPullLoadEnable(false);
                    else {
                        List<CourseItemBean> datas = JsonUtils.parseList(str,
                                CourseItemBean[].class);
                        int count = datas.size();
                        // With pageSize 10: 3 items turns load-more off, exactly 10 turns it on,
                        // and any larger count keeps the previous setting.
                        if (count < pageSize)
                            listView.setPullLoadEnable(false);
                        else if (count == pageSize)
                            listView.setPullLoadEnable(true);
                        items.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                } else
                    listView.setPullLoadEnable(false);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // Stops both list indicators and the loading dialog whatever the outcome.
                refreshComplete();
                LoadingDialog.dismissLoading();
                // Only an empty first page gets the empty-content background; later pages keep the
                // plain one.
                if (page == 1 && ListUtils.isEmpty(items))
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                else
                    listView.setBackgroundResource(R.drawable.none);
            }
        };
        addRequest(ApiClient.getCommentRank(page, pageSize, httpCallback));
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter exists only after initView, so rows are redrawn on resume only once the list is
        // built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Used by loadData and by every onFinish.
     */
    private void refreshComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // 滑动到顶部
                listView.setSelection(0);
                // 顶部按钮隐藏
                topButton.setVisibility(View.GONE);
                // The button is set GONE at once; the fade-out is started only when not already
                // running, and its end listener records the position and disables clicks.
                if (!fadeOutAnimator.isRunning())
                    fadeOutAnimator.start();
                break;
        }
    }
}
