/*
 * Lists the user's clock-in history page by page, with a filter by state. Pulling to refresh
 * resets to page 1. Loading more advances pageIndex. Both paths call load, which hands each parsed
 * page to FormListFragment.showPage to merge it into records and switch load-more on or off. The
 * filter text opens SignClockScreenActivity with the current choice. A matching result stores the
 * new choice and reloads from page 1. The nested adapter also serves SignClockFragment.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.activity.SignClockScreenActivity;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.SignRecordVo;
import com.sylefen.saas_reconfiguration.modules.stores_work.main.fragment.FormListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in history tab, page by page; SignClockScreenActivity narrows it to normal (1) or
 * abnormal (2) clock-ins (-1: all), handed back as "screentype" with result code 10002.
 */
public class SignHistoryFragment extends BaseFragment {

    /**
     * Matched in onActivityResult so only this fragment's filter result is acted on.
     */
    static final int REQUEST_SCREEN = 1;

    @BindView(id = R.id.mXListView)
    XListView listView;
    @BindView(id = R.id.mTvNotData)
    TextView emptyText;
    @BindView(id = R.id.mTvSearch)
    TextView screenText;

    final List<SignRecordVo> records = new ArrayList<>();
    SignRecordAdapter adapter;
    /**
     * Page numbers start at 1. showPage treats page 1 as a replacement and later pages as
     * additions.
     */
    int pageIndex = 1;
    /**
     * showPage turns load-more on only when a page returns at least 20 rows.
     */
    final int pageSize = 20;
    /**
     * -1 asks for every state. It changes only through the filter result.
     */
    int screenType = -1;

    @Override
    protected int getLayoutId() {
        // Reuses the form list layout, which has the pull list, the empty text and the filter text
        // this fragment binds.
        return R.layout.frg_form_list;
    }

    @Override
    protected void initView() {
        adapter = new SignRecordAdapter(context, records);
        listView.setAdapter(adapter);
        // Stays off until showPage sees a full first page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showPage clear the old rows before adding the fresh page.
                pageIndex = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                load();
            }
        });
        screenText.setVisibility(View.VISIBLE);
        screenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignClockScreenActivity.class);
                // Sends the current choice so the filter screen can start from it.
                intent.putExtra("screentype", screenType);
                startActivityForResult(intent, REQUEST_SCREEN);
            }
        });
    }

    @Override
    protected void loadData() {
        load();
    }

    final void load() {
        // The first argument is 1 here, and the today list passes 0. The current filter and page
        // go with every request.
        ApiClient.getSignRecords(1, screenType, pageIndex, pageSize, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Example: on page 2, a full page of 20 rows is appended and load-more stays on. A
                // page of 7 rows is appended and load-more turns off. A null parse on page 1
                // leaves no rows and shows the empty text.
                FormListFragment.showPage(records, JsonUtils.fromJsonArray(result, SignRecordVo[].class), pageIndex, pageSize,
                        listView, adapter, emptyText);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                // Both indicators stop whichever gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the shared result code from FormListFragment. A missing intent is ignored.
        if (requestCode == REQUEST_SCREEN && resultCode == FormListFragment.RESULT_SCREEN && data != null) {
            // Falls back to -1, meaning all states, when the extra is absent. The page resets so
            // the first filtered page replaces the old rows.
            screenType = data.getIntExtra("screentype", -1);
            pageIndex = 1;
            load();
        }
    }

    /** Rows of clock-ins: time, place and state. */
    static final class SignRecordAdapter extends ViewHolderAdapter<SignRecordVo> {

        SignRecordAdapter(Context context, List<SignRecordVo> items) {
            super(context, items, R.layout.lv_sign_record_item);
        }

        @Override
        protected void convert(ViewHolder holder, SignRecordVo item, int position) {
            holder.setText2(R.id.mTvTime, TimeUtils.formatDateTimeDash(item.getSignTime()));
            holder.setText2(R.id.mTvContent, item.getAddress());
            TextView state = holder.findView(R.id.mTvType);
            // Only state 2 gets the abnormal text. Any other value gets the normal text.
            state.setText(item.getState() == 2 ? R.string.sign_state_abnormal : R.string.sign_state_normal);
            // The colour follows the same test as the text, so the two always agree.
            state.setTextColor(context.getResources().getColor(item.getState() == 2 ? R.color.txt_red_1 : R.color.v4_text_999999));
        }
    }
}
