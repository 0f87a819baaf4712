/*
 * Shows the full teacher list in a paged pull-to-refresh list under a header bar whose title comes
 * from the launching intent's "title" extra. The header's right icon opens SearchTeacherActivity,
 * and tapping the title scrolls the list to the top. initListeners wires the adapter and list
 * listeners first and only then starts the first load, so the request callbacks find them set up.
 * loadTeachers then drives pageIndex, the shared teachers list and the list's refresh state the
 * same way the search screen does.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.content.Intent;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherListAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

/**
 * 知名老师显示页面
 */

public class TeacherActivity extends BaseActivity {

    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;

    @BindView(id = R.id.mListView)
    private XListView listView;

    private TeacherListAdapter adapter;

    /**
     * Created at construction so the adapter built in initListeners wraps the same instance that
     * loadTeachers clears and appends to.
     */
    private List<TeacherVo> teachers = new ArrayList<>();

    /**
     * 翻页索引，从1开始
     */
    private int pageIndex = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.teacher_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        headerView.setTitleAndRightImage(getIntent().getStringExtra("title"),
                R.drawable.v4_pic_theme_icon_search, new TitleBar.TitleBarCallback() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        Intent intent = new Intent(TeacherActivity.this, SearchTeacherActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onTitleClick() {
                        super.onTitleClick();
                        CommonUtil.scrollListToTop(listView);
                    }
                });

        adapter = new TeacherListAdapter(this, teachers);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 so the success callback replaces the list.
                pageIndex = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // Uses the pageIndex already advanced by the last full page.
                loadTeachers();
            }
        });

        // Shows the loading dialog that both request callbacks dismiss.
        showLoading();
        loadTeachers();
    }

    public void loadTeachers() {
        // Same request as the search screen, but with a fixed empty keyword instead of user input.
        ApiRequests.searchUsers(pageIndex, "", new ApiCallback2() {
            @Override
            public void onSuccess(String model, int totalRecords, String attachment) {
                List<TeacherVo> list = JsonUtils.fromJsonArray(model, TeacherVo[].class);

                // Tested before the increment below, so only a page-1 response clears the old
                // rows.
                if (pageIndex == 1) {
                    teachers.clear();
                }
                // Ten or more rows counts as a full page, so pageIndex advances and load-more is
                // enabled; a shorter page is treated as the last one and disables load-more.
                if (list.size() >= 10) {
                    pageIndex++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                teachers.addAll(list);
                adapter.notifyDataSetChanged();

                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errMsgId, String failureMsg) {
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setBackgroundResource(teachers.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
                MessageUtil.showToast(failureMsg);
            }
        });
    }

}
