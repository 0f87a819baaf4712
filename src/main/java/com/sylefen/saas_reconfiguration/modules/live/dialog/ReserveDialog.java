/*
 * Dialog shown before a live starts, offering to follow the anchor, reserve the live or go to the
 * live list. The constructor seeds followed and reserved from the LiveDetailVo. The follow and
 * reserve buttons only notify the listener. The holder then reports the outcome through
 * setFollowed and setReserved, which store the new flag and call refresh to redraw the buttons.
 */
package com.sylefen.saas_reconfiguration.modules.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;

import org.joda.time.DateTime;

/**
 * 直播未开始时的提示：关注主播、预约收看或去看其他直播
 */
public class ReserveDialog extends BaseDialog<ReserveDialog> {

    public interface ReserveDialogListener {
        void onFollow();

        void onReserve();

        void onGoList();
    }

    private final LiveDetailVo liveDetail;
    private final ReserveDialogListener listener;
    private boolean followed;
    private boolean reserved;
    private Button followButton;
    private Button reserveButton;

    /**
     * liveDetail must be non-null, since its follow and reservation flags are read here and its
     * name and begin time in onCreate.
     */
    public ReserveDialog(Context context, LiveDetailVo liveDetail, ReserveDialogListener listener) {
        super(context);
        this.context = context;
        this.liveDetail = liveDetail;
        this.listener = listener;
        this.followed = liveDetail.isHadFollow();
        this.reserved = liveDetail.isHadReservation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_reserve);
        TextView title = findView(R.id.mTvTitle);
        TextView time = findView(R.id.mTvTime);
        followButton = findView(R.id.mBtnFollow);
        reserveButton = findView(R.id.mBtnReserve);
        View goList = findView(R.id.mTvGoList);
        View close = findView(R.id.mClose);
        title.setText(liveDetail.getName());
        // Joda formats the epoch-millisecond value in the default time zone as year/month/day
        // followed by a 24-hour hours:minutes time.
        time.setText("开播时间：" + new DateTime(liveDetail.getBeginTime()).toString("yyyy/MM/dd HH:mm"));
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow and reserve taps keep the dialog open and change no state here. The
                // labels change only when the caller calls setFollowed or setReserved.
                if (listener != null) listener.onFollow();
            }
        });
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onReserve();
            }
        });
        goList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the dialog is already closing when onGoList runs.
                dismiss();
                if (listener != null) listener.onGoList();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Draws the initial labels from the constructor's flags, now that the buttons exist.
        refresh();
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
        refresh();
    }

    public void setReserved(boolean reserved) {
        this.reserved = reserved;
        refresh();
    }

    private void refresh() {
        // The button fields stay null until onCreate. A setFollowed or setReserved call before
        // then only stores the flag, and onCreate's refresh draws it later.
        if (followButton == null) {
            return;
        }
        followButton.setText(followed ? "已关注" : "关注主播");
        // Once followed, the button is disabled, so there is no unfollow from here. The reserve
        // button stays enabled and only switches between its two labels.
        followButton.setEnabled(!followed);
        reserveButton.setText(reserved ? "取消预约" : "预约收看");
    }
}
