/*
 * Shows how many sign-ins a class recorded on each day of one chosen month, with a month picker to
 * switch months. start passes the class id and a Joda DateTime. The selectedDate field holds the
 * month being shown and is read by both the month text and loadList. loadList requests the whole
 * month at once, replaces items with the result and shows the response's flag value as the
 * signed-day count. Only the first load, pull-to-refresh and a change of month trigger requests,
 * since load-more is turned off.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.DateTimePickerDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignDateVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 签到人员统计-更多
 */
public class MoreSignInPersonStatisticalActivity extends BaseActivity {
    private long classId;
    /**
     * Only its year and month are used: they are shown in the month text and sent as the query
     * month.
     */
    private DateTime selectedDate;

    public static void start(Context context, long classId, DateTime date) {
        Intent intent = new Intent(context, MoreSignInPersonStatisticalActivity.class);
        intent.putExtra("classId", classId);
        // The DateTime goes in as a Serializable extra, and onCreate casts it back.
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mTvSignedDayCount)
    private TextView signedDayCountText;
    @BindView(id = R.id.mTvSelectMonth)
    private TextView selectMonthText;
    @BindView(id = R.id.mListView)
    private XListView listView;

    private SignDateAdapter adapter;
    private List<ClassSignDateVo> items = new ArrayList<>();

    @Override
    public final void initLayout() {
        setContentView(R.layout.more_sign_in_person_statistical_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("classId", 0);
        // onCreate formats selectedDate right away, so callers must always supply the date extra
        // through start.
        selectedDate = (DateTime) getIntent().getSerializableExtra("date");
        headerView.setTitleAndCallback("更多", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        selectMonthText.setText(selectedDate.toString("yyyy年MM月"));
        // The activity itself is the click listener, and onClick filters by view id.
        selectMonthText.setOnClickListener(this);
        adapter = new SignDateAdapter(context, items);
        listView.setAdapter(adapter);
        // The month list arrives in a single response, so load-more is disabled and its callback
        // does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadList();
            }

            @Override
            public void onLoadMore() {
                //listView 没有加载更多功能
            }
        });
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mTvSelectMonth) {
            DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(context, new DateTimePickerDialog.DateTimeListener() {
                @Override
                public void onDateTimeSet(DateTime dateTime) {
                    // Picking any value inside the month already shown returns without touching
                    // the text or reloading.
                    if (selectedDate.getYear() == dateTime.getYear() &&
                            selectedDate.getMonthOfYear() == dateTime.getMonthOfYear()) {
                        return;
                    }
                    selectedDate = dateTime;
                    selectMonthText.setText(selectedDate.toString("yyyy年MM月"));
                    loadList();
                }
            }, selectedDate, DateTimePickerDialog.MODE_YEAR_MONTH);

            dateTimePickerDialog.show();
        }
    }

    /**
     * 加载列表
     */
    final void loadList() {
        showLoading();
        // The month is sent as a four-digit year followed by a two-digit month, built from the
        // "yyyyMM" pattern.
        ApiRequests.loadClassMonthItems(classId, selectedDate.toString("yyyyMM"),
                new ApiCallback2() {
                    @Override
                    public void onSuccess(String respond, int flag, String msg) {
                        // Each success replaces the whole list, because one response covers the
                        // full month.
                        items.clear();
                        List<ClassSignDateVo> newItems = JsonUtils.fromJsonArray(respond, ClassSignDateVo[].class);
                        items.addAll(newItems);
                        // The callback's flag argument is displayed as the signed-day count.
                        signedDayCountText.setText(String.valueOf(flag));
                        adapter.notifyDataSetChanged();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.dismissDialog();
                        if (CommonUtil.isCollectionEmpty(items)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int flag, String msg) {
                        // On failure the current rows are kept and the error message is shown. The
                        // empty-state background is chosen from whatever rows remain.
                        MessageUtil.showToast(msg);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        MessageUtil.dismissDialog();
                        if (CommonUtil.isCollectionEmpty(items)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }
                });
    }

    private final class SignDateAdapter extends ViewHolderAdapter {
        public SignDateAdapter(Context context, List<ClassSignDateVo> items) {
            super(context, items, R.layout.lv_date_sign_statistical_item);
        }

        @Override
        protected final void convert(ViewHolder vh, Object itemData, int position) {
            final ClassSignDateVo vo = (ClassSignDateVo) itemData;
            TextView dateText = (TextView) vh.findView(R.id.mTvTime);
            TextView countText = (TextView) vh.findView(R.id.mTvCount);
            // Each row's dateTime value is turned into a Joda DateTime and shown as year.month.day
            // followed by the full weekday name in Chinese. The count is shown with the "次"
            // suffix.
            dateText.setText(new DateTime(vo.getDateTime()).toString("yyyy.MM.dd EEEE", Locale.CHINESE));
            countText.setText(vo.getSignCount() + "次");
        }
    }
}
