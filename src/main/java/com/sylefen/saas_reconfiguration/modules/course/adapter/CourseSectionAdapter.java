/*
 * Shows a course's sections as expandable RecyclerView rows, each with its name and total item
 * count. The first tap on a section header fetches page 1 of its courses with page size 3. The
 * result is cached in sectionItems under the section id as a string, and the section is marked
 * expanded. Later taps only flip the expanded flag in expandedSections. Binding an expanded row
 * fills up to three course rows, plus a "more" link when three were loaded. Course taps launch
 * CourseInfoActivity, and the link launches MoreSectionCourseActivity. loadingSection blocks
 * further header taps while a request is in flight.
 */
package com.sylefen.saas_reconfiguration.modules.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.MoreSectionCourseActivity;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详细的目录适配器
 */
public final class CourseSectionAdapter extends RecyclerView.Adapter {

    /**
     * This list is held as given, not copied, so the caller's changes show after a notify.
     */
    private List<CourseSectionVo> sections;
    private Context context;
    private long courseId = 0;
    /**
     * True from sending a section request until its callback, so header taps in between are
     * ignored.
     */
    boolean loadingSection = false;
    /**
     * Set from outside and defaults to 0. A row is treated as last when position + 1 equals it,
     * and it is passed on to MoreSectionCourseActivity.
     */
    public int lastPosition = 0;
    /**
     * Keyed by String.valueOf(sectionId). A missing key means the section was never loaded; an
     * empty list means it loaded with no courses.
     */
    public Map<String, List<CourseSectionItemVo>> sectionItems = new HashMap<String, List<CourseSectionItemVo>>();
    /**
     * A missing entry counts as collapsed, so every section starts collapsed.
     */
    private Map<String, Boolean> expandedSections = new HashMap<String, Boolean>();

    public CourseSectionAdapter(Context context, List<CourseSectionVo> sections, long courseId) {
        this.courseId = courseId;
        this.context = context;
        this.sections = sections;
    }

    /**
     * Returns null for a negative or out-of-range position, or for a null or empty list, instead
     * of throwing.
     */
    private CourseSectionVo getSection(int position) {
        if (position >= 0 && !CommonUtil.isCollectionEmpty(sections) && position < sections.size()) {
            return sections.get(position);
        }
        return null;
    }

    /**
     * The null check comes before unboxing, so a section with no entry reads as collapsed rather
     * than failing.
     */
    private boolean isExpanded(int position) {
        CourseSectionVo section = getSection(position);
        return expandedSections.get(String.valueOf(section.getSectionId())) != null
                && expandedSections.get(String.valueOf(section.getSectionId()));
    }

    /**
     * Only records the flag; the caller must call notifyDataSetChanged to redraw.
     */
    public void setExpanded(CourseSectionVo section, boolean flag) {
        expandedSections.put(String.valueOf(section.getSectionId()), flag);
    }

    /**
     * 展开一节
     */
    private final class SectionExpandClickListener implements View.OnClickListener {
        /**
         * The adapter position at bind time, used to look up the section when the tap happens.
         */
        private int position;

