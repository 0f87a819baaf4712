package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.shortcut.UpdateChecker;
import com.sylefen.saas_reconfiguration.lib.color.ColorLinearLayout;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.activitys.launcher.ActivityLauncher;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseRecyclerAdapter;
import com.sylefen.saas_reconfiguration.modules.base.adapter.BaseViewHolder;
import com.sylefen.saas_reconfiguration.modules.base.dialog.AnimUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.CircleInfoCallback;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.UpdateCheckListener;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.PickerEvents;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.sylefen.saas_reconfiguration.view.V4_HorizontalPickerView_First;

import java.util.ArrayList;
import java.util.List;

public class MoreNoticeActivity extends BaseActivity {

    @BindView(id = R.id.mHeader) private V4_HeaderViewDark header;

    @BindView(id = R.id.mHorizontalPickerView) V4_HorizontalPickerView_First horizontalPicker;
    @BindView(id = R.id.mIvShowAllType) private ImageView showAllTypeIcon;
    @BindView(id = R.id.mRecyclerView) RecyclerView recyclerView;
    @BindView(id = R.id.mViewNullDate) private View nullDataView;
    @BindView(id = R.id.mLayoutNewNoticeCount) ColorLinearLayout newNoticeCountLayout;
    @BindView(id = R.id.mTvNewNoticeCount) private TextView newNoticeCountText;

    @BindView(id = R.id.mLayoutAllType) private LinearLayout allTypeLayout;
    @BindView(id = R.id.mTvTypeCount) private TextView typeCountText;
    @BindView(id = R.id.mIvClose) private ImageView closeIcon;
    @BindView(id = R.id.mScrollView) private ScrollView scrollView;
    @BindView(id = R.id.mFlexboxLayout) private FlexboxLayout flexboxLayout;

    NoticeAdapter adapter;
    LinearLayoutManager layoutManager;

    int page = 0;
    int pageSize = 0;
    boolean hasMore = false;
    boolean loading = false;
    String currentUuid = "";
    String direction = "";
    String topType = "";

    List<RedPointVo> typeNotices;

    private String[] noticeTypes = new String[] { "ORG_NOTICE", "PLATFORM_NOTICE", "CIRCLE_NOTICE", "ACTIVITY_NOTICE" };
    private String[] startTypes = new String[] { "ACTIVITY_START_NOTICE" };
    private List<RedPointVo> startNotices;

    int totalCount = 0;

