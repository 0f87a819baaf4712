/*
 * Lists a user's past submissions for one research item, loaded a page at a time from
 * getExamRecords and shown with finish time and a report button. The page field is shared by
 * refresh, load-more and the response handler: refresh resets it to 1, the handler clears the list
 * when it is 1, and the handler advances it only after a full page of ten. Tapping a row opens the
 * analysis screen when that record allows results and otherwise shows a toast saying the report is
 * private. The static start method is the entry point and passes the item id as the "examId"
 * extra.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamLibraryResultVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 调研答题历史记录
 */
public class ResearchHistoryActivity extends BaseActivity {
    /**
     * Research item id from the "examId" extra, 0 if absent; every row tap sends it to the
     * analysis screen.
     */
    private long examId;

    @BindView(id = R.id.mHeader)
    private TitleBar        header;
    @BindView(id = R.id.mListView)
    private XListView       listView;
    private List<ExamLibraryResultVo> items;
    private ResearchHistoryAdapter    adapter;
    /**
     * Next page to request, starting at 1.
     */
    private int                       page = 1;

    public static void start(Context context, long examId) {
        Intent intent = new Intent(context, ResearchHistoryActivity.class);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.research_history_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        examId = getIntent().getLongExtra("examId", 0L);

        header.setTitleAndCallback("历史记录", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        items = new ArrayList<ExamLibraryResultVo>();
        adapter = new ResearchHistoryAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                // Subtracts the XListView header rows so pos indexes items; taps on a header or
                // footer fall outside the range and are ignored.
                pos -= listView.getHeaderViewsCount();
                if (pos < 0 || pos >= adapter.getCount()) {
                    return;
                }
                if (items.get(pos).getAllowShowResult() == 1) {
                    // The analysis opens for examId with type 4, and the row's own record is not
                    // passed along.
                    Intent i = new Intent(context, NotExamAnalysisActivity.class);
                    i.putExtra("type", 4);
                    i.putExtra("id", examId);
                    startActivity(i);

                } else {
                    MessageUtil.showToast("该调研报告不公开");
                }
            }
        });

        showLoading();
        // First load with a loading indicator; later loads come from pull gestures.
        loadHistory();
    }

    private void loadHistory() {
        ApiRequests.getExamRecords(examId, page, new ApiCallback2() {

            @Override
            public void onSuccess(String rs, int p, String msg) {
                List<ExamLibraryResultVo> datas = JsonUtils.fromJsonArray(rs, ExamLibraryResultVo[].class);
                // A page-1 response replaces the list, so a refresh drops rows that were loaded
                // earlier.
                if (page == 1) {
                    items.clear();
                }
                // Exactly 10 rows counts as a full page. For example, 10 rows on page 1 moves page
                // to 2 and enables load-more, while 7 rows leaves page at 1 and disables it. If
                // the last page holds exactly 10 rows, one more request is made and returns fewer.
                if (datas.size() == 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                items.addAll(datas);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state picture becomes the list background whenever no rows are shown,
                // after both success and failure.
                if (adapter.getCount() == 0) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                // On failure page and items are kept, so the next pull asks for the same page
                // again.
                MessageUtil.showToast(msg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                if (adapter.getCount() == 0) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        });
    }

    /**
     * Binds one history record to each row from the shared items list.
     */
    private final class ResearchHistoryAdapter extends ViewHolderAdapter {

        public ResearchHistoryAdapter(Context context, List<ExamLibraryResultVo> datas) {
            super(context, datas, R.layout.research_history_activity_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object o, int position) {
            ExamLibraryResultVo bean = (ExamLibraryResultVo) o;

            TextView time = (TextView) vh.findView(R.id.mTvTime);
            ColorTextView report = (ColorTextView) vh.findView(R.id.mTvReport);

            // Joda-Time formats the finish time in the default time zone as yyyy-MM-dd HH:mm.
            time.setText(new DateTime(bean.getFinishTime()).toString("yyyy-MM-dd HH:mm"));

            report.setBorderColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
            report.setTextColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
            // The report button is disabled for records whose results are hidden, and the row tap
            // makes the same check before showing its toast.
            report.setEnabled(bean.getAllowShowResult() == 1);
        }

    }

}
