/*
 * Lists the user's collected library items in a paged list backed by a shared adapter list.
 * Refresh resets the page to 1 and load-more increments it. loadLibraries then fetches that page,
 * replacing the list on page 1 and appending otherwise. A page shorter than pageSize turns
 * load-more off. On error the page counter steps back by one, so the next load-more asks for the
 * failed page again.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragment;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseListFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.UserLibraryAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DataCollectionFragment extends BaseListFragment {
    private XListView listView;
    private UserLibraryAdapter adapter;

    /**
     * The adapter holds this same instance, so it is cleared and filled in place.
     */
    private List<UserLibraryVo> libraryList = new ArrayList<UserLibraryVo>();
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_data_collection;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.list_data_collection);

        adapter = new UserLibraryAdapter(context, libraryList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadLibraries();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadLibraries();
            }
        });
    }

    @Override
    protected void loadData() {
        loadLibraries();
    }

    private void loadLibraries() {
        // The loading dialog is shown only for the first page; onFinish dismisses it after every
        // request.
        if (page == 1) {
            LoadingDialog.showLoading(context, getString(R.string.loading_tips));
        }
        ApiClient.getCollectedLibraries(page, pageSize, "", new ApiCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                // Page 1 replaces existing rows and later pages append to them.
                if (page == 1) {
                    libraryList.clear();
                }
                List<UserLibraryVo> list = JsonUtils.fromJson(result.toString(), new TypeToken<List<UserLibraryVo>>() {
                }.getType());
                int temp = list.size();
                // For example, 4 rows with a pageSize of 10 marks the last page and disables
                // load-more. A full 10 keeps it enabled.
                if (temp < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (temp == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                libraryList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // Steps back so a retry repeats the failed page. For example, if page 3 fails the
                // counter returns to 2, and the next onLoadMore asks for 3 again.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state background shows only when the first page leaves the list empty.
                if (page == 1 && ListUtils.isEmpty(libraryList)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }
}
