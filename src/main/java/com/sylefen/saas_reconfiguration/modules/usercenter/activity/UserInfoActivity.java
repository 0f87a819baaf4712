/*
 * Shows the signed-in user's profile and lets the user edit parts of it. The profile comes from
 * the "user" intent extra, or from a network request when that extra is null, and fillUserInfo
 * copies it into the bound views. Gender changes go straight to the server. Signature and nickname
 * edits are handed to ModifyinfoActivity. A new avatar is chosen from a preset asset, the camera
 * or the gallery, then compressed, uploaded and recorded through updateAvatar. The activity
 * registers with EventBus in initListeners and unregisters in onDestroy: an enabled EnabledFlag
 * event reloads the profile, and an ActiveFlag is posted after a successful avatar update and on
 * back.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.config.prefs.ModulePrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.picture.compress.PictureCompressor;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.ImagePicker;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.model.ActiveFlag;
import com.sylefen.saas_reconfiguration.modules.usercenter.model.EnabledFlag;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类<code>UserInfoActivity</code>用户基础信息
 *
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Fixed temp folder on external storage where saveHeadImage writes a chosen preset avatar so
     * it can be uploaded as a file; the path is built once, when the class loads.
     */
    private static final String TEMP_DIR = Environment
            .getExternalStorageDirectory() + "/scho/temp/";

    /**
     * Profile on screen: set from the intent in initData, replaced by each loadUserInfo response,
     * and null until one of them supplies it; the department row checks it before opening.
     */
    UserInfoVo userInfo;

    /**
     * Header whose title text and back callback are set in initListeners; its left click finishes
     * the activity.
     */
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark headerView;
    /**
     * 头像
     */
    @BindView(id = R.id.user_center_img)
    private ImageView headImg;
    @BindView(id = R.id.userinfo_signature)
    private RelativeLayout signatureLayout;
    @BindView(id = R.id.exit_user)
    private RelativeLayout exitUserLayout;
    @BindView(id = R.id.userinfo_sex)
    private RelativeLayout sexLayout;

    /**
     * 昵称
     */
    @BindView(id = R.id.userinfo_nickname)
    private RelativeLayout nicknameLayout;

    @BindView(id = R.id.userinfo_image)
    private RelativeLayout imageLayout;
    /**
     * 部门
     */
    @BindView(id = R.id.userinfo_department)
    private RelativeLayout departmentLayout;
    /**
     * 姓名
     */
    @BindView(id = R.id.userinfo_username)
    private TextView usernameTv;

    /**
     * Holds the gender text from the profile, replaced by the localized male or female string only
     * after a successful server update.
     */
    @BindView(id = R.id.usersex)
    TextView sexTv;

    @BindView(id = R.id.signature)
    private TextView signatureTv;

    @BindView(id = R.id.user_mobile)
    private TextView mobileTv;

    @BindView(id = R.id.useremail)
    private TextView emailTv;

    @BindView(id = R.id.usercompany)
    private TextView companyTv;

    @BindView(id = R.id.department)
    private TextView deptTv;

    @BindView(id = R.id.position)
    private TextView positionValueTv;

    /**
     * 昵称
     */
    @BindView(id = R.id.tv_userinfo_nickname)
    private TextView nicknameTv;

    /**
     * 是否可以更改昵称
     */
    @BindView(id = R.id.iv_right_nickname)
    private ImageView nicknameArrowIv;

    @BindView(id = R.id.usercenter_userinfo_company_tv)
    private TextView companyLabelTv;

    @BindView(id = R.id.usercenter_userinfo_department_tv)
    private TextView departmentTv;

    @BindView(id = R.id.usercenter_userinfo_position_tv)
    private TextView positionTv;

    /**
     * SD卡是否已挂载
     */
    boolean sdCardMounted = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);

    /**
     * Points at extraImage.jpg in the external storage root; initListeners creates it as an empty
     * file when it does not exist yet.
     */
    private File extraImageFile;

    /**
     * 头像路径
     */
    private String headImagePath = "";

    @Override
    public void initLayout() {
        // The layout must be set here, because every field above refers to a view in
        // userinfo_activity.
        setContentView(R.layout.userinfo_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The object stored under "user" must be a UserInfoVo for this cast to succeed; a null
        // value leaves userInfo null, which makes initListeners fetch the profile instead.
        userInfo = (UserInfoVo) getIntent().getExtras().getSerializable("user");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registration has to happen before any EnabledFlag is posted, or onEventMainThread misses
        // it; onDestroy removes it again.
        EventBus.getDefault().register(this);
        signatureLayout.setOnClickListener(this);
        exitUserLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        // Module flag read with a default of true; when it is false the nickname row gets no click
        // listener, so the nickname cannot be edited, and the arrow is hidden with INVISIBLE so
        // the row keeps its layout space.
        if (ModulePrefs.getBoolean2("V4M050", true)) {
            nicknameArrowIv.setVisibility(View.VISIBLE);
            nicknameLayout.setOnClickListener(this);
        } else {
            nicknameArrowIv.setVisibility(View.INVISIBLE);
        }

        imageLayout.setOnClickListener(this);
        departmentLayout.setOnClickListener(this);
        headerView.setTitleAndCallback("个人信息", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        companyLabelTv.setText(getString(R.string.usercenter_userinfo_company));
        departmentTv.setText(getString(R.string.usercenter_userinfo_department));
        positionTv.setText(getString(R.string.usercenter_userinfo_position));
        // Falls back to the network only when no profile arrived in the intent; the request
        // callback calls fillUserInfo again once data is parsed.
        if (!fillUserInfo()) {
            loadUserInfo();
        }

        // A failure to create the file is only logged, and the screen carries on.
        extraImageFile = new File(Environment.getExternalStorageDirectory() + "/extraImage.jpg");
        if (!extraImageFile.exists()) {
            try {
                extraImageFile.createNewFile();
            } catch (IOException e) {
                Log.e(UserInfoActivity.class.getSimpleName(), "创建文件失败");
            }
        }
    }

    /**
     * Returns false and leaves every view untouched when userInfo is null; otherwise writes all
     * profile fields into their views and returns true, which tells the caller whether a fetch is
     * still needed.
     */
    private boolean fillUserInfo() {
        if (userInfo != null) {
            ImageLoaderUtils.loadAvatar(headImg, userInfo.getAvasterURL(), userInfo.getSex());
            usernameTv.setText(userInfo.getRealName());
            nicknameTv.setText(userInfo.getNickName());
            sexTv.setText(userInfo.getGender());
            signatureTv.setText(userInfo.getRemark());
            mobileTv.setText(userInfo.getUsername());
            emailTv.setText(userInfo.getEmail());
            companyTv.setText(userInfo.getOrgName());
            // 只显示部门全称的最后两级
            String fullDept = userInfo.getDeptFullName();
            StringBuilder newDept = new StringBuilder();
            if (!TextUtils.isEmpty(fullDept)) {
                // The limit of -1 keeps trailing empty parts. So "Head Office/Sales/East" splits
                // into three parts and shows "Sales/East", a single "Sales" is shown as it is, and
                // "A/B/" shows "B/". A null or empty name leaves the view blank.
                String[] deptArray = fullDept.split("/", -1);
                if (deptArray.length < 2) {
                    newDept.append(deptArray[0]);
                } else {
                    newDept.append(deptArray[deptArray.length - 2]).append("/").append(deptArray[deptArray.length - 1]);
                }
            }
            deptTv.setText(newDept.toString());
            positionValueTv.setText(userInfo.getPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Index 0 opens the preset avatar list with request code 3; indexes 1 and 2 hand off
            // to ImagePicker. All three results come back through onActivityResult.
            case R.id.userinfo_image: {//修改头像

                new BottomMenuDialog(context,
                        new String[]{"选择系统头像", "拍照", "从手机相册选择"}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        if (index == 0) {
                            Intent intent = new Intent(UserInfoActivity.this, ChooseHeadImgActivity.class);
                            startActivityForResult(intent, 3);

                        } else if (index == 1) {
                            ImagePicker.takePhoto(UserInfoActivity.this);
                        } else if (index == 2) {
                            ImagePicker.pickFromGallery(UserInfoActivity.this);
                        }
                    }
                }).show();

            }
            break;
            case R.id.userinfo_department: {//所属部门

                // Opens the department page only once a profile exists, and passes the full
                // department path rather than the shortened text shown in deptTv.
                if (userInfo != null) {
                    Intent intent = new Intent(this, DepartmentActivity.class);
                    intent.putExtra("fullDept", userInfo.getDeptFullName());
                    startActivity(intent);

                }

            }
            break;
            case R.id.userinfo_signature: {//签名
                Intent intent = new Intent(this, ModifyinfoActivity.class);
                intent.putExtra("fromuserinfo", "signature");
                // Current signature text is passed along so the editor can start from it.
                intent.putExtra("sigs", signatureTv.getText().toString());
                startActivity(intent);
            }
            break;
            case R.id.userinfo_sex: {//性别
                // Index 0 sends "男" and index 1 sends "女" together with the stored user id. The
                // label changes only in onSuccess, and it uses the localized string resource
                // rather than the value that was sent.
                new BottomMenuDialog(context, new String[]{"男", "女"}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        if (index == 0) {
                            Map<String, String> params = new HashMap<String, String>();
                            // User id comes from UserPrefs with an empty-string default.
                            params.put("userId", UserPrefs.getString4("V4U002", ""));
                            params.put("gender", "男");
                            ApiRequests.updateUserInfo(params, new ApiCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    sexTv.setText(getString(R.string.userCenter_modifyinfo_male));
                                    MessageUtil.showToast("修改成功");

                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    super.onFailure(errorNo, strMsg);
                                    MessageUtil.showToast("修改失败");

                                }
                            });

                        } else if (index == 1) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", UserPrefs.getString4("V4U002", ""));
                            params.put("gender", "女");
                            ApiRequests.updateUserInfo(params, new ApiCallback() {
                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    sexTv.setText(getString(R.string.userCenter_modifyinfo_female));
                                    MessageUtil.showToast("修改成功");
                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    super.onFailure(errorNo, strMsg);
                                    MessageUtil.showToast("修改失败");

                                }
                            });

                        }
                    }
                })
                        .show();
            }
            break;
            case R.id.userinfo_nickname: {//昵称
                Intent intent = new Intent(this, ModifyinfoActivity.class);
                // The "fromuserinfo" value tells ModifyinfoActivity which field to edit, and the
                // current nickname goes with it.
                intent.putExtra("fromuserinfo", "nickname");
                intent.putExtra("nick", nicknameTv.getText().toString());
                startActivity(intent);
            }
            break;
            case R.id.exit_user: {//退出账号
                new ConfirmDialog(context, "提示", "确定要退出此账号吗？", new ConfirmDialog.ConfirmListener2() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent(UserInfoActivity.this,
                                LoginActivity.class);
                        // The new-task and clear-task flags start the login screen in a fresh task
                        // and drop the existing one, so back cannot return here. logout2 runs
                        // before the login screen starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SaasApplication.instance.logout2();
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
            break;
            default:
                break;
        }

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // On success the JSON response is parsed into a new UserInfoVo and the views are refilled;
        // only onSuccess is overridden here, so on failure the views keep what they had.
        ApiRequests.loadBanners(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject responseObject) {
                super.onSuccess(responseObject);
                userInfo = JsonUtils.fromJson2(responseObject.toString(), UserInfoVo.class);
                fillUserInfo();
            }
        });
    }

    /**
     * 接收系统头像、拍照及相册选择返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped for every request code, so a cancelled picker
        // changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // For 8001 and 8002 the result is passed to ImagePicker with a 1:1 ratio and its
            // return value is ignored; nothing is uploaded at this step.
            case 8001:
            case 8002:
                ImagePicker.handleImageResult(this, requestCode, resultCode, data, 1, 1);
                break;
            case 8003:
                // For 8003 a non-null path means an image is ready. The path used for the preview
                // and upload is read from ImagePicker.getImagePath, not taken from the returned
                // value.
                String path = ImagePicker.handleImageResult(this, requestCode, resultCode, data, 1, 1);
                if (path != null) {
                    headImagePath = ImagePicker.getImagePath();

                    ImageLoaderUtils.loadImage(headImg, headImagePath);

                    uploadHeadImage();

                }
                break;
            case 3:
                // For request code 3 the extra "headFile" names an asset file. It is decoded from
                // assets and shown, then written to disk by saveHeadImage, because the upload
                // needs a file path. An IOException, for example when the asset cannot be opened,
                // is printed and nothing is uploaded.
                if (data != null) {
                    String headFile = data.getStringExtra("headFile");
                    AssetManager am = getAssets();
                    try {
                        Bitmap bmp = BitmapFactory.decodeStream(am.open(headFile));
                        BitmapDrawable drawable = new BitmapDrawable(bmp);
                        // Looks the avatar view up again by id if the field is null when the
                        // result arrives.
                        if (headImg == null) {
                            headImg = (ImageView) findViewById(R.id.user_center_img);
                        }
                        headImg.setImageDrawable(drawable);
                        // If saving fails this path is null, and uploadHeadImage then does nothing
                        // because TextUtils.isEmpty treats null as empty.
                        headImagePath = saveHeadImage(headImg);
                        uploadHeadImage();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage() {
        // An empty path ends the method silently, before any loading dialog is shown.
        if (!TextUtils.isEmpty(headImagePath)) {
            MessageUtil.showDialog(UserInfoActivity.this, "上传中...");

            // The compressor reports a list of output paths, and only the first entry is used. An
            // empty list or a blank first path closes the loading dialog and shows a retry toast
            // without contacting the server.
            new PictureCompressor(context, headImagePath, new PictureCompressor.CompressCallback() {

                @Override
                public void onResult(List<String> resultList, int errorCode) {
                    if (CommonUtil.isCollectionEmpty(resultList) || TextUtils.isEmpty(resultList.get(0))) {
                        dismissLoading();
                        MessageUtil.showToast("上传失败，请重试");
                        return;
                    }

                    ApiRequests.uploadFile(new File(resultList.get(0)), "6", new OssUploadCallback() {
                        @Override
                        public void onSuccess(OSSSignatureBean signatureBean) {
                            // The avatar address is built by joining the host and the dir from the
                            // returned signature, then sent to updateAvatar.
                            final String avatarPath = signatureBean.getHost() + signatureBean.getDir();
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", UserPrefs.getString4("V4U002", ""));
                            params.put("avatarURL", avatarPath);
                            ApiRequests.updateAvatar(avatarPath, new HttpCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    JSONObject resp = JsonUtils.parseJsonObject(data);
                                    MessageUtil.dismissDialog();
                                    // The reply is JSON with a boolean "flag" and a "msg" text.
                                    // The dialog is closed before either branch runs. On success
                                    // an ActiveFlag is posted for other subscribers; otherwise the
                                    // server's message is shown.
                                    boolean success = resp.optBoolean("flag");
                                    String message = resp.optString("msg");
                                    if (success) {
                                        MessageUtil.showToast("上传成功");
                                        EventBus.getDefault().post(new ActiveFlag());
                                    } else {
                                        MessageUtil.showToast(message);
                                    }

                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    super.onFailure(errorNo, strMsg);
                                    // A failed avatar update only closes the dialog and shows no
                                    // message.
                                    MessageUtil.dismissDialog();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String message) {
                            // Upload failure closes the loading view and shows the message from
                            // the upload callback.
                            dismissLoading();
                            MessageUtil.showToast(message);

                        }
                    });
                }
            }).compress();
        }
    }

    /**
     * Writes whatever bitmap headImg currently shows as a PNG to tempuserhead.png, replacing any
     * earlier copy, and returns its path. PNG is lossless, so the quality value of 100 has no
     * effect. Any exception, including a drawable that is not a BitmapDrawable, makes it return
     * null.
     */
    private String saveHeadImage(ImageView headImg) {
        String path;
        try {
            File picFile;
            // Both branches call ensureDirExists on TEMP_DIR. The file location and the returned
            // path follow sdCardMounted, which was read when the activity was created.
            if (sdCardMounted) {
                ensureDirExists(TEMP_DIR);
                picFile = new File(TEMP_DIR, "tempuserhead.png");
            } else {
                ensureDirExists(TEMP_DIR);
                picFile = new File("scho/temp/", "tempuserhead.png");
            }

            if (!picFile.exists()) {
                picFile.createNewFile();
            }

            FileOutputStream fos = null;
            BitmapDrawable bitmapDrawable = (BitmapDrawable) headImg
                    .getDrawable();
            Bitmap myBitmap = bitmapDrawable.getBitmap();
            fos = new FileOutputStream(picFile);
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (sdCardMounted) {
                path = TEMP_DIR + "tempuserhead.png";
            } else {
                path = "scho/temp/tempuserhead.png";
            }
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    /**
     * 确保目录存在，如果不存在则创建
     */
    private static void ensureDirExists(String dirPath) {
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure only
        // shows up when the file is created, inside the caller's catch.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * EventBus calls this on the main thread, so touching views is allowed. The profile is
     * reloaded only when the posted flag has enabled set to true.
     */
    public void onEventMainThread(EnabledFlag enabledFlag) {
        if (enabledFlag.enabled) {
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initListeners, so EventBus no longer delivers events
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back posts the same ActiveFlag as a successful avatar update, then finishes directly
        // instead of calling super.onBackPressed.
        EventBus.getDefault().post(new ActiveFlag());
        finish();
    }
}
