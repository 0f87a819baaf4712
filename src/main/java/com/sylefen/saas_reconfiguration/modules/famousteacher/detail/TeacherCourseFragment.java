/*
 * Shows a paged list of the teacher's courses, with a header line giving the server's total count;
 * the teacher comes from the "teacher" argument. loadData opens a spinner and requests the current
 * page. Pull-to-refresh first sets page back to 1, while load-more repeats the request with page
 * as it stands, because the success handler has already advanced it. Each reply either replaces
 * the list (page 1) or appends to it. finishLoading closes the dialog, stops both list indicators
 * and picks the empty-state background, whatever the outcome.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师课程
 */
public final class TeacherCourseFragment extends BaseLoadingFragment {
    private TeacherVo teacher;
    private TextView courseCountView;
    private XListView courseList;
    private CourseItemAdapter adapter;

    private List<CourseItemBean> courses = new ArrayList<>();
    /** 当前单课列表数据页数 */
    private int page = 1;
    /**
     * A reply holding at least this many items counts as a full page, meaning more may follow.
     */
    private final int pageSize = 10;


    @Override
    protected void initView() {
        teacher = (TeacherVo) getArguments().getSerializable("teacher");
        courseList = (XListView) findView(R.id.mListView);
        // The header is inflated without a parent; passing false as the selectable flag below
        // keeps the count row from acting as a list item.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.frg_teacher_course_standard_header, null);
        courseCountView = header.findViewById(R.id.mTvCourseCount);

        adapter = new CourseItemAdapter(getContext(), courses);
        courseList.addHeaderView(header, null, false);
        courseList.setAdapter(adapter);

        courseList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // With page at 1, the next success clears the old items before adding the fresh
                // ones.
                page = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                // Page is not touched here: the last full-page success already moved it to the
                // next page number.
                loadCourses();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadCourses();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // After the base lazy-load step, the list jumps back to its first row.
        CommonUtil.scrollListToTop(courseList);
    }

    /**
     * 加载课程列表数据
     */
    private void loadCourses() {
        // 防止teacher对象为空
        if (teacher == null) {
            // Without a teacher there is no id to query, so the indicators are still stopped
            // through finishLoading rather than left spinning.
            MessageUtil.showToast("数据错误，请重试");
            finishLoading();
            return;
        }
        String targetId = teacher.getId().toString();
        ApiRequests.listTeacherLessons(targetId, page, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalNum, String totalPage) {
                courseCountView.setText("共有" + totalNum + "个课程");
                List<CourseItemBean> bean = JsonUtils.fromJsonArray(data, CourseItemBean[].class);

                // Page 1 replaces the list, so a refresh drops stale rows; later pages append.
                if (page == 1) {
                    courses.clear();
                }
                // Example: 10 items (equal to pageSize) enable load-more and move page from 1 to
                // 2. With 7 items, load-more is disabled and page keeps its value.
                if (bean.size() >= pageSize) {
                    courseList.setPullLoadEnable(true);
                    page++;
                } else {
                    courseList.setPullLoadEnable(false);
                }
                courses.addAll(bean);
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                MessageUtil.showToast(errMsg);
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        MessageUtil.dismissDialog();
        courseList.stopRefresh();
        courseList.stopLoadMore();
        // An empty list shows the placeholder image as its background; otherwise the background is
        // cleared to a blank drawable.
        courseList.setBackgroundResource(courses.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter only exists once initView has run, so the null check covers a resume before
        // that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_teacher_course_standard;
    }
}
