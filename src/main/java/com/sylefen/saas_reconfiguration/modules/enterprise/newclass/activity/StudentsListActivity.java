/*
 * Shows the students of one class in a pull-to-refresh list that is fetched from the server page
 * by page. The class id comes from the launching Intent. initListeners wires the title bar, the
 * adapter and the list callbacks, then starts the first load. loadStudents is the one place that
 * requests a page and merges it into the students list, and each merge is followed by
 * notifyDataSetChanged.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.StudentListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StudentInfoVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员列表
 */

public class StudentsListActivity extends BaseActivity {
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.lv_announcement)
    private XListView listView;

    /**
     * Page number sent with the next request; refresh sets it back to 1 and load-more advances it
     * before requesting.
     */
    private int page = 1;

    private StudentListAdapter adapter;
    /**
     * 学员集合
     */
    private List<StudentInfoVo> students = new ArrayList<>();
    /**
     * 班级ID
     */
    private String classId;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_std_list);
    }

    @Override
    public final void initData() {
        super.initData();
        // Read here because loadStudents sends classId with every request; if the extra is
        // missing, getStringExtra leaves it null.
        classId = getIntent().getStringExtra("ClassId");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setTitle("\u5b66\u5458\u5217\u8868", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        adapter = new StudentListAdapter(this, students);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1; the list is emptied when page 1 arrives, so rows
                // are not appended twice.
                page = 1;
                loadStudents();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the response handler sees a number
                // other than 1 and appends instead of clearing.
                page++;
                loadStudents();
            }
        });
        // The adapter is already attached at this point, so the first response can be shown as
        // soon as it arrives.
        showLoading();
        loadStudents();
    }

    private void loadStudents() {
        ApiRequests.fetchClassPage(page, classId, new ApiCallback2() {
            @Override
            public void onSuccess(String response, int resultCode, String resultMsg) {
                // This local list shadows the field, which is why the field is reached through
                // StudentsListActivity.this below.
                List<StudentInfoVo> students = JsonUtils.fromJsonArray(response, StudentInfoVo[].class);
                // A page of 10 or more rows leaves load-more enabled because more may follow; a
                // page of 7 rows turns it off.
                listView.setPullLoadEnable(students.size() >= 10);
                if (page == 1) {
                    StudentsListActivity.this.students.clear();
                }
                StudentsListActivity.this.students.addAll(students);
                adapter.notifyDataSetChanged();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                MessageUtil.showToast(errorMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

}
