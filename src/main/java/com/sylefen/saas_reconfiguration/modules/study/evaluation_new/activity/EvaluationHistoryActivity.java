/*
 * Shows the user's past evaluation results, page by page, in an expandable list inside a
 * pull-to-refresh container. Pulling down resets to page 1, and pulling up asks for the current
 * page. Both go through loadHistory, which replaces or appends rows, decides whether the footer
 * pull stays enabled, and stops the pull indicators. Only the first successful load opens groups
 * automatically, and only the first two.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.widget.ExpandableListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.PullToRefreshView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpSimResultAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpSimResultVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 个人测试记录列表
 */
public class EvaluationHistoryActivity extends BaseActivity {

    /**
     * A response with this many rows or more is treated as a full page, so another page may exist.
     */
    private static int PAGE_SIZE = 10;

    @BindView(id = R.id.mNormalHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mPullToRefreshView)
    private PullToRefreshView  refreshView;
    @BindView(id = R.id.mExpandableListView)
    private ExpandableListView listView;

    private CpSimResultAdapter      adapter;

    /**
     * Next page to request. It advances only after a full page and goes back to 1 on a header
     * pull.
     */
    private int  page     = 1;
    /**
     * Makes sure the groups are opened automatically only once, so later refreshes keep whatever
     * the user has opened or closed.
     */
    private boolean firstLoad = true;

    private List<CpSimResultVo> items = new ArrayList<CpSimResultVo>();

    @Override
    public void initLayout() {
        setContentView(R.layout.act_evaluation_history);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        header.setTitleAndCallback("修炼记录", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Resetting to page 1 makes the success handler clear the old rows before adding
                // the new ones.
                page = 1;
                loadHistory();
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh() {
                loadHistory();
            }
        });

        adapter = new CpSimResultAdapter(context, items);
        listView.setAdapter(adapter);

        // The loading dialog is shown only for the first load. onFinish still dismisses it after
        // every request.
        showLoading();
        loadHistory();
    }

    private void loadHistory() {

        ApiRequests.fetchPagedItems(page, PAGE_SIZE, new ApiCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                super.onSuccess(array);
                List<CpSimResultVo> itemList = JsonUtils.fromJsonArray(array.toString(), CpSimResultVo[].class);

                // Page 1 replaces the list. Any later page is appended to it.
                if (page == 1) {
                    items.clear();
                }

                // Example: 10 rows move page from 1 to 2 and keep the footer pull enabled. 4 rows
                // disable it and leave page unchanged.
                if (itemList.size() >= PAGE_SIZE) {
                    page++;
                    refreshView.setEnableFoot(true);
                } else {
                    refreshView.setEnableFoot(false);
                }

                items.addAll(itemList);
                adapter.notifyDataSetChanged();

                // Both refresh indicators are stopped here on success; onFailure stops them
                // after a failure.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();

                if(firstLoad) {
                    firstLoad = false;
                    // With one row only group 0 is opened, with two or more groups 0 and 1 are
                    // opened, and with none nothing is opened.
                    int count = items.size();
                    if(count> 0) {
                        listView.expandGroup(0);
                    }

                    if(count > 1) {
                        listView.expandGroup(1);
                    }
                }

                // 缺省样式
                if (items.isEmpty()) {
                    // An empty result shows the placeholder image behind the list. Otherwise the
                    // background is cleared.
                    refreshView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    refreshView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageUtil.showToast(strMsg);
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
