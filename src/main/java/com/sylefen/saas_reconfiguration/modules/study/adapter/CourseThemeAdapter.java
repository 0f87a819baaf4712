/*
 * Drives an expandable list in which each group is a course stage and each child is one of that
 * stage's courses. Group rows show the stage name and an arrow that follows the expanded state.
 * Child rows show the stage description above the first course, plus the course icon and a title
 * that gets a tag_new span for recent courses. They also show a relative time, the competency
 * path, an optional price and a finished-state colour, and a load-more bar appears under the last
 * child of a stage not fully loaded. Taps on a course or on the load-more bar go to the
 * OnCourseActionListener with their positions.
 */
package com.sylefen.saas_reconfiguration.modules.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewCourseVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewStageVo;

import java.util.Date;
import java.util.List;

/**
 * 功能描述：系列课程的课程adapter
 */

public final class CourseThemeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NewStageVo> stages;
    private OnCourseActionListener listener;
    /**
     * These preference values are read once in the constructor. tokenPref and orgPref feed
     * isCourseFinished, and showTime decides whether the time text is visible.
     */
    private String tokenPref;
    private String orgPref;
    private boolean showTime;

    public CourseThemeAdapter(Context context, List<NewStageVo> stages, OnCourseActionListener listener) {
        this.context = context;
        this.stages = stages;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.tokenPref = UserPrefs.getString("", "");
        this.orgPref = CompanyPrefs.getString("", "");
        // showTime defaults to true when the preference is absent.
        this.showTime = ModulePrefs.getBoolean("", true);
    }

    @Override
    public int getGroupCount() {
        return stages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null stage entry counts as having no children; a non-null stage must return a non-null
        // course list, since size() is called on it directly.
        NewStageVo stageVo = stages.get(groupPosition);
        if (stageVo == null) {
            return 0;
        }
        return stageVo.getCourseLs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions are expected to come from the counts above; there are no bounds or null checks
        // here.
        return stages.get(groupPosition).getCourseLs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.act_course_theme_item_group, null);
        }
        NewStageVo stageVo = (NewStageVo) getGroup(groupPosition);
        TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_title);
        tvTitle.setText(stageVo.getStageName());

        ImageView ivArrow = (ImageView) ViewHolderUtil.findViewCached(view, R.id.iv_arrow);
        // Shows jt_hide while the group is expanded and jt_open while it is collapsed.
        ivArrow.setImageResource(isExpanded ? R.drawable.jt_hide : R.drawable.jt_open);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.act_course_theme_item_child, null);
        }
        NewStageVo stageVo = (NewStageVo) getGroup(groupPosition);
        final NewCourseVo courseVo = (NewCourseVo) getChild(groupPosition, childPosition);

        TextView tvDesc = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_desc);
        ImageView ivTitlePic = (ImageView) ViewHolderUtil.findViewCached(view, R.id.iv_item_pic);
        TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_item_title);
        TextView tvDesc2 = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_item_desc);
        ImageView ivMoney = (ImageView) ViewHolderUtil.findViewCached(view, R.id.mIvMoney);
        TextView tvMoney = (TextView) ViewHolderUtil.findViewCached(view, R.id.mTvMoney);
        TextView tvTime = (TextView) ViewHolderUtil.findViewCached(view, R.id.mTvTime);

        String stageDesc = ((NewStageVo) getGroup(groupPosition)).getDescription();
        // The description appears only above the first course of a stage, and only when it is not
        // empty. Other children hide it with GONE so a recycled row does not keep it.
        if (childPosition == 0 && !TextUtils.isEmpty(stageDesc)) {
            tvDesc.setText(stageDesc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        ImageLoaderUtils.loadImage(ivTitlePic, courseVo.getSmallIcon());
        long pubTime = courseVo.getPubTime();
        long modTime = courseVo.getModTime();

        // The span is built on each bind from the tag_new drawable. Its bounds are set to the
        // intrinsic size because ImageSpan draws within the drawable's bounds.
        Drawable drawable = context.getResources().getDrawable(R.drawable.tag_new);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString("");
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The title is reset first. It is given the span when the publication time, or the
        // modification time if that is zero, passes isWithinWeek, and the course title is appended
        // afterwards in every case.
        tvTitle.setText("");
        // pubTime takes precedence over modTime; when both are zero, neither branch runs.
        if (pubTime != 0) {
            tvTime.setText(TimeUtils.formatTimeAgo(pubTime));
            if (isWithinWeek(pubTime)) {
                tvTitle.setText(spannableString);
            }
        } else if (modTime != 0) {
            tvTime.setText(TimeUtils.formatTimeAgo(modTime));
            if (isWithinWeek(modTime)) {
                tvTitle.setText(spannableString);
            }
        }

        // INVISIBLE rather than GONE keeps the time view's space when times are turned off.
        tvTime.setVisibility(showTime ? View.VISIBLE : View.INVISIBLE);
        tvTitle.append(courseVo.getTitle());

        CourseUtil.showCompetencyPath(tvDesc2, courseVo.getColumnName(), courseVo.getCompyVoLs());

        // The coin icon and the amount appear only for non-empty price text.
        String price2Str = courseVo.getPrice2Str();
        if (TextUtils.isEmpty(price2Str) || "".equals(price2Str)) {
            ivMoney.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
        } else {
            ivMoney.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText(courseVo.getPrice2Str());
            ImageLoaderUtils.loadImageFaded(ivMoney, CourseUtil.getOrgId(), R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
        }

        if (CourseUtil.isCourseFinished(tokenPref, orgPref, courseVo.getCourseId() + "")) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
        }

        // The load-more bar is shown only on the last child of a stage whose is_isAllDataLoaded is
        // false; every other child hides it with GONE.
        if (isLastChild && !stageVo.is_isAllDataLoaded()) {
            ViewHolderUtil.findViewCached(view, R.id.mLayoutLoadMore).setVisibility(View.VISIBLE);
        } else {
            ViewHolderUtil.findViewCached(view, R.id.mLayoutLoadMore).setVisibility(View.GONE);
        }

        // One listener serves both views, and it tells them apart by id. The final positions
        // captured here are what the callback receives, and when no listener is set, taps do
        // nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    if (v.getId() == R.id.mLayoutItem) {
                        listener.onCourseClick(groupPosition, childPosition);
                    } else if (v.getId() == R.id.mLayoutLoadMore) {
                        listener.onLoadMoreClick(groupPosition);
                    }
                }
            }
        };
        // The listeners are set again on each bind so that a recycled view reports the positions
        // of its current row.
        view.findViewById(R.id.mLayoutItem).setOnClickListener(onClickListener);
        view.findViewById(R.id.mLayoutLoadMore).setOnClickListener(onClickListener);

        return view;
    }

    /**
     * 相差时间小于一周
     */
    private static boolean isWithinWeek(long pubTime) {
        // Compares epoch milliseconds against a week of 1000*60*60*24*7 = 604,800,000 ms, which
        // fits in int range. A time 3 days old gives 259,200,000 < 604,800,000, so the result is
        // true. A time in the future gives a negative difference and is also true.
        long currentTime = new Date().getTime();
        return currentTime - pubTime < (1000 * 60 * 60 * 24 * 7);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Receives the positions of tapped rows. onLoadMoreClick gets only the stage position because
     * the bar belongs to a whole stage.
     */
    public interface OnCourseActionListener {
        void onCourseClick(int group, int child);

        void onLoadMoreClick(int group);
    }
}
