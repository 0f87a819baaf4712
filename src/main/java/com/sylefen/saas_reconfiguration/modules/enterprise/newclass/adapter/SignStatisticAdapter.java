/*
 * Binds each sign definition to a row of counts and rates, and adds a click that opens
 * ClassStatisticalSignActivity for that sign with the class id this adapter was built with. Every
 * extra goes in as a string: numeric ids and counts become text by concatenation with "".
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassStatisticalSignActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;

import java.util.List;

/**
 * The sign-ins of a class with their figures; a tap opens who signed and who did not.
 */
public class SignStatisticAdapter extends ViewHolderAdapter<SignDefineVo> {

    /**
     * The same class id goes into every row's intent.
     */
    private final String classId;

    public SignStatisticAdapter(Context context, List<SignDefineVo> signs, String classId) {
        super(context, signs, R.layout.class_statistics_fragment_sign_item);
        this.classId = classId;
    }

    @Override
    public void convert(ViewHolder holder, final SignDefineVo sign, int position) {
        holder.setText2(R.id.mTvTitle, sign.getName());
        holder.setText2(R.id.mTvTime, TimeUtils.formatDate(sign.getBeginTime()) + " - " + TimeUtils.formatDate(sign.getEndTime()));
        // Each count gets the same suffix string appended; the rate and the cutoff time below get
        // fixed prefixes.
        holder.setText2(R.id.mTvTotal, sign.getTotalCount() + "人");
        holder.setText2(R.id.mTvSigned, sign.getSignCount() + "人");
        holder.setText2(R.id.mTvLate, sign.getLateCount() + "人");
        holder.setText2(R.id.mTvNotSign, sign.getUnSignCount() + "人");
        holder.setText2(R.id.mTvSignRate, "签到率：" + sign.getSignInRate());
        holder.setText2(R.id.mTvEndTime, "统计截止时间：" + TimeUtils.formatDate(sign.getLatestUpdateTime()));
        // The listener is replaced on every bind and captures this row's sign, so a reused row
        // view opens the sign it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassStatisticalSignActivity.class);
                intent.putExtra("signname", sign.getName());
                intent.putExtra("classid", classId);
                // The id and the count go in as strings, so an id of 42 becomes "42". The
                // receiving screen has to read them with getStringExtra, not as numbers.
                intent.putExtra("signDefineId", sign.getId() + "");
                intent.putExtra("signrate", sign.getSignInRate());
                intent.putExtra("signnum", sign.getSignCount() + "");
                context.startActivity(intent);
            }
        });
    }
}
