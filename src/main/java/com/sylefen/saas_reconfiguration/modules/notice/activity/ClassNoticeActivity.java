package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorLinearLayout;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseRecyclerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseViewHolder;
import com.sylefen.saas_reconfiguration.modules.base.dialog.AnimUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassActivity;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageClassRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.NoticeRouter;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ClassNoticeActivity
 * @Description: 班级通知页面
 */
public class ClassNoticeActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mRecyclerView)
    RecyclerView recyclerView;
    @BindView(id = R.id.mViewNullDate)
    private View emptyView;
    @BindView(id = R.id.mLayoutNewNoticeCount)
    ColorLinearLayout newNoticeLayout;
    @BindView(id = R.id.mTvNewNoticeCount)
    private TextView newNoticeCount;

    List<RedPointVo> classRedPoints;
    LinearLayoutManager layoutManager;
    RecordAdapter adapter;
    /**
     * pageIndex 0 means an anchored "down" load centred on the newest unread notice; pages 1 and
     * up use "up" paging of 10.
     */
    int pageIndex = 0;
    int pageSize = 0;
    boolean hasMore = false;
    String anchorUuid = "";
    String loadDirection = "";
    int itemCount = 0;
    private List<RedPointVo> noticeRedPoints;

    /**
     * Second-level types whose located red points are reset when a task notice is clicked.
     */
    private String[] typeNames = new String[]{"CLASS_CAN_APPLY_NOTICE", "CLASS_JOIN_MEMBER_NOTICE", "CLASS_AUTH_1_NOTICE"};
    private List<MessageClassRecordVo> records;

    public ClassNoticeActivity() {
        records = new ArrayList<>();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ClassNoticeActivity.class));
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_notice_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // 设置标题栏
        this.header.setTitleAndRightImage("班级通知", R.drawable.v4_pic_class_notice_icon_more, new HeaderActions(this));
        // 设置布局管理器
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end puts record 0, the newest, at the bottom, so
        // scrolling up reaches older pages.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordAdapter(this, records);
        recyclerView.setAdapter(adapter);
        // 设置recyclerview的滚动监听
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // 设置新的点击事件
        newNoticeLayout.setOnClickListener(new NewNoticeClickListener(this));
        // 获取班级相关通知红点
        classRedPoints = RedPointHelper.getLocatedPointsBySecondLevel(typeNames);
        // 获取班级通知
        noticeRedPoints = RedPointHelper.getMessageUsePoints(new String[]{"CLASS_NOTICE"});
        // With unread notices, loading starts "down" from the first unread message; with none, it
        // starts at page 1 of 10.
        if (!CommonUtil.isCollectionEmpty(noticeRedPoints)) {
            anchorUuid = noticeRedPoints.get(0).getMsgUuid();
            loadDirection = "down";
            // The new-notice bar is shown only when there are more than 5 unread notices; fewer
            // fit on screen without it.
            if (noticeRedPoints.size() > 5) {
                newNoticeCount.setText(noticeRedPoints.size() + "");
                newNoticeLayout.setVisibility(View.VISIBLE);
            }
        }
        // 没有相关红点
        else {
            pageIndex = 1;
            pageSize = 10;
            loadDirection = "up";
        }
        // 获取班级通知数据
        loadNotices();
        // 设置红点已读
        RedPointHelper.markMessagesRead(noticeRedPoints);
    }

    /**
     * Callers set pageIndex, pageSize, anchorUuid and loadDirection before calling, because the
     * request reads these fields.
     */
    final void loadNotices() {
        this.showLoading();
        ApiRequests.getPointTree(this.pageIndex, this.pageSize, this.anchorUuid, this.loadDirection, new ApiCallback2() {
            @Override
            public final void onSuccess(String result, int status, String message) {
                // 获取数据
                List list = JsonUtils.fromJsonArray(result, MessageClassRecordVo[].class);
                // pageIndex为0，是第一页，记录刷新
                if (ClassNoticeActivity.this.pageIndex == 0) {
                    // After the anchored load, this switches to page 1 "up" and calls itself.
                    // itemCount keeps the number of newer records for the jump in
                    // NewNoticeClickListener.
                    ClassNoticeActivity.this.pageIndex++;
                    ClassNoticeActivity.this.pageSize = 10;
                    ClassNoticeActivity.this.loadDirection = "up";
                    // 填充数据
                    records.clear();
                    // The list is not refreshed here; the chained page-1 load notifies the adapter
                    // once both sets are in.
                    records.addAll(list);
                    itemCount = records.size();
                    // 加载数据
                    loadNotices();
                    return;
                }
                // 是否要加载更多，如果数量小于每页数量，则不需要加载更多
                if (list.size() < ClassNoticeActivity.this.pageSize) {
                    ClassNoticeActivity.this.hasMore = false;
                } else {
                    ClassNoticeActivity.this.hasMore = true;
                }

                records.addAll(list);
                adapter.notifyDataSetChanged();
                // 是否为第一页，滚到第一个
                if (ClassNoticeActivity.this.pageIndex == 1) {
                    ClassNoticeActivity.this.recyclerView.scrollToPosition(0);
                }
                out();
            }

            @Override
            public final void onFailure(int status, String message) {
                // A failed next page rolls the index back so the next scroll retries the same
                // page; pages 0 and 1 stay as they are.
                if (pageIndex > 1) pageIndex--;
                // 关闭加载框
                out();
                MessageUtil.showToast(message);
            }

            // 关闭加载框，并按数据是否为空切换占位视图
            void out(){
                // 关闭加载框
                MessageUtil.dismissLoading();
                // 数据为空时，显示空数据的占位视图，相反需要隐藏
                if (CommonUtil.isCollectionEmpty(records)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    // 接收消息红点，更新数据
    public void onEventMainThread(RedPointEvent event) {
        // 数据不为空
        if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) {
            return;
        }

        // 筛选班级通知消息
        List<RedPointVo> filterRedPoints = RedPointHelper.filterByTopLevelType(event.redPoints, new String[]{"CLASS_NOTICE"});
        // 过滤结果不为空
        if (CommonUtil.isCollectionEmpty(filterRedPoints)) {
            return;
        }

        // 第一次锚点为空时，设置锚点ID
        classRedPoints.addAll(filterRedPoints);
        // noticeRedPoints is null-checked in onCreate, but it is used here without that check.
        noticeRedPoints.addAll(filterRedPoints);
        if (TextUtils.isEmpty(anchorUuid)) {
            // The anchor is set only once, so the "new" divider stays on the first unread notice
            // seen.
            anchorUuid = noticeRedPoints.get(0).getMsgUuid();
        }
        // 加载数据，设置红点已读
        pageIndex = 0;
        // Setting pageIndex 0 makes the callback clear the records and chain back to page 1.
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

    final class RecordAdapter extends BaseRecyclerAdapter {

        public RecordAdapter(Context context, List<MessageClassRecordVo> records) {
            super(context, records);
        }

        @Override
        public final void bindItem(BaseViewHolder helper, Object item, int position) {
            MessageClassRecordVo record = (MessageClassRecordVo) item;
            // 新消息分隔线
            LinearLayout newLine = (LinearLayout) helper.findView(R.id.mLayoutNewLine);
            // 图标
            ImageView icon = (ImageView) helper.findView(R.id.mIvIcon);

            // 顶部类型、时间设置
            TextView tvNoticeType = (TextView) helper.findView(R.id.mTvNoticeType);
            TextView time = (TextView) helper.findView(R.id.mTvTime);

            // 通知内容区域
            LinearLayout classLayout = (LinearLayout) helper.findView(R.id.mLayoutClassNotice);
            // 标题、内容设置
            TextView title = (TextView) helper.findView(R.id.mTvNoticeTitle);
            TextView content = (TextView) helper.findView(R.id.mTvNoticeContent);
            // 分割线
            View line = helper.findView(R.id.mViewLine);

            // 底部查看详情行
            TextView mTvEnterText = (TextView) helper.findView(R.id.mTvEnterText);

            // 底部视图，仅第一项显示
            View viewBottom = helper.findView(R.id.mViewBottom);

            if (position == 0) {
                viewBottom.setVisibility(View.VISIBLE);
            } else {
                viewBottom.setVisibility(View.GONE);
            }

            // Only the anchor record shows the new-message divider; getUuid must not be null here.
            if (record.getUuid().equals(ClassNoticeActivity.this.anchorUuid)) {
                newLine.setVisibility(View.VISIBLE);
            } else {
                newLine.setVisibility(View.GONE);
            }

            icon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());

            tvNoticeType.setText(record.getTypeName());
            time.setText(TimeUtils.formatRelativeOrDate(record.getSendTime(), true));
            title.setText(record.getMsgTitle());
            content.setText(record.getMsgContent());

            // 判断是否是任务
            if (NoticeRouter.isTaskNotice(record.getSecondLevelType())) {
                // 是任务按钮，设置文字点击事件
                mTvEnterText.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                line.setVisibility(View.VISIBLE);
                mTvEnterText.setVisibility(View.VISIBLE);
                // Non-task rows clear the listener below, because recycled holders would otherwise
                // keep the old record's click.
                classLayout.setOnClickListener(new RecordClickListener((record)));
            } else {
                // 设置没有任务按钮，点击事件清空
                line.setVisibility(View.GONE);
                mTvEnterText.setVisibility(View.GONE);
                classLayout.setOnClickListener(null);
            }
        }

        @Override
        public final int getLayoutId() {
            return R.layout.lv_class_notice_item2;
        }

        // 是任务，点击事件，进入任务详情
        final class RecordClickListener implements View.OnClickListener {
            final MessageClassRecordVo vo;

            RecordClickListener(MessageClassRecordVo vo) {
                this.vo = vo;
            }

            @Override
            public final void onClick(View view) {
                for (RedPointVo point : classRedPoints) {
                    // 点击时，若存在对应的红点则重置其状态
                    if (point.getLocation() > 0 && point.getMsgUuid().equals(vo.getUuid())) {
                        RedPointHelper.resetPointState(point);
                        break;
                    }
                }
                NoticeRouter.openClassNotice(RecordAdapter.this.context, vo.getTaskId(), vo.getDetailId(), vo.getClassType(), vo.getSecondLevelType());
            }
        }


    }

    // 设置顶部栏按钮逻辑，返回或者进入班级页面
    static final class HeaderActions extends TitleBar.TitleBarCallback {
        final ClassNoticeActivity activity;

        HeaderActions(ClassNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onLeftClick() {
            activity.finish();
        }

        @Override
        public final void onRightClick() {
            super.onRightClick();
            ClassActivity.start(activity.context, "");
        }
    }

    // recyclerView的滚动阶段性操作
    static final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        final ClassNoticeActivity activity;

        LoadMoreScrollListener(ClassNoticeActivity activity) {
            this.activity = activity;
        }

        // 观测列表滚动到最后时刻是否包含锚点消息，
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // With reverse layout, the last visible position is the oldest record on screen.
            int lastPos = activity.layoutManager.findLastVisibleItemPosition();
            // 如果已经显示锚点消息，去除通知条
            if (activity.adapter.getItem(lastPos) != null && ((MessageClassRecordVo) activity.adapter.getItem(lastPos)).getUuid().equals(activity.anchorUuid)) {
                activity.newNoticeLayout.setVisibility(View.GONE);
            }

            // 是否需要加载下一页，是否还有数据，是否在最后三条
            if (activity.hasMore && lastPos >= activity.layoutManager.getItemCount() - 3) {
                activity.pageIndex++;
                activity.pageSize = 10;
                activity.loadDirection = "up";
                activity.loadNotices();
            }
        }
    }

    // 新消息的点击事件
    static final class NewNoticeClickListener implements View.OnClickListener {
        final ClassNoticeActivity activity;

        NewNoticeClickListener(ClassNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // 播放隐藏动画
            activity.newNoticeLayout.startAnimation(AnimUtils.createHideAnimation());
            activity.newNoticeLayout.setVisibility(View.GONE);
            // 数量超过10时先跳到附近位置，再平滑滚动
            if (activity.itemCount > 10) {
                activity.recyclerView.post(new ScrollToNewestTask());
            } else {
                activity.recyclerView.smoothScrollToPosition(activity.itemCount);
            }
        }

        final class ScrollToNewestTask implements Runnable {
            @Override
            public final void run() {
                // Can go negative only if itemCount is 5 or less, but this runs only when
                // itemCount is above 10.
                int p = activity.itemCount - 5;
                activity.recyclerView.scrollToPosition(p);
                activity.recyclerView.smoothScrollToPosition(activity.itemCount);
            }
        }
    }

}
