/*
 * Shows the user's course list in a pull-to-refresh XListView, fetched ten items a page through
 * ApiRequests.listSearchResults. initView wires refresh to reset pageIndex to 1 and load-more to
 * advance it, and both, like loadData, go through loadCourses. The response callback clears
 * courseItems only for page 1, appends each page, and uses the page size to decide whether
 * load-more stays on. While the fragment is still attached, onFinish stops both list indicators,
 * picks the empty-state background and closes the loading dialog shown for page 1.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程收藏 fragment
 *
 */
public final class CourseCollectionFragment extends BaseLoadingFragment {

    // xml
    private XListView listView;

    // data
    private List<CourseItemBean> courseItems = new ArrayList<>();
    /**
     * Wraps the same courseItems list, so changes to that list only appear after
     * notifyDataSetChanged.
     */
    private CourseItemAdapter adapter;

    /**
     * Sent to the server and compared with each response's length to tell whether another page may
     * exist.
     */
    private int pageSize = 10;
    /**
     * One-based page number shared by the listener and the callback; refresh sets it to 1 and
     * load-more increments it before the request is made.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_collection;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.list_course_collection);
        adapter = new CourseItemAdapter(context, courseItems);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadCourses();
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    protected void loadData() {
        loadCourses();
    }

    /**
     * 加载课程列表数据
     */
    private void loadCourses() {
        // Only a first-page load shows the blocking dialog; load-more relies on the list's own
        // footer indicator.
        if (pageIndex == 1) {
            MessageUtil.showDialog(context, getString(R.string.loading_tips));
        }
        HttpCallBack callback = new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response may arrive after the fragment has been detached, so views are
                // touched only while it is still added.
                if (isAdded()) {
                    if (!CommonUtil.isNullOrEmptyString(result)) {
                        // Clearing happens only when the response text is non-empty, so a blank
                        // response on refresh leaves the old rows in place.
                        if (pageIndex == 1) {
                            courseItems.clear();
                        }
                        JSONObject json = JsonUtils.parseJsonObject(result);
                        boolean flag = json.optBoolean("flag");
                        String resultStr = json.optString("result");
                        String errmsg = json.optString("errorMsg");
                        if (flag) {
                            if (!CommonUtil.isNullOrEmptyString(resultStr)) {
                                List<CourseItemBean> tem = JsonUtils.fromJsonArray(resultStr, CourseItemBean[].class);
                                int temSize = tem.size();
                                // With pageSize 10: 7 items means the last page, so load-more is
                                // turned off; exactly 10 turns it on; more than 10 leaves the
                                // current setting untouched.
                                if (temSize < pageSize) {
                                    listView.setPullLoadEnable(false);
                                } else if (temSize == pageSize) {
                                    listView.setPullLoadEnable(true);
                                }
                                courseItems.addAll(tem);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A successful response with an empty result string ends paging.
                                listView.setPullLoadEnable(false);
                            }
                        } else {
                            // When flag is false, the server's errorMsg is shown and paging stops.
                            MessageUtil.showToast(errmsg);
                            listView.setPullLoadEnable(false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (isAdded()) {
                    // A network failure shows a generic message and turns load-more off, so the
                    // user has to pull to refresh to try again.
                    MessageUtil.showToast(getString(R.string.netWork_error));
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isAdded()) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // The empty-state image appears only when the list is empty while on page 1;
                    // later pages never switch it on.
                    if (pageIndex == 1 && CommonUtil.isCollectionEmpty(courseItems)) {
                        listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    } else {
                        listView.setBackgroundResource(R.drawable.none);
                    }
                    MessageUtil.dismissDialog();
                }
            }
        };
        ApiRequests.listSearchResults(pageIndex, pageSize, "", callback);
    }
}
