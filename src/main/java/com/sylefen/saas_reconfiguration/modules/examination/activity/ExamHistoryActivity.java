/*
 * Shows the history of one exam: a header card with the latest result's score, time used and
 * finish date, followed by a paged list of past attempts. The exam id comes from the intent extra
 * written by start. loadScore first fetches the exam detail to fill or hide the header card, and
 * only then, whether that request succeeded or failed, fetches one page of records.
 * Pull-to-refresh resets page to 1 and reruns that same chain, while load-more fetches only the
 * records. The page counter, the results list and the header card's visibility are shared by all
 * callbacks and decide clearing, paging and the empty background.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamLibraryResultVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试活动-考试记录
 *
 */
public class ExamHistoryActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private TitleBar mHeader;

    @BindView(id = R.id.mListView)
    XListView mListView;

    /**
     * Header card filled by loadScore; the records callbacks also read its visibility to decide
     * whether the screen counts as empty.
     */
    View mLayoutScore;
    private TextView mTvScore;
    private TextView mTvTime;
    private TextView mTvData;

    HistoryAdapter adapter;
    /**
     * Backing list given to the adapter; callbacks change it in place and then notify the adapter,
     * so replacing it with a new list would detach it from the adapter.
     */
    List<ExamLibraryResultVo> results;
    /**
     * Next page to request, starting at 1; it only advances after a full page of 10 rows arrives.
     */
    int page = 1;
    private long examId;

    /**
     * Launches the screen for the given exam id, stored under the extra key that initListeners
     * reads back.
     */
    public static void start(Context context, long examId) {
        Intent intent = new Intent(context, ExamHistoryActivity.class);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.exam_history_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Falls back to 0 when the extra is missing, and that 0 is then sent to both the detail
        // and the records requests.
        examId = getIntent().getLongExtra("examId", 0);

        mHeader.setTitleAndCallback("历史记录", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });


        // Inflated without a parent and added below as a non-selectable list header, so the score
        // card scrolls together with the records.
        View inflate = LayoutInflater.from(this).inflate(R.layout.exam_history_activity_header, null);

        mLayoutScore = inflate.findViewById(R.id.mLayoutScore);
        mTvScore = (TextView) inflate.findViewById(R.id.mTvScore);
        mTvTime = (TextView) inflate.findViewById(R.id.mTvTime);
        mTvData = (TextView) inflate.findViewById(R.id.mTvData);

        mListView.addHeaderView(inflate, null, false);

        results = new ArrayList<>();
        adapter = new HistoryAdapter(this, results);
        mListView.setAdapter(adapter);

        mListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the records callback clears the old rows, and it
                // reloads the header card as well.
                page = 1;
                loadScore();
            }

            @Override
            public void onLoadMore() {
                // Load-more skips the detail request and asks for the current page, which the
                // previous full page has already advanced.
                ApiRequests.getExamRecords(examId, page, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonResult, int currentPage, String result) {
                        List<ExamLibraryResultVo> activityBeans = JsonUtils.fromJsonArray(jsonResult, ExamLibraryResultVo[].class);
                        // Only a page-1 response clears results, so refresh replaces the rows
                        // while load-more appends to them.
                        if (page == 1) {
                            results.clear();
                        }
                        // Exactly 10 rows counts as a full page: for example, 10 rows on page 1
                        // move page to 2 and enable load-more, then 4 rows on page 2 leave page at
                        // 2 and disable it.
                        if (activityBeans.size() == 10) {
                            page++;
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        results.addAll(activityBeans);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        // The empty picture appears only when there are no records and the header
                        // card is hidden; a visible score card on its own keeps the plain
                        // background.
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int currentPage, String errMsg) {
                        MessageUtil.showToast(errMsg);
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }

                });


            }
        });
        // The loading dialog shown here is dismissed only in the records callbacks, so it stays up
        // across both chained requests.
        showLoading();
        loadScore();
    }

    /**
     * Requests the exam detail, then chains the records request from both outcomes, so the header
     * card's visibility is settled before the records callback checks whether the screen is empty.
     */
    private void loadScore() {
        ApiRequests.getExamDetail(examId, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonResult, int currentPage, String result) {

                // A null parse result hides the card through the outer else branch.
                ExamLibraryResultVo exam = JsonUtils.fromJson2(jsonResult, ExamLibraryResultVo.class);
                if (exam != null) {
                    mLayoutScore.setVisibility(View.VISIBLE);
                    // The card is shown only when markState is 2; its background then depends on
                    // passFlag being 1, and the score, used time and finish date are formatted
                    // into the three text views. Any other markState hides it.
                    if (exam.getMarkState() == 2) {

                        if (exam.getPassFlag() == 1) {
                            mLayoutScore.setBackgroundResource(R.drawable.v4_pic_history_img_qualified);
                        } else {
                            mLayoutScore.setBackgroundResource(R.drawable.v4_pic_history_img_fail);
                        }

                        mTvScore.setText(exam.getScore() + "");
                        mTvTime.setText(TimeUtils.formatSecondsMinutes(exam.getUsedTime()));
                        mTvData.setText(TimeUtils.formatDate(exam.getFinishTime()));
                    } else {
                        mLayoutScore.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutScore.setVisibility(View.GONE);
                }
                // Same records handling as load-more, started only after the header card's state
                // is set.
                ApiRequests.getExamRecords(examId, page, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonResult, int currentPage, String result) {
                        List<ExamLibraryResultVo> activityBeans = JsonUtils.fromJsonArray(jsonResult, ExamLibraryResultVo[].class);
                        if (page == 1) {
                            results.clear();
                        }
                        if (activityBeans.size() == 10) {
                            page++;
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        results.addAll(activityBeans);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int currentPage, String errMsg) {
                        MessageUtil.showToast(errMsg);
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }
                });


            }

            @Override
            public void onFailure(int currentPage, String errMsg) {
                // When the detail request fails, the card keeps whatever visibility it had before,
                // and the records are still loaded.
                MessageUtil.showToast(errMsg);
                ApiRequests.getExamRecords(examId, page, new ApiCallback2() {
                    @Override
                    public void onSuccess(String jsonResult, int currentPage, String result) {
                        List<ExamLibraryResultVo> activityBeans = JsonUtils.fromJsonArray(jsonResult, ExamLibraryResultVo[].class);
                        if (page == 1) {
                            results.clear();
                        }
                        if (activityBeans.size() == 10) {
                            page++;
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        results.addAll(activityBeans);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int currentPage, String errMsg) {
                        MessageUtil.showToast(errMsg);
                        MessageUtil.dismissDialog();
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        if (adapter.getCount() == 0 && mLayoutScore.getVisibility() == View.GONE) {
                            mListView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            mListView.setBackgroundResource(R.drawable.none);
                        }
                    }
                });
            }
        });


    }

    /**
     * Binds each record row: the score or a no-score label depending on markState, the score color
     * from passFlag, and the formatted used time and finish date.
     */
    final class HistoryAdapter extends ViewHolderAdapter {

        @Override
        protected void convert(ViewHolder viewHolder, Object itemData, int position) {
            ExamLibraryResultVo data = (ExamLibraryResultVo) itemData;
            TextView mTvScore = (TextView) viewHolder.findView(R.id.mTvScore);
            TextView mTvNoScore = (TextView) viewHolder.findView(R.id.mTvNoScore);
            TextView mTvTime = (TextView) viewHolder.findView(R.id.mTvTime);
            TextView mTvDate = (TextView) viewHolder.findView(R.id.mTvDate);
            // Only markState 2 shows the numeric score; any other value shows the alternate label
            // in its place.
            if (data.getMarkState() == 2) {
                mTvScore.setVisibility(View.VISIBLE);
                mTvNoScore.setVisibility(View.GONE);
            } else {
                mTvScore.setVisibility(View.GONE);
                mTvNoScore.setVisibility(View.VISIBLE);
            }
            // The score text and color are set on every bind whatever the markState; the color is
            // one of two resources, picked by whether passFlag is 1.
            mTvScore.setText(data.getScore() + "");
            mTvScore.setTextColor(ContextCompat.getColor(context, data.getPassFlag() == 1 ? R.color.v4_sup_25c97c : R.color.v4_sup_fb4e4e));
            mTvTime.setText("用时：" + TimeUtils.formatSecondsMinutes(data.getUsedTime()));
            mTvDate.setText(TimeUtils.formatDate(data.getFinishTime()));
        }

        /**
         * Hands the shared results list and the row layout to the base adapter.
         */
        public HistoryAdapter(Context context, List<ExamLibraryResultVo> data) {
            super(context, data, R.layout.exam_history_activity_item);
        }
    }
}
