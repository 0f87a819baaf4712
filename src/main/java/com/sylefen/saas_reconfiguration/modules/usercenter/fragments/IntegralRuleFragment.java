/*
 * Lists the point rules, one title and description per IntegralEventVo, fetched once by loadData
 * through IntegralRuleLoadCallback. That callback fills eventList and refreshes the adapter. There
 * is no paging: load-more stays off, and pull-to-refresh only stops the spinners and updates the
 * empty-state background without fetching again.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralEventVo;

import java.util.ArrayList;
import java.util.List;

public final class IntegralRuleFragment extends BaseLoadingFragment {

    XListView listView;

    IntegralRuleAdapter adapter;

    /**
     * Created in initView and shared by reference with the adapter; package-private so
     * IntegralRuleLoadCallback can append to it.
     */
    List<IntegralEventVo> eventList;

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.mListView);

        eventList = new ArrayList<>();
        adapter = new IntegralRuleAdapter(getContext(), eventList);
        listView.setAdapter(adapter);
        // All rules come in one response, so load-more is never turned on.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // No request is made on refresh; the handler only ends the pull state and
                // reapplies the empty-state background for the current rows.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onLoadMore() {
                // ignore
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        // The callback touches listView, adapter and eventList, so initView must have set them
        // before the reply arrives.
        ApiRequests.loadUserProfileData(new IntegralRuleLoadCallback(this));
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    final class IntegralRuleAdapter extends ViewHolderAdapter<Object> {

        public IntegralRuleAdapter(Context context, List<IntegralEventVo> datas) {
            super(context, (List) datas, R.layout.my_integral_fragment_rule_item);
        }

        @Override
        protected void convert(ViewHolder holder, Object t, int position) {
            IntegralEventVo integralEventVo = (IntegralEventVo) t;

            holder.setText2(R.id.mTvTitle, integralEventVo.getTitle());
            holder.setText2(R.id.mTvDesc, integralEventVo.getContent());
        }
    }
}
