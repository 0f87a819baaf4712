package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.lib.color.ColorLinearLayout;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseRecyclerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseViewHolder;
import com.sylefen.saas_reconfiguration.modules.base.dialog.AnimUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NoticeRecordActivity
 * @Description: 直播、任务、作品通知页面. Built like ClassNoticeActivity: with unread notices the list is first
 * loaded "down" from the oldest unread one, then paged "up" by 10; the newest record is at the bottom.
 */
public abstract class NoticeRecordActivity<T extends MessageNoticeRecordVo> extends BaseActivity {

    // BaseActivity binds @BindView fields of the started class only, so the views are found in onCreate
    private V4_HeaderViewDark header;
    RecyclerView recyclerView;
    private View emptyView;
    ColorLinearLayout newNoticeLayout;
    private TextView newNoticeCount;

    LinearLayoutManager layoutManager;
    RecordAdapter adapter;
    int pageIndex = 0;
    int pageSize = 0;
    boolean hasMore = false;
    String anchorUuid = "";
    String loadDirection = "";
    int itemCount = 0;
    List<RedPointVo> locatedRedPoints;
    private List<RedPointVo> noticeRedPoints;
    private final List<T> records = new ArrayList<>();

    /** 标题 */
    abstract String title();

    /** 一级消息类型 */
    abstract String topLevelType();

    /** Second-level types whose located red points are reset when a notice is opened. */
    abstract String[] typeNames();

    /** 记录的类型 */
    abstract Class<T[]> recordType();

    /** 请求一页通知 */
    abstract void request(int page, int pageSize, String pointUuid, String direction, ApiCallback2 callback);

    /** 记录是否有详情可打开（显示查看详情） */
    boolean opens(T record) {
        return false;
    }

