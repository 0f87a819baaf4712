/*
 * Binds a two-level list with stages as groups and each stage's course list as children. Group
 * rows show the stage name and an arrow that follows the expanded state. Child rows show the
 * cover, a title with a "new" tag image when the publish date (or the modify date, if there is no
 * publish date) is within seven days, the elapsed time, the column name, an optional price, and a
 * title colour based on completion. The stage description appears only above the first child, and
 * a load-more strip appears under the last child of a stage that is not fully loaded. Item and
 * load-more taps go to CourseActionListener with their positions; user, tenant and the
 * time-display flag are read from prefs once, in the constructor.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter;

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
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnCourseVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.MaterialColumnStageVo;

import java.util.Date;
import java.util.List;

public final class CourseExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list is stored by reference, not copied, so changes to it appear on the next
     * redraw.
     */
    private List<MaterialColumnStageVo> stages;
    /**
     * Controls whether the elapsed-time text is shown; it is read once from ModulePrefs at
     * construction.
     */
    private boolean showTime;
    /**
     * Passed with tenantId to CourseUtil.isCourseFinished to pick the title colour of course
     * items.
     */
    private String userId;
    private String tenantId;

    /**
     * May be null; clicks are then ignored.
     */
    private CourseActionListener listener;

    public CourseExpandableAdapter(
            final Context context,
            final List<MaterialColumnStageVo> stages,
            final CourseActionListener listener) {
        this.context = context;
        this.stages = stages;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Prefs are read only here, so later changes to them are not seen by an existing adapter.
        userId = UserPrefs.getString("", "");
        tenantId = CompanyPrefs.getString("", "");
        showTime = ModulePrefs.getBoolean("", true);
    }

    @Override
    public final int getGroupCount() {
        return stages.size();
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        // A null stage counts as having no children; the course list itself is used without a null
        // check.
        final MaterialColumnStageVo stageItem = stages.get(groupPosition);
        if (stageItem == null) {
            return 0;
        }
        return stageItem.getCourseLs().size();
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return stages.get(groupPosition).getCourseLs().get(childPosition);
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // The child id is the child position alone, so children in different groups can share an
        // id.
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated only when there is no recycled view; child views are looked up through
            // ViewHolderUtil's cache.
            v = inflater.inflate(R.layout.act_course_theme_item_group, null);
        }
        final MaterialColumnStageVo item = (MaterialColumnStageVo) getGroup(groupPosition);
        final TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_title);
        tvTitle.setText(item.getStageName());
        final ImageView arrow = (ImageView) ViewHolderUtil.findViewCached(v, R.id.iv_arrow);
        // The arrow image follows the expanded state, so it must be reset on every bind of a
        // recycled group view.
        if (isExpanded) {
            arrow.setImageResource(R.drawable.jt_hide);
        } else {
            arrow.setImageResource(R.drawable.jt_open);
        }
        return v;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.act_course_theme_item_child, null);
        }
        final MaterialColumnStageVo stageItem = (MaterialColumnStageVo) getGroup(groupPosition);
        final MaterialColumnCourseVo item = (MaterialColumnCourseVo) getChild(groupPosition, childPosition);
        final TextView tvDesc = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_desc);
        final ImageView ivPic = (ImageView) ViewHolderUtil.findViewCached(v, R.id.iv_item_pic);
        final TextView tvTitle = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_item_title);
        final TextView tvItemDesc = (TextView) ViewHolderUtil.findViewCached(v, R.id.tv_item_desc);
        final ImageView ivIcon = (ImageView) ViewHolderUtil.findViewCached(v, R.id.mIvMoney);
        final TextView tvPrice = (TextView) ViewHolderUtil.findViewCached(v, R.id.mTvMoney);
        final TextView tvTime = (TextView) ViewHolderUtil.findViewCached(v, R.id.mTvTime);

        // The stage description is shown above the first child only; other children, and stages
        // without a description, hide it so recycled views do not keep an old one.
        final String description = ((MaterialColumnStageVo) getGroup(groupPosition)).getDescription();
        if (childPosition == 0 && !TextUtils.isEmpty(description)) {
            tvDesc.setText(description);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        ImageLoaderUtils.loadImage(ivPic, item.getSmallIcon());
        final long pubDate = item.getPubTime();
        final long modDate = item.getModTime();
        // The tag drawable is built on each bind, and its bounds are set to its intrinsic size so
        // the ImageSpan draws it at natural size.
        final Drawable db = this.context.getResources().getDrawable(R.drawable.tag_new);
        db.setBounds(0, 0, db.getIntrinsicWidth(), db.getIntrinsicHeight());
        final SpannableString ss = new SpannableString("");
        final ImageSpan span = new ImageSpan(db);
        // The span covers all of ss, so setting ss as the text puts only the tag image in front of
        // the title.
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The title is cleared first so a recycled row loses an old tag; the real title is
        // appended at the end, after any tag.
        tvTitle.setText("");
        // The publish date wins; the modify date is used only when the publish date is 0. Each
        // date sets the elapsed-time text and, if recent, the tag.
        if (pubDate != 0) {// 以发布日期为准
            tvTime.setText(TimeUtils.formatTimeAgo(pubDate));
            if (isRecent(pubDate)) {
                tvTitle.setText(ss);
            }
        } else if (modDate != 0) {
            tvTime.setText(TimeUtils.formatTimeAgo(modDate));
            if (isRecent(modDate)) {
                tvTitle.setText(ss);
            }
        }
        // INVISIBLE rather than GONE keeps the time slot's space when time display is off.
        tvTime.setVisibility(showTime ? View.VISIBLE : View.INVISIBLE);

        tvTitle.append(item.getTitle());
        tvItemDesc.setText(item.getColumnName());
        // An empty price hides both the icon and the amount. Otherwise both are shown, and the
        // icon is loaded through loadImageFaded with the organisation id and the gold icon as both
        // fallback images.
        String s = item.getPrice2Str();
        if (TextUtils.isEmpty(s) || "".equals(s)) {
            ivIcon.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        } else if ("".equals(s)) {
            ivIcon.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(item.getPrice2Str());
            ImageLoaderUtils.loadImageFaded(ivIcon,
                    CourseUtil.getOrgId(),
                    R.drawable.v4_pic_course_icon_gold,
                    R.drawable.v4_pic_course_icon_gold);
        }
        // Only items with object type 1 are checked for completion; finished ones get the lighter
        // colour and everything else the dark one. The course id is turned into a string by
        // concatenation.
        if (item.getObjType() == 1) {
            if (CourseUtil.isCourseFinished(userId, tenantId, "" + item.getCourseId())) {
                tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_999999));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_111111));
            }
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.v4_text_111111));
        }

        // 仅在分组最后一项且数据未加载完时显示“加载更多”
        ViewHolderUtil.findViewCached(v, R.id.mLayoutLoadMore).setVisibility(isLastChild && !stageItem.is_isAllDataLoaded() ? View.VISIBLE : View.GONE);
        // One listener serves both the item and load-more views and tells them apart by view id.
        // The positions are captured at bind time, and each rebind replaces the listener.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.mLayoutItem) {
                    listener.onChildClick(groupPosition, childPosition);
                } else if (v.getId() == R.id.mLayoutLoadMore) {
                    listener.onLoadMore(groupPosition);
                }
            }
        };
        v.findViewById(R.id.mLayoutItem).setOnClickListener(clickListener);
        v.findViewById(R.id.mLayoutLoadMore).setOnClickListener(clickListener);

        return v;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    // 七天内视为新
    private static boolean isRecent(final long dateTime) {
        // Compares the elapsed milliseconds against 7 × 24 × 60 × 60 × 1000 = 604800000. A
        // timestamp in the future gives a negative difference and so also counts as recent.
        return new Date().getTime() - dateTime < 604800000L;
    }

    /**
     * Callbacks for the host: onChildClick when a course row is tapped, and onLoadMore with the
     * stage's group position when its load-more strip is tapped.
     */
    public interface CourseActionListener {
        void onChildClick(int groupPosition, int childPosition);

        void onLoadMore(int groupPosition);
    }
}
