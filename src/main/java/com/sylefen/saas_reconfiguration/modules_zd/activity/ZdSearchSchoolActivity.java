/*
 * Lets the user type a keyword, searches schools on the server and lists the matches. Tapping a
 * match returns the school name and org id to the calling screen and closes this one. initData
 * reads the "logintype" extra, which decides the result code: 9106 for "accountlogin" and 9107 for
 * "codelogin". The on-screen search button and the keyboard's search or Enter action both go
 * through searchSchool. Its callback replaces the shared schools list and hands that list to the
 * adapter. A separate button opens ZdExperienceActivity if the network check passes.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules_zd.adapter.SchoolAdapter;
import com.sylefen.saas_reconfiguration.modules_zd.bean.SchoolBeanVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.SystemTool;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
public class ZdSearchSchoolActivity extends BaseActivity {

    @BindView(id = R.id.iv_back)//返回键
    private ImageView backButton;
    @BindView(id = R.id.et_search)//输入框
    private EditText searchEdit;
    @BindView(id = R.id.btn_search)//搜索按钮
    private Button searchButton;
    @BindView(id = R.id.bt_tryout)//体验版按钮
    private Button tryoutButton;
    @BindView(id = R.id.list_school)
    private ListView schoolList;//学校列表

    /**
     * Holds the text of the most recent search and is overwritten on each search, whether it came
     * from the button or the keyboard.
     */
    private String keyword = null;
    private SchoolAdapter adapter;
    /**
     * Shared by the adapter and the item-click handler, and replaced by the parsed list after each
     * successful search, so a tapped position always indexes the rows currently shown.
     */
    private List<SchoolBeanVo> schools = new ArrayList<SchoolBeanVo>();//学校列表
    private String selectedSchoolName = null;
    private String loginType = null;
    /**
     * ZdSelectSchoolActivity compares these two values against the result code in its
     * onActivityResult and forwards the selection to its own caller.
     */
    private int accountResultCode = 9106;//账号登录
    private int codeResultCode = 9107;//验证码登录


    @Override
    public final void initLayout() {
        setContentView(R.layout.act_zd_search_school);

    }

    @Override
    public final void initData() {
        super.initData();
        loginType = getIntent().getStringExtra("logintype");//账号登录 accountlogin  验证码登录 codelogin
        // The adapter starts on the empty list; searchSchool later points adapter.items at each
        // new result list.
        adapter = new SchoolAdapter(context, schools);
        schoolList.setAdapter(adapter);

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);//返回键
        searchButton.setOnClickListener(this);//搜索
        tryoutButton.setOnClickListener(this);//体验版
        //当点击列表取到的学校名字
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row's position, and it is valid here because adapter.items
                // and schools are set to the same list.
                selectedSchoolName = schools.get(arg2).getOrgName();
                String orgId = schools.get(arg2).getOrgId();
                // Only these two logintype values produce a result; with any other string the tap
                // neither returns a school nor closes the screen.
                if (loginType.equals("accountlogin")) {
                    Intent intent = new Intent();
                    intent.putExtra("selectschoolname", selectedSchoolName);
                    intent.putExtra("orgid", orgId);
                    activity.setResult(accountResultCode, intent);
                    activity.finish();
                } else if (loginType.equals("codelogin")) {
                    Intent intent = new Intent();
                    intent.putExtra("selectschoolname", selectedSchoolName);
                    intent.putExtra("orgid", orgId);
                    activity.setResult(codeResultCode, intent);
                    activity.finish();
                }
            }
        });
        //键盘上的搜索
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          android.view.KeyEvent event) {
                boolean flag = false;
                // 点击搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keyword = searchEdit.getText().toString();
                    searchSchool(keyword);
                    flag = true;
                }
                // Returning true consumes the action; any other editor action returns false so
                // default handling still runs.
                return flag;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_search:
                keyword = searchEdit.getText().toString();
                searchSchool(keyword);
                break;
            case R.id.bt_tryout:
                // The experience screen is opened only when SystemTool.checkNet reports a
                // connection; otherwise the user sees a network-error toast.
                if (!SystemTool.checkNet(context)) {
                    ViewInject.toast(this.getString(R.string.netWork_error));
                } else {
                    // 试用体验
                    Intent intent = new Intent(activity, ZdExperienceActivity.class);
                    // With CLEAR_TOP, if ZdExperienceActivity is already in the task, the
                    // activities above it are removed and that instance is brought forward instead
                    // of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }


    private void searchSchool(String keyword) {
        // When ListUtils.isEmpty reports the keyword as empty, only a toast is shown and no
        // request is sent.
        if (ListUtils.isEmpty(keyword)) {
            ViewInject.toast(context, getString(R.string.zd_search_notnull));
        } else {
            ApiClient.searchSchoolsByKeyword(keyword, new HttpCallBack() {
                @Override
                public void onSuccess(String arg0) {
                    super.onSuccess(arg0);
                    LoadingDialog.dismiss();
                    JSONObject json = JsonUtils.parseObject(arg0);
                    // The response's "list" field is parsed into SchoolBeanVo objects through a
                    // Gson TypeToken, which keeps the generic element type. Assigning the result
                    // to schools changes what the item-click handler indexes.
                    schools =  JsonUtils.parseList(json.optString("list"),new TypeToken<List<SchoolBeanVo>>(){}.getType());
                    // A non-empty result shows the rows on a white background; an empty one clears
                    // the list and shows the no-content background instead.
                    if (!ListUtils.isEmpty(schools)){
                        schoolList.setBackgroundResource(R.color.zd_login_white);
                        adapter.items=schools;
                        adapter.notifyDataSetChanged();
                    }else {
                        schools.clear();
                        adapter.items= schools;
                        adapter.notifyDataSetChanged();
                        schoolList.setBackgroundResource(R.drawable.no_content_bg);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A failed request only swaps the background; adapter.items is left unchanged,
                    // so any rows from an earlier search stay.
                    schoolList.setBackgroundResource(R.drawable.no_content_bg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
