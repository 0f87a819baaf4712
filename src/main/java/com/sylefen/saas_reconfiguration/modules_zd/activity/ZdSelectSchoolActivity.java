/*
 * Lets the user choose a school for login in three ways: from the schools of the province found by
 * device location, from a province picked in a pop-up list, or through ZdSearchSchoolActivity. On
 * first launch, initData starts location at once if GPS is on, and otherwise asks the user first.
 * PositionListener then reads the province and, while firstLaunch is true, calls loadSchools with
 * its first two characters. Picking a province in the pop-up sets firstLaunch to false, so later
 * location fixes stop reloading the list. A tapped school, or a selection forwarded back from the
 * search screen, is returned to the caller with code 9141 for account login or 9142 for code
 * login, and this screen finishes.
 */
package com.sylefen.saas_reconfiguration.modules_zd.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.GpsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules_zd.adapter.ProvinceAdapter;
import com.sylefen.saas_reconfiguration.modules_zd.adapter.SchoolAdapter;
import com.sylefen.saas_reconfiguration.modules_zd.bean.SchoolBeanVo;
import com.sylefen.saas_reconfiguration.modules_zd.data.ProvinceData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.SystemTool;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
public class ZdSelectSchoolActivity extends BaseActivity {

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_zd_selectschool);
    }

    @BindView(id = R.id.zd_normalhead)
    private NormalHeader header;//标题栏头部
    //选择所在省
    @BindView(id = R.id.tv_province, click = true)
    TextView provinceText;

    //查询学校
    @BindView(id = R.id.et_schoolname)
    private EditText schoolNameEdit;

    //学校列表
    @BindView(id = R.id.lv_school)
    ListView schoolListView;
    //切换省、市
    @BindView(id = R.id.bt_chang)
    private Button changeButton;
    //popupwindow中的省
    private ListView provinceList;
    //学校适配器
    private SchoolAdapter schoolAdapter;
    @BindView(id = R.id.bt_tryout)//体验按钮
    private Button tryoutButton;
    //无学校
    @BindView(id = R.id.ll_noschool)
    LinearLayout emptyLayout;

    PopupWindow popupWindow;
    private LinearLayout popupBackground;
    /**
     * Last province reported by a GPS or network fix. A failed fix does not reassign it, so an
     * earlier value survives.
     */
    String province = null;
    private boolean gpsEnabled = false;
    /**
     * A new client is created on each startLocation call; onDestroy stops the one held here.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new PositionListener();//监听
    //账号登录或者验证码登录
    private String loginType;
    //学校列表数据
    private List<SchoolBeanVo> schools = new ArrayList<SchoolBeanVo>();

    /**
     * Stays true until the user picks a province from the pop-up. Both the first-launch location
     * flow in initData and the list loading in PositionListener depend on it.
     */
    boolean firstLaunch = true;
    /**
     * 9141 and 9142 go back to this screen's caller, while 9106 and 9107 are the result codes
     * ZdSearchSchoolActivity sets. onActivityResult matches those against resultCode, not
     * requestCode.
     */
    private int accountResultCode = 9141;//账号登录返回码
    private int codeResultCode = 9142;//验证码登录返回码
    private int searchAccountRequest = 9106;//账号登录查询
    private int searchCodeRequest = 9107;//验证码登录查询

    /**
     * Set to 10 after a successful school load.
     */
    private int loadState = 0;


    @Override
    public final void initData() {
        // Decides which result code a tapped school is returned with; it is also passed on to the
        // search screen.
        loginType = getIntent().getStringExtra("logintype");
        super.initData();
        schoolAdapter = new SchoolAdapter(this, schools);
        schoolListView.setAdapter(schoolAdapter);
        // GPS state picks the startup path: locate directly, or first ask the user whether to open
        // the location settings.
        gpsEnabled = GpsUtils.isGpsEnabled(context);//检测GPS是否打开
        if (firstLaunch) {
            if (gpsEnabled) {//GPS打开，直接定位
                // This loading dialog stays up until PositionListener reports failure or a
                // loadSchools callback dismisses it.
                LoadingDialog.show(context, getString(R.string.zd_fixing_position));
                startLocation();
            } else {//GPS没开，提示用户打开GPS
                final ConfirmDialog confirmDialog = new ConfirmDialog(context, this.getString(R.string.zd_dialog_gps_tip_title), getString(R.string.zd_dialog_gps_tip_msg), this.getString(R.string.work_open_tip), getString(R.string.zd_dialog_gps_tip_no));
                confirmDialog.setPositiveButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        //打开GPS开关
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 0 is ignored by onActivityResult, which reacts only to
                        // result codes 9106 and 9107. Location starts right away rather than
                        // waiting for the user to come back from settings.
                        startActivityForResult(intent, 0);
                        startLocation();
                    }
                });
                confirmDialog.setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        // When the user declines to turn on GPS, location still starts, and the
                        // loading text tells them positioning is done over the network.
                        LoadingDialog.show(context, getString(R.string.zd_net_positioning));
                        startLocation();
                    }
                });
                confirmDialog.show();
            }
        }

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        this.schoolNameEdit.setOnClickListener(this);//查询学校点击事件
        this.changeButton.setOnClickListener(this);//切换省、市
        tryoutButton.setOnClickListener(this);//体验版
        header.setupLeftIconHeader(R.drawable.form_back, this.getString(R.string.login_checkCompany_school), null, new NormalHeader.HeaderClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // nothing
            }
        });
        //学校列表点击事件
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String schoolname = schools.get(arg2).getOrgName();
                String orgId = schools.get(arg2).getOrgId();
                // Same two logintype values as the search screen, mapped here to 9141 and 9142.
                if (loginType.equals("accountlogin")) {
                    Intent intent = new Intent(activity, ZdLoginActivity.class);
                    intent.putExtra("selectschoolname", schoolname);
                    intent.putExtra("orgid", orgId);
                    activity.setResult(accountResultCode, intent);
                    activity.finish();
                } else if (loginType.equals("codelogin")) {
                    Intent intent = new Intent(activity, ZdLoginActivity.class);
                    intent.putExtra("selectschoolname", schoolname);
                    activity.setResult(codeResultCode, intent);
                    intent.putExtra("orgid", orgId);
                    activity.finish();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_schoolname:
                Intent intent = new Intent(ZdSelectSchoolActivity.this, ZdSearchSchoolActivity.class);
                intent.putExtra("logintype", loginType);
                // Request code 9106 is used for both login types; the search screen's answer is
                // told apart by its result code in onActivityResult.
                startActivityForResult(intent, 9106);
                break;
            case R.id.bt_chang:
                // The root view is only the anchor; the pop-up is full screen and centered.
                showPopupWindow(view.getRootView());
                break;
            case R.id.bt_tryout:
                if (!SystemTool.checkNet(context)) {
                    ViewInject.toast(this.getString(R.string.netWork_error));
                } else {
                    //试用体验
                    Intent intent1 = new Intent(activity, ZdExperienceActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so the
                    // experience screen becomes its only activity and Back does not return here.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                }
                break;
        }

    }

    public void showPopupWindow(View view) {
        // The pop-up and its province list are built once, on the first call; later calls only
        // show the same window again.
        if (popupWindow == null) {
            View contentView = View.inflate(this, R.layout.zd_select_school_popupwindows, null);
            provinceList = (ListView) contentView.findViewById(R.id.lv_province);
            popupBackground = (LinearLayout) contentView.findViewById(R.id.ll_bg);
            // The full-screen background layout catches taps outside the list and closes the
            // pop-up.
            popupBackground.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            ProvinceAdapter provinceAdapter = new ProvinceAdapter(context, ProvinceData.provinces);
            provinceList.setAdapter(provinceAdapter);
            //点击某省显示该省内所有学校
            provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    if (!SystemTool.checkNet(context)) {
                        ViewInject.toast(getString(R.string.netWork_error));
                    } else {
                        // Clearing firstLaunch before loading stops the repeating location
                        // callbacks from replacing the user's chosen province list.
                        firstLaunch = false;
                        LoadingDialog.show(context, getString(R.string.zd_get_school_list));
                        String province = ProvinceData.provinces[arg2];
                        // Only the first two characters are sent as the query key, the same key
                        // the location path uses. The label, however, shows the full province name
                        // here but only two characters when set from location.
                        loadSchools(province.substring(0, 2));
                        provinceText.setText(province);
                        popupWindow.dismiss();
                    }

                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置一个透明得背景，否则无法关闭窗口
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度
        option.setCoorType("bd09ll");
        // A 1000 ms scan span asks for a fix about once a second, so onReceiveLocation keeps
        // firing until the client is stopped. Each fix that arrives while firstLaunch is true
        // triggers another loadSchools.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location may never have started, for example if the GPS dialog is still open, so the
        // client is stopped only when it exists.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    public final class PositionListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Only GPS and network fixes update province. Any other location type asks for another
            // fix and leaves province as it was.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                province = location.getProvince();
                Log.i("wh", "GPS");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                province = location.getProvince();
                Log.i("wh", "WWW");
            } else {
                //请求位置失败，重新请求
                locationClient.requestLocation();
            }

            // After the user has picked a province, fixes still arrive but no longer change the
            // list or the label.
            if (!firstLaunch) {
                return;
            }
            // A non-empty province shows the list and loads its schools; an empty one hides the
            // list, shows the empty layout and ends the loading dialog, since no request follows.
            if (!ListUtils.isEmpty(province)) {
                // 有数据
                schoolListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                schoolListView.setBackgroundResource(R.color.zd_login_white);
                provinceText.setText(province.substring(0, 2));
                loadSchools(province.substring(0, 2));
            } else {
                ViewInject.toast(getString(R.string.zd_fix_position_fail));
                schoolListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                provinceText.setText(getString(R.string.zd_position_fail));
                LoadingDialog.dismiss();
            }
        }

    }

    /**
     * Fetches the schools for a two-character province key and replaces the shared schools list.
     * Success and failure both leave the list view visible and the empty layout hidden. The
     * loading dialog is dismissed in each outcome and again in onFinish.
     */
    final void loadSchools(String province) {
        ApiClient.getSchoolsByProvince(province, new HttpCallBack() {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                loadState = 10;
                LoadingDialog.dismiss();
                JSONObject json = JsonUtils.parseObject(arg0);
                // The "list" field is parsed through a Gson TypeToken so the elements come back as
                // SchoolBeanVo; the new list replaces the one the item-click handler indexes.
                schools = JsonUtils.parseList(json.optString("list"),new TypeToken<List<SchoolBeanVo>>(){}.getType());
                if (!ListUtils.isEmpty(schools)) {
                    schoolListView.setBackgroundResource(R.color.zd_login_white);
                    schoolListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    schoolAdapter.items = schools;
                    schoolAdapter.notifyDataSetChanged();
                } else {
                    schools.clear();
                    schoolAdapter.items = schools;
                    schoolAdapter.notifyDataSetChanged();
                    schoolListView.setBackgroundResource(R.color.zd_login_white);
                    schoolListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    ViewInject.toast(getString(R.string.zd_no_this_school));
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LoadingDialog.dismiss();
                // Failure does not touch schoolAdapter.items, so rows from an earlier province
                // stay visible under the error toast.
                schoolListView.setBackgroundResource(R.color.zd_login_white);
                schoolListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                ViewInject.toast(getString(R.string.zd_get_school_fail));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // ZdSearchSchoolActivity reports a choice with result code 9106 or 9107. That same intent
        // is passed on with 9141 or 9142, so the school name and org id reach this screen's
        // caller. Leaving the search screen with Back produces neither code, so nothing happens.
        if (resultCode == searchAccountRequest) {
            setResult(accountResultCode, intent);
            finish();
        }
        if (resultCode == searchCodeRequest) {
            setResult(codeResultCode, intent);
            finish();
        }
    }
}
