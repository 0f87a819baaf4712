/*
 * Shows a paged list of CpCpqVo items fetched with ApiClient.getCpCpqList, using evaluationType 2
 * and pages of 5. onCreateView binds a CpCpqAdapter in mode 0 to the shared evaluations list and
 * starts the first load. Refresh resets page to 1 and load-more increments it before each loadData
 * call. The callback replaces the rows on page 1, appends them on later pages, sets load-more from
 * the reply size, and steps page back on failure or error. onFinish stops the indicators and picks
 * the background.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.adapter.CpCpqAdapter;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

public class AllEvaluationFragment extends Fragment {

    private XListView listView;
    private CpCpqAdapter adapter;
    int page = 1;
    private int pageSize = 5;
    /**
     * Type code sent with each request; the my-evaluation screen sends 1 through the same API.
     */
    private int evaluationType = 2;
    private List<CpCpqVo> evaluations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_all_evaluation, null);

        listView = (XListView) view.findViewById(R.id.all_evaluation_listview);
        adapter = new CpCpqAdapter(getActivity(), evaluations, 0);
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
                if (page == 1) {
                    evaluations.clear();
                }
                // Here the element type is given as an array class rather than a TypeToken.
                List<CpCpqVo> list = JsonUtils.parseArray(response.toString(), CpCpqVo[].class);
                // A full page, 5 or more rows, keeps load-more on; a reply of 3 rows, for example,
                // turns it off and marks the last page.
                listView.setPullLoadEnable(list.size() >= pageSize);
                evaluations.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                listView.setPullLoadEnable(false);
                ViewInject.toast(errorResponse);
                // Undoes the onLoadMore increment so a retry asks for the same page.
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
                // The indicators stop first, on success and failure alike, and then the background
                // is chosen.
                listView.stopRefresh();
                listView.stopLoadMore();
                // Only an empty list on page 1 shows the no-content background; load-more was
                // already set by onSuccess or onFailure.
                if (page == 1 && ListUtils.isEmpty(evaluations)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };
        ApiClient.getCpCpqList(evaluationType, page, pageSize, callback);
    }

}
