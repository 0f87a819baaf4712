/*
 * Shows a paged list of the teacher's series items (NewTopicalVo), with a header giving the
 * server's total; the teacher comes from the "teacher" argument. loadData opens a spinner and
 * requests the current page. Refresh first resets page to 1, while load-more repeats the request
 * because the success handler has already advanced page. A reply replaces the list on page 1 and
 * appends on later pages. finishLoading then closes the dialog, stops both indicators and sets the
 * empty-state background.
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
import com.sylefen.saas_reconfiguration.modules.base.BaseLoadingFragment;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TopicalGridAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.modules.study.bean.courestheme.NewTopicalVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师专栏
 */
public final class TeacherSeriesFragment extends BaseLoadingFragment {
    private TeacherVo teacher;
    private TextView courseCountView;
    private XListView courseList;
    private TopicalGridAdapter adapter;

    private List<NewTopicalVo> seriesList = new ArrayList<>();
    /** 当前专栏列表数据页数 */
    private int page = 1;
    /**
     * A reply with at least this many items counts as full, which enables load-more.
     */
    private final int pageSize = 10;

    @Override
    protected void initView() {
        teacher = (TeacherVo) getArguments().getSerializable("teacher");
        courseList = (XListView) findView(R.id.mListView);

        // The header is inflated without attaching it to a parent; it is added below with false as
        // the selectable flag, so it does not act as a list item.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.frg_teacher_series_standard_header, null, false);
        courseCountView = header.findViewById(R.id.mTvCourseCount);

        adapter = new TopicalGridAdapter(getContext(), seriesList);
        courseList.addHeaderView(header, null, false);
        courseList.setAdapter(adapter);

        courseList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the next success clear the old items before adding the new ones.
                page = 1;
                loadSeries();
            }

            @Override
            public void onLoadMore() {
                // Page is unchanged here because the previous full-page success already moved it
                // forward.
                loadSeries();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        loadSeries();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        CommonUtil.scrollListToTop(courseList);
    }

    /**
     * 加载专栏列表数据
     */
    private void loadSeries() {
        // 防止teacher对象为空
        if (teacher == null) {
            // Without a teacher there is no id to request, so finishLoading still stops the
            // spinner and indicators.
            MessageUtil.showToast("获取专栏列表失败");
            finishLoading();
            return;
        }
        String targetId = teacher.getId() + "";
        ApiRequests.listTeacherCourses(targetId, page, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int totalNum, String totalPage) {
                courseCountView.setText("共有" + totalNum + "个专栏课程");
                List<NewTopicalVo> bean = JsonUtils.fromJsonArray(data, NewTopicalVo[].class);

                // The first page replaces everything; later pages append to what is shown.
                if (page == 1) {
                    seriesList.clear();
                }
                // Example: 10 items enable load-more and move page from 2 to 3. With 3 items,
                // load-more is disabled and page stays at 2.
                if (bean.size() >= pageSize) {
                    courseList.setPullLoadEnable(true);
                    page++;
                } else {
                    courseList.setPullLoadEnable(false);
                }
                seriesList.addAll(bean);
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
        // When no items are loaded, the placeholder image becomes the background; otherwise a
        // blank drawable is used.
        courseList.setBackgroundResource(seriesList.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_teacher_series_standard;
    }
}
