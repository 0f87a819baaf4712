/*
 * Shows the courses the user has studied as a paged list, with a date heading at each change of
 * read day. initListeners sets up the header, builds the adapter over historyList, hooks
 * pull-to-refresh and load-more, then fetches the first page. loadHistory requests the page held
 * in page. On success it replaces the list for page 1 or appends otherwise, and advances page only
 * when a full batch arrives. Both callbacks stop the list's refresh and load-more indicators and
 * show an empty-state background when historyList has no items.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.ReadingHistoryVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 已学课程
 */
public class HadLearnCourseActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mTvCount)
    private TextView countView;
    @BindView(id = R.id.mListView)
    private XListView listView;

    private HistoryAdapter adapter;
    /**
     * Rows the adapter renders; it is cleared when page 1 succeeds and appended to for later
     * pages, then the adapter is notified.
     */
    private List<ReadingHistoryVo> historyList = new ArrayList<ReadingHistoryVo>();

    /**
     * Next page to request. It starts at 1, a refresh resets it, and it goes up only after a full
     * batch, so load-more asks for the next page.
     */
    private int page = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.had_learn_course_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        TitleBar.TitleBarCallback callback = new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Tapping the title scrolls the list back to its first row.
                CommonUtil.scrollListToTop(listView);
            }
        };
        headerView.setTitleAndCallback("已学课程", callback);

        adapter = new HistoryAdapter(this, historyList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success path clear old rows, so a refresh replaces the
                // list instead of appending to it.
                page = 1;
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                // Uses page as it stands; the last full batch already moved it forward.
                loadHistory();
            }
        });

        showLoading();
        loadHistory();
    }

    private void loadHistory() {
        ApiRequests.listCourses(page, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int resultCount, String msg) {
                List<ReadingHistoryVo> list = JsonUtils.fromJsonArray(result, ReadingHistoryVo[].class);

                countView.setText("共学习课程：" + resultCount + "门");

                // This check comes before page++ below, so it still sees the page just loaded.
                if (page == 1) {
                    historyList.clear();
                }

                // A batch of 10 or more counts as full. For example, 10 rows on page 1 set page to
                // 2 and enable load-more; 7 rows leave page at 1 and disable it, which ends
                // paging.
                if (list.size() >= 10) {
                    page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                historyList.addAll(list);
                adapter.notifyDataSetChanged();

                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // The background is recomputed after every load, so an empty result shows the
                // no-data image and any rows clear it.
                listView.setBackgroundResource(historyList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                // Failure leaves historyList and page untouched, so the next refresh or load-more
                // asks for the same page again.
                listView.setBackgroundResource(historyList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageUtil.showToast(msg);
            }
        });
    }

    /**
     * Binds one history row: day heading, icon, title and competency path. A tap opens the course.
     */
    final class HistoryAdapter extends ViewHolderAdapter<Object> {
        @Override
        protected void convert(ViewHolder viewHolder, Object item, int position) {
            final ReadingHistoryVo vo = (ReadingHistoryVo) item;

            TextView timeView = (TextView) viewHolder.findView(R.id.mTvTime);
            ImageView iconView = (ImageView) viewHolder.findView(R.id.mIvIcon);
            TextView titleView = (TextView) viewHolder.findView(R.id.mTvTitle);
            TextView descView = (TextView) viewHolder.findView(R.id.mTvDesc);

            // Days are compared as formatted yyyy年MM月dd日 strings, so two times on the same
            // calendar day match whatever their hour.
            DateTime now = new DateTime();
            DateTime date = new DateTime(vo.getReadTime());
            String today = now.toString("yyyy年MM月dd日");
            String readDay = date.toString("yyyy年MM月dd日");
            // The first row always shows its day, written as 今天 when it matches the current date.
            // A later row shows a heading only when its day differs from the row above, so three
            // courses read on the same day share one heading.
            if (position == 0) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(CommonUtil.isEqual(today, readDay) ? "今天" : readDay);
            } else {
                ReadingHistoryVo prevVo = (ReadingHistoryVo) getItem(position - 1);
                DateTime prevDate = new DateTime(prevVo.getReadTime());
                String prevTime = prevDate.toString("yyyy年MM月dd日");
                if (CommonUtil.isEqual(prevTime, readDay)) {
                    timeView.setVisibility(View.GONE);
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(readDay);
                }
            }

            ImageLoaderUtils.loadImage(iconView, vo.getCourseVo().getSmallIcon());
            titleView.setText(vo.getCourseVo().getTitle());

            CourseUtil.showCompetencyPath(descView, vo.getCourseVo().getColumnName(), vo.getCourseVo().getCompyVoLs());

            // Opens CourseInfoActivity with the row's courseId and flag "study".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseInfoActivity.class);
                    intent.putExtra("courseId", vo.getCourseId());
                    intent.putExtra("flag", "study");
                    context.startActivity(intent);
                }
            });
        }

        public HistoryAdapter(Context context, List<ReadingHistoryVo> dataList) {
            // The raw List cast lets a List<ReadingHistoryVo> pass to the Object-typed base
            // adapter; convert casts each item back.
            super(context, (List) dataList, R.layout.had_learn_course_activity_item);
        }
    }
}
