/*
 * Shows the user's own CpCpqVo items in a paged pull-to-refresh list, requested through
 * ApiClient.getCpCpqList with evaluationType 1 and pages of 5. Refresh sets page to 1 and
 * load-more increments it before each loadData call. On success the rows are replaced for page 1
 * or appended, load-more follows the reply size, and loadedPage records the page. On failure or
 * error, page is set back to loadedPage. onFinish stops the list's indicators and shows the empty
 * background when page 1 has no rows.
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

public class MyEvaluationFragment extends Fragment {

    private XListView listView;
    private CpCpqAdapter adapter;
    private List<CpCpqVo> evaluations = new ArrayList<>();
    /**
     * Page to request next; the listener sets it before loadData, and it is reset from loadedPage
     * when a load fails.
     */
    int page = 1;
    /** Last page that loaded successfully; failures return page to it. */
    private int loadedPage = 0;
    private int pageSize = 5;
    /**
     * Type code for this screen's requests; the all-evaluations screen uses 2.
     */
    private int evaluationType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_my_evaluation, null);

        listView = (XListView) view.findViewById(R.id.my_evaluation_listview);
        // Adapter mode is 1 here, versus 0 on the all-evaluations screen.
        adapter = new CpCpqAdapter(getActivity(), evaluations, 1);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                // Rows are not cleared here; they stay visible until onSuccess clears them for
                // page 1, so a failed refresh keeps them.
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
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                    evaluations.clear();
                }
                List<CpCpqVo> list = JsonUtils.parseArray(response.toString(), CpCpqVo[].class);
                // For example, 5 rows keep load-more on and 2 rows turn it off.
                listView.setPullLoadEnable(list.size() >= pageSize);
                evaluations.addAll(list);
                // Recorded only after the rows are added. After pages 1 and 2 load it is 2, so a
                // failed page 3 sets page back to 2 and the next pull asks for 3 again.
                loadedPage = page;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                ViewInject.toast(errorResponse);
                // Return to the last page that loaded. Load-more is left as it was, so the user can pull
                // again for the same page.
                page = loadedPage;
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // Same rollback as onFailure, without showing a toast.
                page = loadedPage;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The no-content background needs page 1 and an empty list; in any other state the
                // background is cleared.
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
