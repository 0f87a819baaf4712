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
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.activity.CircleTopicInfoActivity;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageContentVo;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打赏消息列表fragment
 */

public  final class RewardNoticeFragment extends BaseLoadingFragment {

	private XListView listView;
	private RewardNoticeAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	private String firstMsgUuid = "";

	private String filterText = "";

	private List<MessageNoticeRecordVo> noticeList = new ArrayList<MessageNoticeRecordVo>();

	List<RedPointVo> redPointList;

	@Override
	protected int getLayoutId() {
		return R.layout.award_notice_fragment;
	}

	@Override
	protected void initView() {
        listView = (XListView)findView(R.id.mListView);
		adapter = new RewardNoticeAdapter(context, noticeList);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						page = 1;
						loadNotices();
					}

					@Override
					public void onLoadMore() {
						page++;
						loadNotices();
					}
				});
		String[] strings = {"REWARD_NOTICE"};
		redPointList=RedPointHelper.getMessageUsePoints(strings);
		if (CommonUtil.isCollectionEmpty(redPointList)!=true){

			firstMsgUuid=redPointList.get(0).getMsgUuid();
		}
	}

   @Override
   protected void loadData(){
	   RedPointHelper.markMessagesRead(redPointList);
	   loadNotices();
   }

	/**
	 * 加载消息列表
	 */
    private void loadNotices(){
		showLoading();
		ApiRequests.getTopLevelPointData(page, pageSize,"","", "REWARD_NOTICE", new ApiCallback2() {
			@Override
			public void onSuccess(String object, int code, String message) {
				if (page == 1) {
					noticeList.clear();
				}
				List<MessageNoticeRecordVo> list = JsonUtils
						.fromJsonArray(
								object,
								MessageNoticeRecordVo[].class);
				if (list.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				noticeList.addAll(list);
				adapter.notifyDataSetChanged();
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				if (CommonUtil.isCollectionEmpty(noticeList)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
			}

			@Override
			public void onFailure(int e, String msg) {
				if (page > 1) {
					page--;
				}
				MessageUtil.dismissDialog();
				listView.stopRefresh();
				listView.stopLoadMore();
				if (CommonUtil.isCollectionEmpty(noticeList)) {
					listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
				} else {
					listView.setBackgroundResource(R.drawable.none);
				}
				MessageUtil.showToast(msg);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		if (redPointList != null && adapter != null) {
			redPointList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	final class RewardNoticeAdapter extends ViewHolderAdapter<Object> {
		public RewardNoticeAdapter(Context context, List<MessageNoticeRecordVo> list) {
			super(context, (List) list, R.layout.lv_award_notice_item);
		}

		@Override
		protected void convert(final ViewHolder holder,
                               final Object item, int position) {

			final MessageNoticeRecordVo record = (MessageNoticeRecordVo) item;
			LinearLayout layoutRoot = holder.findView(R.id.mLayoutRoot);
			holder.findView(R.id.mViewTopLine);
			holder.findView(R.id.mLayoutContent);

			holder.findView(R.id.mLayoutUserHeadPortrait);
			ImageView mIvUserHeadPortrait = holder.findView(R.id.mIvUserHeadPortrait);
			TextView mTvUserName = holder.findView(R.id.mTvUserName);
			TextView mTvTime = holder.findView(R.id.mTvTime);
			ColorView mViewRedPoint = holder.findView(R.id.mViewRedPoint);
			TextView mTvAwardCount = holder.findView(R.id.mTvAwardCount);
			TextView mTvGoldName = holder.findView(R.id.mTvGoldName);


			LinearLayout mLayoutMainObject = holder.findView(R.id.mLayoutMainObject);
			RCRelativeLayout mLayoutObjectCover = holder.findView(R.id.mLayoutObjectCover);
			ColorTextView mColorTvTag1 = holder.findView(R.id.mTvTag1);
			ColorTextView mColorTvTag2 = holder.findView(R.id.mTvTag2);
			ImageView mIvObjectCover = holder.findView(R.id.mIvObjectCover);
			TextView mTvObjectTitle = holder.findView(R.id.mTvObjectTitle);

			final LinearLayout mLayoutNewLine = holder.findView(R.id.mLayoutNewLine);

			if (record == null) {
				layoutRoot.setVisibility(View.GONE);
				return;
			} else {
				layoutRoot.setVisibility(View.VISIBLE);
			}
			final   MessageContentVo content= JsonUtils
					.fromJsonSafe(record.getMsgContent(),
							MessageContentVo.class);

			if (record.getSecondLevelType().equals("REWARD_CIRCLE_NOTICE")){

					try {
						JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(content.getFrom()) ? "" : content.getFrom());
						boolean isAnonymous = jsonObject.optBoolean("isAnonymous", false);
						String classType = jsonObject.optString("", "");
						String topicTitle = jsonObject.optString("title", "");
						String  smallIcon=jsonObject.optString("smallIcon", "");
						if (isAnonymous) {
							mIvUserHeadPortrait.setImageResource(NicknameGenerator.getProfile(classType).avatarId);
							mTvUserName.setText(NicknameGenerator.getProfile(classType).nickname);
						} else {
							ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait,content.getAvatarURL(),content.getGender());
							mTvUserName.setText(content.getNickname());
						}

						if (TextUtils.isEmpty(smallIcon)) {
							mLayoutObjectCover.setVisibility(View.GONE);
							mColorTvTag1.setText("");
							mColorTvTag1.setVisibility(View.VISIBLE);
							mColorTvTag2.setVisibility(View.GONE);

						}else {
							mIvObjectCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ImageLoaderUtils.loadImage(mIvObjectCover,smallIcon);
							mLayoutObjectCover.setVisibility(View.VISIBLE);
							mColorTvTag2.setText("");
							mColorTvTag1.setVisibility(View.GONE);
							mColorTvTag2.setVisibility(View.VISIBLE);
						}
						mTvObjectTitle.setText(topicTitle);
						mLayoutMainObject.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
						mLayoutMainObject.setVisibility(View.GONE);
					}

						TopicVo topic = JsonUtils.fromJsonSafe(  content.getFrom(), TopicVo .class);
						if (topic.isAnonymous()) {
							mIvUserHeadPortrait.setImageResource( NicknameGenerator.getProfile(topic.getSubjectId()).avatarId);

							mTvUserName.setText(NicknameGenerator.getProfile(topic.getSubjectId()).nickname);
						} else {
							User user = topic.getUser();
							if(user != null){
								ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait,user.getAvasterURL(),user.getSex());
								mTvUserName.setText(user.getNickName()) ;
							}else{
								ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait,content.getAvatarURL(),content.getGender());
								mTvUserName.setText(content.getNickname()) ;
							}
						}

				mTvTime.setText(TimeUtils.formatTimeAgo(record.getSendTime()));



				boolean haveNotice = false;
				for (RedPointVo r : redPointList) {
					if (r.getMsgUuid().equals(record.getUuid())) {
						haveNotice = true;
						break;
					}
				}
				mViewRedPoint.setVisibility(haveNotice ? View.VISIBLE : View.GONE);




				try {
					int gift = (int) Float.parseFloat(content.getMessage());
					mTvAwardCount.setText(gift + "");
				} catch (Exception e) {
					mTvAwardCount.setText(content.getMessage()  );
				}
				mTvGoldName.setText("" + AppConfig.getString("", ""));

			}else {
				layoutRoot.setVisibility(View.GONE);
			}
			if (record.getUuid().equals(firstMsgUuid)){
				mLayoutNewLine.setVisibility(View.VISIBLE);
			}else {
				mLayoutNewLine.setVisibility(View.GONE);
			}
			mLayoutMainObject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null!=v.findViewById(R.id.mViewRedPoint)){//设置打开后取消小红点
						v.findViewById(R.id.mViewRedPoint).setVisibility(View.GONE);
						//去除小红点
						for (RedPointVo r : redPointList) {
							if (r.getMsgUuid().equals(record.getUuid())) {
								redPointList.remove(r);
								break;
							}
						}
					}


					if (record.getSecondLevelType().equals("REWARD_CIRCLE_NOTICE")){
						try {
							 String subjectId=((new JSONObject(content.getFrom()).optString("","")));
							if (!TextUtils.isEmpty(subjectId)){
								Intent intent = new Intent(context, CircleTopicInfoActivity.class);
								intent.putExtra("SubjectId", subjectId);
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

}
