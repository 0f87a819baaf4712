/*
 * Shows a teacher search result passed in by the caller. initData parses the "teacherlist" JSON
 * extra into TeacherVo objects and shows the "searchnum" text. initListeners sets the header to
 * the search name and binds the list. Tapping a row stores that teacher as JSON under the
 * "teainfo" preference, the key the standard TeacherDetailInfoActivity reads, and then opens the
 * detail screen.
 */
package com.sylefen.saas_reconfiguration.modules.famousteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.famousteacher.adapter.TeacherListAdapter;
import com.sylefen.saas_reconfiguration.modules.famousteacher.bean.TeacherVo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class SearchTeacherResultActivity extends BaseActivity {

    @BindView(id = R.id.xl_search_teacherresult)
    private XListView listView;

    @BindView(id = R.id.result_num)
    private TextView resultNum;
    @BindView(id = R.id.nh_searchteacher)
    private NormalHeader header;
    String teacherListJson;
    private TeacherListAdapter adapter;
    private TeacherVo selectedTeacher;
    private String searchNum;
    String searchName;
    private List<TeacherVo> teachers = new ArrayList<TeacherVo>();
    /**
     * Threshold for load-more: with 10 or fewer teachers the list turns pull-loading off. For
     * example, 7 results turn it off, while 12 keep the list's default.
     */
    private int pageSize = 10;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_search_teacher_result);
    }

    @Override
    public final void initData() {
        super.initData();
        // getExtras() is used directly, so the launching Intent must carry extras. searchnum is
        // shown exactly as given, not counted from the parsed list.
        Bundle data = getIntent().getExtras();
        teacherListJson = data.getString("teacherlist");
        searchName = data.getString("searchname");
        searchNum = data.getString("searchnum");
        teachers = JsonUtils.fromJsonList(teacherListJson, new TypeToken<ArrayList<TeacherVo>>() {
        }.getType());
        resultNum.setText(searchNum);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setupLeftIconHeader(R.drawable.form_back, searchName, null, new NormalHeader.HeaderClickListener() {
            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(SearchTeacherResultActivity.this, TeacherDetailInfoActivity.class);
                // 列表首项为下拉刷新头部，位置需减一
                selectedTeacher = teachers.get(arg2 - 1);
                // The detail screen gets the teacher from preferences rather than from the Intent,
                // so this write has to happen before startActivity.
                PrefsUtils.put("teainfo", JsonUtils.toJson(selectedTeacher));
                startActivity(intent);
            }
        });

        // Refresh is off because the list comes only from the Intent; nothing in this screen
        // fetches more data.
        listView.setPullRefreshEnable(false);
        adapter = new TeacherListAdapter(this, teachers);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (teachers.size() <= pageSize) {
            listView.setPullLoadEnable(false);
        }
        // An empty result still binds the adapter, and the no-content background is shown behind
        // the list.
        if (ListUtils.isEmptyList(teachers)) {
            listView.setBackgroundResource(R.drawable.no_content_bg);
        }
    }

}