    /** 打开记录的详情 */
    void open(T record) {
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_notice_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        header = (V4_HeaderViewDark) findViewById(R.id.mHeader);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        emptyView = findViewById(R.id.mViewNullDate);
        newNoticeLayout = (ColorLinearLayout) findViewById(R.id.mLayoutNewNoticeCount);
        newNoticeCount = (TextView) findViewById(R.id.mTvNewNoticeCount);
        header.setTitleAndCallback(title(), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter(this, records);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                int lastPos = layoutManager.findLastVisibleItemPosition();
                Object last = adapter.getItem(lastPos);
                if (last != null && ((MessageNoticeRecordVo) last).getUuid().equals(anchorUuid)) {
                    newNoticeLayout.setVisibility(View.GONE);
                }
                if (hasMore && lastPos >= layoutManager.getItemCount() - 3) {
                    pageIndex++;
                    pageSize = 10;
                    loadDirection = "up";
                    loadNotices();
                }
            }
        });
        newNoticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newNoticeLayout.startAnimation(AnimUtils.createHideAnimation());
                newNoticeLayout.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(itemCount);
            }
        });
        locatedRedPoints = RedPointHelper.getLocatedPointsBySecondLevel(typeNames());
        noticeRedPoints = RedPointHelper.getMessageUsePoints(new String[]{topLevelType()});
        if (!CommonUtil.isCollectionEmpty(noticeRedPoints)) {
            anchorUuid = noticeRedPoints.get(0).getMsgUuid();
            loadDirection = "down";
            if (noticeRedPoints.size() > 5) {
                newNoticeCount.setText(noticeRedPoints.size() + "");
                newNoticeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            pageIndex = 1;
            pageSize = 10;
            loadDirection = "up";
        }
        loadNotices();
        RedPointHelper.markMessagesRead(noticeRedPoints);
    }

    final void loadNotices() {
        showLoading();
        request(pageIndex, pageSize, anchorUuid, loadDirection, new ApiCallback2() {
            @Override
            public final void onSuccess(String result, int status, String message) {
                List<T> list = JsonUtils.fromJsonArray(result, recordType());
                if (pageIndex == 0) {
                    // the anchored load is followed by page 1 "up"
                    pageIndex++;
                    pageSize = 10;
                    loadDirection = "up";
                    records.clear();
                    records.addAll(list);
                    itemCount = records.size();
                    loadNotices();
                    return;
                }
                hasMore = list.size() >= pageSize;
                records.addAll(list);
                adapter.notifyDataSetChanged();
                if (pageIndex == 1) {
                    recyclerView.scrollToPosition(0);
                }
                out();
            }

            @Override
            public final void onFailure(int status, String message) {
                if (pageIndex > 1) pageIndex--;
                out();
                MessageUtil.showToast(message);
            }

            void out() {
                MessageUtil.dismissLoading();
                emptyView.setVisibility(CommonUtil.isCollectionEmpty(records) ? View.VISIBLE : View.GONE);
            }
        });
    }

    // 接收消息红点，更新数据
    public void onEventMainThread(RedPointEvent event) {
        if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) {
            return;
        }
        List<RedPointVo> filterRedPoints = RedPointHelper.filterByTopLevelType(event.redPoints, new String[]{topLevelType()});
        if (CommonUtil.isCollectionEmpty(filterRedPoints)) {
            return;
        }
        locatedRedPoints.addAll(filterRedPoints);
        noticeRedPoints.addAll(filterRedPoints);
        if (TextUtils.isEmpty(anchorUuid)) {
            anchorUuid = noticeRedPoints.get(0).getMsgUuid();
        }
        pageIndex = 0;
        pageSize = 0;
        loadDirection = "down";
        loadNotices();
        RedPointHelper.markMessagesRead(filterRedPoints);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击时，若存在对应的红点则重置其状态
     */
    final void resetRedPoint(String uuid) {
        for (RedPointVo point : locatedRedPoints) {
            if (point.getLocation() > 0 && point.getMsgUuid().equals(uuid)) {
                RedPointHelper.resetPointState(point);
                break;
            }
        }
    }

    final class RecordAdapter extends BaseRecyclerAdapter {

        RecordAdapter(Context context, List<T> records) {
            super(context, records);
        }

        @Override
        public final int getLayoutId() {
            return R.layout.lv_class_notice_item2;
        }

        @Override
        public final void bindItem(BaseViewHolder helper, Object item, int position) {
            @SuppressWarnings("unchecked")
            final T record = (T) item;
            LinearLayout newLine = (LinearLayout) helper.findView(R.id.mLayoutNewLine);
            ImageView icon = (ImageView) helper.findView(R.id.mIvIcon);
            TextView tvNoticeType = (TextView) helper.findView(R.id.mTvNoticeType);
            TextView time = (TextView) helper.findView(R.id.mTvTime);
            LinearLayout contentLayout = (LinearLayout) helper.findView(R.id.mLayoutClassNotice);
            TextView title = (TextView) helper.findView(R.id.mTvNoticeTitle);
            TextView content = (TextView) helper.findView(R.id.mTvNoticeContent);
            View line = helper.findView(R.id.mViewLine);
            TextView enterText = (TextView) helper.findView(R.id.mTvEnterText);
            View viewBottom = helper.findView(R.id.mViewBottom);

            viewBottom.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            newLine.setVisibility(record.getUuid().equals(anchorUuid) ? View.VISIBLE : View.GONE);
            icon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
            tvNoticeType.setText(record.getTypeName());
            time.setText(TimeUtils.formatRelativeOrDate(record.getSendTime(), true));
            title.setText(record.getMsgTitle());
            content.setText(record.getMsgContent());

            if (opens(record)) {
                enterText.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                line.setVisibility(View.VISIBLE);
                enterText.setVisibility(View.VISIBLE);
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetRedPoint(record.getUuid());
                        open(record);
                    }
                });
            } else {
                line.setVisibility(View.GONE);
                enterText.setVisibility(View.GONE);
                contentLayout.setOnClickListener(null);
            }
        }
    }
}
