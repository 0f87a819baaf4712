/*
 * Shows the user's collected courses in a paged list, together with a back-to-top button that
 * fades in and out. Each idle scroll compares the list's first visible position with
 * firstVisiblePos, the value saved at the previous idle or at the end of the fade-out. A change
 * between "at top" and "scrolled" starts the matching animation. loadCourses fetches one page and
 * reads an envelope with flag, result and errorMsg. Page 1 replaces the shared course list and
 * later pages append to it; the page size also decides whether load-more stays enabled.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseListFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class CourseCollectionFragment extends BaseListFragment {
    private XListView courseListView;
    private CourseAdapter adapter;
    private Button topButton;
    /**
     * Both animators are loaded from resources in initView and target topButton.
     */
    private ObjectAnimator fadeInAnimator, fadeOutAnimator;

    private ArrayList<CourseItemBean> courseList = new ArrayList<CourseItemBean>();
    private int pageSize = 10;
    private int page = 1;
    /**
     * The first visible position as of the last idle scroll or the last finished fade-out. 0 means
     * the button is treated as hidden.
     */
    private int firstVisiblePos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_collection;
    }

    @Override
    protected void loadData() {
        loadCourses();
    }

    @Override
    protected void initView() {
        courseListView = findView(R.id.list_course_collection);
        topButton = findView(R.id.top_btn);
        topButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the first row and hides the button at once. The fade-out is started
                // only if it is not already running, because starting it again would restart it.
                courseListView.setSelection(0);
                topButton.setVisibility(View.GONE);
                if (!fadeOutAnimator.isRunning()) {
                    fadeOutAnimator.start();
                }

            }
        });

        fadeInAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_in);
        fadeInAnimator.setTarget(topButton);
        fadeOutAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(context, R.animator.btn_top_fade_out);
        fadeOutAnimator.setTarget(topButton);
        // When the fade-out ends, the current position is saved and the button made unclickable,
        // so the faded button does not take taps.
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                firstVisiblePos = courseListView.getFirstVisiblePosition();
                topButton.setClickable(false);
            }
        });

        // The adapter receives pageSize as well as the shared list, which is filled in place.
        adapter = new CourseAdapter(context, courseList, pageSize);
        courseListView.setAdapter(adapter);
        courseListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadCourses();
            }
        });
        courseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Only the idle state matters, so the button is updated once per scroll
                    // gesture rather than on every scroll frame.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (courseListView.getFirstVisiblePosition() == 0) {
                            // Fades out only when arriving at the top from a scrolled state. For
                            // example, idle at 0 after a saved 5 starts the fade-out, while idle
                            // at 0 after 0 does nothing.
                            if (firstVisiblePos != 0) {
                                fadeOutAnimator.start();
                            }
                        } else {
                            // Made visible on every idle away from the top, which undoes the GONE
                            // set by a click. The fade-in starts only when leaving the top, for
                            // example idle at 5 after a saved 0.
                            topButton.setVisibility(View.VISIBLE);
                            if (firstVisiblePos == 0) {
                                topButton.setClickable(true);
                                fadeInAnimator.start();
                            }
                        }
                        firstVisiblePos = courseListView.getFirstVisiblePosition();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadCourses() {
        // The blocking loading dialog is shown only for the first page; onFinish dismisses it on
        // every request.
        if (page == 1) {
            LoadingDialog.showLoading(context, getString(R.string.loading_tips));
        }
        HttpCallBack httpCallback = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!ListUtils.isEmpty(t)) {
                    /** 如果要获得所有数据，则需要清空 */
                    if (page == 1) {
                        // The clear happens before the flag is checked, so a page-1 response with
                        // flag false still empties the list.
                        courseList.clear();
                    }
                    JSONObject jsonObject = JsonUtils.parseObject(t);
                    boolean isSuccess = jsonObject.optBoolean("flag");
                    String str_list = jsonObject.optString("result");
                    String errorMsg = jsonObject.optString("errorMsg");
                    int size = jsonObject.optInt("size");
                    if (isSuccess) {
                        if (!ListUtils.isEmpty(str_list)) {
                            List<CourseItemBean> list = JsonUtils.parseArray(str_list, CourseItemBean[].class);
                            int temp = list.size();
                            // Fewer rows than pageSize marks the last page and disables load-more.
                            // Exactly pageSize rows keeps it enabled.
                            if (temp < pageSize) {
                                courseListView.setPullLoadEnable(false);
                            } else if (temp == pageSize) {
                                courseListView.setPullLoadEnable(true);
                            }
                            courseList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A successful response with an empty result also ends paging.
                            courseListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A response with flag false shows the server's errorMsg and stops
                        // load-more.
                        ViewInject.toast(errorMsg);
                        courseListView.setPullLoadEnable(false);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Shows a generic network error instead of strMsg and disables load-more; the page
                // counter is not rolled back.
                LoadingDialog.showToast(context, getString(R.string.netWork_error));
                courseListView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                courseListView.stopRefresh();
                courseListView.stopLoadMore();
                // The empty-state background applies only to an empty first page. An empty later
                // page keeps the rows already shown.
                if (page == 1 && ListUtils.isEmpty(courseList)) {
                    courseListView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    courseListView.setBackgroundResource(R.drawable.none);
                }
                LoadingDialog.dismiss();
            }
        };
        ApiClient.getCollectedCourses(page, pageSize, "", httpCallback);

    }
}
