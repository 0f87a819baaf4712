/*
 * Binds each CourseItemBean into one lv_course_item row: icon, a duration for resource type 1, a
 * title colored by learned state and highlighted by the keyword, a relative time, the competency
 * path, the price and the comment count. The constructor reads the learned-check keys, the
 * currency image source and the time switch from preferences once. Rows work in two modes.
 * Normally a tap opens the course through CourseNavigator with the learned state in the intent.
 * After enterSelectMode, a tap toggles the course in courseItems, matched by courseId and capped
 * at three, and then redraws every row.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseNavigator;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.HadLearnCourseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的适配器
 */
public final class CourseItemAdapter extends ViewHolderAdapter {
    // 判断课程是否已学所用的key
    private String learnedKeyA, learnedKeyB;
    /**
     * Passed to CommonUtil.highlightText for every bound title, so it takes effect on the next
     * refresh after it is set.
     */
    public String keyword;
    /**
     * Comes from CourseUtil.getOrgId() and is used as the image source for the money icon.
     */
    private String currencyUnit;
    private boolean showPubTime;
    /**
     * Selection list, null until enterSelectMode runs; it is read only in select mode, where every
     * row compares its courseId against it.
     */
    public List<CourseItemBean> courseItems;
    private boolean selectMode = false;

    /**
     * When true, only the row at position 0 shows the top divider.
     */
    public boolean showFirstDivider = false;

