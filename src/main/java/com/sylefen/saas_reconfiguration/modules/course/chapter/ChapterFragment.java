/*
 * Shows a course's chapters in a RecyclerView and opens the first chapter with its items once the
 * first page arrives. initView reads courseId from the fragment arguments and binds an adapter to
 * sectionList. loadData requests a page of sections and merges it into that list. On page 1 it
 * also fetches the first section's items and marks that section expanded. refreshEmptyState
 * switches the list background between an empty-data picture and none, depending on pageNo and
 * sectionList. loadData uses recyclerView and adapter, so initView must run first.
 */
package com.sylefen.saas_reconfiguration.modules.course.chapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseSectionAdapter;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionVo;

import java.util.ArrayList;
import java.util.List;

public final class ChapterFragment extends BaseLoadingFragment {

    /**
     * Stays 0 when no course is given, and loadData sends no request unless this is above 0.
     */
    long courseId = 0L;
    RecyclerView recyclerView;
    CourseSectionAdapter adapter;
    /**
     * Handed to the adapter in initView, then changed in place with clear and addAll followed by
     * notifyDataSetChanged.
     */
    List<CourseSectionVo> sectionList = new ArrayList<>();
    /**
     * Starts at 1. This class only reads it and steps it back on a failed load.
     */
    int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.frg_course_package_chapter;
    }

    @Override
    protected void initView() {
        // Bundle.getLong yields 0 when the key is absent, which leaves loadData doing nothing.
        courseId = getArguments().getLong("courseId");
        recyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CourseSectionAdapter(context, sectionList, courseId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if (courseId > 0) {
            ApiRequests.getCourseSectionInfo(courseId, pageNo, pageSize, new ApiCallback2() {
                @Override
                public void onSuccess(String resultJson, int objCode, String resultMsg) {
                    // The loading dialog is dismissed on both success and failure.
                    MessageUtil.dismissDialog();
                    // Page 1 replaces the whole list; any later page is appended to what is
                    // already there.
                    if (pageNo == 1) {
                        sectionList.clear();
                    }
                    final List<CourseSectionVo> list = JsonUtils.fromJsonArray(resultJson, CourseSectionVo[].class);
                    sectionList.addAll(list);
                    // Set before notifyDataSetChanged so that the redraw uses the code from this
                    // response.
                    adapter.lastPosition = objCode;
                    adapter.notifyDataSetChanged();
                    if (pageNo == 1) {
                        // 首页加载后展开第一个章节
                        if (sectionList != null && !sectionList.isEmpty()) {
                            final CourseSectionVo vo = sectionList.get(0);
                            // Only the first section is fetched, with arguments 1 and 3. This runs
                            // asynchronously, so the background set just below is applied before
                            // this reply arrives.
                            ApiRequests.getSectionCourses(courseId, vo.getSectionId(), 1, 3, new ApiCallback2() {
                                @Override
                                public void onSuccess(String sectionResultJson, int objCode, String resultMsg) {
                                    final List<CourseSectionItemVo> vos = JsonUtils.fromJsonArray(sectionResultJson,
                                            CourseSectionItemVo[].class);
                                    // Items are keyed by the section id as a string (id 42 is
                                    // stored under "42"), so any lookup must use the same string
                                    // form.
                                    adapter.sectionItems.put(vo.getSectionId() + "", vos);
                                    adapter.setExpanded(vo, true);
                                    adapter.notifyDataSetChanged();
                                    // An empty result still expands the section; the toast tells
                                    // the user why nothing appears under it.
                                    if (vos.isEmpty()) {
                                        MessageUtil.showToast("章节课程列表为空");
                                    }
                                    refreshEmptyState();
                                }

                                @Override
                                public void onFailure(int objCode, String resultMsg) {
                                    MessageUtil.showToast(resultMsg);
                                    refreshEmptyState();
                                }
                            });
                        } else {
                            refreshEmptyState();
                        }
                    }
                    // Decided by this page's list alone, so a later page that comes back empty
                    // also shows the empty-data picture, even when earlier pages filled
                    // sectionList.
                    recyclerView.setBackgroundResource(list.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                }

                @Override
                public void onFailure(int objCode, String resultMsg) {
                    MessageUtil.dismissDialog();
                    refreshEmptyState();
                    MessageUtil.showToast(resultMsg);
                    // Steps back so the next load retries the same page. A failure on page 1
                    // leaves pageNo at 1, so the retry still loads the first page.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
            });
        }
    }

    /**
     * Shows the picture only on the first page with no sections. For example, pageNo 2 with an
     * empty list still clears the background.
     */
    void refreshEmptyState() {
        if (pageNo < 2 && CommonUtil.isCollectionEmpty(sectionList)) {
            recyclerView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
        } else {
            recyclerView.setBackgroundResource(R.drawable.none);
        }
    }
}
