/*
 * Shows the integral levels, each with its level number, score range and title, under a fixed
 * header row. loadData shows the loading view and requests the whole list once through
 * ApiRequests.listIntegralRanks; the callback appends the rows to ranks and updates the adapter.
 * Pull-to-load-more is disabled, and pulling to refresh does not request again: it only stops the
 * indicators and resets the background. Both success and failure end by choosing the empty-state
 * image from the adapter's count.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiDataCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralRankVo;

import java.util.ArrayList;
import java.util.List;

public final class IntegralRankFragment extends BaseLoadingFragment {

    // xml
    XListView listView;

    // data
    List<IntegralRankVo> ranks;
    /**
     * Holds the same ranks list instance, so appending to ranks and calling notifyDataSetChanged
     * is how rows are shown.
     */
    RankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mListView);
        // loadData relies on ranks, adapter and listView, which are all created here.
        ranks = new ArrayList<>();
        View headView = getLayoutInflater().inflate(R.layout.my_integral_fragment_level_head, null);
        // Added before setAdapter, which ListView requires for header views on older platform
        // versions; passing false makes the header unselectable.
        listView.addHeaderView(headView, null, false);

        adapter = new RankAdapter(getContext(), ranks);
        listView.setAdapter(adapter);

        // All ranks come in one response, so the load-more footer stays disabled.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // adapter.getCount counts only the RankAdapter rows, not the header, so the empty
                // image shows whenever there are no ranks.
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiDataCallback callback = new ApiDataCallback() {
            @Override
            public void onSuccess(String data, int totalCount, String msg) {
                List<IntegralRankVo> tem = JsonUtils.fromJsonArray(data, IntegralRankVo[].class);
                ranks.addAll(tem);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The failure message from the server is shown as is, and the list keeps whatever
                // rows it already had.
                MessageUtil.showToast(strMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        };

        ApiRequests.listIntegralRanks(callback);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    final class RankAdapter extends ViewHolderAdapter<Object> {

        public RankAdapter(Context context, List<IntegralRankVo> items) {
            // The raw List cast lets the typed list reach the Object-typed base adapter; convert
            // casts each item back to IntegralRankVo.
            super(context, (List) items, R.layout.my_integral_fragment_level_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            IntegralRankVo vo = (IntegralRankVo) item;
            // For level 3 with scores 100 and 199, this shows "Lv.3" and "100~199".
            viewHolder.setText2(R.id.mTvLevel, "Lv." + vo.getLevel());
            viewHolder.setText2(R.id.mTvScore, vo.getMinScore() + "~" + vo.getMaxScore());
            viewHolder.setText2(R.id.mTvDesc, vo.getTitle());
        }
    }
}