    /**
     * Preferences are read here once, so later changes to them are not seen by this adapter.
     */
    public CourseItemAdapter(Context context, List<CourseItemBean> dataList) {
        super(context, dataList, R.layout.lv_course_item);
        this.learnedKeyA = UserPrefs.getString4("", "");
        this.learnedKeyB = CompanyPrefs.getString2("", "");
        this.currencyUnit = CourseUtil.getOrgId();
        this.showPubTime = ModulePrefs.getBoolean2("", true);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item, final int position) {
        // Every item in the data list must be a CourseItemBean, or this cast throws.
        final CourseItemBean bean = (CourseItemBean) item; // 课程
        // 控件
        final ImageView mIvIcon = (ImageView) viewHolder.findView(R.id.mIvIcon);
        TextView mTvDuration = (TextView) viewHolder.findView(R.id.mTvDuration);
        final TextView mTvTitle = (TextView) viewHolder.findView(R.id.mTvTitle);
        ImageView mIvPicker = (ImageView) viewHolder.findView(R.id.mIvPicker);
        TextView mTvTime = (TextView) viewHolder.findView(R.id.mTvTime);
        TextView mTvDesc = (TextView) viewHolder.findView(R.id.mTvDesc);
        ImageView mIvMoney = (ImageView) viewHolder.findView(R.id.mIvMoney);
        TextView mTvMoney = (TextView) viewHolder.findView(R.id.mTvMoney);
        TextView mTvComment = (TextView) viewHolder.findView(R.id.mTvComment);

        // 第一项的分割线
        viewHolder.findView(R.id.mViewDividerAtFirst).setVisibility((showFirstDivider && position == 0) ? View.VISIBLE : View.GONE);

        // 加载图片
        ImageLoaderUtils.loadImage(mIvIcon, bean.getSmallIcon());

        // 时间
        final String mediaTime = bean.getMediaTime();
        // The duration is shown only for resTypeId 1 with a non-empty mediaTime, and is hidden
        // otherwise so a reused row does not keep stale text.
        if (bean.getResTypeId() == 1 && !TextUtils.isEmpty(mediaTime)) {
            mTvDuration.setVisibility(View.VISIBLE);
            mTvDuration.setText(mediaTime);
        } else {
            mTvDuration.setVisibility(View.GONE);
        }

        mTvTitle.setText(bean.getTitle());

        // 学习状态
        final int state;// -1表示未学，1表示已学习
        // On the learned-courses screen every row counts as learned without a lookup. Elsewhere
        // CourseUtil.isCourseFinished decides. The resulting state (1 or -1) also travels in the
        // click intent.
        if (context instanceof HadLearnCourseActivity) {// 已学课程页面显示课程学习状态，灰色
            state = 1;
            mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
        } else {
            boolean barPlayed = CourseUtil.isCourseFinished(learnedKeyA, learnedKeyB, bean.getCourseId() + "");
            if (barPlayed) {
                state = 1;
                mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_999999));
            } else {
                state = -1;
                mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.v4_text_111111));
            }
        }
        // The keyword is applied to the title after its text and color are set.
        CommonUtil.highlightText(mTvTitle, keyword); // 高亮

        // 选择模式
        if (selectMode) {
            mIvPicker.setVisibility(View.VISIBLE);
            // Reset first because rows are reused; a linear scan by courseId then marks the row
            // selected if the course is in courseItems.
            mIvPicker.setSelected(false);
            int size = courseItems.size();
            for (int i = 0; i < size; i++) {
                if (courseItems.get(i).getCourseId() == bean.getCourseId()) {
                    mIvPicker.setSelected(true);
                    break;
                }
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected course removes it and redraws. Otherwise the course is
                    // added only when fewer than three are selected. Example: with three selected,
                    // tapping a fourth shows a toast and changes nothing, while tapping one of the
                    // three leaves two.
                    int size = courseItems.size();
                    for (int i = 0; i < size; i++) {
                        if (courseItems.get(i).getCourseId() == bean.getCourseId()) {
                            courseItems.remove(i);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    // size is counted before the add, so at most three entries can ever be held.
                    if (size >= 3) {
                        MessageUtil.showToast("最多选择3门课程");
                        return;
                    }
                    courseItems.add(bean);
                    notifyDataSetChanged();
                }
            });
        } else {
            // 非选择模式
            mIvPicker.setVisibility(View.GONE);
            // 点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry courseId, the learned state computed above and a fixed
                    // "study" flag for CourseNavigator.openCourse.
                    Intent intent = new Intent();
                    intent.putExtra("courseId", bean.getCourseId());
                    intent.putExtra("state", state);
                    intent.putExtra("flag", "study");
                    CourseNavigator.openCourse(context, intent, bean);
                }
            });
        }

        // pubTime
        if (bean.getPubTime() != 0) {// 先取pubTime，若是为0，再取modTime；
            // pubTime wins when non-zero; modTime is the fallback; both are shown as time-ago
            // text.
            mTvTime.setText(TimeUtils.formatTimeAgo(bean.getPubTime()));
        } else {
            if (bean.getModTime() != 0) {
                mTvTime.setText(TimeUtils.formatTimeAgo(bean.getModTime()));
            } else {
                mTvTime.setVisibility(View.GONE);
            }
        }
        // INVISIBLE keeps the time's layout space when showPubTime is off.
        mTvTime.setVisibility(showPubTime ? View.VISIBLE : View.INVISIBLE);

        // desc
        CourseUtil.showCompetencyPath(mTvDesc, bean.getColumnName(), bean.getCompyVoLs());

        // 价格
        String price2Str = bean.getPrice2Str();
        // The price icon and text appear together only when price2Str is non-empty.
        if (TextUtils.isEmpty(price2Str) || "".equals(price2Str)) {
            mIvMoney.setVisibility(View.GONE);
            mTvMoney.setVisibility(View.GONE);
        } else {
            mIvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setVisibility(View.VISIBLE);
            mTvMoney.setText(bean.getPrice2Str());
            // The currency icon loads from currencyUnit, with the gold drawable passed for both
            // fallback arguments.
            ImageLoaderUtils.loadImageFaded(mIvMoney, currencyUnit, R.drawable.v4_pic_course_icon_gold, R.drawable.v4_pic_course_icon_gold);
        }

        // comment
        mTvComment.setText(bean.getCommentNum() + "");
    }

    /**
     * 进入选择模式
     *
     * @param courseItems 已经选择好的个人课程项目
     */
    public void enterSelectMode(List<CourseItemBean> courseItems) {
        // The passed list is copied, so taps never change the caller's list; a null argument
        // starts with an empty selection.
        selectMode = true;
        this.courseItems = new ArrayList<CourseItemBean>();
        if (courseItems != null) {
            this.courseItems.addAll(courseItems);
        }
    }

}
