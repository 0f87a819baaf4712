/*
 * Shows a paged list of recommended topics below a header row that displays a result count.
 * loadTopicals is the single request path. The first load, pull-to-refresh (after resetting
 * pageIndex to 1) and load-more all call it, and its handler uses pageIndex to decide whether to
 * replace or append.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.study.adapter.SeriesThemeAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

public class MoreRecommendActivity extends BaseActivity {
	
	@BindView(id  = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
	@BindView(id = R.id.mListView)
    private XListView listView;
	
	/**
	 * Shared with the adapter and changed only inside the loadTopicals handler.
	 */
	private List<NewTopicalVo> topicals;//真实数据源
	private SeriesThemeAdapter adapter;
	
    private View searchResultLayout;
    private TextView searchResultSizeView;//搜索结果数字
    
    /**
     * Next page to request; it advances only after a page of 10 or more, and refresh resets it to
     * 1.
     */
    private int pageIndex = 1;



	@Override
	public void initLayout() {
		setContentView(R.layout.more_recommend_activity);
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
	    String tempTitle = getIntent().getStringExtra("title");
	    // Falls back to the default "recommended column themes" title when the extra is null or
	    // empty.
	    String title = CommonUtil.isNullOrEmptyString(tempTitle) ? "推荐栏目主题" : tempTitle;
		// 标题
        headerView.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
            	finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
        });
        
        // 初始化结果查询TextView
        View v = getLayoutInflater().inflate(R.layout.search_result_head, null);
        searchResultLayout = v.findViewById(R.id.mLayoutSearchResult);
        searchResultSizeView = (TextView) v.findViewById(R.id.mTvSearchResultSize);
        // The count header is added before setAdapter and is not selectable; the first successful
        // response makes its inner layout visible.
        listView.addHeaderView(v, null, false);
        
        // 初始化列表
		topicals = new ArrayList<NewTopicalVo>();
		adapter = new SeriesThemeAdapter(this, topicals);
		listView.setAdapter(adapter);
		
		listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // 刷新列表
                pageIndex = 1;
                loadTopicals();
            }

            @Override
            public void onLoadMore() {
            	loadTopicals();
            }
        });
		
		// 加载第一页数据
		showLoading();
		loadTopicals();
		
	}

	/**
	 * Requests page pageIndex. On success, the callback's code argument is shown as the result
	 * count. Page 1 replaces the list and later pages are appended, and a page of 10 or more
	 * advances pageIndex and enables load-more.
	 */
	private void loadTopicals() {
		ApiRequests.fetchPageList(pageIndex, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int code, String message) {
            	
            	List<NewTopicalVo> list = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);
            	searchResultLayout.setVisibility(View.VISIBLE);
            	searchResultSizeView.setText(String.valueOf(code));
            	
            	if (pageIndex == 1) topicals.clear();
            	
                if (list.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                topicals.addAll(list);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The no-data background appears whenever the list ends up empty, whether the
                // request succeeded or failed.
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure keeps the current items and pageIndex, so the next pull repeats the
                // same page.
                MessageUtil.showToast(message);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(topicals.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return to this screen; the adapter is null until initListeners has
		// run.
		if (adapter != null) adapter.notifyDataSetChanged();
	}
	
	
	
}
