/*
 * Shows the user's finished tasks in a paged pull-to-refresh list. The first page comes from the
 * file cache "hasto_task_cache" or from an HTTP request. loadData and pull-to-refresh go through
 * loadTasks, which chooses between cache and network; load-more always calls requestTasks for the
 * next page. Both paths end in showTasks, which appends to taskList (the list handed to the
 * adapter) and turns load-more on or off by page size. pageIndex and cacheMaxAge are shared state
 * that these paths read and reset.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.fragment;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.adapter.ToDoTaskAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已办任务
 */
public final class DoneTaskFragment extends BaseLoadingFragment {
    private int pageIndex = 1;// 页码
    private int pageSize = 10;// 每页显示的条目数
    private ToDoTaskAdapter adapter;
    private List<ToDoTaskVo> taskList = new ArrayList<>();
    private XListView listView;
    /**
     * Age limit passed to the cache lookup; initView, onRefresh and loadTasks each rewrite it to
     * widen or shut off cache use.
     */
    private long cacheMaxAge = 1 * 60 * 1000;// 缓存有效期为1分钟

    @Override
    protected final void initView() {
        listView = (XListView) findView(R.id.new_task_listview);

        // Offline, a cached first page is accepted whatever its age, so the list can still be
        // filled.
        if (!CommonUtil.isNetworkAvailable()) {// 无网时放宽缓存时限
            cacheMaxAge = Integer.MAX_VALUE;
        }

        // 任务列表
        adapter = new ToDoTaskAdapter(getActivity(), taskList, null);
        listView.setAdapter(adapter);
        // Refresh restarts at page 1 with a zero age limit for the cache lookup. Load-more skips
        // the cache because only page 1 is ever cached.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                cacheMaxAge = 0;
                loadTasks();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                requestTasks();
            }
        });
    }

    @Override
    protected void loadData() {
        loadTasks();
    }

    @Override
    public final void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    /**
     * 加载用户的任务列表(网络数据或缓存数据)
     */
    private void loadTasks() {
        List<ToDoTaskVo> cache = CacheFileUtils.loadCache("hasto_task_cache", cacheMaxAge);
        if (!CommonUtil.isCollectionEmpty(cache)) {
            if (pageIndex == 1) {
                taskList.clear();
            }
            showTasks(cache);
            refreshView();
        } else {
            requestTasks();
        }
        // After each load the limit is widened, so later loadTasks calls accept the cached first
        // page until a pull-to-refresh sets it back to zero.
        cacheMaxAge = Integer.MAX_VALUE;
    }

    /**
     * 用户已办任务列表(http请求)
     */
    private void requestTasks() {
        addRequest(ApiRequests.fetchFinishedTasks(pageSize, pageIndex, new HttpCallBack() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                JSONObject jo = JsonUtils.parseJsonObject(json);
                MessageUtil.dismissDialog();
                // optJSONArray gives null when "result" is missing or not an array; the shown list
                // then stays as it was, but the indicators are still stopped.
                JSONArray ja = jo.optJSONArray("result");
                refreshView();
                if (ja != null) {
                    List<ToDoTaskVo> list = JsonUtils.fromJsonArray(ja.toString(), ToDoTaskVo[].class);
                    // Only the first page is written to the cache, so a cache hit always restores
                    // page 1.
                    if (pageIndex == 1) {
                        CacheFileUtils.saveCache(list, "hasto_task_cache");
                    }
                    showTasks(list);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageUtil.dismissDialog();
                // A failed request shows the empty-data picture and stops further paging until a
                // later result turns load-more back on.
                listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                listView.setPullLoadEnable(false);
                refreshView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Sets the background again after success or failure: the empty picture only when
                // page 1 left taskList empty.
                if (pageIndex == 1 && CommonUtil.isCollectionEmpty(taskList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        }));
    }

    private void refreshView() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 加载到内存中的任务列表展示
     */
    private void showTasks(List<ToDoTaskVo> list) {
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex == 1) {
            taskList.clear();
        }

        int size = list.size();
        // A short page means there is no more data. With pageSize 10, a 7-item page turns
        // load-more off, a 10-item page turns it on, and a longer page leaves the setting
        // unchanged.
        if (size < pageSize) {
            listView.setPullLoadEnable(false);
        } else if (size == pageSize) {
            listView.setPullLoadEnable(true);
        }
        taskList.addAll(list);

        adapter.notifyDataSetChanged();// 刷新列表内容

        if (pageIndex == 1 && CommonUtil.isCollectionEmpty(taskList)) {
            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            listView.setBackgroundResource(R.drawable.none);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.frg_enterprise_todofragment;
    }
}