        public SectionExpandClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ignoring taps while loading keeps a second request from being sent and the expand
            // state from flipping mid-load.
            if (loadingSection) { // 防止重复请求，无限制展开/收拢将造成混乱的样式
                return;
            }
            final CourseSectionVo section = getSection(position);
            // A missing cache entry means the first tap, so courses are fetched. A section already
            // cached, even as empty, only toggles below.
            if (sectionItems.get(String.valueOf(section.getSectionId())) == null) {// 首次点击展开，需要加载数据
                loadingSection = true;
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                // Page 1 with size 3 matches the three fixed course rows in the layout.
                ApiRequests.getSectionCourses(courseId, section.getSectionId(), 1, 3, new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int totalCount, String resultCode) {
                        List<CourseSectionItemVo> itemVos = JsonUtils.fromJsonArray(data, CourseSectionItemVo[].class);
                        // An empty result is cached too, so later taps on that section toggle
                        // instead of fetching again.
                        sectionItems.put(String.valueOf(section.getSectionId()), itemVos);
                        setExpanded(section, true); // 展示效果
                        if (itemVos.isEmpty()) {
                            MessageUtil.showToast("章节课程列表为空");
                        }
                        notifyDataSetChanged();
                        // The flag is cleared after the redraw request, on both the success and
                        // failure paths.
                        loadingSection = false;
                        MessageUtil.dismissDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Nothing is cached on failure, so the next tap on this section sends the
                        // request again.
                        MessageUtil.showToast(msg);
                        loadingSection = false;
                        MessageUtil.dismissDialog();
                    }
                });
            } else {
                // 收拢/展开；状态改变，便第二次显示的就是相反的状态了
                if (isExpanded(position)) {
                    // Collapsing needs no data, so only the flag changes before the shared redraw
                    // below.
                    setExpanded(section, false);
                } else {
                    setExpanded(section, true);
                    // Reopening a section that loaded empty repeats the empty-list toast.
                    List<CourseSectionItemVo> sectionVos = sectionItems.get(String.valueOf(section.getSectionId()));
                    if (sectionVos == null || sectionVos.isEmpty()) {
                        MessageUtil.showToast("章节课程列表为空");
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds what a course-row tap needs: the item, its section, its 0-based index and the
     * first/last flags computed at bind time.
     */
    private final class SectionCourseClickListener implements View.OnClickListener {
        public CourseSectionItemVo item;
        private CourseSectionVo section;
        private int index;
        private boolean isFirst, isLast;

        public SectionCourseClickListener(CourseSectionItemVo item, CourseSectionVo section, boolean isFirst,
                                          boolean isLast, int index) {
            this.item = item;
            this.section = section;
            this.index = index;
            this.isFirst = isFirst;
            this.isLast = isLast;
        }

        @Override
        public void onClick(View v) {
            // Only objType 1 opens study. The index is passed 1-based: the top row, index 0, is
            // sent as 1 along with the section's total item count.
            if (item.getObjType() == 1) {// 课程点击
                CourseInfoActivity.launchStudy(context, isFirst, isLast, section.getSectionId(), item.getObjId(),
                        section.getTotalItem(), index + 1);
            } else {
                MessageUtil.showToast("");
            }
        }
    }

    // 章节一项的控件
    private final class SectionViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public int position;
        public RelativeLayout sectionLayout;
        public TextView sectionTitle, sectionCount;
        public ImageView showCourseIcon;
        public LinearLayout sectionCourseLayout;
        // 三项课程
        public LinearLayout course1Layout;
        public TextView course1Title;
        public LinearLayout course2Layout;
        public TextView course2Title;
        public LinearLayout course3Layout;
        public TextView course3Title;

        public TextView lookMoreCourse;

        public SectionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            sectionLayout = (RelativeLayout) rootView.findViewById(R.id.mSectionLayout);
            sectionTitle = (TextView) rootView.findViewById(R.id.mSectionTitle);
            sectionCount = (TextView) rootView.findViewById(R.id.mSectionCount);
            showCourseIcon = (ImageView) rootView.findViewById(R.id.mShowCourseIcon);
            sectionCourseLayout = (LinearLayout) rootView.findViewById(R.id.mSectionCourseLayout);

            // 三项课程
            course1Layout = (LinearLayout) sectionCourseLayout.findViewById(R.id.mCourse1Layout);
            course1Title = (TextView) sectionCourseLayout.findViewById(R.id.mCourse1Title);
            course2Layout = (LinearLayout) sectionCourseLayout.findViewById(R.id.mCourse2Layout);
            course2Title = (TextView) sectionCourseLayout.findViewById(R.id.mCourse2Title);
            course3Layout = (LinearLayout) sectionCourseLayout.findViewById(R.id.mCourse3Layout);
            course3Title = (TextView) sectionCourseLayout.findViewById(R.id.mCourse3Title);
            // 更多课程
            lookMoreCourse = (TextView) sectionCourseLayout.findViewById(R.id.mLookMoreCourse);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-height params are set explicitly next.
        View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_course_section_item, null);
        itemRoot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SectionViewHolder viewHolder = new SectionViewHolder(itemRoot);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For a valid position this section is non-null, since getItemCount uses the same list.
        final CourseSectionVo section = getSection(position);

        SectionViewHolder mHolder = (SectionViewHolder) holder;
        mHolder.position = position;
        final RelativeLayout sectionLayout = mHolder.sectionLayout;
        final TextView sectionTitle = mHolder.sectionTitle, sectionCount = mHolder.sectionCount;
        final ImageView showCourseIcon = mHolder.showCourseIcon;
        final LinearLayout sectionCourseLayout = mHolder.sectionCourseLayout;
        // 第一层布局
        sectionTitle.setText(section.getSectionName());
        sectionCount.setText("(" + section.getTotalItem() + ")");

        // 点击事件：展开/收拢
        sectionLayout.setOnClickListener(new SectionExpandClickListener(position));

        // Collapsed rows return early, leaving the course views unbound and hidden.
        if (!isExpanded(position)) {// 默认显示的，是收拢着的
            sectionCourseLayout.setVisibility(View.GONE);
            showCourseIcon.setImageResource(R.drawable.evaluation_icon_down);
            return;
        }

        // 课程目录的状态 是否展开
        sectionCourseLayout.setVisibility(View.VISIBLE);
        showCourseIcon.setImageResource(R.drawable.evaluation_icon_up);

        // 三项课程列表
        LinearLayout course1Layout = mHolder.course1Layout;
        TextView course1Title = mHolder.course1Title;
        LinearLayout course2Layout = mHolder.course2Layout;
        TextView course2Title = mHolder.course2Title;
        LinearLayout course3Layout = mHolder.course3Layout;
        TextView course3Title = mHolder.course3Title;
        TextView lookMoreCourse = mHolder.lookMoreCourse;

        // 点击，播放相关课程需要参数
        boolean isFirst = position == 0 ? true : false;// 是否是章节第一课
        // isFirst depends on the row being position 0. isLast compares against lastPosition; for
        // example, with lastPosition 5 only position 4 is last.
        boolean isLast = (position + 1 == lastPosition) ? true : false;// 是否是章节最后一课

        // 显示
        List<CourseSectionItemVo> sectionVos = sectionItems.get(String.valueOf(section.getSectionId()));
        // 展示效果
        switch (Math.min(sectionVos.size(), 3)) {
            // The count is capped at 3 by Math.min, so a section with five cached courses takes
            // this case. It expects sectionItems to hold a list for an expanded section. Each case
            // sets all four visibilities because rows are recycled.
            case 3:
                CourseSectionItemVo item3 = sectionVos.get(2);
                course3Title.setText(item3.getObjName());

                CourseSectionItemVo item2 = sectionVos.get(1);
                course2Title.setText(item2.getObjName());

                CourseSectionItemVo item1 = sectionVos.get(0);
                course1Title.setText(item1.getObjName());

                course1Layout.setOnClickListener(new SectionCourseClickListener(item1, section, isFirst, isLast, 0));

                course2Layout.setOnClickListener(new SectionCourseClickListener(item2, section, isFirst, isLast, 1));

                course3Layout.setOnClickListener(new SectionCourseClickListener(item3, section, isFirst, isLast, 2));

                // 展示效果：3（课程）+1（"更多"）
                course1Layout.setVisibility(View.VISIBLE);
                course2Layout.setVisibility(View.VISIBLE);
                course3Layout.setVisibility(View.VISIBLE);
                lookMoreCourse.setVisibility(View.VISIBLE);

                // 点击“查看更多课程目录”
                lookMoreCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreSectionCourseActivity.launch(context, courseId, section.getSectionName(),
                                section.getSectionId(), lastPosition, position);
                    }
                });

                break;
            // Two courses: the third row and the "more" link are hidden.
            case 2:
                CourseSectionItemVo item22 = sectionVos.get(1);
                course2Title.setText(item22.getObjName());

                CourseSectionItemVo item11 = sectionVos.get(0);
                course1Title.setText(item11.getObjName());

                course1Layout.setOnClickListener(new SectionCourseClickListener(item11, section, isFirst, isLast, 0));

                course2Layout.setOnClickListener(new SectionCourseClickListener(item22, section, isFirst, isLast, 1));

                // 展示效果：2
                course1Layout.setVisibility(View.VISIBLE);
                course2Layout.setVisibility(View.VISIBLE);
                course3Layout.setVisibility(View.GONE);
                lookMoreCourse.setVisibility(View.GONE);

                break;
            // One course: only the first row stays visible.
            case 1:

                CourseSectionItemVo item111 = sectionVos.get(0);
                course1Title.setText(item111.getObjName());

                course1Layout.setOnClickListener(new SectionCourseClickListener(item111, section, isFirst, isLast, 0));

                // 展示效果：1
                course1Layout.setVisibility(View.VISIBLE);
                course2Layout.setVisibility(View.GONE);
                course3Layout.setVisibility(View.GONE);
                lookMoreCourse.setVisibility(View.GONE);

                break;
            // Zero courses: every course row and the link are hidden, leaving only the expanded
            // header.
            default:
                // 展示效果：0
                course1Layout.setVisibility(View.GONE);
                course2Layout.setVisibility(View.GONE);
                course3Layout.setVisibility(View.GONE);
                lookMoreCourse.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty section list yields zero rows.
        return CommonUtil.isCollectionEmpty(sections) ? 0 : sections.size();
    }

}
