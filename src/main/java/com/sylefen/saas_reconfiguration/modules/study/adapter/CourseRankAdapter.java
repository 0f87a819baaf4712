/*
 * Binds a ranked course list row by row. Each row gets a rank badge, the course icon and title, a
 * competency path line and an optional price, and tapping it opens the course detail screen. The
 * title colour depends on CourseUtil.isCourseFinished, which is queried with the user and company
 * preference strings read when the adapter is built. The class is abstract, so a subclass supplies
 * whatever ViewHolderAdapter leaves open.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.List;

public abstract class CourseRankAdapter extends ViewHolderAdapter<CourseItemBean> {

    /**
     * These fields are read once per adapter instance, so a later change to these preferences is
     * seen only by adapters created afterwards.
     */
    private String tokenPref = UserPrefs.getString("", "");
    private String orgPref = CompanyPrefs.getString("", "");
    /**
     * Holds CourseUtil.getOrgId(), which is later passed as the image source to loadImageFaded for
     * the price icon.
     */
    private String baseUrl = CourseUtil.getOrgId();

    public CourseRankAdapter(Context context, List<CourseItemBean> items) {
        super(context, items, R.layout.lv_course_rank_item);
    }

    @Override
    public void convert(ViewHolderAdapter<CourseItemBean>.ViewHolder holder, final CourseItemBean item, int position) {
        TextView mTvPosition = (TextView) holder.findView(R.id.mTvPosition);
        ImageView mIvIcon = (ImageView) holder.findView(R.id.mIvIcon);
        TextView mTvTitle = (TextView) holder.findView(R.id.mTvTitle);
        TextView mTvDesc = (TextView) holder.findView(R.id.mTvDesc);
        ImageView mIvMoney = (ImageView) holder.findView(R.id.mIvMoney);
        TextView mTvMoney = (TextView) holder.findView(R.id.mTvMoney);

        // Positions are zero-based. Rows 0 to 2 show a medal drawable as background, and each
        // later row shows its one-based rank as text over the none background, so position 5 reads
        // "6". Every branch sets both text and background because a recycled row keeps whatever
        // the previous item set.
        if (position == 0) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_first);
        } else if (position == 1) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_second);
        } else if (position == 2) {
            mTvPosition.setText("");
            mTvPosition.setBackgroundResource(R.drawable.v4_pic_ranking_icon_third);
        } else {
            mTvPosition.setText((position + 1) + "");
            mTvPosition.setBackgroundResource(R.drawable.none);
        }

        ImageLoaderUtils.loadImage(mIvIcon, item.getSmallIcon());
        mTvTitle.setText(item.getTitle());

        // The course id is turned into a string for the lookup; finished courses get the lighter
        // 999999 colour and all others get 111111.
        if (CourseUtil.isCourseFinished(tokenPref, orgPref, item.getCourseId() + "")) {
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        }

        CourseUtil.showCompetencyPath(mTvDesc, item.getColumnName(), item.getCompyVoLs());

        // The coin icon and the amount are both hidden when the price text is empty or exactly
        // "0.0"; any other text, such as "12.5", shows both.
        String price2Str = item.getPrice2Str();
        if (TextUtils.isEmpty(price2Str) || "0.0".equals(price2Str)) {
            mIvMoney.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
        } else {
            mIvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setText(item.getPrice2Str());
            ImageLoaderUtils.loadImageFaded(mIvMoney, baseUrl, R.drawable.v4_pic_home_icon_gold, R.drawable.v4_pic_home_icon_gold);
        }
        // The listener is attached again on each bind so it captures the current item; the detail
        // screen receives the course id and the "courserank" flag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseInfoActivity.class);
                intent.putExtra("courseId", item.getCourseId());
                intent.putExtra("flag", "courserank");
                context.startActivity(intent);
            }
        });
    }
}
