/*
 * Shows one class's sign-in sessions as a paged list, each row with the session name and time
 * range, a total count, and bars for signed, late and not-signed users. initView reads the class
 * id and binds the adapter to signList, which this fragment also fills. It also wires
 * pull-to-refresh and load-more to loadSigns: refresh goes back to page 1 and load-more moves to
 * the next page. loadSigns asks for one page of pageSize entries. Page 1 replaces the list and
 * later pages are appended. A page shorter than pageSize turns load-more off, and a failed
 * load-more steps pageIndex back so the same page is asked for again.
 */
package com.sylefen.saas_reconfiguration.modules.project.classfragment;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.sylefen.saas_reconfiguration.modules.project.activity.SignInClassStatisticalInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignStatisticsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级签到列表
 */

public final class ClassSignStatisticsFragment extends BaseLoadingFragment {

    private XListView listView;

    private SignStatisticsAdapter adapter;

    /**
     * pageIndex is the 1-based page to request next; pageSize is both the request size and the
     * threshold that decides whether another page may exist.
     */
    private int pageIndex = 1, pageSize = 5;
    /**
     * The same list instance is handed to the adapter, so it is only changed in place
     * (clear/addAll) and then the adapter is notified.
     */
    private List<ClassSignStatisticsVo> signList = new ArrayList<>();

    /**
     * Filled from the "classId" argument and stays 0 when the fragment has no arguments; it is
     * sent with every request and passed to the detail screen on row click.
     */
    long classId;

    @Override protected int getLayoutId() {
        return R.layout.sign_in_class_statistical_fragment;
    }

    @Override protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
        }
        listView = (XListView) findView(R.id.mListView);
        adapter = new SignStatisticsAdapter(context, signList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override public void onRefresh() {
                pageIndex = 1;
                loadSigns();
            }

            @Override public void onLoadMore() {
                // The page is advanced before the request; onFailure undoes this, so a retry asks
                // for the same page instead of skipping one.
                pageIndex++;
                loadSigns();
            }
        });
    }

    @Override protected void loadData() {
        loadSigns();
    }

    private void loadSigns() {
        // Whatever the outcome, both callbacks below call MessageUtil.dismissDialog and stop the
        // list's refresh and load-more states.
        showLoading();
        ApiRequests.loadClassPagedItems(classId, pageIndex, pageSize, new ApiCallback2() {
            @Override public void onSuccess(String content, int totalPages, String totalElements) {
                // On page 1 the old rows are dropped first, so a refresh after three loaded pages
                // (15 rows) leaves only the up to 5 new rows.
                if (pageIndex == 1) {
                    signList.clear();
                }
                List<ClassSignStatisticsVo> beans = JsonUtils.fromJsonArray(content, ClassSignStatisticsVo[].class);
                // A short page marks the end: 3 rows with pageSize 5 disables load-more. A full
                // page of exactly 5 keeps it on even if nothing follows; the next load-more then
                // returns 0 rows and disables it.
                if (beans.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                signList.addAll(beans);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                // The placeholder background depends on the merged list, not on this page, so an
                // empty later page keeps the rows already shown.
                if (CommonUtil.isCollectionEmpty(signList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override public void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                // Undoes the onLoadMore increment; page 1 is never decremented. A failed refresh
                // leaves the earlier rows in place.
                if (pageIndex > 1) pageIndex--;
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(signList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    /**
     * An inner (non-static) class, so the click handler can read the fragment's classId.
     */
    final class SignStatisticsAdapter extends ViewHolderAdapter {
        public SignStatisticsAdapter(Context context, List<ClassSignStatisticsVo> array) {
            super(context, array, R.layout.lv_sign_in_class_statistical_item);
        }

        @Override protected void convert(ViewHolder holder, Object obj, int position) {
            final ClassSignStatisticsVo vo = (ClassSignStatisticsVo) obj;
            TextView mTvSignInName = (TextView) holder.findView(R.id.mTvSignInName);
            holder.findView(R.id.mTvMore);
            TextView mTvTime = (TextView) holder.findView(R.id.mTvTime);
            ProgressBar mProgressBarTotal = (ProgressBar) holder.findView(R.id.mProgressBarTotal);
            TextView mTvTotalNum = (TextView) holder.findView(R.id.mTvTotalNum);
            ProgressBar mProgressBarSigned = (ProgressBar) holder.findView(R.id.mProgressBarSigned);
            TextView mTvSignedNum = (TextView) holder.findView(R.id.mTvSignedNum);
            ProgressBar mProgressBarLate = (ProgressBar) holder.findView(R.id.mProgressBarLate);
            TextView mTvLateNum = (TextView) holder.findView(R.id.mTvLateNum);
            ProgressBar mProgressBarNotSign = (ProgressBar) holder.findView(R.id.mProgressBarNotSign);
            TextView mTvNotSignNum = (TextView) holder.findView(R.id.mTvNotSignNum);
            TextView mTvSignInRate = (TextView) holder.findView(R.id.mTvSignInRate);
            TextView mTvStatisticalTime = (TextView) holder.findView(R.id.mTvStatisticalTime);

            mTvSignInName.setText(vo.getSignName());
            mTvTime.setText(TimeUtils.formatDate(vo.getBeginTime()) + "-" + TimeUtils.formatDate(vo.getEndTime()));

            // The total bar is always full; each other bar is that count as a percentage of
            // getUserCount.
            mProgressBarTotal.setProgress(100);
            mTvTotalNum.setText(vo.getUserCount() + "");
            // Float division keeps the fraction before rounding: 2 signed of 3 users gives 66.67,
            // shown as 67, while integer division would give 66.
            mProgressBarSigned.setProgress(Math.round(vo.getSignCount() * 100.0F / vo.getUserCount()));
            mTvSignedNum.setText(vo.getSignCount() + "");
            mProgressBarLate.setProgress(Math.round(vo.getLateCount() * 100.0F / vo.getUserCount()));
            mTvLateNum.setText(vo.getLateCount() + "");
            mProgressBarNotSign.setProgress(Math.round(vo.getUnSignCount() * 100.0F / vo.getUserCount()));
            mTvNotSignNum.setText(vo.getUnSignCount() + "");
            // The sign-in rate is the same value as the signed bar, with a percent sign added.
            mTvSignInRate.setText(Math.round(vo.getSignCount() * 100.0F / vo.getUserCount()) + "%");
            mTvStatisticalTime.setText(TimeUtils.formatDate(vo.getLastUpdateTime()));

            // The listener is set on every bind because rows are reused, and it captures this
            // row's vo so the click opens the session that was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    SignInClassStatisticalInfoActivity.start(context, classId, vo);
                }
            });
        }
    }
}
