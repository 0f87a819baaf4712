/*
 * Lists integral rewards, each with an icon, a title and a text built from its requirement and
 * description. loadData shows the loading view and calls loadRewards, which requests the page at
 * pageIndex through ApiRequests.listIntegralRewards. pageIndex is advanced in the success
 * callback, not in the load-more listener: only a page of 10 or more items moves it on and turns
 * load-more on. Refresh resets pageIndex to 1, and the next success replaces the rows instead of
 * appending.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiDataCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.IntegralRewardVo;

import java.util.ArrayList;
import java.util.List;

public final class IntegralRewardFragment extends BaseLoadingFragment {

    // xml
    private XListView listView;

    // data
    private List<IntegralRewardVo> rewards;

    // adapter
    private RewardAdapter adapter;


    /**
     * One-based page to request next; it moves forward only after a full page arrives and goes
     * back to 1 on refresh.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.my_integral_fragment;
    }

    @Override
    protected void initView() {
        listView = (XListView) findView(R.id.mListView);
        rewards = new ArrayList<>();
        adapter = new RewardAdapter(getContext(), rewards);
        listView.setAdapter(adapter);

        // Load-more stays off until the first full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadRewards();
            }

            @Override
            public void onLoadMore() {
                // No increment here, because onSuccess already advanced pageIndex after the
                // previous full page.
                loadRewards();
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(listView);
    }

    @Override
    protected void loadData() {
        showLoading();
        loadRewards();
    }

    /**
     * 加载用户积分奖励
     */
    private void loadRewards() {

        ApiDataCallback callback = new ApiDataCallback() {

            @Override
            public void onSuccess(String data, int totalCount, String msg) {
                List<IntegralRewardVo> tem = JsonUtils.fromJsonArray(data, IntegralRewardVo[].class);
                // Clearing on success rather than when refresh starts keeps the old rows visible
                // while the request is pending.
                if (pageIndex == 1) {
                    rewards.clear();
                }
                // With 10 items, pageIndex goes from 1 to 2 and load-more turns on; with 6 items,
                // pageIndex stays and load-more turns off.
                if (tem.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                rewards.addAll(tem);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // pageIndex is left unchanged on failure, so a retry asks for the same page.
                MessageUtil.showToast(strMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(adapter.getCount() == 0 ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        };

        ApiRequests.listIntegralRewards(pageIndex, callback);
    }

    private final class RewardAdapter extends ViewHolderAdapter<Object> {

        public RewardAdapter(Context context, List<IntegralRewardVo> items) {
            super(context, (List) items, R.layout.my_integral_fragment_award_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            IntegralRewardVo vo = (IntegralRewardVo) item;
            ImageLoaderUtils.loadImage(((ImageView) viewHolder.findView(R.id.mIvIcon)), vo.getImgUrl());
            viewHolder.setText2(R.id.mTvTitle, vo.getTitle());
            TextView contentTv = ((TextView) viewHolder.findView(R.id.mTvContent));
            String requirement = vo.getRequirement();
            String description = vo.getDescription();
            // Four cases: requirement alone; requirement, a full-width comma and the description;
            // description alone; or empty text when both are empty. For requirement "A" and
            // description "B" the text is "A，B".
            if (TextUtils.isEmpty(requirement)) {
                contentTv.setText(TextUtils.isEmpty(description) ? "" : description);
            } else {
                contentTv.setText(requirement);
                if (!TextUtils.isEmpty(description)) {
                    contentTv.append("，" + description);
                }
            }
        }
    }
}
