/*
 * Lists attendance statistics for one class, one row per sign event, and opens the detail screen
 * for a tapped row. initView reads the class id from the arguments, wires refresh and clicks, and
 * attaches the inner SignAdapter, which is built over the signs list. loadSigns fetches the whole
 * list in one request and replaces signs with it. Paging is not used: load-more does nothing and
 * is disabled after every response.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.SignDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;
import com.sylefen.saas_reconfiguration.view.V4_LineProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计
 */

public final class SignStatisticsFragment extends BaseLoadingFragment {

    @Override
    protected final int getLayoutId() {
        return R.layout.class_statistics_fragment_sign;
    }

    private XListView listView;
    private SignAdapter adapter;
    private List<SignDefineVo> signs = new ArrayList<>();
    private String classId;

    @Override
    protected final void initView() {
        listView = (XListView) findView(R.id.mXListView);

        // The arguments must be set before this view is built; ClassStatisticsFragment passes its
        // own Bundle.
        classId = getArguments().getString("classId");

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadSigns();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new SignAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list include header views, so the header count is subtracted;
                // taps on headers or the footer fall outside 0..size-1 and are ignored.
                int newPosition = position - listView.getHeaderViewsCount();
                if (newPosition >= 0 && newPosition < signs.size()) {
                    SignDetailActivity.start(getActivity(), signs.get(newPosition), classId);
                }
            }
        });
    }

    @Override
    protected final void loadData() {
        loadSigns();
    }

    private void loadSigns() {
        ApiRequests.fetchClassInfo(classId, new ApiCallback2() {

            @Override
            public void onSuccess(String resultMsg, int resultCode, String jsonStr) {
                List<SignDefineVo> list = JsonUtils.fromJsonArray(resultMsg, SignDefineVo[].class);
                // Each response replaces the whole list, so a refresh never duplicates rows.
                signs.clear();
                signs.addAll(list);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
                listView.setBackgroundResource(signs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                MessageUtil.showToast(errorMsg);
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
                listView.setBackgroundResource(signs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    /**
     * An inner class, so its constructor can hand the fragment's signs list to ViewHolderAdapter;
     * convert fills one row from each SignDefineVo.
     */
    private final class SignAdapter extends ViewHolderAdapter {

        public SignAdapter(final Context context) {
            super(context, signs, R.layout.class_statistics_fragment_sign_item);
        }

        @Override
        protected final void convert(final ViewHolder holder, Object item, final int position) {
            SignDefineVo sign = (SignDefineVo) item;
            holder.setText2(R.id.mTvTitle, sign.getName());
            holder.setText2(R.id.mTvTime,
                    TimeUtils.formatDate(sign.getBeginTime()) + " - " + TimeUtils.formatDate(sign.getEndTime())
            );
            V4_LineProgressView totalLineProgressView = (V4_LineProgressView) holder.findView(R.id.mLineProgressViewTotal);
            // The total bar is drawn full whenever the event has any participants and empty when
            // the total is 0; postInvalidate asks for a redraw after the change.
            int totalCount = sign.getTotalCount();
            totalLineProgressView.setLineProgress(totalCount > 0 ? 100 : 0);
            totalLineProgressView.postInvalidate();
            holder.setText2(R.id.mTvTotal, totalCount + "\u4eba");

            int signedCount = sign.getSignCount();
            // Each count row passes the count as one view's weight and the total minus that count
            // as the other's, so the two always add up to the total; with 40 in total and 30
            // signed, the values are 30 and 10.
            CommonUtil.setLayoutWeight(holder.findView(R.id.mLineProgressViewSigned), signedCount);
            CommonUtil.setLayoutWeight(holder.findView(R.id.mViewSigned), totalCount - signedCount);
            holder.setText2(R.id.mTvSigned, signedCount + "\u4eba");

            int lateCount = sign.getLateCount();
            CommonUtil.setLayoutWeight(holder.findView(R.id.mLineProgressViewLate), lateCount);
            CommonUtil.setLayoutWeight(holder.findView(R.id.mViewLate), totalCount - lateCount);
            holder.setText2(R.id.mTvLate, lateCount + "\u4eba");

            int unSignCount = sign.getUnSignCount();
            CommonUtil.setLayoutWeight(holder.findView(R.id.mLineProgressViewNotSign), unSignCount);
            CommonUtil.setLayoutWeight(holder.findView(R.id.mViewNotSign), totalCount - unSignCount);
            holder.setText2(R.id.mTvNotSign, unSignCount + "\u4eba");

            // The rate is shown as the string the server sent, with a label in front and no
            // calculation here.
            String rate = sign.getSignInRate();
            holder.setText2(R.id.mTvSignRate, CommonUtil.concatStrings("\u7b7e\u5230\u7387\uff1a", rate));


            // The cut-off line uses the latest update time, formatted by the same
            // TimeUtils.formatDate as the time range above.
            holder.setText2(R.id.mTvEndTime,
                    "\u7edf\u8ba1\u622a\u6b62\u65f6\u95f4\uff1a" + TimeUtils.formatDate(sign.getLatestUpdateTime())
            );
        }

    }

}
