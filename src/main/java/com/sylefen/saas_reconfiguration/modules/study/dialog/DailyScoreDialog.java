/*
 * Shows a points summary dialog built from one MyIntegralVo. onCreate inflates the layout and
 * wires the close icon to cancel. It then fills in the day's score with its sign split into a
 * separate view, the overall total, the rank and a rank-change arrow. The value object is kept
 * from the constructor and read only in onCreate, so it must be non-null by the time the dialog is
 * shown.
 */
package com.sylefen.saas_reconfiguration.modules.study.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.study.bean.MyIntegralVo;

/**
 * 每日积分
 * */
public final class DailyScoreDialog extends BaseDialog<DailyScoreDialog> {

    private MyIntegralVo myIntegral;

    public DailyScoreDialog(@NonNull Context context, MyIntegralVo myIntegral) {
        super(context);
        this.myIntegral = myIntegral;
        // Inherited flag, set in the constructor so it is already in place before onCreate runs.
        this.canceledOnTouchOutside = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_daily_score);

        findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                cancel();
            }
        });
        TextView mTvScoreMark = (TextView) findViewById(R.id.mTvScoreMark);
        TextView mTvScore = (TextView) findViewById(R.id.mTvScore);
        TextView mTvTotalScore = (TextView) findViewById(R.id.mTvTotalScore);
        TextView mTvClassLevel = (TextView) findViewById(R.id.mTvClassLevel);

        ImageView mIvRise = (ImageView) findViewById(R.id.mIvRise);
        TextView mTvRiseLevel = (TextView) findViewById(R.id.mTvRiseLevel);

        // The sign is split off so it can sit in its own view: "+15" shows "+" and "15", "-3"
        // shows "-" and "3", "7" hides the mark and shows "7", and a null or empty value shows
        // "0".
        String pointTotalToday = myIntegral.getTotalForLastDate();
        if (pointTotalToday == null || pointTotalToday.isEmpty()) {
            mTvScoreMark.setVisibility(View.GONE);
            mTvScore.setText("0");
        } else if (pointTotalToday.startsWith("+")) {
            mTvScoreMark.setVisibility(View.VISIBLE);
            mTvScoreMark.setText("+");
            mTvScore.setText(pointTotalToday.substring(1, pointTotalToday.length()));
        } else if (pointTotalToday.startsWith("-")) {
            mTvScoreMark.setVisibility(View.VISIBLE);
            mTvScoreMark.setText("-");
            mTvScore.setText(pointTotalToday.substring(1, pointTotalToday.length()));
        } else {
            mTvScoreMark.setVisibility(View.GONE);
            mTvScore.setText(pointTotalToday);
        }

        mTvTotalScore.setText(myIntegral.getTotalForAll());
        mTvClassLevel.setText(myIntegral.getRankNo() + "");

        // Zero hides both the arrow and the number; otherwise the magnitude is shown and the sign
        // picks the icon and the color, e.g. -2 shows "2" with the decline icon.
        int rankChange = myIntegral.getRankChange();
        if (rankChange == 0) {
            mIvRise.setVisibility(View.GONE);
            mTvRiseLevel.setVisibility(View.GONE);
        } else {
            mIvRise.setVisibility(View.VISIBLE);
            mTvRiseLevel.setVisibility(View.VISIBLE);
            // Concatenation makes a string; passing the int alone would make setText treat it as a
            // string resource id.
            mTvRiseLevel.setText(Math.abs(rankChange) + "");
            if (rankChange > 0) {
                mIvRise.setImageResource(R.drawable.v4_pic_integral_icon_rise);
                // context is an inherited field, not declared in this class.
                mTvRiseLevel.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_fb4e4e));
            } else {
                mIvRise.setImageResource(R.drawable.v4_pic_integral_icon_decline);
                mTvRiseLevel.setTextColor(ContextCompat.getColor(context, R.color.v4_sup_25c97c));
            }
        }
    }
}
