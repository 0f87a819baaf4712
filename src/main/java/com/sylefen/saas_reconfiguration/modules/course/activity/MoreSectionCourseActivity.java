/*
 * Lists the courses in one section of a course, loading them page by page through
 * ApiRequests.getSectionCourses into the shared sections list that CourseSectionItemAdapter shows.
 * launch starts the screen only for a positive courseId. initData reads the extras, and
 * initListeners sets the title, pull-to-refresh, load-more and item clicks, then starts the first
 * load. page is the page being requested and loadedPage the last one that loaded, so a failed
 * request rolls page back. Tapping a type-1 item opens CourseInfoActivity, telling it whether this
 * section is the course's first or last.
 */
package com.sylefen.saas_reconfiguration.modules.course.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseSectionItemAdapter;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseSectionItemVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多课程
 *
 */
public class MoreSectionCourseActivity extends BaseActivity {

    /**
     * 0 means no course was given; initListeners then shows a toast and loads nothing.
     */
    private long courseId = 0;
    private String sectionName = "";
    private long sectionId = 0;
    /**
     * Holds the totalPages value of the last successful response and is passed to launchStudy as
     * the total.
     */
    private int totalCount;
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mLvCourse)
    private XListView listView;

    private CourseSectionItemAdapter adapter;
    private List<CourseSectionItemVo> sections = new ArrayList<CourseSectionItemVo>();
    /**
     * Page to request next: 1 on refresh, incremented on load-more.
     */
    private int page = 1;
    /**
     * Last page that loaded; 0 before any success. A failure restores page to this value.
     */
    private int loadedPage = 0;
    private int pageSize = 15;

    /**
     * sectionTotal and sectionIndex give this section's place among the course's sections; the
     * index is zero-based.
     */
    private int sectionTotal;
    private int sectionIndex;

    /**
     * Starts the screen only when courseId is positive; otherwise it shows a toast.
     */
    public static void launch(Context context, long courseId, String sectionName, long sectionId, int sectionTotal, int sectionIndex) {
        if (courseId > 0) {
            Intent intent = new Intent(context, MoreSectionCourseActivity.class);
            intent.putExtra("courseId", courseId);
            intent.putExtra("sectionName", sectionName);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("sectionTotal", sectionTotal);
            intent.putExtra("sectionIndex", sectionIndex);
            context.startActivity(intent);
        } else {
            MessageUtil.showToast("");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.act_more_section_course);
    }

    @Override
    public void initData() {
        super.initData();
        this.courseId = getIntent().getLongExtra("courseId", 0);
        this.sectionName = getIntent().getStringExtra("sectionName");
        this.sectionId = getIntent().getLongExtra("sectionId", 0);
        sectionTotal = getIntent().getIntExtra("sectionTotal", 0);
        sectionIndex = getIntent().getIntExtra("sectionIndex", 0);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        header.setTitleAndCallback(sectionName, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
        });

        adapter = new CourseSectionItemAdapter(MoreSectionCourseActivity.this, sections);

        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next success replace the list instead of appending
                // to it.
                page = 1;
                loadSections();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadSections();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips header rows. With one header view, position 1 maps to item 0; positions
                // outside the list, such as headers or a footer, are ignored.
                int realPosition = position - listView.getHeaderViewsCount();
                if (realPosition < 0 || realPosition >= sections.size()) return;
                CourseSectionItemVo sectionVo = sections.get(realPosition);
                if (sectionVo.getObjType() == 1) {
                    //课程
                    boolean isFirstSection = sectionIndex == 0;
                    // With sectionIndex 2 and sectionTotal 3, this section is the last one.
                    boolean isLastSection = sectionIndex + 1 == sectionTotal;
                    // realPosition + 1 is the item's one-based place in the list.
                    CourseInfoActivity.launchStudy(context, isFirstSection, isLastSection, sectionVo.getSectionId(), sectionVo.getObjId(), totalCount, realPosition + 1);
                } else {
                    MessageUtil.showToast("");
                }
            }
        });


        if (courseId > 0) {
            showLoading();
            loadSections();
        } else {
            MessageUtil.showToast("");
        }
    }

    private void loadSections() {
        ApiRequests.getSectionCourses(courseId, this.sectionId, this.page, this.pageSize, new ApiCallback2() {
            @Override
            public void onSuccess(String content, int totalPages, String message) {
                dismissLoading();
                totalCount = totalPages;

                List<CourseSectionItemVo> vos = JsonUtils.fromJsonArray(content, CourseSectionItemVo[].class);
                //设置上拉加载更多
                listView.setPullLoadEnable(vos.size() >= pageSize);
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    sections.clear();
                }
                sections.addAll(vos);
                loadedPage = page;
                adapter.notifyDataSetChanged();

                listView.stopRefresh();
                listView.stopLoadMore();
                // The empty-state background is shown only when the first page left the list
                // empty.
                if (page < 2 && CommonUtil.isCollectionEmpty(sections)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Example: with loadedPage 2, a failed request for page 3 sets page back to 2, so
                // the next load-more asks for page 3 again.
                dismissLoading();
                MessageUtil.showToast(errorMessage);

                listView.stopRefresh();
                listView.stopLoadMore();

                if (page < 2 && CommonUtil.isCollectionEmpty(sections)) {
                    // 默认图显示
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }

                // 回到最后加载成功的页
                page = loadedPage;
            }
        });
    }

}
