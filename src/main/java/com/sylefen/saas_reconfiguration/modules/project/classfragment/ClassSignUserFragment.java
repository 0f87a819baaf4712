/*
 * Fragment that lists the users in one sign record of a class, filtered by a sign state, with
 * pull-to-refresh and paged load-more. classId, signId and signState come from the arguments and
 * pass unchanged into every loadSignRecordPage call. Paging follows one rule: page 1 replaces
 * signUsers, later pages append, a short page turns load-more off, and a failed load-more steps
 * page back. Each row shows the user's real name and, except for state 3, the formatted sign time.
 */
package com.sylefen.saas_reconfiguration.modules.project.classfragment;

import android.content.Context;
import android.view.View;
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
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignUserVo;

import java.util.ArrayList;
import java.util.List;

public final class ClassSignUserFragment extends BaseLoadingFragment {

    private long signId;
    private long classId;
    /**
     * Only forwarded to the request as a filter; it is 0 when no arguments were given.
     */
    private int signState;
    /**
     * One-based page index; incremented by load-more before the request and rolled back by
     * onFailure.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Filled in place by requestSignUsers and given to the adapter at construction.
     */
    private List<ClassSignUserVo> signUsers = new ArrayList<>();
    private XListView listView;
    private SignUserAdapter adapter;

    @Override
    protected void initView() {
        if (getArguments() != null) {
            classId = getArguments().getLong("classId");
            signId = getArguments().getLong("signId");
            signState = getArguments().getInt("signState");
        }
        listView = (XListView) findView(R.id.mListView);
        adapter = new SignUserAdapter(context, signUsers);
        // Unlike the other list fragments, load-more is not switched off here, so until the first
        // response it keeps XListView's own setting.
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 tells the success handler to clear the list rather than append.
                page = 1;
                requestSignUsers();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestSignUsers();
            }
        });
    }

    @Override
    protected void loadData() {
        requestSignUsers();
    }

    private void requestSignUsers() {

        // No showLoading call precedes this request, yet both callbacks still call
        // MessageUtil.dismissDialog.
        ApiRequests.loadSignRecordPage(classId, signId, signState, page, pageSize,
                new ApiCallback2() {
                    @Override
                    public void onSuccess(String result, int code, String msg) {
                        // Clearing only after success keeps the old rows when a refresh fails.
                        if (page == 1) {
                            signUsers.clear();
                        }
                        List<ClassSignUserVo> users = JsonUtils.fromJsonArray(result, ClassSignUserVo[].class);
                        // For example, with pageSize 10 a reply of 4 users disables load-more,
                        // while 10 users enables it.
                        if (users.size() < pageSize) {
                            // 数量小于分页数量不显示更多
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        signUsers.addAll(users);
                        adapter.notifyDataSetChanged();
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        MessageUtil.dismissDialog();
                        if (CommonUtil.isCollectionEmpty(signUsers)) {
                            // Uses the null_date2 placeholder drawable, not the one used by the
                            // other list fragments.
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date2);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        MessageUtil.showToast(msg);
                        // Never lowers page below 1, so repeated refresh failures keep requesting
                        // the first page.
                        if (page > 1) {
                            page--;
                        }
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        MessageUtil.dismissDialog();
                        if (CommonUtil.isCollectionEmpty(signUsers)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date2);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_sign_user_statistics_fragment;
    }

    private final class SignUserAdapter extends ViewHolderAdapter {

        public SignUserAdapter(Context context, List<ClassSignUserVo> items) {
            // Binds ClassSignUserVo items to the lv_class_sign_user_statistics_item row layout.
            super(context, items, R.layout.lv_class_sign_user_statistics_item);
        }

        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            ClassSignUserVo vo = (ClassSignUserVo) item;
            TextView userNameText = (TextView) viewHolder.findView(R.id.mTvUserName);
            TextView signTimeText = (TextView) viewHolder.findView(R.id.mTvSignTime);
            userNameText.setText(vo.getRealName());
            if (vo.getSignState() == 3) {// 状态 3 不显示签到时间
                // INVISIBLE rather than GONE keeps the time's space, so every row keeps the same
                // layout.
                signTimeText.setVisibility(View.INVISIBLE);
            } else {
                signTimeText.setText(TimeUtils.formatDate(vo.getSignTime()));
                // Visibility is restored here because rows are reused and may come from an item in
                // state 3.
                signTimeText.setVisibility(View.VISIBLE);
            }
        }
    }
}
