/*
 * Shows a paged, pull-to-refresh list of ranked courses from ApiClient.getAppraiseRank and opens
 * CourseInfoActivity when a row is tapped. The shared page counter drives the flow: refresh resets
 * it to 1, load-more increments it, and loadPage sends that page with a callback that clears the
 * items on page 1 before appending the response. The items list is given to RankAdapter once in
 * initView, so every response changes it in place and then notifies the adapter. A scroll listener
 * fades a back-to-top button in and out, and firstVisibleItem remembers where the list last came
 * to rest.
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
public class AppraiseRankFragment extends BaseLoadingFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private XListView listView;
    private RankAdapter adapter;
    private Button topButton;
    private ObjectAnimator fadeInAnimator;// 显示动画
    private ObjectAnimator fadeOutAnimator;// 隐藏动画

    /**
     * Also decides load-more: a response shorter than this many items is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * 1-based page index shared by the refresh and load-more listeners and the response callback;
     * page 1 means replace the rows instead of appending.
     */
    private int page = 1;
    /**
     * Handed to RankAdapter together with the starting page; this fragment uses 1.
     */
    private int rankType = 1;
    /**
     * One list instance owned here and shared with the adapter, so it is cleared and filled in
     * place rather than replaced.
     */
    private ArrayList<CourseItemBean> items = new ArrayList<CourseItemBean>();

    /**
     * List position recorded when scrolling last went idle or the fade-out ended; 0 means the
     * button counts as hidden, any other value as shown.
     */
    private int firstVisibleItem = 0;

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_course_rank;
    }

    @Override
    protected final void initView() {
        topButton = (Button) findView(R.id.top_btn);
        topButton.setOnClickListener(this);
        // Both animators target the top button; the listener added below resets state once the
        // fade-out ends.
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
                // Recording the position and disabling clicks here stops a faded-out button from
                // reacting, and lets the next scroll away from the top fade it in again.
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
                // Refresh restarts at page 1 so the callback clears the old rows; only this path
                // shows the loading dialog, and onFinish dismisses it.
                page = 1;
                LoadingDialog.showLoading(context, getString(R.string.loading_tips));
                loadPage();
            }

            @Override
            public final void onLoadMore() {
                // page is advanced before the request, so the callback sees a page above 1 and
                // appends.
                page++;
                loadPage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view,
                                                   int scrollState) {
                switch (scrollState) {
                    // Only the idle state is handled, so the button reacts once scrolling stops
                    // rather than on every scroll frame.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Example: coming to rest at 0 after resting at 5 starts the fade-out;
                        // resting at 5 after 0 shows the button, makes it clickable and fades it
                        // in; resting at 8 after 5 only keeps it visible.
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
        // Sends the first request for the current page and stops the refresh and load-more
        // indicators at once; onFinish stops them again when the response arrives.
        loadPage();
        refreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        switch (arg0.getId()) {
            case R.id.lv_list:
                // List positions are two ahead of adapter positions, so list position 2 maps to
                // items index 0; the bean is null-checked before use.
                CourseItemBean bean = adapter.getItem(arg2 - 2);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(),
                            CourseInfoActivity.class);
                    // The course id and the fixed "courserank" flag are the extras passed to
                    // CourseInfoActivity.
                    intent.putExtra("courseid", bean.getCourseId());
                    intent.putExtra("flag", "courserank");
                    startActivity(intent);
                }
                break;
        }
    }

    private void loadPage() {
        HttpCallBack httpCallback = new HttpCallBack() {
            @Override
            public final void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // getString needs the fragment attached to its activity, so load-more and the
                // error toast are only touched while isAdded() holds.
                if (isAdded()) {
                    listView.setPullLoadEnable(false);
                    LoadingDialog.showToast(context, getString(R.string.netWork_error));
                }
            }

            @Override
            public final void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body leaves the rows and the load-more setting as they were.
                if (StringUtils.isEmpty(t))
                    return;
                JSONObject object = JsonUtils.parseObject(t);
                // Page 1 is cleared before the flag is checked, so a refresh whose response has
                // flag false still empties the list.
                if (page == 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                // optBoolean gives false when "flag" is missing or not a boolean, which takes the
                // else branch and turns load-more off.
                Boolean b = object.optBoolean("flag");
                if (b) {
                    String str = null;
                    try {
                        // A missing "result" throws JSONException, leaving str null, so load-more
                        // is turned off below.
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
                        // With pageSize 10: 7 items turns load-more off, exactly 10 turns it on,
                        // and more than 10 leaves the current setting unchanged.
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
                // Stops both list indicators and the loading dialog, whichever outcome came first.
                refreshComplete();
                LoadingDialog.dismissLoading();
                // The empty-content background is used only when page 1 produced no rows; a later
                // page that returns nothing keeps the plain background.
                if (page == 1 && ListUtils.isEmpty(items))
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                else
                    listView.setBackgroundResource(R.drawable.none);
            }
        };
        addRequest(ApiClient.getAppraiseRank(page, pageSize, httpCallback));
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until initView has run, so rows are only redrawn once the list exists.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Called from loadData and from every onFinish.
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
                // The button is set GONE first; the fade-out starts only if not already running,
                // and its end listener then records the list position and makes the button
                // unclickable.
                if (!fadeOutAnimator.isRunning())
                    fadeOutAnimator.start();
                break;
        }
    }
}
