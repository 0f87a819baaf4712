/*
 * Shows a paged list of favourite-ranked courses with pull-to-refresh, load-more and a fade-in
 * scroll-to-top button. onActivityCreated wires the list, adapter and listeners and issues the
 * first request. Each refresh or load-more adjusts currentPage and calls loadData. Its callback
 * clears courseList on page 1, appends the returned page and toggles load-more from the page size;
 * in onFinish it stops the list's loading indicators and sets the empty-state background. The
 * scroll listener and the top button share lastFirstVisiblePosition, so the button animates only
 * when the list crosses into or out of the first row.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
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

public class FavoriteRankFragment extends Fragment implements OnClickListener, OnItemClickListener {

    private Context          context;

    private XListView        listView;
    private RankAdapter      adapter;

    /**
     * Backing data for the RankAdapter; loadData clears it for page 1 and appends each returned
     * page, then notifies the adapter.
     */
    private ArrayList<CourseItemBean> courseList;

    /**
     * 1-based page number sent to the server; refresh resets it to 1, and load-more increments it
     * before requesting.
     */
    private int              currentPage;
    /**
     * Items requested per page; a response shorter than this disables load-more, and one exactly
     * this long enables it.
     */
    private int              pageSize;
    private int              columnCount;

    private Button           topButton;
    private ObjectAnimator   showTopAnimator;
    private ObjectAnimator   hideTopAnimator;
    /**
     * First visible row seen at the last idle scroll state or at the end of the hide animation; a
     * change between zero and non-zero is what triggers the top button animations.
     */
    private int              lastFirstVisiblePosition;

    private View             rootView;

    public FavoriteRankFragment() {
        pageSize = 10;
        currentPage = 1;
        columnCount = 3;
        courseList = new ArrayList<>();
        lastFirstVisiblePosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view's context is kept for the dialogs and toasts fired
        // from network callbacks.
        rootView = inflater.inflate(R.layout.frg_course_rank, null);
        context = rootView.getContext();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topButton = (Button) getView().findViewById(R.id.top_btn);
        topButton.setOnClickListener(this);
        showTopAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.btn_top_fade_in);
        showTopAnimator.setTarget(topButton);
        hideTopAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.btn_top_fade_out);
        hideTopAnimator.setTarget(topButton);
        hideTopAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After fading out, the current first row is recorded and the button stops
                // accepting clicks, so a later scroll away from row 0 will show it again.
                lastFirstVisiblePosition = listView.getFirstVisiblePosition();
                topButton.setClickable(false);
            }
        });

        listView = (XListView) getView().findViewById(R.id.lv_list);
        // The adapter is built from the same list that loadData fills and then calls
        // notifyDataSetChanged on.
        adapter = new RankAdapter(getActivity(), courseList, currentPage, columnCount);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public final void onRefresh() {
                // Refresh always restarts at page 1, which makes loadData's callback clear the
                // existing list before adding results.
                currentPage = 1;
                LoadingDialog.showLoading(context, getString(R.string.loading_tips));
                loadData();
            }

            @SuppressWarnings("synthetic-access")
            @Override
            public final void onLoadMore() {
                // The page is advanced before the request, and the response for this page is
                // appended to courseList.
                currentPage++;
                loadData();
            }
        });

        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE: {
                        // Only an idle list is examined: returning to row 0 from elsewhere fades
                        // the button out, and leaving row 0 makes it visible and clickable and
                        // fades it in; moving between non-zero rows changes nothing.
                        if (listView.getFirstVisiblePosition() == 0) {
                            if (lastFirstVisiblePosition != 0) {
                                hideTopAnimator.start();
                            }
                        } else {
                            topButton.setVisibility(View.VISIBLE);
                            if (lastFirstVisiblePosition == 0) {
                                topButton.setClickable(true);
                                showTopAnimator.start();
                            }
                        }
                        // Recorded after the checks so the next idle state compares against this
                        // position.
                        lastFirstVisiblePosition = listView.getFirstVisiblePosition();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The initial load uses currentPage 1, and the stop call resets the list's refresh and
        // load-more states.
        loadData();
        stopListLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_list: {
                // List positions run two ahead of adapter indices, so position 2 opens courseList
                // item 0; a null bean starts nothing.
                CourseItemBean bean = adapter.getItem(position - 2);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                    intent.putExtra("courseid", bean.getCourseId());
                    intent.putExtra("flag", "courserank");
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Requests currentPage with pageSize items; all list updates happen in the callback, which
     * reads currentPage when the response arrives.
     */
    private void loadData() {
        HttpCallBack httpCallback = new HttpCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public final void onSuccess(String t) {
                super.onSuccess(t);
                // An empty response body skips all parsing and leaves the list untouched.
                if (!StringUtils.isEmpty(t)) {
                    JSONObject jsonObject = JsonUtils.toJsonObject(t);
                    // 表示第一页的请求
                    if (currentPage == 1) {
                        // Clearing before the flag check means a page-1 response with flag false
                        // still leaves an empty list.
                        courseList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String retMsg = jsonObject.optString("retMsg");
                    boolean flag = jsonObject.optBoolean("flag");
                    // When flag is false, load-more is turned off and the server's retMsg is shown
                    // as a toast.
                    if (flag) {
                        String result = null;
                        try {
                            // A missing result key is only logged; result stays null and is
                            // handled below as an empty page.
                            result = jsonObject.getString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!StringUtils.isEmpty(result)) {
                            List<CourseItemBean> list = (List<CourseItemBean>) JsonUtils.fromJson(result, new TypeToken<List<CourseItemBean>>() {
                            }.getType());
                            int size = list.size();
                            // Example with pageSize 10: 7 items disables load-more, 10 items
                            // enables it, and a larger list leaves the setting as it was.
                            if (size < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else if (size == pageSize) {
                                listView.setPullLoadEnable(true);
                            }
                            courseList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty result disables load-more.
                            listView.setPullLoadEnable(false);
                        }
                    } else {
                        listView.setPullLoadEnable(false);
                        LoadingDialog.showToast(context, retMsg);
                    }
                }
            }

            @Override
            public final void onFailure(int c, String s) {
                super.onFailure(c, s);
                // Guarded by isAdded because getString needs the fragment attached to its
                // activity.
                if (isAdded()) {
                    listView.setPullLoadEnable(false);
                    LoadingDialog.showToast(context, getString(R.string.netWork_error));
                }
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // Stops the refresh and load-more indicators and closes the loading dialog that
                // onRefresh opened.
                stopListLoading();
                LoadingDialog.dismissLoading();
                // 判断是否显示无数据提示背景
                if (currentPage == 1 && ListUtils.isEmpty(courseList)) {
                    // Only page 1 with no items gets the no-content background; any other outcome
                    // replaces it.
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        ApiClient.getFavoriteRankList(currentPage, pageSize, httpCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onActivityCreated has run; otherwise the list is redrawn from courseList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止加载数据
     */
    private void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Jumps to row 0 and hides the button at once; the fade-out starts only if it is
                // not already running, and its end listener records the new first row and disables
                // clicks.
                listView.setSelection(0);
                topButton.setVisibility(View.GONE);
                if (!hideTopAnimator.isRunning()) {
                    hideTopAnimator.start();
                }
                break;
        }
    }
}
