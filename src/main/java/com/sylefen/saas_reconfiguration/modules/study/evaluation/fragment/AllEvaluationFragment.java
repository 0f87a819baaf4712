/*
 * Shows a paged list of exam papers in a pull-to-refresh list. onCreateView binds the XListView to
 * an ExamPaperAdapter over the shared evaluations list and starts the first load. Refresh resets
 * page to 1 and load-more increments it before each loadData call, which asks ApiClient for that
 * page. The callback replaces the rows on page 1 and appends them on later pages, and it turns
 * load-more on or off by how full the page came back. onFinish shows an empty-content background
 * and ends the list's refresh and load-more indicators.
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

public class AllEvaluationFragment extends Fragment {

    private XListView listView;
    private ExamPaperAdapter adapter;
    /**
     * Page number sent to the server; it starts at 1, the list listener changes it before a load,
     * and it is stepped back by one when a load fails or errors.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    private List<ExamPaperVo> evaluations = new ArrayList<ExamPaperVo>();

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_all_evaluation, null);
        listView = (XListView) view.findViewById(R.id.all_evaluation_listview);
        // The last argument is 0 here, while the my-evaluation fragment passes 1 to the same
        // adapter.
        adapter = new ExamPaperAdapter(getActivity(), evaluations, 0);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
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
                // Page 1 means a first load or a refresh, so old rows are dropped only once new
                // data has arrived, and a failed refresh keeps the rows on screen.
                if (page == 1) {
                    evaluations.clear();
                }
                List<ExamPaperVo> list = JsonUtils.parseList(response.toString(),
                        new TypeToken<List<ExamPaperVo>>() {
                        }.getType());
                int size = list.size();
                // A short page, e.g. 7 rows with pageSize 10, means there are no more pages, so
                // load-more is turned off; exactly 10 rows turns it on, and more than 10 leaves it
                // as it was.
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
                listView.setPullLoadEnable(false);
                ViewInject.toast(errorResponse);
                // Undoes the increment from onLoadMore so the next pull asks for the same page
                // again.
                page--;
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure: an empty list on page 1 shows the
                // no-content background and disables load-more.
                if (page == 1 && ListUtils.isEmpty(evaluations)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        };
        ApiClient.getExamPaperList(page, pageSize, callback);
    }

}
