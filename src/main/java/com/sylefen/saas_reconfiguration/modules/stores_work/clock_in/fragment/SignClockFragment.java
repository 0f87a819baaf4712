/*
 * Shows today's clock-ins and lets the user clock in. initView sets the date label, attaches the
 * shared row adapter and wires the button. loadData, and each successful clock-in, calls
 * loadToday. loadToday replaces the contents of the records list that the adapter reads. All
 * messages go through toast, which skips them when the fragment is detached or the text is empty.
 */
package com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseFragment;
import com.sylefen.saas_reconfiguration.modules.stores_work.clock_in.bean.SignRecordVo;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in tab: today's date, the user's clock-ins of today, and the button that clocks in now.
 */
public class SignClockFragment extends BaseFragment {

    @BindView(id = R.id.mTvTime)
    TextView dateText;
    @BindView(id = R.id.mTvSubmit)
    TextView signButton;
    @BindView(id = R.id.mListView)
    ListView listView;
    @BindView(id = R.id.mTvNotData)
    TextView emptyText;

    /**
     * One list instance is shared with the adapter for the fragment's life. loadToday refills it
     * in place and never replaces it, so the adapter always sees the current rows.
     */
    final List<SignRecordVo> records = new ArrayList<>();
    /**
     * Uses the history tab's adapter, so both tabs draw clock-in rows the same way.
     */
    SignHistoryFragment.SignRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_sign_clock;
    }

    @Override
    protected void initView() {
        // Set once when the view is built, using the device's current date and default time zone.
        dateText.setText(new DateTime().toString("yyyy-MM-dd"));
        adapter = new SignHistoryFragment.SignRecordAdapter(context, records);
        listView.setAdapter(adapter);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign();
            }
        });
    }

    @Override
    protected void loadData() {
        loadToday();
    }

    /** Clocks in now; the server decides whether it is normal and answers with its message. */
    final void sign() {
        // Disabled while the request is in flight so repeated taps do not send several clock-ins.
        // onFinish enables it again.
        signButton.setEnabled(false);
        // Sends the device clock's current time in milliseconds.
        ApiClient.signClock(new DateTime().getMillis(), new ApiCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                toast(msg);
                // Reloads after a successful clock-in so the new record shows in the list.
                loadToday();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                toast(strMsg);
            }

            @Override
            public void onFinish() {
                signButton.setEnabled(true);
            }
        });
    }

    final void loadToday() {
        // The history tab passes 1 as the first argument, and this call passes 0. The second
        // argument, -1, is the same all-states choice the history tab starts with. Only page 1 of
        // up to 50 rows is fetched, and this list has no load-more.
        ApiClient.getSignRecords(0, -1, 1, 50, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<SignRecordVo> list = JsonUtils.fromJsonArray(result, SignRecordVo[].class);
                // Cleared before adding so each reload replaces the rows. If parsing gives null,
                // the list stays empty and the empty text shows.
                records.clear();
                if (list != null) {
                    records.addAll(list);
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // On failure the rows and the empty text keep their last state, and only the message
            // is shown.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                toast(strMsg);
            }
        });
    }

    final void toast(String msg) {
        // getActivity is null once the fragment is detached, and a late callback would otherwise
        // try to toast with no activity. Null or empty messages are dropped.
        if (getActivity() != null && msg != null && msg.length() > 0) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
