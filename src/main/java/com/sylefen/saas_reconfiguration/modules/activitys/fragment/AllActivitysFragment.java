/*
 * Shows every activity as a paged list that supports pull-to-refresh and load-more. onCreateView
 * builds the list and adapter over the shared activities list, registers the refresh and load-more
 * handlers and fetches the first page. Each fetch goes through loadActivities, whose callback
 * reads pageIndex to decide whether to replace or append the results. A loading dialog is shown
 * for each request and dismissed when it finishes.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.activitys.adapter.ActivityListAdapter;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 全部的活动
 * 列表
 */
public class AllActivitysFragment extends Fragment {

    private View rootView;
    private Context context;
    private XListView listView;
    private ActivityListAdapter adapter;
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more raises it
     * by one before fetching.
     */
    int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Backs the adapter directly, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<ActivityInfoVo> activities = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_all_activitys, null);
        context = rootView.getContext();
        listView = (XListView) rootView.findViewById(R.id.all_activity_ls);

        //设置状态为全部
        adapter = new ActivityListAdapter(context, activities, 1);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next success clear the list, so a refresh
                // replaces the old rows instead of appending to them.
                pageIndex = 1;
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadActivities();
            }
        });
        loadActivities();
        return rootView;
    }

    final void loadActivities() {
        LoadingDialog.showLoading(context, getString(R.string.loading_tips));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // Cleared only inside the success callback, so a failed refresh keeps the rows
                // already shown.
                if (pageIndex == 1) {
                    activities.clear();
                }
                if (jsonArray.length() > 0) {
                    List<ActivityInfoVo> temp = JsonUtils.fromJson(jsonArray.toString(),
                            new TypeToken<List<ActivityInfoVo>>() {
                            }.getType());
                    int rows = temp.size();
                    // A short page means the server has no more rows. With pageSize 10, a page of
                    // 7 rows disables load-more, while exactly 10 rows keeps it on because another
                    // page may follow; a count above 10 leaves the setting as it was.
                    if (pageSize > rows) {
                        listView.setPullLoadEnable(false);
                    } else if (pageSize == rows) {
                        listView.setPullLoadEnable(true);
                    }
                    activities.addAll(temp);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                }

            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);
                // Failure and error both stop further load-more; only a failure shows its message
                // to the user.
                listView.setPullLoadEnable(false);
                LoadingDialog.showMessage(context, msg);
            }

            @Override
            public void onError(int statusCode, String msg) {
                super.onError(statusCode, msg);
                listView.setPullLoadEnable(false);
            }


            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-content background appears only when the first page produced no rows,
                // e.g. a refresh returning an empty array; later empty pages leave the existing
                // rows visible.
                if (pageIndex == 1 && ListUtils.isEmpty(activities)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        ApiClient.getAllActivities(pageIndex, pageSize, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null before onCreateView has run; otherwise the list is redrawn from the
        // current rows when the fragment comes back into view.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
