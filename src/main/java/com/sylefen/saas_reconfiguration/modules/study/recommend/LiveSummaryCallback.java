/*
 * Fills the live recommendation card from a live summary reply. The parsed record is stored in the
 * fragment's liveInfo field, which LiveCardClickListener launches later. An empty reply, a null
 * parse or state -1 hides the card. Otherwise the callback sets the cover, title, anchor, tag and
 * a state badge, plus either the watch count or the start time, and then shows the card.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

import org.joda.time.DateTime;

final class LiveSummaryCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    LiveSummaryCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        if (!fragment.isAdded()) {
            return;
        } else if (!TextUtils.isEmpty(response)) {
        	fragment.liveInfo = JsonUtils.fromJson(response, LiveSimpleVo.class);
        } else {
        	fragment.liveInfo = null;
        }
        if (fragment.liveInfo != null) {
        	// State -1 hides the card even though a record was returned.
        	if (fragment.liveInfo.getState() == -1) {
        		fragment.liveRecommendLayout.setVisibility(View.GONE);
        	} else {
        		// When the live has no cover image, the anchor's image is used instead.
        		if (!CommonUtil.isNullOrEmptyString(fragment.liveInfo.getImageUrl())) {
                	ImageLoaderUtils.loadImage(fragment.liveCoverImage, fragment.liveInfo.getImageUrl());
				}else{
					ImageLoaderUtils.loadImage(fragment.liveCoverImage, fragment.liveInfo.getLiveUserImageUrl());
				}
            	
            	// A missing title hides the intro line instead of showing an empty row.
            	if (CommonUtil.isNullOrEmptyString(fragment.liveInfo.getLiveName())) {
            		fragment.liveIntroText.setVisibility(View.GONE);
            	} else {
            		fragment.liveIntroText.setVisibility(View.VISIBLE);
            		fragment.liveIntroText.setText(fragment.liveInfo.getLiveName());
            	}
            	fragment.livePersonText.setText(fragment.getString(R.string.live_anchor, fragment.liveInfo.getLiveUserName()));
            	fragment.liveLabelText.setText(fragment.liveInfo.getLiveTag());
            	
            	// Parsed once here for the year check; each label below formats the begin time
            	// again.
            	DateTime beginDate = new DateTime(fragment.liveInfo.getBeginTime());
            	switch (fragment.liveInfo.getState()) {
            		case 1://预告
            			fragment.livingView.setVisibility(View.GONE);
            			fragment.liveStateText.setText("预告");
            			fragment.liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_2);
						fragment.lookIcon.setVisibility(View.GONE);
						fragment.dateIcon.setVisibility(View.VISIBLE);
						// A begin time in the current year shows month, day and time only; a begin
						// time in any other year adds the four-digit year in front.
						if (beginDate.getYear() == new DateTime().getYear()) {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("MM-dd HH:mm"));
						} else {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
						}
            			break;
            		// A running live shows the animated bar view and the watch count with the look
            		// icon, instead of the date icon and start time.
            		case 2://直播中
            			fragment.livingView.setVisibility(View.VISIBLE);
            			fragment.liveStateText.setText("直播中");
            			fragment.liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_1);
						fragment.lookIcon.setVisibility(View.VISIBLE);
						fragment.dateIcon.setVisibility(View.GONE);
						fragment.lookNumberText.setText(CommonUtil.formatCount(fragment.liveInfo.getWatchCount(), 1));
            			break;
            		case 3://回播
            			fragment.livingView.setVisibility(View.GONE);
            			fragment.liveStateText.setText("回播");
            			fragment.liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_4);
						fragment.lookIcon.setVisibility(View.GONE);
						fragment.dateIcon.setVisibility(View.VISIBLE);
						if (beginDate.getYear() == new DateTime().getYear()) {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("MM-dd HH:mm"));
						} else {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
						}
            			break;
            		// Any other state is labelled as unknown and shows the start time, as the
            		// preview state does.
            		default:
            			fragment.livingView.setVisibility(View.GONE);
            			fragment.liveStateText.setText("未知");
            			fragment.liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_3);
						fragment.lookIcon.setVisibility(View.GONE);
						fragment.dateIcon.setVisibility(View.VISIBLE);
						if (beginDate.getYear() == new DateTime().getYear()) {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("MM-dd HH:mm"));
						} else {
							fragment.lookNumberText.setText(new DateTime(fragment.liveInfo.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
						}
            			break;
            	}
            	// The listener is attached every time the card is filled. It reads liveInfo only
            	// when clicked.
            	fragment.liveInfoLayout.setOnClickListener(new LiveCardClickListener(fragment));
            	fragment.liveRecommendLayout.setVisibility(View.VISIBLE);
        	}
        } else {
        	fragment.liveRecommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        // On failure only a toast appears, and the card keeps whatever visibility it had.
        if (fragment.isAdded()) {
            MessageUtil.showToast(errorDesc);
        }
    }
}
