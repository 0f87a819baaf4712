/*
 * Shows a paged list of passes as GameVo rows fetched through ApiClient.getGameList. initViews
 * starts the first request and then binds GameAdapter to the shared passes list. Refresh resets
 * pageIndex and load-more advances it before each call to loadPasses. A successful page-1 response
 * replaces the list and later pages append to it. Load-more is enabled only when a full page
 * arrives, and every request shows the loading dialog, which onFinish dismisses.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.bean.GameVo;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.GameAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 更多闯关
 */
public class MorePassActivity extends BaseActivity {

    @BindView(id = R.id.lv_more_pass)           private XListView passList;
    @BindView(id = R.id.ll_header)               private NormalHeader header;

    private GameAdapter adapter;
    /**
     * Shared with the adapter; loadPasses changes it in place and then notifies the adapter.
     */
    private ArrayList<GameVo> passes = new ArrayList<GameVo>();
    private int pageSize = 10;
    /**
     * One-based page number; page 1 makes a successful response replace the rows.
     */
    int pageIndex = 1;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_more_pass);
    }

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initViews() {
        super.initViews();

        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.pass_morePass_title), null, new NormalHeader.HeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick(View view) {
            }
        });
        loadPasses();

        adapter = new GameAdapter(this, passes);
        passList.setAdapter(adapter);
        // Load-more stays off until a response brings a full page.
        passList.setPullLoadEnable(false);
        passList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public final void onRefresh() {
                pageIndex = 1;
                loadPasses();
            }

            @Override
            public final void onLoadMore() {
                pageIndex++;
                loadPasses();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    final void loadPasses() {
        // The dialog is shown on every call, load-more included, and onFinish dismisses it.
        LoadingDialog.showLoading(this, getString(R.string.loading_tips));
        HttpCallBack cb = new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // An empty body changes nothing; onFinish still stops the indicators and updates
                // the background.
                if (StringUtils.isEmpty(t)) {

                } else {
                    JSONObject jsonObject = JsonUtils.toJsonObject(t);
                    boolean flag = jsonObject.optBoolean("flag");
                    String result = null;
                    try {
                        result = jsonObject.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This response reads its failure text from "errorMsg"; a missing "result"
                    // leaves result null, which takes the no-content branch.
                    String errorMsg = jsonObject.optString("errorMsg");
                    if (flag) {
                        // Rows are cleared only when flag is true and this is page 1, and the
                        // adapter is told straight away.
                        if (pageIndex == 1) {
                            passes.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // A missing or empty result shows a no-content message; rows cleared above
                        // have already been removed from the adapter.
                        if(StringUtils.isEmpty(result)){
                            MorePassActivity.this.showToast(getString(R.string.getData_noContent));
                        }else {
                            List<GameVo> list = JsonUtils.fromJson(result, new TypeToken<List<GameVo>>() {}.getType());
                            if (list != null && list.size() > 0) {
                                int size = list.size();
                                // With pageSize 10, a page of 4 turns load-more off and a page of
                                // 10 turns it on.
                                if (size < pageSize) {
                                    passList.setPullLoadEnable(false);
                                } else if (size == pageSize) {
                                    passList.setPullLoadEnable(true);
                                }

                                passes.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A result that decodes to null or an empty list is only logged;
                                // the rows stay as they are.
                                Log.e(MorePassActivity.class.getSimpleName(), "json数据成列别出错");
                            }
                        }
                    } else {
                        MorePassActivity.this.showToast(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On a network error pageIndex is restored, so retrying load-more requests the
                // same page again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                LoadingDialog.showToast(MorePassActivity.this, getString(R.string.netWork_error));
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // The no-content background shows only when page 1 ends with no passes.
                if(pageIndex == 1 && ListUtils.isEmpty(passes))
                    passList.setBackgroundResource(R.drawable.no_content_bg);
                else
                    passList.setBackgroundResource(R.drawable.none);
                // Both list indicators are stopped after every request, whatever its outcome.
                passList.stopRefresh();
                passList.stopLoadMore();
                LoadingDialog.dismissLoading();
            }

        };
        ApiClient.getGameList(pageIndex, pageSize, cb);
    }
}
