/*
 * Shows a paged list of sign-in records for one course session, fetched from the server page by
 * page. initView binds the adapter to the recycler view and wires its load-more callback to
 * loadPage, and loadData sends the first request, so both paths share pageIndex and the signs list
 * the adapter renders. Each successful response appends its records, advances pageIndex only when
 * a full page of 20 came back, and swaps the list background for an empty-state image when nothing
 * is shown. The mode value goes into the request and also blanks the time column when it equals 2.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserSignVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到详情
 */
public final class SignDetailFragment extends BaseLoadingFragment {

    private RecyclerView recyclerView;
    private SignAdapter adapter;
    /**
     * One-based page to request next; it only moves forward after a full page arrives, so a short
     * or failed page is asked for again on the next load-more.
     */
    private int pageIndex = 1;
    /**
     * Handed to the adapter by reference, so adding to it and calling notifyDataSetChanged is what
     * updates the rows.
     */
    private List<UserSignVo> signs = new ArrayList<>();
    private String courseId;
    private String sessionId;
    private int mode;

    public SignDetailFragment(String courseId, String sessionId, int mode) {
        this.courseId = courseId;
        this.sessionId = sessionId;
        this.mode = mode;
    }

    @Override
    protected final void initView() {
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SignAdapter(signs);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
    }

    @Override
    protected final void loadData() {
        loadPage();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.sign_detail_activity_page_fragment;
    }

    private void loadPage() {
        ApiRequests.fetchSignRecords(courseId, sessionId, mode, pageIndex, new ApiCallback2() {

            @Override
            public final void onSuccess(String json, int code, String msg) {
                MessageUtil.dismissDialog();
                // Records come as a JSON array mapped through UserSignVo[] and converted to a
                // list.
                List<UserSignVo> ls = JsonUtils.fromJsonArray(json, UserSignVo[].class);
                // a full page of 20 means more records may follow
                if (ls.size() >= 20) {
                    pageIndex++;
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }

                if (pageIndex == 1) {
                    signs.clear();
                }
                signs.addAll(ls);
                adapter.notifyDataSetChanged();

                // The empty-state picture appears only when the accumulated list, not just this
                // page, has no records.
                recyclerView.setBackgroundResource(signs.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public final void onFailure(int code, String msg) {
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                // pageIndex is not touched here, so the adapter's next load-more request repeats
                // the page that failed.
                adapter.loadMoreFail();
            }
        });
    }

    private final class SignAdapter extends BaseQuickAdapter {

        public SignAdapter(@Nullable List<UserSignVo> data) {
            super(R.layout.sign_detail_activity_page_fragment_item, data);
        }

        @Override
        protected final void convert(BaseViewHolder vh, Object o) {
            // The adapter is raw-typed, but its only data is the signs list, so every item is a
            // UserSignVo.
            UserSignVo vo = (UserSignVo) o;
            ImageView headView = (ImageView) vh.getView(R.id.mIvAvatar);
            ImageLoaderUtils.loadAvatar(headView, vo.getAvatarUrl(), vo.getGender());
            vh.setText(R.id.mTvName, vo.getNickName());
            // For mode 2 the time text is set to an empty string rather than left as a recycled
            // row's old value.
            vh.setText(R.id.mTvTime, mode == 2 ? "" : TimeUtils.formatDate(vo.getSignTime()));
        }
    }
}
