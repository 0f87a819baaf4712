/*
 * startForResult puts the preselected id in the launching intent, and initData reads it back into
 * selectedId. initListeners sets up the header, the single-choice list and the row click handler,
 * then calls loadDepartments to fetch the list. On success the departments field is refilled and a
 * new adapter is built from the names in the same order, so a row position indexes straight into
 * departments. Tapping a row returns that department's id and name with RESULT_OK and finishes.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Department (position) picker of the registration form: lists the company's departments and
 * returns the chosen one's "id" (long) and "name" to the caller. The id the caller passes in is
 * shown as checked.
 */
public class DepartmentPositionListActivity extends BaseActivity {

    /** One department of the company's list. */
    public static final class DepartmentVo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * DepartmentVo has no setters, so its values come only from the JSON parsing in
         * loadDepartments.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mListView)
    private ListView listView;

    /**
     * Kept in the same order as the adapter's name list. The click handler relies on this to map a
     * position back to its department.
     */
    private final List<DepartmentVo> departments = new ArrayList<>();
    /**
     * Becomes 0 when the caller passed no id, because initData falls back to 0L. A department
     * whose id is 0 would then show as checked.
     */
    private long selectedId;

    public static void startForResult(Activity activity, long selectedId, int requestCode) {
        Intent intent = new Intent(activity, DepartmentPositionListActivity.class);
        intent.putExtra("id", selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.department_position_list_activity);
    }

    @Override
    public void initData() {
        selectedId = getIntent().getLongExtra("id", 0L);
    }

    @Override
    public void initListeners() {
        header.initTitle(getString(R.string.start_department), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Single-choice mode lets setItemChecked mark the preselected row in the radio-style item
        // layout the adapter uses.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is used directly as an index. This matches because the
                // adapter is built from departments in order and no header rows are added.
                DepartmentVo vo = departments.get(position);
                setResult(RESULT_OK, new Intent().putExtra("id", vo.getId()).putExtra("name", vo.getName()));
                finish();
            }
        });
        loadDepartments();
    }

    private void loadDepartments() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("orgId", CompanyPrefs.getString2("", ""));
        ApiRequests.request(ApiEndpoints.deptHierarchyUrl(), params, new ApiCallback2() {
            @Override
            public void onSuccess(String result, int size, String msg) {
                dismissLoading();
                departments.clear();
                // Cleared first so a repeated load replaces the rows rather than appending
                // duplicates.
                departments.addAll(JsonUtils.fromJsonArray(result, DepartmentVo[].class));
                List<String> names = new ArrayList<>();
                // Stays -1 when no id matches selectedId. Because the loop overwrites checked on
                // each match, the last match wins when ids repeat; for example, selectedId 7 with
                // ids [3, 7, 9] gives checked 1.
                int checked = -1;
                for (int i = 0; i < departments.size(); i++) {
                    names.add(departments.get(i).getName());
                    if (departments.get(i).getId() == selectedId) {
                        checked = i;
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(DepartmentPositionListActivity.this,
                        android.R.layout.simple_list_item_single_choice, names));
                // Skipped when nothing matched, so the list opens with no row checked.
                if (checked >= 0) {
                    listView.setItemChecked(checked, true);
                }
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                dismissLoading();
                // On failure the list keeps what it showed before, which is empty on the first
                // load.
                MessageUtil.showToast(msg);
            }
        });
    }
}
