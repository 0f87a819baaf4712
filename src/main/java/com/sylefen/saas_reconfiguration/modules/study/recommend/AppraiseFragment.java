/*
 * Shows a paged, pull-to-refresh list of courses whose score column holds each course's appraise
 * count. initView builds the list, its backing items and the adapter, and must run before any load
 * because the reply handler uses all three. loadData and the list's refresh and load-more
 * callbacks all go through loadCourses, which requests page pageIndex. The reply handler replaces
 * the rows on page 1, appends them otherwise, and advances the page only after a full page.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.CourseRankAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按点赞数排行的课程列表
 */
public final class AppraiseFragment extends BaseLoadingFragment {
    /**
     * Next page to request; reset to 1 by refresh and advanced only by a successful full-page
     * reply.
     */
    private int pageIndex = 1;

    private XListView listView;
    private AppraiseAdapter adapter;
    private List<CourseItemBean> items;

    @Override protected void initView() {
        // 列表
        listView = (XListView) findView(R.id.mListView);
        items = new ArrayList<>();
        adapter = new AppraiseAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() { // 刷新
                pageIndex = 1;
                loadCourses();
            }

            @Override public void onLoadMore() { // 下一页加载
                loadCourses();
            }
        });
    }

    @Override protected void loadData() {
        showLoading();
        loadCourses();
    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    // 加载列表数据
    private void loadCourses() {
        addRequest(ApiRequests.fetchPagedCourses(pageIndex, new ApiCallback2() {
            @Override public void onSuccess(String json, int pageCount, String res) {
                List<CourseItemBean> list = JsonUtils.fromJsonArray(json, CourseItemBean[].class);
                // Page 1 means a first load or a refresh, so the old rows are dropped before the
                // new ones are added.
                if (pageIndex == 1) items.clear();
                // A reply of 10 or more rows counts as a full page: with 10 rows pageIndex goes
                // from 1 to 2 and load-more stays on; with 4 rows pageIndex stays put and
                // load-more is turned off, so only a refresh loads again.
                if (list.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else
                    listView.setPullLoadEnable(false);
                items.addAll(list);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list gets a placeholder background; the failure branch does the same,
                // so an error on a first load also shows it.
                listView.setBackgroundResource(items.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override public void onFailure(int stateCode, String error) {
                MessageUtil.showToast(error);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(items.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        }));
    }

    /**
     * Reuses the shared course row and only overrides the score icon, text and color.
     */
    private final class AppraiseAdapter extends CourseRankAdapter {
        private int color;

        public AppraiseAdapter(Context context, List<CourseItemBean> dataList) {
            super(context, dataList);
            // Resolved once here rather than on every row bind.
            color = ContextCompat.getColor(context, R.color.v4_text_666666);
        }

        @Override public void convert(ViewHolderAdapter<CourseItemBean>.ViewHolder viewHolder, CourseItemBean date, int position) {
            super.convert(viewHolder, date, position);
            viewHolder.setImageResource(R.id.mIvScore, R.drawable.v4_pic_circle_icon_like);
            viewHolder.setText(R.id.mTvScore, date.getAppraiseNum() + "");
            viewHolder.setTextColor(R.id.mTvScore, color);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // adapter stays null until initView runs, so the check skips the redraw before then.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override protected int getLayoutId() {
        return R.layout.frg_course_rank;
    }
}
