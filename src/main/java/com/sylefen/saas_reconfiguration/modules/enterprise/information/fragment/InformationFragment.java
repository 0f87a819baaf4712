/*
 * Lists company news and notices in a paged XListView. loadInformation uses the
 * "information_cache" entry when getCache accepts it under cacheTimeout, and otherwise calls
 * requestInformation, which fetches pageIndex from ApiClient. Only page 1 responses rewrite the
 * cache, and page 1 replaces the list while later pages append to it. Pull-to-refresh resets
 * pageIndex to 1 and cacheTimeout to 0 before loading; load-more raises pageIndex and always asks
 * the server. Tapping a type 2 item opens AnnDetailActivity with its text, and any other type
 * opens AnnounWebViewActivity with its ids.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.adapter.InformationAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.activity.AnnounWebViewActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.information.bean.InformationVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * 企业 资讯 公告
 */
public class InformationFragment extends Fragment {

    View              rootView;
    XListView         listView;
    long              cacheTimeout = 60000;	// 超过60秒缓存数据无效
    /**
     * 1-based; page 1 means the list is replaced, not appended.
     */
    public int        pageIndex    = 1;

    private InformationAdapter    adapter;
    private List<InformationVo> informationList;
    /**
     * The adapter's backing list, so items are changed in place and then notifyDataSetChanged is
     * called; informationList holds only the last parsed page.
     */
    List<InformationVo> informationItems = new ArrayList<InformationVo>();
    Intent detailIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_information, null);
        listView = (XListView) rootView.findViewById(R.id.consulting_xlistview);
        adapter = new InformationAdapter(getActivity(), informationItems);
        listView.setAdapter(adapter);

        // 加载数据
        if(!NetworkUtils.isNetworkAvailable()) this.cacheTimeout = Integer.MAX_VALUE;
        // loadInformation runs its own network check through NetworkUtils2 and, when that fails,
        // returns without reading the cache, even when cacheTimeout was raised above.
        loadInformation();
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            	InformationFragment.this.pageIndex = 1;
            	// A timeout of 0 is passed to getCache so the stored page is not taken in place of
            	// a fresh request.
            	InformationFragment.this.cacheTimeout = 0L;
            	loadInformation();
            	// Runs right after the load starts, not when it finishes.
            	LoadingDialog.dismissLoading();
			}

			@Override
            public void onLoadMore() { pageIndex++; requestInformation(); }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	int headerViewsCount = InformationFragment.this.listView.getHeaderViewsCount();
				// Positions count header rows, yet the items are read at position - 1, which
				// matches exactly one header. With 10 items, positions 1 to 10 map to items 0 to
				// 9, and position 11 (the footer) fails the size check.
				if (position <=InformationFragment.this.informationItems.size() && (position-headerViewsCount >=0)) {
					if (InformationFragment.this.informationItems.get(position - 1).getType() == 2) {
                        detailIntent = new Intent(InformationFragment.this.getActivity(), AnnDetailActivity.class);

                        InformationVo InformationVo = InformationFragment.this.informationItems.get(position - 1);
                        detailIntent.putExtra("content", InformationVo.getContent());
                        detailIntent.putExtra("title", InformationVo.getTitle());
                        // Appending "" turns publishTime into a string extra.
                        detailIntent.putExtra("time", InformationVo.getPublishTime() + "");
                    } else {
                        detailIntent = new Intent(InformationFragment.this.getActivity(), AnnounWebViewActivity.class);
                        detailIntent.putExtra("objType", InformationFragment.this.informationItems.get(position - 1).getObjType());
                        detailIntent.putExtra("type", InformationFragment.this.informationItems.get(position - 1).getType());
                        detailIntent.putExtra("newId", InformationFragment.this.informationItems.get(position - 1).getId());
                        detailIntent.putExtra("content", InformationFragment.this.informationItems.get(position - 1).getContent());

					}
					startActivity(detailIntent);
				}
			}
		});

        return rootView;
    }

    /**
     *加载资讯
     */
    final void loadInformation() {
	    // With no network the list is left as it is and only the refresh animations stop.
	    if (!NetworkUtils2.hasNetwork()) {
        	ViewInject.toast(getString(R.string.netWork_error));
        	stopRefreshing();
        } else {
        	List<InformationVo> cacheInformationList = CacheUtils.<InformationVo> getCache("information_cache", cacheTimeout);
        	if (!ListUtils.isEmpty(cacheInformationList)) {
        		// Page 1 replaces the list, so a refresh served from cache does not repeat items.
        		if (pageIndex == 1) informationItems.clear();
        		appendInformation(cacheInformationList);
        		stopRefreshing();
        	} else {
        		requestInformation();
        	}
        	// Once one online load is done, later calls accept a cache of any age until a refresh
        	// sets the timeout back to 0.
        	cacheTimeout = Integer.MAX_VALUE;
        }
    }

    /**
     * 向服务器请求资讯信息
     */
    final void requestInformation() {
		ApiClient.getInformationList(this.pageIndex, new HttpCallBack() {
			@Override
			public final void onSuccess(String t) {
				super.onSuccess(t);
				JSONObject json = JsonUtils.toJsonObject(t);
				JSONArray infoArray = json.optJSONArray("result");
				// The list is cleared before the result is checked, so an empty page 1 leaves it
				// empty.
				if (InformationFragment.this.pageIndex == 1) {
					InformationFragment.this.informationItems.clear();
				}
				stopRefreshing();
				// A missing or empty result means no more pages, so load-more is turned off.
				if (infoArray != null && infoArray.length() > 0) {
					InformationFragment.this.informationList = new ArrayList<InformationVo>();
					InformationFragment.this.informationList = JsonUtils.fromJson(
							infoArray.toString(),
							new TypeToken<List<InformationVo>>() {
							}.getType());
					// 第一页, 刷缓存
					if (InformationFragment.this.pageIndex == 1) {
						// Only the first page is cached, so a cache hit never restores later
						// pages.
						CacheUtils.cacheList(InformationFragment.this.informationList,
								"information_cache");
					}
					appendInformation(InformationFragment.this.informationList);
				} else {
					InformationFragment.this.listView.setPullLoadEnable(false);
				}
				// The no-content background appears only when page 1 produced no items at all.
				if (InformationFragment.this.pageIndex == 1
						&& ListUtils.isEmpty(InformationFragment.this.informationItems)) {
					InformationFragment.this.listView
							.setBackgroundResource(R.drawable.no_content_bg);
				} else {
					InformationFragment.this.listView
							.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public final void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				stopRefreshing();
				ViewInject.toast(listView.getContext().getString(R.string.netWork_error));
				listView.setPullLoadEnable(false);
			}
		});
	}

    private void appendInformation(List<InformationVo> informations) {
        // 这页应该加载多少条信息
        int loadLimit = informations.size();
        if (loadLimit <= 0)
            ViewInject.toast(getString(R.string.getData_noContent));
        if (loadLimit < 10) {
            listView.setPullLoadEnable(false);
        } else if (loadLimit == 10) {
            listView.setPullLoadEnable(true);
        }
        informationItems.addAll(informations);
        LoadingDialog.dismissLoading();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends both the refresh and load-more indicators, whichever one started the load.
     */
    private void stopRefreshing() {
    	listView.stopRefresh();
        listView.stopLoadMore();
    }
}
