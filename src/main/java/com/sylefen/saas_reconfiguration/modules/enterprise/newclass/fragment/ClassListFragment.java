/*
 * Lists all classes in a paged pull-to-refresh list and marks them with red points. initView
 * registers with EventBus, loads the stored points for location 16384 and builds the adapter over
 * the classes and redPoints lists. loadClasses fetches a page and merges it into classes. The two
 * event handlers add or remove matching points in redPoints. Each change to either list is
 * followed by notifyDataSetChanged, and onDestroy unregisters what initView registered.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有班级列表
 */

public final class ClassListFragment extends BaseLoadingFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_myclass;
    }

    private XListView listView;
    /**
     * Page to request next; it only advances after a full page arrives, so load-more repeats the
     * current number until then.
     */
    private int page = 1;

    private List<ClassDefineAllVo> classes = new ArrayList<ClassDefineAllVo>();
    private ClassListAdapter adapter;
    /**
     * Passed to the adapter in initView and changed in place by the event handlers, which then
     * call notifyDataSetChanged.
     */
    private List<RedPointVo> redPoints;

    @Override
    protected final void initView() {
        EventBus.getDefault().register(this);

        listView = (XListView) findView(R.id.mXListView);
        redPoints = RedPointHelper.getPointsByLocation(16384L);
        adapter = new ClassListAdapter(context, classes, redPoints);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response clear the old rows before adding the new page.
                page = 1;
                loadClasses();
            }

            @Override
            public void onLoadMore() {
                // The page is not advanced here; onSuccess already moved it forward after the last
                // full page.
                loadClasses();
            }
        });
    }

    @Override
    protected final void loadData() {
        loadClasses();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        // After the base lazyLoad runs, the list is scrolled back to its first row.
        CommonUtil.scrollListToTop(listView);
    }

    private void loadClasses() {
        addRequest(ApiRequests.loadPendingAlerts(page, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int resultCode, String resultMsg) {
                final List<ClassDefineAllVo> list = JsonUtils.fromJsonArray(response, ClassDefineAllVo[].class);
                if (page == 1) {
                    classes.clear();
                }
                // Example: page 1 returns 10 rows, so load-more is enabled and page becomes 2; if
                // page 2 then returns 4 rows, load-more is disabled and page stays 2.
                if (list.size() >= 10) {
                    listView.setPullLoadEnable(true);
                    page++;
                } else {
                    listView.setPullLoadEnable(false);
                }
                classes.addAll(list);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                // An empty list shows the no-data picture as the list background; otherwise the
                // background is set to the none drawable.
                listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                MessageUtil.showToast(errorMsg);
                listView.stopRefresh();
                listView.stopLoadMore();
                // On failure the rows already shown are kept, and the placeholder depends on
                // whether any rows are left.
                listView.setBackgroundResource(classes.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        }));
    }

    /**
     * Second-level notice types used by both event handlers to filter points; points of other
     * types are ignored.
     */
    private String[] noticeTypes = {
            "CLASS_CAN_APPLY_NOTICE",
            "CLASS_JOIN_MEMBER_NOTICE",
            "CLASS_AUTH_1_NOTICE",
    };

    public final void onEventMainThread(RedPointEvent event) {
        if (event != null && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            List<RedPointVo> myDynamicPoints =
                    RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
            redPoints.addAll(myDynamicPoints);
            adapter.notifyDataSetChanged();
        }
    }

    public final void onEventMainThread(RedPointBatch event) {
        if (event != null && event.type == 1) {
            List<RedPointVo> myDynamicPoints =
                    RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
            redPoints.removeAll(myDynamicPoints);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