    List<MessageNoticeRecordVo> records = new ArrayList<MessageNoticeRecordVo>();
    List<ColorTextView> typeViews;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreNoticeActivity.class));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.more_notice_activity);
    }

    private List<String> typeNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeNames.clear();
        typeNames.add("不限");
        typeNames.add("圈子通知");
        typeNames.add("企业通知");
        typeNames.add("活动通知");

        header.setTitleAndCallback("更多通知", new TitleBar.TitleBarCallback() {
            @Override public void onLeftClick() {
                finish();
            }
        });
        showAllTypeIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(this, records);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // 判断第一个条未读的消息, 如果到达改位置, 则隐藏浮窗
                if (adapter.getItem(lastPosition) != null) {
                    // 判断记录uuid
                    MessageNoticeRecordVo recordVo = (MessageNoticeRecordVo) adapter.getItem(lastPosition);
                    if (recordVo.getUuid().equals(currentUuid)) {
                        newNoticeCountLayout.setVisibility(View.GONE);
                    }
                }
                if (hasMore && !loading)
                    if (lastPosition >= layoutManager.getItemCount() - 3) { // 滑动到达倒数第3个item的时候, 开始加载
                        ++page;
                        pageSize = 10;
                        direction = "up";
                        loadNotices();
                    }
            }
        });

        horizontalPicker.setOnItemClickListener(new PickerEvents.OnItemClickListener() {
            @Override public void onItemClick(int position) {
                if (position > 0)
                    newNoticeCountLayout.setVisibility(View.GONE);
                showLoading();
                currentUuid = "";
                switch (position) {
                case 0:
                    topType = "";
                    break;
                case 1:
                    topType = "CIRCLE_NOTICE";
                    break;
                case 2:
                    topType = "ORG_NOTICE";
                    break;
                case 3:
                    topType = "ACTIVITY_NOTICE";
                    break;
                default:
                    break;
                }

                if (TextUtils.isEmpty(topType)) {
                    if (typeNotices != null)
                        if (typeNotices.size() > 0)
                            currentUuid = typeNotices.get(0).getMsgUuid();
                } else {
                    List<RedPointVo> alllist = RedPointHelper.filterBySecondLevelType(typeNotices, new String[] { topType });
                    if (alllist != null)
                        if (alllist.size() > 0) {
                            currentUuid = alllist.get(0).getMsgUuid();
                        }
                }

                if (TextUtils.isEmpty(currentUuid)) {
                    page = 1;
                    pageSize = 10;
                    direction = "up";
                } else {
                    page = 0;
                    pageSize = 0;
                    direction = "down";
                }
                records.clear();
                loadNotices();

                int currentCheckedIndex = horizontalPicker.getCurrentCheckIndex();
                if (currentCheckedIndex != -1) {
                    int length = typeViews.size();
                    for (int i = 0; i < length; i++) {
                        ColorTextView itemTextView = typeViews.get(i);
                        if (i == currentCheckedIndex) {
                            itemTextView.setTextColorAll(ThemeUtils.getPrimaryColorChecked());
                            itemTextView.setBorderColorAll(ThemeUtils.getPrimaryColorChecked());
                        } else {
                            itemTextView.setTextColorAll(ContextCompat.getColor(getApplicationContext(), R.color.v4_text_666666));
                            itemTextView.setBorderColorAll(ContextCompat.getColor(context, R.color.v4_sup_ced1d7));
                        }
                    }
                }
            }
        });
        for (int i = 0, size = typeNames.size(); i < size; i++) {
            horizontalPicker.addItem(typeNames.get(i));
        }

        if (!CommonUtil.isCollectionEmpty(typeNames)) {
            int size = typeNames.size();
            showAllTypeIcon.setVisibility(View.VISIBLE);
            typeCountText.setText("通知类型(" + size + ")");
            typeViews = new ArrayList<ColorTextView>();
            for (int i = 0; i < size; i++) {
                View itemView = getLayoutInflater().inflate(R.layout.all_course_activity_item, null);
                ColorTextView itemText = (ColorTextView) itemView.findViewById(R.id.mTvItem);
                itemText.setText(typeNames.get(i));
                flexboxLayout.addView(itemView);
                typeViews.add(itemText);
                itemText.setOnClickListener(this);
            }
        }
        // checked once typeViews exist: the listener colours them
        if (!typeNames.isEmpty())
            horizontalPicker.setChecked(0, true);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                hideAllTypes();
                return true;
            }
        });
        newNoticeCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                newNoticeCountLayout.startAnimation(AnimUtils.getHideAnimation());
                newNoticeCountLayout.setVisibility(View.GONE);
                if (totalCount > 10)
                    recyclerView.post(new Runnable() {
                        @Override public void run() {
                            recyclerView.scrollToPosition(totalCount - 5);
                            recyclerView.smoothScrollToPosition(totalCount);
                        }
                    });
                else
                    recyclerView.smoothScrollToPosition(totalCount);
            }
        });

        startNotices = RedPointHelper.getLocatedPointsBySecondLevel(startTypes);
        typeNotices = RedPointHelper.getMessageUsePoints(noticeTypes);
        if (typeNotices != null)
            if (typeNotices.size() > 0) {
                currentUuid = typeNotices.get(0).getMsgUuid();
                if (typeNotices.size() > 5) {
                    newNoticeCountText.setText(typeNotices.size() + "");
                    newNoticeCountLayout.setVisibility(View.VISIBLE);
                }
            }
        RedPointHelper.markMessagesRead(typeNotices);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.mIvShowAllType:
            if (allTypeLayout.getVisibility() != View.VISIBLE)
                allTypeLayout.setVisibility(View.VISIBLE);
            break;

        case R.id.mIvClose:
            hideAllTypes();
            break;

        case R.id.mTvItem:
            int position = typeViews.indexOf(v);
            if (position != -1) {
                horizontalPicker.setChecked(position, true);
                hideAllTypes();
            }
            break;

        default:
            break;
        }
    }

    final void hideAllTypes() {
        allTypeLayout.setVisibility(View.GONE);
    }

    final void loadNotices() {
        showLoading();
        loading = true;
        ApiRequests.getTopLevelPoints(page, pageSize, currentUuid, direction, topType, new ApiCallback2() {
            @Override public void onSuccess(String result, int code, String message) {
                List<MessageNoticeRecordVo> list = JsonUtils.fromJsonArray(result, MessageNoticeRecordVo[].class);
                records.addAll(list);
                if (page == 0) {
                    page = 1;
                    pageSize = 10;
                    direction = "up";
                    totalCount = records.size();
                    loadNotices(); // 请求第一页数据
                } else {
                    loading = false;
                    if (list.size() < pageSize)
                        hasMore = false;
                    else
                        hasMore = true;
                    adapter.notifyDataSetChanged();
                    if (page == 1 && adapter.getItemCount() > 0)
                        recyclerView.scrollToPosition(0);
                    MessageUtil.dismissDialog();
                    if (CommonUtil.isCollectionEmpty(records))
                        nullDataView.setVisibility(View.VISIBLE);
                    else
                        nullDataView.setVisibility(View.GONE);
                }
            }

            @Override public void onFailure(int code, String message) {
                loading = false;
                if (page > 1)
                    --page;
                MessageUtil.dismissDialog();
                if (CommonUtil.isCollectionEmpty(records))
                    nullDataView.setVisibility(View.VISIBLE);
                else
                    nullDataView.setVisibility(View.GONE);
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final class NoticeAdapter extends BaseRecyclerAdapter {
        public NoticeAdapter(Context mContext, List<MessageNoticeRecordVo> mList) {
            super(mContext, mList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.lv_more_notice_item;
        }

        @Override
        public void bindItem(BaseViewHolder holder, Object mItem, int position) {
            MessageNoticeRecordVo record = (MessageNoticeRecordVo) mItem;
            LinearLayout layoutNewLine = (LinearLayout) holder.findView(R.id.mLayoutNewLine);
            final LinearLayout layoutContent = (LinearLayout) holder.findView(R.id.mLayoutContent);
            ImageView ivIcon = (ImageView) holder.findView(R.id.mIvIcon);
            TextView tvTypeName = (TextView) holder.findView(R.id.mTvTypeName);
            TextView tvNoticeTypeName = (TextView) holder.findView(R.id.mTvNoticeTypeName);
            TextView tvTime = (TextView) holder.findView(R.id.mTvTime);
            TextView tvTitle = (TextView) holder.findView(R.id.mTvTitle);
            ImageView ivCover = (ImageView) holder.findView(R.id.mIvCover);
            TextView tvContent = (TextView) holder.findView(R.id.mTvContent);
            View viewBottom = holder.findView(R.id.mViewLine);
            TextView tvEnter = (TextView) holder.findView(R.id.mTvEnter);
            View viewLast = holder.findView(R.id.mViewBottom);

            if (position == 0)
                viewLast.setVisibility(View.VISIBLE);
            else
                viewLast.setVisibility(View.GONE);
            // 在第一条未读消息处显示新消息分割线
            if (record.getUuid().equals(currentUuid))
                layoutNewLine.setVisibility(View.VISIBLE);
            else
                layoutNewLine.setVisibility(View.GONE);
            ivIcon.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
            switch (record.getTopLevelType()) {
            case "PLATFORM_NOTICE":
                // 平台通知
                ivIcon.setImageResource(R.drawable.v4_pic_notice_icon_platform);
                tvTypeName.setText("平台");
                String type = record.getSecondLevelType();
                boolean showContentOrUrl = false;
                switch (record.getContentType()) {
                case 1:
                case 2:
                    if (!TextUtils.isEmpty(type) && (type.equals("PLATFORM_UPDATE_NOTICE") || type.equals("PLATFORM_OPEN_NOTICE")))
                        showContentOrUrl = true;
                    break;
                default:
                    break;
                }
                if (showContentOrUrl) {
                    viewBottom.setVisibility(View.VISIBLE);
                    tvEnter.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                    tvEnter.setVisibility(View.VISIBLE);
                    layoutContent.setOnClickListener(new NoticeItemClickListener(record));
                } else {
                    viewBottom.setVisibility(View.GONE);
                    tvEnter.setVisibility(View.GONE);
                    layoutContent.setOnClickListener(null);
                }
                break;
            case "ORG_NOTICE":
                // 企业通知
                ivIcon.setImageResource(R.drawable.v4_pic_notice_icon_enterprise);
                tvTypeName.setText("企业");
                boolean gotoDetail = false;
                switch (record.getContentType()) {
                case 1:
                case 2:
                    gotoDetail = true;
                    break;
                default:
                    break;
                }
                if (gotoDetail) {
                    viewBottom.setVisibility(View.VISIBLE);
                    tvEnter.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                    tvEnter.setVisibility(View.VISIBLE);
                    layoutContent.setOnClickListener(new NoticeItemClickListener(record));
                } else {
                    viewBottom.setVisibility(View.GONE);
                    tvEnter.setVisibility(View.GONE);
                    layoutContent.setOnClickListener(null);
                }
                break;
            case "CIRCLE_NOTICE":
                // 圈子通知
                ivIcon.setImageResource(R.drawable.v4_pic_notice_icon_circle);
                tvTypeName.setText("圈子");
                boolean isShow = false;
                String circleType = record.getSecondLevelType();
                if (!TextUtils.isEmpty(circleType) && (circleType.equals("CIRCLE_NEW_NOTICE") || circleType.equals("CIRCLE_JOIN_NOTICE") || circleType.equals("CIRCLE_PASS_NOTICE")))
                    isShow = true;
                if (isShow) {
                    viewBottom.setVisibility(View.VISIBLE);
                    tvEnter.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                    tvEnter.setVisibility(View.VISIBLE);
                    layoutContent.setOnClickListener(new NoticeItemClickListener(record));
                } else {
                    viewBottom.setVisibility(View.GONE);
                    tvEnter.setVisibility(View.GONE);
                    layoutContent.setOnClickListener(null);
                }
                break;
            case "ACTIVITY_NOTICE":
                // 活动通知
                ivIcon.setImageResource(R.drawable.v4_pic_notice_icon_activity);
                tvTypeName.setText("活动");
                String activeSecondLevel = record.getSecondLevelType();
                if (!TextUtils.isEmpty(activeSecondLevel) && activeSecondLevel.equals("ACTIVITY_START_NOTICE"))
                    viewBottom.setVisibility(View.VISIBLE);
                else {
                    viewBottom.setVisibility(View.GONE);
                    tvEnter.setVisibility(View.GONE);
                    layoutContent.setOnClickListener(null);
                    break;
                }

                tvEnter.setText(TextUtils.isEmpty(record.getMsgTail()) ? "查看详情 >>" : record.getMsgTail());
                tvEnter.setVisibility(View.VISIBLE);
                layoutContent.setOnClickListener(new NoticeItemClickListener(record));
                break;
            default:
                break;
            }
            tvNoticeTypeName.setText(record.getTypeName());
            tvTime.setText(TimeUtils.formatRelativeOrDate(record.getSendTime(), true));
            tvTitle.setText(record.getMsgTitle());
            String avatar = record.getCoverUrl();
            if (TextUtils.isEmpty(avatar))
                ivCover.setVisibility(View.GONE);
            else {
                ImageLoaderUtils.loadImageNoPlaceholder(ivCover, avatar);
                ivCover.setVisibility(View.VISIBLE);
            }
            tvContent.setText(record.getMsgDesc());
        }

        private final class NoticeItemClickListener implements View.OnClickListener {
            private MessageNoticeRecordVo record;

            public NoticeItemClickListener(MessageNoticeRecordVo record) {
                this.record = record;
            }

            @Override public void onClick(View v) {
                switch (record.getTopLevelType()) {
                case "PLATFORM_NOTICE":
                    String type = record.getSecondLevelType();
                    int contentType = record.getContentType();
                    String title = record.getMsgTitle();
                    String contentOrUrl = record.getMsgContent();
                    if (type.equals("PLATFORM_UPDATE_NOTICE")) { // 版本更新
                        UpdateChecker.checkForUpdate(context, true, new UpdateCheckListener());
                    } else { // 其他平台通知
                        switch (contentType) {
                        case 1:
                            Intent intent = new Intent(context, DisplayHtmlActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("resContent", contentOrUrl);
                            context.startActivity(intent);
                            break;
                        case 2:
                            Intent intent1 = new Intent(context, DisplayHtmlActivity.class);
                            intent1.putExtra("title", title);
                            intent1.putExtra("resUrl", contentOrUrl);
                            context.startActivity(intent1);
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case "ORG_NOTICE":
                    int contentType1 = record.getContentType();
                    String title1 = record.getMsgTitle();
                    String contentOrUrl1 = record.getMsgContent();
                    switch (contentType1) {
                    case 1:
                        Intent intent = new Intent(context, DisplayHtmlActivity.class);
                        intent.putExtra("title", title1);
                        intent.putExtra("resContent", contentOrUrl1);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(context, DisplayHtmlActivity.class);
                        intent1.putExtra("title", title1);
                        intent1.putExtra("resUrl", contentOrUrl1);
                        context.startActivity(intent1);
                        break;
                    default:
                        break;
                    }
                    break;
                case "CIRCLE_NOTICE":
                    final long uuid = record.getTaskId();
                    MessageUtil.showDialog(context, "正在加载中...");
                    ApiRequests.fetchUserExam(String.valueOf(uuid), new CircleInfoCallback(context));
                    break;
                case "ACTIVITY_NOTICE":
                    if (record.getSecondLevelType().equals("ACTIVITY_START_NOTICE")) {
                        // 查找活动开始的点
                        List<RedPointVo> startTypeList = new ArrayList<RedPointVo>();
                        startTypeList.addAll(startNotices);
                        for (RedPointVo p : startTypeList) {
                            if (p.getLocation() > 0) {
                                String _uuid = record.getUuid();
                                String puuid = p.getMsgUuid();
                                if (puuid.equals(_uuid)) {
                                    RedPointHelper.resetPointState(p);
                                    break;
                                }
                            }
                        }
                    }
                    ActivityLauncher.openActivityDetail(context, String.valueOf(record.getTaskId()), "ACTLIST", "");
                    break;
                default:
                    break;
                }
            }
        }

    }

}
