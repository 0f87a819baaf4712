/*
 * Shows the user's collected library items ten per page in a pull-to-refresh list, loaded through
 * ApiRequests.listCollectedLibraries. Refresh resets pageIndex to 1, load-more increments it
 * before the request, and a failed request steps it back by one so the next load-more asks for the
 * same page again. The first page shows a blocking dialog, and onFinish closes it, stops both list
 * indicators and picks the empty-state background.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 资料收藏
 *
 */
public final class UserLibraryFragment extends BaseLoadingFragment {

    // xml
    private XListView listView;

    // adapter
    private LibraryListAdapter adapter;

    // data
    private List<UserLibraryVo> userLibraries = new ArrayList<>();
    /**
     * One-based page number; the listener changes it before each request, and onFailure reverts
     * the change.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request and compared with each response's length to decide whether load-more
     * stays on.
     */
    private int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.frg_data_collection;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.list_data_collection);
        adapter = new LibraryListAdapter(context, userLibraries);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadLibraries();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadLibraries();
            }
        });
    }

    @Override
    protected void loadData() {
        loadLibraries();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    /**
     * 加载用户的资料收藏
     */
    private void loadLibraries() {
        // Only page 1 shows the blocking dialog; later pages use the list's footer indicator.
        if (pageIndex == 1) {
            MessageUtil.showDialog(context, getString(R.string.loading_tips));
        }

        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                // On refresh, the old rows are removed only once the new response has arrived.
                if (pageIndex == 1) {
                    userLibraries.clear();
                }
                List<UserLibraryVo> tem = JsonUtils.fromJsonArray(result.toString(), UserLibraryVo[].class);
                int temSize = tem.size();
                // With pageSize 10: 7 items turns load-more off, exactly 10 turns it on, and more
                // than 10 leaves the setting as it was.
                if (temSize < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (temSize == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                userLibraries.addAll(tem);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For example, load-more moves pageIndex from 2 to 3; if page 3 fails, pageIndex
                // returns to 2 so the next pull asks for page 3 again.
                pageIndex--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state image is shown only when the list is empty while on page 1.
                if (pageIndex == 1 && CommonUtil.isCollectionEmpty(userLibraries)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };

        ApiRequests.listCollectedLibraries(pageIndex, pageSize, "", callback);
    }
}
