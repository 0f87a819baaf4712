/*
 * Shows a registration form whose rows are chosen by the server and then collects, checks and
 * submits the user's answers. On setup the screen fetches a list of register items;
 * applyFieldVisibility walks it once to reveal each matching row, mark it required and set its
 * hint. Typed values are read straight from the EditTexts at submit time, while picked values
 * (department, dates, gender, education, avatar and ID photo URLs) are kept in fields that
 * dialogs, result intents and the picture-picker event fill in. submitRegistration walks the same
 * item list again, stops at the first invalid entry, and otherwise sends one code/value pair per
 * entry. Phone and email verification codes are requested separately, each followed by a 60-tick
 * countdown that onDestroy disposes.
 */
package com.sylefen.saas_reconfiguration.modules.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureSelectActivity;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.login.bean.RegisterItemVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.RegisterUserItemVo;
import com.sylefen.saas_reconfiguration.modules.login.bean.UserRegisterOptionVo;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.UploadIDPhotoActivity;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.DateTimePickerDialog;
import com.sylefen.saas_reconfiguration.function.picture.event.PictureSelectedEvent;
import com.sylefen.saas_reconfiguration.function.upload.ImageUploader;
import com.sylefen.saas_reconfiguration.function.upload.OssUploader;
import com.sylefen.saas_reconfiguration.function.upload.UploadListener;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.sylefen.saas_reconfiguration.commonUtils.ColorUtils;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Every value picked outside a text field is held in the public fields below and read only when
 * submitRegistration runs, so a row the server did not list is never sent, even if one of these
 * fields holds a value.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Starts the screen with a plain Intent and no extras; everything the form shows comes from
     * the register-items request made in initListeners.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    @BindView(id = R.id.mHeader) public V4_HeaderViewDark header;
    @BindView(id = R.id.mScrollView) public ScrollView scrollView;
    @BindView(id = R.id.mLayoutContent) public View layoutContent;

    /**
     * Section containers: part 1 holds user name and password, part 2 holds real name, ID number,
     * department code, department, entry time and first work time, part 3 holds avatar, ID photo,
     * nickname, sex, birth date and education. applyFieldVisibility makes a section visible when
     * any of its items is listed.
     */
    @BindView(id = R.id.mLayoutPart1) public View layoutPart1;
    @BindView(id = R.id.mLayoutPart2) public View layoutPart2;
    @BindView(id = R.id.mLayoutPart3) public View layoutPart3;
    @BindView(id = R.id.mLayoutPartPhone) public View layoutPartPhone;
    @BindView(id = R.id.mLayoutPartEmail) public View layoutPartEmail;

    /**
     * Most rows follow one pattern: a row layout, a required marker shown when the item's required
     * flag is 1, the input or label, a clear icon for text inputs, and a divider under the row
     * that may be hidden when the row is the last one in its section.
     */
    @BindView(id = R.id.mLayoutUserName) public View layoutUserName;
    @BindView(id = R.id.mIvRequiredUserName) public View requiredUserNameIcon;
    @BindView(id = R.id.mEdtUserName) public EditText userNameEdit;
    @BindView(id = R.id.mIvClearUserName) public View clearUserNameIcon;
    @BindView(id = R.id.mDividerUserName) public View dividerUserName;

    @BindView(id = R.id.mLayoutPassword1) public View layoutPassword1;
    @BindView(id = R.id.mIvRequiredPassword1) public View requiredPassword1Icon;
    @BindView(id = R.id.mEdtPassword1) public EditText password1Edit;
    @BindView(id = R.id.mIvClearPassword1) public View clearPassword1Icon;

    /**
     * Second password entry; it uses the same hint as the first and must equal it when the
     * PASSWORD item is required.
     */
    @BindView(id = R.id.mLayoutPassword2) public View layoutPassword2;
    @BindView(id = R.id.mIvRequiredPassword2) public View requiredPassword2Icon;
    @BindView(id = R.id.mEdtPassword2) public EditText password2Edit;
    @BindView(id = R.id.mIvClearPassword2) public View clearPassword2Icon;
    @BindView(id = R.id.mDividerPassword2) public View dividerPassword2;

    @BindView(id = R.id.mLayoutRealName) public View layoutRealName;
    @BindView(id = R.id.mIvRequiredRealName) public View requiredRealNameIcon;
    @BindView(id = R.id.mEdtRealName) public EditText realNameEdit;
    @BindView(id = R.id.mIvClearRealName) public View clearRealNameIcon;
    @BindView(id = R.id.mDividerRealName) public View dividerRealName;

    @BindView(id = R.id.mLayoutIDNumber) public View layoutIdNumber;
    @BindView(id = R.id.mIvRequiredIDNumber) public View requiredIdNumberIcon;
    @BindView(id = R.id.mEdtIDNumber) public EditText idNumberEdit;
    @BindView(id = R.id.mIvClearIDNumber) public View clearIdNumberIcon;
    @BindView(id = R.id.mDividerIDNumber) public View dividerIdNumber;

    @BindView(id = R.id.mLayoutDeptCode) public View layoutDeptCode;
    @BindView(id = R.id.mIvRequiredDeptCode) public View requiredDeptCodeIcon;
    @BindView(id = R.id.mEdtDeptCode) public EditText deptCodeEdit;
    @BindView(id = R.id.mIvClearDeptCode) public View clearDeptCodeIcon;
    @BindView(id = R.id.mDividerDeptCode) public View dividerDeptCode;

    /**
     * The department row is a TextView, not an input, because its value comes back from the
     * department list screen under request code 100.
     */
    @BindView(id = R.id.mLayoutDepartment) public View layoutDepartment;
    @BindView(id = R.id.mIvRequiredDepartment) public View requiredDepartmentIcon;
    @BindView(id = R.id.mTvDepartment) public TextView departmentText;
    @BindView(id = R.id.mDividerDepartment) public View dividerDepartment;

    /**
     * The entry-time row belongs to the EMPLOYMENT item and the work-time row to FIRST_EMPLOYMENT;
     * both are filled by date pickers.
     */
    @BindView(id = R.id.mLayoutEntryTime) public View layoutEntryTime;
    @BindView(id = R.id.mIvRequiredEntryTime) public View requiredEntryTimeIcon;
    @BindView(id = R.id.mTvEntryTime) public TextView entryTimeText;
    @BindView(id = R.id.mDividerEntryTime) public View dividerEntryTime;

    @BindView(id = R.id.mLayoutWorkTime) public View layoutWorkTime;
    @BindView(id = R.id.mIvRequiredWorkTime) public View requiredWorkTimeIcon;
    @BindView(id = R.id.mTvWorkTime) public TextView workTimeText;
    @BindView(id = R.id.mDividerWorkTime) public View dividerWorkTime;

    /**
     * The avatar row shows the item's hint as its label text; the label is hidden once an uploaded
     * image is loaded into the image view.
     */
    @BindView(id = R.id.mLayoutAvatar) public View layoutAvatar;
    @BindView(id = R.id.mIvRequiredAvatar) public View requiredAvatarIcon;
    @BindView(id = R.id.mIvAvatar) public ImageView avatarImage;
    @BindView(id = R.id.mTvAvatar) public TextView avatarText;
    @BindView(id = R.id.mDividerAvatar) public View dividerAvatar;

    /**
     * The ID photo row is filled from the result of the upload screen opened with request code
     * 110, not through the picture-picker event.
     */
    @BindView(id = R.id.mLayoutIDPhoto) public View layoutIdPhoto;
    @BindView(id = R.id.mIvRequiredIDPhoto) public View requiredIdPhotoIcon;
    @BindView(id = R.id.mIvIDPhoto) public ImageView idPhotoImage;
    @BindView(id = R.id.mTvIDPhoto) public TextView idPhotoText;
    @BindView(id = R.id.mDividerIDPhoto) public View dividerIdPhoto;

    @BindView(id = R.id.mLayoutNickname) public View layoutNickname;
    @BindView(id = R.id.mIvRequiredNickname) public View requiredNicknameIcon;
    @BindView(id = R.id.mEdtNickname) public EditText nicknameEdit;
    @BindView(id = R.id.mIvClearNickname) public View clearNicknameIcon;
    @BindView(id = R.id.mDividerNickname) public View dividerNickname;

    /**
     * The sex row maps to the GENDER item, and its value is kept as a number in genderValue.
     */
    @BindView(id = R.id.mLayoutSex) public View layoutSex;
    @BindView(id = R.id.mIvRequiredSex) public View requiredSexIcon;
    @BindView(id = R.id.mTvSex) public TextView sexText;
    @BindView(id = R.id.mDividerSex) public View dividerSex;

    @BindView(id = R.id.mLayoutBirthDate) public View layoutBirthDate;
    @BindView(id = R.id.mIvRequiredBirthDate) public View requiredBirthDateIcon;
    @BindView(id = R.id.mTvBirthDate) public TextView birthDateText;
    @BindView(id = R.id.mDividerBirthDate) public View dividerBirthDate;

    /**
     * The education row maps to the EDUCATION item; its choices are the list fetched by
     * loadRegisterOptions.
     */
    @BindView(id = R.id.mLayoutEducation) public View layoutEducation;
    @BindView(id = R.id.mIvRequiredEducation) public View requiredEducationIcon;
    @BindView(id = R.id.mTvEducation) public TextView educationText;
    @BindView(id = R.id.mDividerEducation) public View dividerEducation;

    /**
     * The phone and email blocks have no per-row layout; the whole layoutPartPhone or
     * layoutPartEmail section is shown, and each has its own verification code input and send
     * button.
     */
    @BindView(id = R.id.mIvRequiredPhone) public View requiredPhoneIcon;
    @BindView(id = R.id.mEdtPhone) public EditText phoneEdit;
    @BindView(id = R.id.mIvClearPhone) public View clearPhoneIcon;
    @BindView(id = R.id.mIvRequiredPhoneVerifyCode) public View requiredPhoneVerifyCodeIcon;
    @BindView(id = R.id.mEdtPhoneVerifyCode) public EditText phoneVerifyCodeEdit;
    @BindView(id = R.id.mTvGetPhoneVerifyCode) public TextView getPhoneVerifyCodeText;

    @BindView(id = R.id.mIvRequiredEmail) public View requiredEmailIcon;
    @BindView(id = R.id.mEdtEmail) public EditText emailEdit;
    @BindView(id = R.id.mIvClearEmail) public View clearEmailIcon;
    @BindView(id = R.id.mIvRequiredEmailVerifyCode) public View requiredEmailVerifyCodeIcon;
    @BindView(id = R.id.mEdtEmailVerifyCode) public EditText emailVerifyCodeEdit;
    @BindView(id = R.id.mTvGetEmailVerifyCode) public TextView getEmailVerifyCodeText;

    @BindView(id = R.id.mTvDone) public ColorTextView doneText;

    /**
     * Education choices; null until the first fetch succeeds and parses, then kept so later taps
     * reuse it. It stays null after a failed or unparseable fetch, so the next tap fetches again.
     */
    public List<UserRegisterOptionVo> registerOptions;
    /**
     * Server-ordered list of rows to show; null until the load in initListeners succeeds. The
     * order matters: submitRegistration checks items in this order, so the first invalid item in
     * list order is the one reported.
     */
    public List<RegisterItemVo> registerItems;
    /**
     * Handles of the running countdowns, kept so onDestroy can stop them. Each start overwrites
     * the previous handle.
     */
    public Disposable phoneCountdown;
    public Disposable emailCountdown;
    /**
     * Watchers returned by CommonUtil.createVerifyWatchers. Each is removed while a countdown runs
     * and created again when the countdown ends.
     */
    public TextWatcher phoneWatcher;
    public TextWatcher emailWatcher;

    /**
     * Zero means no department has been chosen; the POSITION check in submitRegistration relies on
     * that.
     */
    public long selectedDepartmentId = 0L;
    /**
     * These three dates stay null until picked; each picker opens on the stored date or today, and
     * submit sends yyyyMMdd text or an empty string.
     */
    public DateTime employmentTime;
    public DateTime firstEmploymentTime;
    public DateTime birthDate;
    /**
     * Zero means no education has been chosen; set from the picked option's id in
     * showOptionPicker.
     */
    public long educationId = 0L;
    /**
     * Zero means not chosen; pickGender stores 1 for the first menu entry and 2 for the second.
     */
    public int genderValue = 0;
    /**
     * avatarUrl is set only when the remote upload succeeds, certifyPhotoUrl only from a
     * request-code-110 result; each is sent as it stands, null included, when its item is
     * optional.
     */
    public String avatarUrl;
    public String certifyPhotoUrl;

    @Override
    public void initListeners() {
        super.initListeners();
        initData();
        // the picture picker answers on the event bus (onEventMainThread below)
        registerEventBus();

        // keep the registration form out of screenshots and the recent-apps preview
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Tapping the left title-bar button just closes the screen; nothing entered is kept.
        header.initTitle(getString(R.string.register_activity_001), new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Every clickable row and button routes to this activity's onClick, which compares the
        // clicked view by identity.
        layoutDepartment.setOnClickListener(this);
        layoutEntryTime.setOnClickListener(this);
        layoutWorkTime.setOnClickListener(this);
        layoutAvatar.setOnClickListener(this);
        layoutIdPhoto.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutBirthDate.setOnClickListener(this);
        layoutEducation.setOnClickListener(this);
        getPhoneVerifyCodeText.setOnClickListener(this);
        getEmailVerifyCodeText.setOnClickListener(this);
        doneText.setOnClickListener(this);

        // Tints the done button with the current theme color.
        ColorUtils.applyColor(doneText, ThemeUtils.getColor(), false);

        // The content container becomes visible only at the end of applyFieldVisibility, so a
        // failed load leaves the form hidden and shows just the server's error text.
        showLoading();
        ApiClient.loadRegisterItems(new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String res, int totalPages, String message) {
                hideLoading();
                // A null parse result becomes an empty list, so applyFieldVisibility still runs,
                // its loop does nothing, and only the container is revealed.
                registerItems = JsonUtils.fromJson(res, RegisterItemVo[].class);
                if (registerItems == null) {
                    registerItems = new ArrayList<>();
                }
                applyFieldVisibility();
            }
        });
    }

    /**
     * Runs once after the items load. Each known code reveals its row, sets the required marker
     * and hint, and reveals its section; unknown codes are skipped. A code listed twice runs its
     * branch twice, so the later item's hint and required flag win. The lastDivider variables keep
     * the divider of the latest matching item in list order per section, and that one divider is
     * hidden after the loop. Example: items USER_NAME then PASSWORD set lastDivider1 to
     * dividerUserName then to dividerPassword2, so only dividerPassword2 is hidden.
     */
    public final void applyFieldVisibility() {
        // last visible divider of each section, hidden after all items are shown
        View lastDivider1 = null;
        View lastDivider2 = null;
        View lastDivider3 = null;
        for (int i = 0; i < registerItems.size(); i++) {
            RegisterItemVo item = registerItems.get(i);
            if ("USER_NAME".equals(item.getCode())) {
                layoutUserName.setVisibility(View.VISIBLE);
                // Only a flag of exactly 1 shows the marker; 0 or any other value hides it,
                // matching the required == 1 checks in submitRegistration.
                requiredUserNameIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                userNameEdit.setHint(item.getHint());
                lastDivider1 = dividerUserName;
                layoutPart1.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(userNameEdit, clearUserNameIcon);
            } else if ("PASSWORD".equals(item.getCode())) {
                layoutPassword1.setVisibility(View.VISIBLE);
                layoutPassword2.setVisibility(View.VISIBLE);
                requiredPassword1Icon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                requiredPassword2Icon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                password1Edit.setHint(item.getHint());
                password2Edit.setHint(item.getHint());
                lastDivider1 = dividerPassword2;
                layoutPart1.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(password1Edit, clearPassword1Icon);
                CommonUtil.bindClearIcon(password2Edit, clearPassword2Icon);
            } else if ("REAL_NAME".equals(item.getCode())) {
                layoutRealName.setVisibility(View.VISIBLE);
                requiredRealNameIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                realNameEdit.setHint(item.getHint());
                lastDivider2 = dividerRealName;
                layoutPart2.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(realNameEdit, clearRealNameIcon);
            } else if ("CERTIFY_NUMBER".equals(item.getCode())) {
                layoutIdNumber.setVisibility(View.VISIBLE);
                requiredIdNumberIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                idNumberEdit.setHint(item.getHint());
                lastDivider2 = dividerIdNumber;
                layoutPart2.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(idNumberEdit, clearIdNumberIcon);
            } else if ("DEPT_CODE".equals(item.getCode())) {
                layoutDeptCode.setVisibility(View.VISIBLE);
                requiredDeptCodeIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                deptCodeEdit.setHint(item.getHint());
                lastDivider2 = dividerDeptCode;
                layoutPart2.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(deptCodeEdit, clearDeptCodeIcon);
            } else if ("POSITION".equals(item.getCode())) {
                layoutDepartment.setVisibility(View.VISIBLE);
                requiredDepartmentIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                departmentText.setHint(item.getHint());
                lastDivider2 = dividerDepartment;
                layoutPart2.setVisibility(View.VISIBLE);
            } else if ("EMPLOYMENT".equals(item.getCode())) {
                layoutEntryTime.setVisibility(View.VISIBLE);
                requiredEntryTimeIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                entryTimeText.setHint(item.getHint());
                lastDivider2 = dividerEntryTime;
                layoutPart2.setVisibility(View.VISIBLE);
            } else if ("FIRST_EMPLOYMENT".equals(item.getCode())) {
                layoutWorkTime.setVisibility(View.VISIBLE);
                requiredWorkTimeIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                workTimeText.setHint(item.getHint());
                lastDivider2 = dividerWorkTime;
                layoutPart2.setVisibility(View.VISIBLE);
            } else if ("AVATAR_URL".equals(item.getCode())) {
                layoutAvatar.setVisibility(View.VISIBLE);
                requiredAvatarIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                avatarText.setText(item.getHint());
                lastDivider3 = dividerAvatar;
                layoutPart3.setVisibility(View.VISIBLE);
            } else if ("CERTIFY_PHOTO".equals(item.getCode())) {
                layoutIdPhoto.setVisibility(View.VISIBLE);
                requiredIdPhotoIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                idPhotoText.setText(item.getHint());
                lastDivider3 = dividerIdPhoto;
                layoutPart3.setVisibility(View.VISIBLE);
            } else if ("NICK_NAME".equals(item.getCode())) {
                layoutNickname.setVisibility(View.VISIBLE);
                requiredNicknameIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                nicknameEdit.setHint(item.getHint());
                lastDivider3 = dividerNickname;
                layoutPart3.setVisibility(View.VISIBLE);

                CommonUtil.bindClearIcon(nicknameEdit, clearNicknameIcon);
            } else if ("GENDER".equals(item.getCode())) {
                layoutSex.setVisibility(View.VISIBLE);
                requiredSexIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                sexText.setHint(item.getHint());
                lastDivider3 = dividerSex;
                layoutPart3.setVisibility(View.VISIBLE);
            } else if ("BIRTHDAY".equals(item.getCode())) {
                layoutBirthDate.setVisibility(View.VISIBLE);
                requiredBirthDateIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                birthDateText.setHint(item.getHint());
                lastDivider3 = dividerBirthDate;
                layoutPart3.setVisibility(View.VISIBLE);
            } else if ("EDUCATION".equals(item.getCode())) {
                layoutEducation.setVisibility(View.VISIBLE);
                requiredEducationIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                educationText.setHint(item.getHint());
                lastDivider3 = dividerEducation;
                layoutPart3.setVisibility(View.VISIBLE);
            } else if ("PHONE".equals(item.getCode())) {
                requiredPhoneIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                requiredPhoneVerifyCodeIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                phoneEdit.setHint(item.getHint());
                layoutPartPhone.setVisibility(View.VISIBLE);

                phoneWatcher = CommonUtil.createVerifyWatchers(getPhoneVerifyCodeText, phoneEdit).get(0);

                CommonUtil.bindClearIcon(phoneEdit, clearPhoneIcon);
            } else if ("EMAIL".equals(item.getCode())) {
                requiredEmailIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                requiredEmailVerifyCodeIcon.setVisibility(item.getRequired() == 1 ? View.VISIBLE : View.GONE);
                emailEdit.setHint(item.getHint());
                layoutPartEmail.setVisibility(View.VISIBLE);

                emailWatcher = CommonUtil.createVerifyWatchers(getEmailVerifyCodeText, emailEdit).get(0);

                CommonUtil.bindClearIcon(emailEdit, clearEmailIcon);
            }
        }

        // Hides only the trailing divider of a section that had at least one item; a section with
        // no items keeps its dividers untouched.
        if (lastDivider1 != null) {
            lastDivider1.setVisibility(View.GONE);
        }
        if (lastDivider2 != null) {
            lastDivider2.setVisibility(View.GONE);
        }
        if (lastDivider3 != null) {
            lastDivider3.setVisibility(View.GONE);
        }

        // Revealed last so the user never sees rows before their visibility and hints are set.
        layoutContent.setVisibility(View.VISIBLE);
    }

    /**
     * Rejects an empty phone and then a malformed one before any request. Only a successful send
     * starts the countdown; on failure the button stays enabled and the server message is shown.
     */
    public final void sendPhoneVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.register_activity_007));
            return;
        }
        if (!CommonUtil.isValidPhone(phone)) {
            showToast(getString(R.string.register_activity_008));
            return;
        }

        showLoading();
        ApiClient.sendPhoneCode(phone, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String res, int totalPages, String message) {
                hideLoading();
                startPhoneCountdown();
            }
        });
    }

    /**
     * Disables the send button first so it cannot be tapped again while the countdown runs.
     * interval with a zero initial delay emits 0 at once, then one value per second; take(60)
     * keeps values 0 to 59, so the label runs from 60 down to 1 and completion fires right after
     * the 1 is shown, about 59 seconds in.
     */
    public final void startPhoneCountdown() {
        getPhoneVerifyCodeText.setEnabled(false);
        // Detaches the stored watcher so edits to the phone field during the countdown do not
        // reach it; the completion action builds and attaches a new one.
        phoneEdit.removeTextChangedListener(phoneWatcher);

        // one tick per second for 60 seconds, then the button is usable again
        phoneCountdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Remaining seconds: tick 0 shows 60, tick 59 shows 1.
                        getPhoneVerifyCodeText.setText(getString(R.string.register_activity_009, 60L - aLong));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion only, not errors, re-enables the button and restores its
                        // label; the error consumer does nothing.
                        getPhoneVerifyCodeText.setEnabled(true);
                        getPhoneVerifyCodeText.setText(getString(R.string.register_activity_010));

                        // The new watcher replaces the field so the next countdown detaches this
                        // one and not the old, already removed one.
                        phoneWatcher = CommonUtil.createVerifyWatchers(getPhoneVerifyCodeText, phoneEdit).get(0);
                    }
                });
    }

    /**
     * Same order of checks as the phone flow: empty, then format, then the request, with the
     * countdown started only on success.
     */
    public final void sendEmailVerifyCode() {
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(getString(R.string.register_activity_011));
            return;
        }
        if (!CommonUtil.isValidEmail(email)) {
            showToast(getString(R.string.register_activity_012));
            return;
        }

        showLoading();
        ApiClient.sendEmailCode(email, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String res, int totalPages, String message) {
                hideLoading();
                startEmailCountdown();
            }
        });
    }

    /**
     * Email copy of startPhoneCountdown: the same 60-tick timing from 60 down to 1, the same
     * watcher swap, and the same shared label strings.
     */
    public final void startEmailCountdown() {
        getEmailVerifyCodeText.setEnabled(false);
        emailEdit.removeTextChangedListener(emailWatcher);

        // one tick per second for 60 seconds, then the button is usable again
        emailCountdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        getEmailVerifyCodeText.setText(getString(R.string.register_activity_009, 60L - aLong));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        getEmailVerifyCodeText.setEnabled(true);
                        getEmailVerifyCodeText.setText(getString(R.string.register_activity_010));

                        emailWatcher = CommonUtil.createVerifyWatchers(getEmailVerifyCodeText, emailEdit).get(0);
                    }
                });
    }

    /**
     * Posted to the ScrollView's queue so the scroll runs after any pending layout pass. Callers
     * pass the section's top plus the row's top inside that section as the target. A null editText
     * only scrolls, which the rows without a text input use.
     */
    public final void scrollToField(int scrollY, EditText editText) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollY);
                if (editText != null) {
                    editText.requestFocus();
                }
            }
        });
    }

    /**
     * Request code 100 is matched in onActivityResult, which stores the returned id and name; the
     * current id is passed along to the list screen.
     */
    public final void pickDepartment() {
        DepartmentPositionListActivity.startForResult(this, selectedDepartmentId, 100);
    }

    /**
     * Maps the menu index to the stored value: index 0 gives 1, any other index gives 2. Example:
     * choosing the second entry (index 1) stores 2 and shows that entry's text.
     */
    public final void pickGender() {
        new BottomMenuDialog(context, new String[]{
                getString(R.string.register_activity_005),
                getString(R.string.register_activity_006)}, new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int which) {
                genderValue = which == 0 ? 1 : 2;
                sexText.setText(which == 0 ? getString(R.string.register_activity_005) : getString(R.string.register_activity_006));
            }
        }).show();
    }

    /**
     * The chosen date is shown with dashes here, while submitRegistration sends it as yyyyMMdd
     * with no separators.
     */
    public final void pickFirstEmploymentDate() {
        new DateTimePickerDialog(context, new DateTimePickerDialog.DateTimeListener() {
            @Override
            public void onDateTimeSet(DateTime dateTime) {
                firstEmploymentTime = dateTime;
                workTimeText.setText(firstEmploymentTime.toString("yyyy-MM-dd"));
            }
        }, firstEmploymentTime == null ? new DateTime() : firstEmploymentTime, DateTimePickerDialog.MODE_DATE).show();
    }

    /**
     * Same pattern for the entry date (EMPLOYMENT item); reopening the picker starts from the last
     * chosen date.
     */
    public final void pickEmploymentDate() {
        new DateTimePickerDialog(context, new DateTimePickerDialog.DateTimeListener() {
            @Override
            public void onDateTimeSet(DateTime dateTime) {
                employmentTime = dateTime;
                entryTimeText.setText(employmentTime.toString("yyyy-MM-dd"));
            }
        }, employmentTime == null ? new DateTime() : employmentTime, DateTimePickerDialog.MODE_DATE).show();
    }

    /**
     * Same pattern for the birth date (BIRTHDAY item).
     */
    public final void pickBirthDate() {
        new DateTimePickerDialog(context, new DateTimePickerDialog.DateTimeListener() {
            @Override
            public void onDateTimeSet(DateTime dateTime) {
                birthDate = dateTime;
                birthDateText.setText(birthDate.toString("yyyy-MM-dd"));
            }
        }, birthDate == null ? new DateTime() : birthDate, DateTimePickerDialog.MODE_DATE).show();
    }

    /**
     * Either menu choice opens the picture picker; the tag built from getUserKey plus AVATAR is
     * what onEventMainThread compares before it starts uploadAvatar.
     */
    public final void pickAvatar() {
        new BottomMenuDialog(context, new String[]{
                getString(R.string.take_picture_camara),
                getString(R.string.take_picture_album)
        }, new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int which) {
                if (which == 0) {
                    PictureSelectActivity.start(activity, 1, new ArrayList<String>(), getUserKey() + "AVATAR");
                } else if (which == 1) {
                    PictureSelectActivity.start(activity, 1, new ArrayList<String>(), getUserKey() + "AVATAR");
                }
            }
        }).show();
    }

    /**
     * The upload screen returns a finished URL under request code 110, so unlike the avatar no
     * upload runs here.
     */
    public final void pickIdPhoto() {
        UploadIDPhotoActivity.startForResult(this, 110);
    }

    /**
     * Two stages: ImageUploader first processes the local image, then OssUploader sends the
     * result and returns the URL kept in avatarUrl. Each failure hides the loading state and shows
     * an error.
     */
    public final void uploadAvatar(final String path) {
        // An empty path gets the same message as a failed first stage, and no loading state is
        // shown.
        if (TextUtils.isEmpty(path)) {
            showToast(getString(R.string.register_activity_002));
            return;
        }
        showLoading();

        new ImageUploader(this, path, new ImageUploader.ImageUploadListener() {
            @Override
            public void onUploadResult(List<String> remoteUrls, int errCode) {
                // A positive error code, a null list or an empty list all count as failure; a code
                // of 0 or below with at least one URL goes on.
                if (errCode > 0 || remoteUrls == null || remoteUrls.isEmpty()) {
                    hideLoading();
                    showToast(getString(R.string.register_activity_002));
                    return;
                }
                // Only the first returned path is used, matching the picker's single selection
                // handled in onEventMainThread.
                String newPath = remoteUrls.get(0);
                if (TextUtils.isEmpty(newPath)) {
                    hideLoading();
                    showToast(getString(R.string.register_activity_002));
                    return;
                }

                // the processed image is a new file, so the original one is no longer needed
                if (!CommonUtil.isSame(path, newPath)) {
                    AppConfig.deleteFile(new File(path));
                }

                // "6" is passed to OssUploader as given. The file sent is the processed one, not
                // the original path.
                OssUploader uploader = new OssUploader(activity, new File(newPath), "6");
                uploader.upload(new UploadListener() {
                    @Override
                    public void onFailure(ClientException clientException, ServiceException serviceException) {
                        hideLoading();
                        showToast(getString(R.string.register_activity_003));
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideLoading();
                        showToast(getString(R.string.register_activity_003));
                    }

                    @Override
                    public void onProgress(long current, long total) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        // avatarUrl changes only here, so a failed upload keeps any earlier avatar
                        // URL and image.
                        hideLoading();
                        avatarUrl = url;
                        ImageLoader.load(avatarImage, url);
                        avatarText.setVisibility(View.GONE);
                    }
                });
            }
        }).upload();
    }

    /**
     * Fetches the education choices on first use only; later taps reuse registerOptions and open
     * the menu at once.
     */
    public final void loadRegisterOptions() {
        if (registerOptions == null) {
            showLoading();

            ApiClient.fetchRegisterOptions(new ApiCallback() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    hideLoading();
                    showToast(errMsg);
                }

                @Override
                public void onSuccess(String res, int totalPages, String message) {
                    hideLoading();
                    // A null parse leaves registerOptions null and opens no menu, so the next tap
                    // requests the list again.
                    registerOptions = JsonUtils.fromJson(res, UserRegisterOptionVo[].class);
                    if (registerOptions == null) {
                        return;
                    }
                    showOptionPicker();
                }
            });
            // Returns so the menu is not opened before the asynchronous result arrives.
            return;
        }

        showOptionPicker();
    }

    /**
     * Names are added in list order, so the menu index maps straight back to the same
     * registerOptions entry in onSelect. Example: tapping index 2 stores the id of the third
     * option and shows its name.
     */
    public final void showOptionPicker() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < registerOptions.size(); i++) {
            names.add(registerOptions.get(i).getName());
        }
        new BottomMenuDialog(context, names.toArray(new String[0]), new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int which) {
                educationId = registerOptions.get(which).getId();
                educationText.setText(registerOptions.get(which).getName());
            }
        }).show();
    }

    /**
     * Walks registerItems in server order, validating each item and adding its code and value. The
     * first failure shows a message, scrolls to the row and returns before any request, so nothing
     * partial is sent. Items the server did not list are never sent; PHONE and EMAIL each add two
     * entries.
     */
    public final void submitRegistration() {
        List<RegisterUserItemVo> items = new ArrayList<>();

        for (int i = 0; i < registerItems.size(); i++) {
            RegisterItemVo item = registerItems.get(i);

            if ("USER_NAME".equals(item.getCode())) {
                String userName = userNameEdit.getText().toString().trim();
                if (item.getRequired() == 1) {
                    if (TextUtils.isEmpty(userName)) {
                        showToast(getString(R.string.register_activity_013));
                        scrollToField(layoutPart1.getTop() + layoutUserName.getTop(), userNameEdit);
                        return;
                    }
                    // Length is counted after trimming, so a single letter surrounded by spaces is
                    // rejected. Both user name checks apply only when the item is required.
                    if (userName.length() < 2) {
                        showToast(getString(R.string.register_activity_014));
                        scrollToField(layoutPart1.getTop() + layoutUserName.getTop(), userNameEdit);
                        return;
                    }
                }
                items.add(new RegisterUserItemVo("USER_NAME", userName));
            } else if ("PASSWORD".equals(item.getCode())) {
                String password1 = password1Edit.getText().toString().trim();
                String password2 = password2Edit.getText().toString().trim();
                if (item.getRequired() == 1) {
                    if (TextUtils.isEmpty(password1)) {
                        showToast(getString(R.string.register_activity_015));
                        scrollToField(layoutPart1.getTop() + layoutPassword1.getTop(), password1Edit);
                        return;
                    }
                    if (TextUtils.isEmpty(password2)) {
                        showToast(getString(R.string.register_activity_016));
                        scrollToField(layoutPart1.getTop() + layoutPassword1.getTop(), password2Edit);
                        return;
                    }
                    // These checks run only for a required item; for an optional one, password1 is
                    // sent as typed without comparing it to the second entry.
                    if (!CommonUtil.isSame(password1, password2)) {
                        showToast(getString(R.string.register_activity_017));
                        scrollToField(layoutPart1.getTop() + layoutPassword1.getTop(), password2Edit);
                        return;
                    }
                }
                items.add(new RegisterUserItemVo("PASSWORD", password1));
            } else if ("REAL_NAME".equals(item.getCode())) {
                String value = realNameEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(value)) {
                    showToast(getString(R.string.register_activity_018));
                    scrollToField(layoutPart2.getTop() + layoutRealName.getTop(), realNameEdit);
                    return;
                }
                items.add(new RegisterUserItemVo("REAL_NAME", value));
            } else if ("CERTIFY_NUMBER".equals(item.getCode())) {
                String value = idNumberEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(value)) {
                    showToast(getString(R.string.register_activity_019));
                    scrollToField(layoutPart2.getTop() + layoutIdNumber.getTop(), idNumberEdit);
                    return;
                }
                items.add(new RegisterUserItemVo("CERTIFY_NUMBER", value));
            } else if ("DEPT_CODE".equals(item.getCode())) {
                String value = deptCodeEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(value)) {
                    showToast(getString(R.string.register_activity_020));
                    scrollToField(layoutPart2.getTop() + layoutDeptCode.getTop(), deptCodeEdit);
                    return;
                }
                items.add(new RegisterUserItemVo("DEPT_CODE", value));
            } else if ("POSITION".equals(item.getCode())) {
                // A department counts as chosen only when a non-zero id came back from the list
                // screen.
                if (item.getRequired() == 1 && selectedDepartmentId == 0L) {
                    showToast(getString(R.string.register_activity_021));
                    scrollToField(layoutPart2.getTop() + layoutDepartment.getTop(), null);
                    return;
                }
                // The numeric id is sent as text; with an optional, unpicked department this is
                // "0".
                items.add(new RegisterUserItemVo("POSITION", "" + selectedDepartmentId));
            } else if ("EMPLOYMENT".equals(item.getCode())) {
                if (item.getRequired() == 1 && employmentTime == null) {
                    showToast(getString(R.string.register_activity_051));
                    scrollToField(layoutPart2.getTop() + layoutEntryTime.getTop(), null);
                    return;
                }
                // An optional, unpicked date is sent as an empty string, not left out.
                items.add(new RegisterUserItemVo("EMPLOYMENT", employmentTime == null ? "" : employmentTime.toString("yyyyMMdd")));
            } else if ("FIRST_EMPLOYMENT".equals(item.getCode())) {
                if (item.getRequired() == 1 && firstEmploymentTime == null) {
                    showToast(getString(R.string.register_activity_053));
                    scrollToField(layoutPart2.getTop() + layoutWorkTime.getTop(), null);
                    return;
                }
                items.add(new RegisterUserItemVo("FIRST_EMPLOYMENT", firstEmploymentTime == null ? "" : firstEmploymentTime.toString("yyyyMMdd")));
            } else if ("AVATAR_URL".equals(item.getCode())) {
                if (item.getRequired() == 1 && TextUtils.isEmpty(avatarUrl)) {
                    showToast(getString(R.string.register_activity_022));
                    scrollToField(layoutPart3.getTop() + layoutAvatar.getTop(), null);
                    return;
                }
                // With an optional, missing avatar the entry is still added, carrying a null
                // value.
                items.add(new RegisterUserItemVo("AVATAR_URL", avatarUrl));
            } else if ("CERTIFY_PHOTO".equals(item.getCode())) {
                if (item.getRequired() == 1 && TextUtils.isEmpty(certifyPhotoUrl)) {
                    showToast(getString(R.string.register_activity_023));
                    scrollToField(layoutPart3.getTop() + layoutIdPhoto.getTop(), null);
                    return;
                }
                items.add(new RegisterUserItemVo("CERTIFY_PHOTO", certifyPhotoUrl));
            } else if ("NICK_NAME".equals(item.getCode())) {
                String nickName = nicknameEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(nickName)) {
                    showToast(getString(R.string.register_activity_024));
                    scrollToField(layoutPart3.getTop() + layoutNickname.getTop(), nicknameEdit);
                    return;
                }
                items.add(new RegisterUserItemVo("NICK_NAME", nickName));
            } else if ("GENDER".equals(item.getCode())) {
                // 0 is the unpicked value; when optional and unpicked, "0" is sent.
                if (item.getRequired() == 1 && genderValue == 0) {
                    showToast(getString(R.string.register_activity_025));
                    scrollToField(layoutPart3.getTop() + layoutSex.getTop(), null);
                    return;
                }
                items.add(new RegisterUserItemVo("GENDER", "" + genderValue));
            } else if ("BIRTHDAY".equals(item.getCode())) {
                if (item.getRequired() == 1 && birthDate == null) {
                    showToast(getString(R.string.register_activity_055));
                    scrollToField(layoutPart3.getTop() + layoutBirthDate.getTop(), null);
                    return;
                }
                items.add(new RegisterUserItemVo("BIRTHDAY", birthDate == null ? "" : birthDate.toString("yyyyMMdd")));
            } else if ("EDUCATION".equals(item.getCode())) {
                // 0 is the unpicked value; when optional and unpicked, "0" is sent.
                if (item.getRequired() == 1 && educationId == 0L) {
                    showToast(getString(R.string.register_activity_026));
                    scrollToField(layoutPart3.getTop() + layoutEducation.getTop(), null);
                    return;
                }
                items.add(new RegisterUserItemVo("EDUCATION", "" + educationId));
            } else if ("PHONE".equals(item.getCode())) {
                String phone = phoneEdit.getText().toString().trim();
                String phoneVerifyCode = phoneVerifyCodeEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.register_activity_007));
                    scrollToField(layoutPartPhone.getTop(), phoneEdit);
                    return;
                }
                if (!TextUtils.isEmpty(phone)) {
                    if (!CommonUtil.isValidPhone(phone)) {
                        showToast(getString(R.string.register_activity_008));
                        scrollToField(layoutPartPhone.getTop(), phoneEdit);
                        return;
                    }
                    if (TextUtils.isEmpty(phoneVerifyCode)) {
                        showToast(getString(R.string.register_activity_027));
                        scrollToField(layoutPartPhone.getTop(), phoneVerifyCodeEdit);
                        return;
                    }
                }
                items.add(new RegisterUserItemVo("PHONE", phone));
                items.add(new RegisterUserItemVo("PHONE_CHECK_NUMBER", phoneVerifyCode));
            } else if ("EMAIL".equals(item.getCode())) {
                String email = emailEdit.getText().toString().trim();
                String emailVerifyCode = emailVerifyCodeEdit.getText().toString().trim();
                if (item.getRequired() == 1 && TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.register_activity_011));
                    scrollToField(layoutPartEmail.getTop(), emailEdit);
                    return;
                }
                if (!TextUtils.isEmpty(email)) {
                    if (!CommonUtil.isValidEmail(email)) {
                        showToast(getString(R.string.register_activity_012));
                        scrollToField(layoutPartEmail.getTop(), emailEdit);
                        return;
                    }
                    if (TextUtils.isEmpty(emailVerifyCode)) {
                        showToast(getString(R.string.register_activity_028));
                        scrollToField(layoutPartEmail.getTop(), emailVerifyCodeEdit);
                        return;
                    }
                }
                items.add(new RegisterUserItemVo("EMAIL", email));
                items.add(new RegisterUserItemVo("EMAIL_CHECK_NUMBER", emailVerifyCode));
            }
        }

        // Reached only when every listed item passed its checks.
        showLoading();

        ApiClient.submitRegister(items, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                hideLoading();
                showToast(errMsg);
            }

            @Override
            public void onSuccess(String res, int totalPages, String message) {
                // On success the screen closes after a confirmation toast; on failure it stays
                // open with all input intact so the user can retry.
                hideLoading();
                showToast(getString(R.string.register_activity_029));
                finish();
            }
        });
    }

    @Override
    public void initLayout() {
        // Binds the layout that holds every row; the rows start in whatever visibility the layout
        // gives them until applyFieldVisibility runs.
        setContentView(R.layout.register_activity);
    }

    /** The key that tags this screen's picture-picker answers (the device user's id, may be empty). */
    public String getUserKey() {
        return UserPrefs.getString4("V4U002", "");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view is matched by identity against the
        // bound rows and buttons.
        super.onClick(v);
        if (v == layoutDepartment) {
            pickDepartment();
        } else if (v == layoutEntryTime) {
            pickEmploymentDate();
        } else if (v == layoutWorkTime) {
            pickFirstEmploymentDate();
        } else if (v == layoutAvatar) {
            pickAvatar();
        } else if (v == layoutIdPhoto) {
            pickIdPhoto();
        } else if (v == layoutSex) {
            pickGender();
        } else if (v == layoutBirthDate) {
            pickBirthDate();
        } else if (v == layoutEducation) {
            // The education row goes through loadRegisterOptions, which may need a network round
            // trip before the menu opens.
            loadRegisterOptions();
        } else if (v == getPhoneVerifyCodeText) {
            sendPhoneVerifyCode();
        } else if (v == getEmailVerifyCodeText) {
            sendEmailVerifyCode();
        } else if (v == doneText) {
            submitRegistration();
        }
    }

    /**
     * Only RESULT_OK results are used, so backing out of either screen keeps the earlier
     * selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A result without an id extra falls back to 0, which submitRegistration treats as no
            // department chosen.
            selectedDepartmentId = data.getLongExtra("id", 0L);
            departmentText.setText(data.getStringExtra("name"));
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            // The returned URL is stored and shown as it is; this screen does not upload it again.
            certifyPhotoUrl = data.getStringExtra("url");
            ImageLoader.load(idPhotoImage, certifyPhotoUrl);
            idPhotoText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread via EventBus. Picks are accepted only when the tag matches
     * getUserKey plus AVATAR, so picks made with any other tag are ignored; only the first path is
     * uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureSelectedEvent event) {
        if (event == null) {
            return;
        }
        List<String> paths = event.pictures;
        if (paths != null && !paths.isEmpty() && CommonUtil.isSame(event.tag, getUserKey() + "AVATAR")) {
            uploadAvatar(paths.get(0));
        }
    }

    /**
     * Disposing stops the countdown callbacks, which touch this screen's views, once the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (phoneCountdown != null) {
            phoneCountdown.dispose();
        }
        if (emailCountdown != null) {
            emailCountdown.dispose();
        }
    }
}
