/*
 * Binds live rooms into rows showing a cover, a state badge, the anchor, a tag, a viewer count or
 * start time, and a red dot for rooms with pending notices. The red-dot list passed in is kept by
 * reference. A row shows the dot when any entry's object id equals the room's live id. A click
 * removes that room's entry from the same list, redraws, resets the notice through RedPointHelper,
 * and then opens the room through LiveLauncher. The room's state chooses the badge text and
 * background and whether animated bars with a viewer count or a start time appear.
 */
package com.sylefen.saas_reconfiguration.modules.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorView;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.launcher.LiveLauncher;
import com.sylefen.saas_reconfiguration.modules.live.view.ColumnarUpAndDownView;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 直播间列表adapter
 */
public final class LiveListAdapter extends BaseListAdapter<LiveSimpleVo> {
    /**
     * 红点数据
     */
    private List<RedPointVo> redPointList;

    /**
     * The list is stored, not copied, so entries removed on click also disappear from the caller's
     * list.
     */
    public LiveListAdapter(Context context, List<LiveSimpleVo> items, List<RedPointVo> redPointList) {
        super(context, items);
        this.redPointList = redPointList;
    }

    @Override
    public final void setItems(List<LiveSimpleVo> items) {
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only for a fresh row; recycled rows reuse the cached child views looked up
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_live_item, null);
        }

        // 直播封面
        ImageView liveCoverImg = ViewHolderUtil.findViewCached(convertView, R.id.mLiveCover);
        // 直播间状态布局
        LinearLayout liveStateLayout = ViewHolderUtil.findViewCached(convertView, R.id.mLiveStateLayout);
        // 动画圆柱
        ColumnarUpAndDownView livingView = ViewHolderUtil.findViewCached(convertView, R.id.mLivingView);
        // 直播间状态文本
        TextView liveStateText = ViewHolderUtil.findViewCached(convertView, R.id.mLiveStateText);
        // 直播间主讲人
        TextView liveAnchorText = ViewHolderUtil.findViewCached(convertView, R.id.mLivePerson);
        // 直播间标签
        TextView liveTagText = ViewHolderUtil.findViewCached(convertView, R.id.mLiveLabel);
        // 查看人数Icon
        ImageView lookIcon = ViewHolderUtil.findViewCached(convertView, R.id.mLookIcon);
        // 时间Icon
        ImageView dateIcon = ViewHolderUtil.findViewCached(convertView, R.id.mDateIcon);
        // 查看人数或直播时间
        TextView lookNumber = ViewHolderUtil.findViewCached(convertView, R.id.mLookNumber);
        // 直播间简介
        TextView liveIntroductionText = ViewHolderUtil.findViewCached(convertView, R.id.mLiveIntroduction);
        // 直播间红点提示
        ColorView pointView = ViewHolderUtil.findViewCached(convertView, R.id.mViewRedPoint);

        // A row with a null item or state -1 returns early and keeps whatever the recycled view
        // showed before; only its old click listener is cleared.
        final LiveSimpleVo live = getItem(position);

        // 空数据或状态为-1时直接返回
        if (live == null || live.getState() == -1) {
            convertView.setOnClickListener(null);
            return convertView;
        }

        // 直播封面
        if (!CommonUtil.isNullOrEmptyString(live.getImageUrl())) {
            // The cover falls back to the anchor's image when the room's own image URL is null or
            // empty.
            ImageLoaderUtils.loadImage(liveCoverImg, live.getImageUrl());
        } else {
            ImageLoaderUtils.loadImage(liveCoverImg, live.getLiveUserImageUrl());
        }

        // 当前直播间是否有红点提示
        long liveId = live.getLiveId();
        // A linear scan by value: if the list holds object ids 5 and 9, a room with live id 9
        // shows the dot and a room with id 7 hides it. An empty or null list hides the dot.
        boolean hasRedPoint = false;
        if (!CommonUtil.isCollectionEmpty(redPointList)) {
            for (RedPointVo red : redPointList) {
                if (liveId == red.getObjId()) {
                    hasRedPoint = true;
                    break;
                }
            }
        }
        // Visibility is set both ways because the row view may be recycled from a room that had
        // the opposite state.
        pointView.setVisibility(hasRedPoint ? View.VISIBLE : View.GONE);

        // 直播间简介
        if (CommonUtil.isNullOrEmptyString(live.getLiveName())) {
            // The introduction is hidden for an empty name and shown again otherwise, so a
            // recycled row does not keep the wrong visibility.
            liveIntroductionText.setVisibility(View.GONE);
        } else {
            liveIntroductionText.setVisibility(View.VISIBLE);
            liveIntroductionText.setText(live.getLiveName());
        }

        // 主讲人
        liveAnchorText.setText(context.getString(R.string.live_anchor, live.getLiveUserName()));
        // 直播间标签
        liveTagText.setText(live.getLiveTag());

        // Used only for the year test below; the printed text is formatted from a new DateTime
        // built from the same begin time.
        DateTime dateTime = new DateTime(live.getBeginTime());

        // Each branch sets every widget that differs by state (bars, badge text and background,
        // both icons and the count text), so a recycled row never keeps another state's look. Only
        // state 2 shows the viewer count; the other states show the start time.
        switch (live.getState()) {
            case 1: // 预告
                livingView.setVisibility(View.GONE);

                liveStateText.setText("预告");
                liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_2);

                lookIcon.setVisibility(View.GONE);
                dateIcon.setVisibility(View.VISIBLE);
                // The year is printed only when the start falls in a different year from now, both
                // taken in the default time zone. The result is "MM-dd HH:mm" for this year and
                // "yyyy-MM-dd HH:mm" otherwise.
                if (dateTime.getYear() == new DateTime().getYear()) {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("MM-dd HH:mm"));
                } else {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
            case 2: // 直播中
                livingView.setVisibility(View.VISIBLE);

                liveStateText.setText("直播中");
                liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_1);

                lookIcon.setVisibility(View.VISIBLE);
                dateIcon.setVisibility(View.GONE);
                lookNumber.setText(CommonUtil.formatCount(live.getWatchCount(), 1));
                break;
            case 3: // 回播
                livingView.setVisibility(View.GONE);

                liveStateText.setText("回播");
                liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_4);

                lookIcon.setVisibility(View.GONE);
                dateIcon.setVisibility(View.VISIBLE);
                if (dateTime.getYear() == new DateTime().getYear()) {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("MM-dd HH:mm"));
                } else {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
            // Reached by any state other than 1, 2 or 3; state -1 has already returned above.
            default: // 未知
                livingView.setVisibility(View.GONE);

                liveStateText.setText("未知");
                liveStateLayout.setBackgroundResource(R.drawable.dra_v2_act_live_list_live_state_3);

                lookIcon.setVisibility(View.GONE);
                dateIcon.setVisibility(View.VISIBLE);
                if (dateTime.getYear() == new DateTime().getYear()) {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("MM-dd HH:mm"));
                } else {
                    lookNumber.setText(new DateTime(live.getBeginTime()).toString("yyyy-MM-dd HH:mm"));
                }
                break;
        }

        // item点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前直播间的红点
                RedPointVo liveRedPoint = null;
                // The entry is searched again at click time instead of reusing hasRedPoint, since
                // earlier clicks may have removed entries from the shared list.
                if (!CommonUtil.isCollectionEmpty(redPointList)) {
                    for (RedPointVo red : redPointList) {
                        if (live.getLiveId() == red.getObjId()) {
                            liveRedPoint = red;
                            break;
                        }
                    }
                }

                // 重置本地数据
                if (liveRedPoint != null) {
                    // The entry is removed before notifyDataSetChanged so the redraw no longer
                    // finds it and hides the dot. The helper then resets the stored state for that
                    // notice.
                    redPointList.remove(liveRedPoint);
                    notifyDataSetChanged();
                    RedPointHelper.resetPointState(liveRedPoint);
                }

                // The room opens whether or not a red-dot entry was found.
                LiveLauncher.launch(context, live);
            }
        });

        return convertView;
    }

}
