/*
 * Plain support Fragment that loads a paged list of GameVo records from ApiClient.getCompanyList
 * into a pull-to-refresh XListView backed by GameAdapter. onActivityCreated wires the list and
 * starts the first load; refresh resets page to 1 and load-more increments it, both calling
 * loadData again. The callback replaces the rows on page 1 only when the server flag is true,
 * appends on later pages, and sets load-more from the size of each page, while a loading layout is
 * shown for the whole request.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.bean.GameVo;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.GameAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;

public class CompanyListFragment extends Fragment {
    private View rootView;
    private XListView listView;
    private GameAdapter adapter;
    private Context context;
    private LinearLayout loadingLayout;

    private ArrayList<GameVo> items = new ArrayList<GameVo>();

    private int pageSize = 10;
    /**
     * Package-visible, 1-based page index read by loadData both when sending and when handling the
     * response.
     */
    int page = 1;

    /**
     * 构造函数
     */
    public CompanyListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; its context is kept for the adapter, toasts and resource
        // strings.
        rootView = inflater.inflate(R.layout.frg_pass_list, null);
        context = rootView.getContext();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because the root view exists once onCreateView has returned.
        loadingLayout = (LinearLayout) this.getView().findViewById(
                R.id.ll_loading);
        listView = (XListView) rootView.findViewById(R.id.lv_pass_list);

        adapter = new GameAdapter(context, items);
        listView.setAdapter(adapter);
        // Load-more starts off and is turned on only when a full page arrives.
        listView.setPullLoadEnable(false);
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
        // The first load runs as soon as the list is wired.
        loadData();
    }

    final void loadData() {
        // Shown for each request and set INVISIBLE again in onFinish.
        loadingLayout.setVisibility(View.VISIBLE);
        HttpCallBack httpCallback = new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure only a toast is shown; rows and the load-more setting stay as they
                // were.
                LoadingDialog.showToast(context,context.getString(R.string.netWork_error));
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (!StringUtils.isEmpty(t)) {
                    JSONObject object = JsonUtils.parseObject(t);
                    Boolean b = object.optBoolean("flag");
                    String str = null;
                    try {
                        str = object.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = object.optString("errorMsg");
                    if (b) {
                        // Only a true flag clears page 1, so a failed refresh keeps the old rows
                        // and shows errorMsg instead.
                        if (page == 1) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (!StringUtils.isEmpty(str)) {
                            List<GameVo> lv = JsonUtils.parseList(str,
                                    GameVo[].class);
                            // With pageSize 10: 4 items turns load-more off, exactly 10 turns it
                            // on, and an empty parsed list adds nothing and only logs an error.
                            if (lv.size() > 0) {
                                int count = lv.size();
                                if (count < pageSize)
                                    listView.setPullLoadEnable(false);
                                else if (count == pageSize)
                                    listView.setPullLoadEnable(true);
                                items.addAll(lv);
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.e(CompanyListFragment.class.getSimpleName(), "json数据成列别出错");
                            }

                        } else
                            LoadingDialog.showToast(context,getString(R.string.getData_noContent));
                    } else {
                        LoadingDialog.showToast(context,msg);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped so either a refresh or a load-more can finish.
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-content background is used only when page 1 left no rows; later pages
                // keep the plain background.
                if (page == 1 && ListUtils.isEmpty(items))
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                else
                    listView.setBackgroundResource(R.drawable.none);
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        };

        ApiClient.getCompanyList(page, pageSize, httpCallback);

    }
}
