/*
 * Shows a paged list of remarks for one submission, using the submitId taken from the launching
 * intent. Pull-to-refresh, load-more and the first load all call fetchRemarks. Its callback reads
 * pageNo again when the response arrives. On page 1 it replaces the list; on later pages it
 * appends. Failures roll pageNo back, and both paths end in updateListState, which stops the list
 * indicators and switches the empty-state background.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.ScoreUserInfoVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Remark list screen; launch it through start so that the submitId extra is present.
 */
public class WorkRemarkActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private TitleBar header;

    @BindView(id = R.id.mXListView)
    XListView listView;

    /**
     * 1-based page to request; refresh resets it, load-more increments it before the request, and
     * a failed load-more decrements it again.
     */
    int pageNo = 1;
    /**
     * Also the threshold for enabling load-more: a page this full implies more may follow.
     */
    int pageSize = 15;
    /**
     * Read from the intent in onCreate; it is 0 when the extra is absent.
     */
    long submitId;
    /**
     * Backing list shared with the adapter by reference; it is mutated in place so that
     * notifyDataSetChanged sees the changes.
     */
    List<ScoreUserInfoVo> remarks = new ArrayList<>();
    RemarkAdapter adapter;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Context context, long submitId) {
        Intent starter = new Intent(context, WorkRemarkActivity.class);
        starter.putExtra("submitId", submitId);
        context.startActivity(starter);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.work_remark_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitId = getIntent().getLongExtra("submitId", 0);
        header.setTitleAndCallback("\u8bc4\u8bed", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                WorkRemarkActivity.this.finish();
            }
        });
        // The adapter receives the same list instance that fetchRemarks clears and fills.
        this.adapter = new RemarkAdapter(this.context, this.remarks);
        this.listView.setAdapter(this.adapter);
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the old rows before adding.
                WorkRemarkActivity.this.pageNo = 1;
                WorkRemarkActivity.this.showLoading();
                WorkRemarkActivity.this.fetchRemarks();
            }

            public void onLoadMore() {
                // Advances before fetching; the failure callback undoes this so the same page is
                // retried next time.
                WorkRemarkActivity.this.pageNo++;
                WorkRemarkActivity.this.fetchRemarks();
            }
        });
        showLoading();
        fetchRemarks();
    }

    private void fetchRemarks() {
        ApiRequests.getSubmitTypePage(this.pageNo, this.pageSize, this.submitId, 1, new ApiCallback2() {
            public void onSuccess(String body, int responseCode, String msg) {
                List<ScoreUserInfoVo> vos = JsonUtils.fromJsonArray(body, ScoreUserInfoVo[].class);
                // Page 1 replaces the content, while later pages are appended after existing rows.
                if (WorkRemarkActivity.this.pageNo == 1) {
                    WorkRemarkActivity.this.remarks.clear();
                }
                // For example, 15 rows keep load-more enabled, while 7 rows disable it because the
                // server returned a short page.
                WorkRemarkActivity.this.listView
                        .setPullLoadEnable(vos.size() >= WorkRemarkActivity.this.pageSize);
                WorkRemarkActivity.this.remarks.addAll(vos);
                WorkRemarkActivity.this.adapter.notifyDataSetChanged();
                updateListState();
            }

            public void onFailure(int errorCode, String msg) {
                // Rolls back a failed load-more; page 1 is never decremented, so pageNo stays at
                // least 1.
                if (WorkRemarkActivity.this.pageNo > 1) {
                    WorkRemarkActivity.this.pageNo--;
                }
                updateListState();
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * Shared end step for success and failure: it dismisses the MessageUtil dialog and stops both
     * indicators whichever one was active.
     */
    private void updateListState() {
        MessageUtil.dismissDialog();
        this.listView.stopLoadMore();
        this.listView.stopRefresh();
        // An empty list shows the placeholder drawable as the list background.
        if (CommonUtil.isCollectionEmpty(this.remarks)) {
            this.listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            this.listView.setBackgroundResource(R.drawable.none);
        }
    }

    /**
     * Binds each ScoreUserInfoVo to one remark row.
     */
    final class RemarkAdapter extends ViewHolderAdapter {
        public RemarkAdapter(Context context, List<ScoreUserInfoVo> data) {
            super(context, data, R.layout.workstation_remark_item);
        }

        @Override
        protected final void convert(ViewHolderAdapter.ViewHolder helper, Object item, int position) {
            ScoreUserInfoVo vo = (ScoreUserInfoVo) item;
            TextView tvRemarkContent = (TextView) helper.findView(R.id.mTvRemarkContent);
            TextView tvSendTime = (TextView) helper.findView(R.id.mTvSendTime);
            // The label counts from 1, so position 0 shows 1 before the separator and the remark
            // content.
            tvRemarkContent.setText("\u8bc4\u5206\u5458" + (position + 1) + "\uff1a" + vo.getContent());
            // The score time is formatted by TimeUtils.formatDateTimeDash.
            tvSendTime.setText(TimeUtils.formatDateTimeDash(vo.getScoreTime()));
        }
    }
}
