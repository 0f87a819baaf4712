/*
 * Shows the user's own exam papers in a paged pull-to-refresh list, using the same
 * ExamPaperAdapter as the all-papers screen but in mode 1, with data from
 * ApiClient.getMyExamPaperList. The listener sets page before each loadData call: refresh resets
 * it to 1 and clears the list at once, and load-more increments it. The callback clears the rows
 * on page 1 and appends them otherwise, then sets load-more from the returned size. onFinish picks
 * the empty background and stops the list's indicators.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.adapter.ExamPaperAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation.bean.ExamPaperVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class MyEvaluationFragment extends Fragment {

    private XListView listView;
    private ExamPaperAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and filled in place so the adapter
     * always reads this same object.
     */
    List<ExamPaperVo> evaluations = new ArrayList<ExamPaperVo>();
    int page = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_my_evaluation, null);

        listView = (XListView) view.findViewById(R.id.my_evaluation_listview);
        adapter = new ExamPaperAdapter(getActivity(), evaluations, 1);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
                // Refresh empties the list and redraws before the request returns, so old rows
                // vanish at once; onSuccess clears the list again for page 1.
                evaluations.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });
        loadData();
        return view;
    }

    final void loadData() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                    evaluations.clear();
                }
                List<ExamPaperVo> list = JsonUtils.parseList(response.toString(), new TypeToken<List<ExamPaperVo>>() {
                }.getType());
                int size = list.size();
                // With pageSize 10, a reply of 4 rows disables load-more and a reply of 10 enables
                // it; larger replies leave the setting unchanged.
                if (size < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (size == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                evaluations.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                ViewInject.toast(errorResponse);
                // Steps back the page that onLoadMore advanced, so the next pull requests it
                // again.
                page--;
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // An empty first page shows the no-content background and stops offering
                // load-more.
                if (page == 1 && ListUtils.isEmpty(evaluations)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        };
        ApiClient.getMyExamPaperList(page, pageSize, callback);
    }

}
