/*
 * Shows the activities the user takes part in as a paged list with pull-to-refresh and load-more.
 * It uses the same paging flow as the all-activities list, but with a different request and
 * adapter mode 2. onCreateView sets up the list, registers handlers that reset or advance
 * pageIndex and loads the first page; the callback in loadActivities replaces the rows on page 1
 * and appends them on later pages. Unlike the all-activities list, no loading dialog is shown
 * while a request runs.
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
 * 我参与的
 * 列表
 */
public class MyParticipateActivitysFragment extends Fragment {
    private View rootView;
    private Context context;
    private XListView listView;
    private ActivityListAdapter adapter;
    /**
     * Starts at 1; refresh sets it back to 1 and load-more increments it, and the callback reads
     * it after the request to decide between replacing and appending.
     */
    int pageIndex = 1;
    private int pageSize = 10;

    private ArrayList<ActivityInfoVo> activities = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_myparticipate_activitys, null);
        context = rootView.getContext();
        listView = (XListView) rootView.findViewById(R.id.my_participate_ls);
        adapter = new ActivityListAdapter(context, activities, 2);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the page before the call is what lets the success handler clear the
                // old rows.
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
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);
                // Page 1 clears the list first; any other page adds the new rows after the
                // existing ones.
                if (pageIndex == 1) {
                    activities.clear();
                }
                if (jsonArray.length() > 0) {
                    List<ActivityInfoVo> temp = JsonUtils.fromJson(jsonArray.toString(),
                            new TypeToken<List<ActivityInfoVo>>() {
                            }.getType());
                    int rows = temp.size();
                    // With pageSize 10, a page of 4 rows marks the end and turns load-more off,
                    // while a full page of 10 keeps it on; an empty array also turns it off.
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
                // After a failure or error, load-more stays off until a later full page turns it
                // back on; a failure also shows its message.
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
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only an empty result on page 1 switches to the no-content background.
                if (pageIndex == 1 && ListUtils.isEmpty(activities)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        ApiClient.getMyParticipateActivities(pageIndex, pageSize, callback);
    }
}
