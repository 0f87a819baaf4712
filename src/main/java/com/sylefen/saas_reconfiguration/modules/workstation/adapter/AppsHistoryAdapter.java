/*
 * Binds each AppsInfoVo to one row of the application history list. Each row shows the sender's
 * avatar and name, the send time, the app name and up to two key/value summary lines, and a tap on
 * the row opens the detail screen for that submission. The base ViewHolderAdapter supplies the row
 * layout and calls convert for each row with a holder whose findView looks up child views. The
 * context used by the click comes from that base class. Each branch sets the visibility of both
 * summary layouts, so only the lines of the item being bound stay visible, whatever the row showed
 * before.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.util.NicknameGenerator;
import com.sylefen.saas_reconfiguration.modules.workstation.activity.WorkstationAppDetailActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsInfoVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.AppsKVVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.UserInfoVo;

import java.util.List;

/**
 * 应用历史
 */
public final class AppsHistoryAdapter extends ViewHolderAdapter {

    /**
     * The list is typed to AppsInfoVo here, which is what lets convert cast each element back
     * without checking.
     */
    public AppsHistoryAdapter(Context context, List<AppsInfoVo> items) {
        super(context, items, R.layout.workstation_history_fragment_item);
    }

    @Override
    protected void convert(final ViewHolder holder, Object obj, int position) {
        // The cast holds only because the constructor accepts nothing but a List of AppsInfoVo.
        final AppsInfoVo vo = (AppsInfoVo) obj;
        ImageView mIvUserHeadPortrait = (ImageView) holder.findView(R.id.mIvUserHeadPortrait);
        TextView mTvUserName = (TextView) holder.findView(R.id.mTvUserName);
        TextView mTvSendTime = (TextView) holder.findView(R.id.mTvSendTime);
        holder.findView(R.id.mViewRedPoint);
        TextView mTvType = (TextView) holder.findView(R.id.mTvType);

        LinearLayout mLayout1 = (LinearLayout) holder.findView(R.id.mLayout1);
        TextView mTvTitle1 = (TextView) holder.findView(R.id.mTvTitle1);
        TextView mTvContent1 = (TextView) holder.findView(R.id.mTvContent1);

        LinearLayout mLayout2 = (LinearLayout) holder.findView(R.id.mLayout2);
        TextView mTvTitle2 = (TextView) holder.findView(R.id.mTvTitle2);
        TextView mTvContent2 = (TextView) holder.findView(R.id.mTvContent2);

        /********************控件赋值操作********************/
        if (vo.getSender() != null) {
            UserInfoVo user = vo.getSender();
            // Anonymous senders get an avatar from NicknameGenerator keyed on the submission id
            // rather than on the user, and a fixed anonymous label instead of their real name.
            if (user.getIsAnonymous() == 1) {
                mIvUserHeadPortrait.setImageResource(NicknameGenerator.getProfile("" + vo.getSubmitId()).avatarId);
                mTvUserName.setText("匿名");
            } else {
                ImageLoaderUtils.loadAvatar(mIvUserHeadPortrait, user.getAvatar(), user.getSex());
                mTvUserName.setText(vo.getSender().getRealName());
            }
        } else {
            // With no sender at all, a default head picture and an unknown label keep the row from
            // showing a previous item's person.
            mIvUserHeadPortrait.setImageResource(R.drawable.head_person);
            mTvUserName.setText("未知");
        }
        mTvSendTime.setText(TimeUtils.formatDateTimeDash(vo.getSendTime()));
        mTvType.setText(vo.getAppsName());
        /*******复合内容********/
        if (!CommonUtil.isCollectionEmpty(vo.getSynopsis())) {
            // The collection is non-empty here, so a size below 2 means exactly one entry; with
            // three or more entries only indexes 0 and 1 are shown and the rest are ignored.
            if (vo.getSynopsis().size() < 2) {// 只有一条数据
                AppsKVVo kvo = vo.getSynopsis().get(0);
                // A full-width colon is appended to the key so the title reads as a label before
                // its value.
                mTvTitle1.setText(kvo.getKey() + "：");
                mTvContent1.setText(kvo.getValue());
                mLayout1.setVisibility(View.VISIBLE);
                mLayout2.setVisibility(View.GONE);
            } else {
                // 先赋值第一条数据
                AppsKVVo kvo1 = vo.getSynopsis().get(0);
                mTvTitle1.setText(kvo1.getKey() + "：");
                mTvContent1.setText(kvo1.getValue());
                // 再赋值第二条数据
                AppsKVVo kvo2 = vo.getSynopsis().get(1);
                mTvTitle2.setText(kvo2.getKey() + "：");
                mTvContent2.setText(kvo2.getValue());
                mLayout1.setVisibility(View.VISIBLE);
                mLayout2.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached when the summary list is null or empty, in which case both summary rows are
            // hidden.
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.GONE);
        }
        // 添加点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind and captures the final vo, so the tap
                // opens the item currently shown in this row.
                WorkstationAppDetailActivity.launch(context, vo.getSubmitId());
            }
        });
    }

}
