/*
 * Lists exam, practice or survey libraries for the type passed in the intent. It loads pages of 10
 * through searchLibraries2 with no keyword and offers pull-to-refresh and load-more. The title
 * bar's right button opens the search screen for the same type. The activity also registers with
 * EventBus, and each IdHolder event fetches that library's detail and swaps the updated item into
 * the loaded list in place.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.examination.adapter.ExamActivityAdapter;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.examination.support.IdHolder;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试活动-考试活动对象列表
 * type：1-考试库 2-练习库 3-调研库
 *
 */
public class ExamLabActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark mHeader;
    @BindView(id = R.id.mListView)
    private XListView mListView;

    private List<ExamActivityBean> activities;
    private int page = 1;
    private int type;

    private ExamActivityAdapter adapter;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ExamLabActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.exam_lab_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registers for events such as IdHolder before the list and adapter exist; the registered
        // flag is set right after.
        EventBus.getDefault().register(this);
        registered = true;

        // A missing extra defaults to 1; any value other than 2 or 3 gets the default title but is
        // still sent unchanged to the requests.
        type = getIntent().getIntExtra("type", 1);
        String title = type == 2 ? "练习库" : type == 3 ? "调研库" : "考试库";
        mHeader.setTitleAndRightImage(title, R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // The search screen reuses the current type.
                ExamLabSearchActivity.start(context, type);
            }
        });

        activities = new ArrayList<>();
        adapter = new ExamActivityAdapter(context, activities, type);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                loadList();
            }
        });
        showLoading();
        loadList();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. The detail
     * response is parsed as an array; only its first element is used, and an empty array leaves
     * the list unchanged.
     */
    public void onEventMainThread(IdHolder idHolder) {
        if (idHolder == null) return;
        ApiRequests.getLibraryDetail(type, idHolder.value, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonResult, int currentPage, String result) {

                List<ExamActivityBean> beans = JsonUtils.fromJsonArray(jsonResult, ExamActivityBean[].class);
                if (beans.isEmpty()) {
                    return;
                }
                ExamActivityBean bean = beans.get(0);
                // Covers an event arriving before initListeners has created the list and adapter.
                if (activities == null || adapter == null) return;

                // Replaces only the first item with the same libraryId and then refreshes; if no
                // loaded item matches, the event has no visible effect.
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i).getLibraryId() == bean.getLibraryId()) {
                        activities.set(i, bean);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int currentPage, String errMsg) {
                MessageUtil.showToast(errMsg);
            }
        });
    }

    /**
     * Loads the page held in page, and a page-1 response clears the list first. A response of
     * exactly 10 beans advances page and enables load-more, while fewer disables it; for example,
     * 10 rows and then 3 rows leave page at 2.
     */
    private void loadList() {
        ApiRequests.searchLibraries2(type, page, null, new ApiCallback2() {

            @Override
            public void onSuccess(String jsonResult, int currentPage, String result) {
                List<ExamActivityBean> beans = JsonUtils.fromJsonArray(jsonResult, ExamActivityBean[].class);
                if (page == 1) {
                    activities.clear();
                }
                if (beans.size() == 10) {
                    page++;
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                activities.addAll(beans);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // The empty picture depends only on the adapter count, after both success and
                // failure.
                mListView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int currentPage, String errMsg) {
                MessageUtil.showToast(errMsg);
                MessageUtil.dismissDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

        });
    }
}
