/*
 * Lists a class's notices page by page, each row showing a title, a time-ago text and a body that
 * collapses to four lines behind a toggle label when it is longer. Paging follows the member
 * list's flow: onCreate sets up the list and loads page 1, refresh resets page to 1 and load-more
 * increments it. The callbacks then merge results into notices, switch load-more on or off and
 * pick the empty background. Inside each row, a posted layout check decides whether the toggle
 * label appears, and a row click flips between the collapsed and expanded line limits.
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
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassNoticeVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class ClassNotificationActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mListView)
    private XListView listView;
    private NoticeAdapter adapter;
    private long classId;
    int page = 1;
    /**
     * A reply with fewer than 10 notices is taken as the last page.
     */
    private int pageSize = 10;
    private List<ClassNoticeVo> notices = new ArrayList<>();

    public static void start(Context context, long classId) {
        Intent intent = new Intent(context, ClassNotificationActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.class_notification_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("classId", 0L);
        header.setTitleAndCallback("通知", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        adapter = new NoticeAdapter(context, notices);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // 重新加载数据
                page = 1;
                loadNotices();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadNotices();
            }
        });
        loadNotices();
    }

    /**
     * Requests the current page for this class; on success page 1 replaces notices and later pages
     * append to them.
     */
    void loadNotices() {
        showLoading();
        ApiRequests.loadPagedClassItems(classId, page, pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int code, String message) {
                if (page == 1) {
                    // 只有在第一页的时候才清空原有列表
                    notices.clear();
                }
                List<ClassNoticeVo> classNotice = JsonUtils.fromJsonArray(result, ClassNoticeVo[].class);
                // With pageSize 10, a reply of 10 notices keeps load-more on because another page
                // may follow, while 4 notices turns it off.
                if (classNotice.size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                notices.addAll(classNotice);
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(notices)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Rolls back a failed load-more so the next attempt requests the same page again;
                // page never drops below 1 here.
                if (page > 1) {
                    page--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(notices)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                MessageUtil.showToast(message);
            }
        });
    }

    final class NoticeAdapter extends ViewHolderAdapter {
        /**
         * Collapsed rows show at most 4 lines, and 200 is the limit that stands for "expanded".
         */
        private final int collapsedLines = 4;
        private final int expandedLines = 200;

        @Override
        protected void convert(ViewHolder holder, Object obj, int position) {
            ClassNoticeVo vo = (ClassNoticeVo) obj;
            final TextView title = (TextView) holder.findView(R.id.mTvTitle);
            final TextView content = (TextView) holder.findView(R.id.mTvContent);
            final TextView time = (TextView) holder.findView(R.id.mTvTime);
            final TextView expand = (TextView) holder.findView(R.id.mTvExpand);
            // Rows are recycled, so the limit is reset to the expanded value first; otherwise a
            // row collapsed earlier would measure its new text at 4 lines and never show the
            // toggle.
            content.setMaxLines(expandedLines);
            title.setText(vo.getTitle());
            if (vo.getContent() != null) {
                String str = vo.getContent();
                content.setText(str);
                // Posted so the check runs after the new text is laid out, since before layout
                // getLineCount may not reflect it. A body wrapping to 6 lines exceeds 4, so the
                // label reads 展开V and the body is clamped to 4 lines; a 3-line body hides the
                // label.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getLineCount() > collapsedLines) {
                            expand.setVisibility(View.VISIBLE);
                            expand.setText("展开V");
                            expanded = false;
                            content.setMaxLines(collapsedLines);
                        } else {
                            expand.setVisibility(View.GONE);
                        }
                    }
                });
                content.setText(str);
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
            time.setText(TimeUtils.formatTimeAgo(vo.getPubTime()));
            // The click tests the row's own label text, not the shared expanded flag, so rows
            // toggle independently. 收起Λ means the row is expanded and collapses it to 4 lines; any
            // other text expands it to 200 lines.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("收起Λ".equals(expand.getText().toString())) {
                        expand.setText("展开V");
                        expanded = false;
                        content.setMaxLines(collapsedLines);
                    } else {
                        expand.setText("收起Λ");
                        expanded = true;
                        content.setMaxLines(expandedLines);
                    }
                }
            });
        }

        /**
         * Binds ClassNoticeVo items from the activity's notices list into the
         * lv_class_notification_item row layout.
         */
        public NoticeAdapter(Context context, List<ClassNoticeVo> items) {
            super(context, items, R.layout.lv_class_notification_item);
        }

        /**
         * This flag belongs to the adapter, not to a row. Every row's click handler and posted
         * layout check write the same value; the click handler reads the row's own label instead.
         */
        boolean expanded = true;
    }
}
