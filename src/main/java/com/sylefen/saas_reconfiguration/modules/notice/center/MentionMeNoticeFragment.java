package com.sylefen.saas_reconfiguration.modules.notice.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gcssloop.widget.RCRelativeLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.UserInfo3rdVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.circle.emoji.SmileUtils;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageContentVo;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提到我的 通知列表
 */
public final class MentionMeNoticeFragment extends BaseLoadingFragment {
    private int                         pageIndex   = 1;
    private int                         pageSize    = 10;

    private String                      highlightUuid  = "";
    private String                      pendingUuid    = "";

    private XListView                   listView;

    private List<MessageNoticeRecordVo> notices     = new ArrayList<MessageNoticeRecordVo>();
    private MentionNoticeAdapter            adapter;
    List<RedPointVo> redPoints;

    @Override
    protected int getLayoutId() {
        return R.layout.mention_me_notice_fragment;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.mListView);
        adapter = new MentionNoticeAdapter(context, notices);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                loadNotices();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadNotices();
            }
        });

        // 获取红点消息
        redPoints = RedPointHelper.getMessageUsePoints(new String[]{"ALERT_NOTICE"});
        if (!CommonUtil.isCollectionEmpty(redPoints)) {
            highlightUuid = redPoints.get(0).getMsgUuid();
        }
    }

    @Override
    protected void loadData() {
        // 标记红点消息已读
        RedPointHelper.markMessagesRead(redPoints);

        // 加载通知列表
        loadNotices();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // 清空红点并刷新列表
        if (redPoints != null && adapter != null) {
            redPoints.clear();
            adapter.notifyDataSetChanged();
        }
    }

    void loadNotices() {
        showLoading();
        ApiRequests.getTopLevelPointData(pageIndex,
                pageSize,
                "",
                "",
                "ALERT_NOTICE",
                new ApiCallback2() {

                    @Override
                    public void onSuccess(String dataJson, int retNum, String retText) {
                        if (pageIndex == 1) {
                            notices.clear();
                        }
                        List<MessageNoticeRecordVo> list = JsonUtils.fromJsonArray(dataJson, MessageNoticeRecordVo[].class);

                        if (list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        notices.addAll(list);
                        adapter.notifyDataSetChanged();
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (CommonUtil.isCollectionEmpty(notices)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                    }

                    @Override
                    public void onFailure(int retNum, String retText) {
                        if (pageIndex > 1)
                            pageIndex--;
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (CommonUtil.isCollectionEmpty(notices)) {
                            listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                        } else {
                            listView.setBackgroundResource(R.drawable.none);
                        }
                        MessageUtil.showToast(retText);
                    }
                });
    }

    final class MentionNoticeAdapter extends ViewHolderAdapter<Object> {

        public MentionNoticeAdapter(Context context, List<MessageNoticeRecordVo> data) {
            super(context, (List) data, R.layout.lv_mention_me_notice_item);
        }

        @Override
        protected void convert(ViewHolder vh, Object dataObj, int position) {
            final MessageNoticeRecordVo record = (MessageNoticeRecordVo) dataObj;
            LinearLayout mLayoutRoot = vh.findView(R.id.mLayoutRoot);
            vh.findView(R.id.mViewTopLine);
            vh.findView(R.id.mLayoutContent);
            vh.findView(R.id.mLayoutUserHeadPortrait);
            ImageView mIvUserHeadPortrait = vh.findView(R.id.mIvUserHeadPortrait);
            TextView mTvUserName = vh.findView(R.id.mTvUserName);
            TextView mTvTime = vh.findView(R.id.mTvTime);
            ColorView mViewRedPoint = vh.findView(R.id.mViewRedPoint);
            TextView mTvContent = vh.findView(R.id.mTvContent);
            LinearLayout mLayoutMainObject = vh.findView(R.id.mLayoutMainObject);
            ColorTextView mTvTag1 = vh.findView(R.id.mTvTag1);
            ColorTextView mTvTag2 = vh.findView(R.id.mTvTag2);
            RCRelativeLayout mLayoutObjectCover = vh.findView(R.id.mLayoutObjectCover);
            ImageView mIvObjectCover = vh.findView(R.id.mIvObjectCover);
            TextView mTvObjectTitle = vh.findView(R.id.mTvObjectTitle);
            LinearLayout mLayoutNewLine = vh.findView(R.id.mLayoutNewLine);

            if (record == null) {
                mLayoutRoot.setVisibility(View.GONE);
                return;
            } else {
                mLayoutRoot.setVisibility(View.VISIBLE);
            }

            final MessageContentVo contentVo = JsonUtils.fromJsonSafe(record.getMsgContent(), MessageContentVo.class);
            if (record.getSecondLevelType().equals("ALERT_TOPIC_NOTICE")) {
                try {
                    JSONObject fromJson = new JSONObject(TextUtils.isEmpty(contentVo.getFrom()) ? "" : contentVo.getFrom());
                    boolean isAnonymous = fromJson.optBoolean("isAnonymous", false);
                    final String mSubjectId = fromJson.optString("id", "");
                    final List<UserInfo3rdVo> invitedUsers = JsonUtils.fromJsonArray(fromJson.optString("inviteeUsers", ""), UserInfo3rdVo[].class);
                    final String mInvitedName = fromJson.optString("title", "");//获取话题标题
                    final String smallPath = fromJson.optString("smallIcon", "");//获取话题缩略图
                    if (!isAnonymous) {
                        ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait, contentVo.getAvatarURL(), contentVo.getGender());
                        mTvUserName.setText(contentVo.getNickname());
                    } else {
                        mIvUserHeadPortrait.setImageResource(NicknameGenerator.getProfile(mSubjectId).avatarResId);
                        mTvUserName.setText(NicknameGenerator.getProfile(mSubjectId).nickname);
                    }

                    mTvContent.setText("提到了你：" + contentVo.getMessage());

                    String atNames = "";
                    if (!CommonUtil.isCollectionEmpty(invitedUsers)) {
                        StringBuilder sb = new StringBuilder(invitedUsers.size());
                        for (UserInfo3rdVo user : invitedUsers) {
                            sb.append(" @").append(user.getNickName());
                        }
                        atNames = sb.toString();
                    }
                    SmileUtils.transSmilsAndaite(context, mTvContent, atNames, getResources().getColor(R.color.blue));

                    if (!TextUtils.isEmpty(smallPath)) {
                        mIvObjectCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoaderUtils.loadImage(mIvObjectCover, smallPath);
                        mLayoutObjectCover.setVisibility(View.VISIBLE);
                        mTvTag2.setText("话题");
                        mTvTag1.setVisibility(View.GONE);
                        mTvTag2.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutObjectCover.setVisibility(View.GONE);
                        mTvTag1.setText("话题");
                        mTvTag1.setVisibility(View.VISIBLE);
                        mTvTag2.setVisibility(View.GONE);
                    }

                    mTvObjectTitle.setText(mInvitedName);
                    mLayoutMainObject.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mLayoutMainObject.setVisibility(View.GONE);
                }
                mTvTime.setText(TimeUtils.formatTimeAgo(record.getSendTime()));
                boolean show = false;
                for (RedPointVo point : redPoints) {
                    if (point.getMsgUuid().equals(record.getUuid())) {
                        show = true;
                        break;
                    }
                }
                mViewRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                mLayoutRoot.setVisibility(View.GONE);
            }

            if(record.getUuid().equals(highlightUuid)){
                mLayoutNewLine.setVisibility(View.VISIBLE);
            }else{
                mLayoutNewLine.setVisibility(View.GONE);
            }

            /**
             * 点击主体内容：清除红点并进入话题详情
             */
            mLayoutMainObject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.findViewById(R.id.mViewRedPoint) != null){
                        view.findViewById(R.id.mViewRedPoint).setVisibility(View.GONE);
                        for (RedPointVo point : redPoints) {
                            if (point.getMsgUuid().equals(record.getUuid())) {
                                redPoints.remove(point);
                                break;
                            }
                        }
                    }
                    // 进入话题详情
                    if (record.getSecondLevelType().equals("ALERT_TOPIC_NOTICE")) {
                        try {
                            JSONObject fromJson = new JSONObject(contentVo.getFrom());
                            final String mSubjectId = fromJson.optString("id", "");
                            if (!TextUtils.isEmpty(mSubjectId)) {
                                Intent intent = new Intent(context, CircleTopicInfoActivity.class);
                                intent.putExtra("SubjectId", mSubjectId);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
