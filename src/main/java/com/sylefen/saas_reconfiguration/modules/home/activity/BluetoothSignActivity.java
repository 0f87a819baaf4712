/*
 * Lists the sign-in items passed in the launching Intent, one row each. Tapping the sign-up button
 * on a row requests the sign status for that item. A reply that parses to a QrCodeVo with params
 * opens the class detail page for its class id and closes this screen. The close button is the
 * only way out, and when the check box is ticked it first asks the server to unbind the device.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.SignDeflneVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * 蓝牙设备签到弹框
 */
public class BluetoothSignActivity extends BaseActivity {
    @BindView(id = R.id.btn_close)
    ImageView closeButton;

    @BindView(id = R.id.list_content)
    LinearLayout contentList;

    @BindView(id = R.id.btn_remain, click = true)
    CheckBox remainCheckBox;

    List<SignDeflneVo> signList;

    String deviceId;

    @Override
    public final void initLayout() {
       setContentView(R.layout.act_bluetooth_sign);
    }

    @Override
    public final void initData() {
       // Both extras are read once; a missing signList leaves the field null and the screen shows
       // no rows.
       signList = (List<SignDeflneVo>) getIntent().getSerializableExtra("signList");
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    public final void initListeners() {
        closeButton.setOnClickListener(this);
        // Each row is inflated with attachToRoot false and added to contentList only after its
        // views are filled, so rows appear in list order.
        if (signList != null && signList.size() > 0) {
            // The loop variable is final so the listener on each button captures the id and class
            // id of its own item.
            for (final SignDeflneVo sign : signList) {
                View contentView = LayoutInflater.from(BluetoothSignActivity.this).inflate(R.layout.lv_bluetoothe_sign_item , contentList , false);
                ((TextView) contentView.findViewById(R.id.tv_sign_name)).setText(sign.getName());
                TextView signupButton = (TextView) contentView.findViewById(R.id.btn_signup);
                signupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap is dropped when isWithinInterval(2) is true, before any dialog or
                        // request starts.
                        if (CommonUtil.isWithinInterval(2)) return;
                        MessageUtil.showDialog(BluetoothSignActivity.this.context , "正在加载中...");
                        ApiRequests.fetchSignStatus(sign.getId() , sign.getClassId() , new ApiCallback() {
                            @Override
                            public void onSuccess(JSONObject obj, String msg) {
                                super.onSuccess(obj, msg);
                                MessageUtil.showToast(msg);
                                // The whole data object is converted; a null result or missing
                                // params leaves the user on this screen after the toast.
                                QrCodeVo qrCodeVo = JsonUtils.fromJson(obj.toString() , QrCodeVo.class);
                                if (qrCodeVo != null && qrCodeVo.getParams() != null) {
                                    Intent intent = new Intent(BluetoothSignActivity.this.context , ClassDetailActivity.class);
                                    intent.putExtra("classid" , qrCodeVo.getParams().getClassId());
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                // Errors only show the server message; the screen stays open so
                                // another item can be tried.
                                super.onError(errCode, msg);
                                MessageUtil.showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the loading dialog shown before the request.
                                MessageUtil.dismissDialog();
                            }
                        });
                    }
                });
                contentList.addView(contentView);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (remainCheckBox.isChecked()) {
                    // The unbind request is sent and finish is called right away without waiting
                    // for its reply, whose result is not used.
                    ApiRequests.unbindDevice(deviceId, new ApiCallback() {
                        @Override
                        public void onSuccess(String m) {
                            super.onSuccess(m);
                        }
                    });
                }
                finish();
                break;
        }

    }

    // 屏蔽返回键，只能通过关闭按钮退出
    @Override
    public void onBackPressed() {

    }
}
