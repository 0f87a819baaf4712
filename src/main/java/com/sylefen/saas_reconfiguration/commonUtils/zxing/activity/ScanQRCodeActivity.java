/*
 * Runs a camera screen that decodes QR codes and sends the user to whatever the decoded text
 * points at. onCreate reads classId and fromType from the launching intent, sets up the title bar,
 * checks the camera and registers this activity as the ZXingView delegate. onStart and onStop
 * switch the camera on and off, and the view reports each decode to onScanQRCodeSuccess. For http
 * text, that method takes the numeric scho query value: "1" asks the server what the code means
 * and dispatches on the returned type, "2" opens a web page, and a missing value goes to the plain
 * result page. fromType is read throughout to decide which destinations are allowed, and every
 * failure ends in showErrorDialog, which either resumes decoding or closes the screen.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.OtherParams;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.bean.QrCodeVo;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.DeviceCheck;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.CoursePackageInfoActivity;
import com.sylefen.saas_reconfiguration.modules.course.activity.DisplayHtmlActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.AttenHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamActivityBean;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassActivity;
import com.sylefen.saas_reconfiguration.modules.project.activity.ProjectClassInfoActivity;
import com.sylefen.saas_reconfiguration.modules.project.event.ProjectRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements QRCodeView.Delegate so that the ZXingView can report decoded text and camera-open
 * failures back through the two callback methods below. The delegate is registered at the end of
 * onCreate.
 */
public class ScanQRCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Defaults to 2, both here and when the intent carries no "fromType" extra. Only the value 1
     * lets plain text or web links open a page; any other value turns those scans into an error
     * dialog. The value is also forwarded unchanged to AttenHistoryActivity.
     */
    int fromType = 2;// 来源类型：1 可打开扫描结果页；2 签到，标题栏显示签到历史入口；3 签到
    /**
     * Read from the intent and used only by the title bar's right button to open the attendance
     * history. It is null when the caller passed no "classId" extra.
     */
    private String classId;
    @BindView(id = R.id.mHeader)
    private TitleBar header;
    @BindView(id = R.id.mZXingView)
    ZXingView zxingView;

    @Override
    public final void initLayout() {
        // final, so subclasses cannot replace the layout that supplies the mHeader and mZXingView
        // views bound below.
        setContentView(R.layout.scan_qr_code_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getStringExtra("classId");
        // The default of 2 here must match the field's initial value, so a caller that omits the
        // extra gets the sign-in behaviour.
        fromType = getIntent().getIntExtra("fromType", 2);
        String title;
        String rightText;
        // Picks the header texts from fromType. 2 gives the sign-in title with a history entry on
        // the right, 3 gives the same title with empty right text, and every other value,
        // including 1, gives the generic scan title.
        if (fromType == 2) {
            title = "扫描签到";
            rightText = "签到历史";
        } else if (fromType == 3) {
            title = "扫描签到";
            rightText = "";
        } else {
            title = "扫描二维码";
            rightText = "";
        }
        // Right click opens attendance history for the classId taken from the intent. Left click
        // simply finishes, because this screen keeps nothing that needs saving.
        header.setTitleAndRightText(title, rightText, new TitleBar.TitleBarCallback() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                Intent intent = new Intent(context, AttenHistoryActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // Shows a warning when the camera looks unusable. notCancelable plus onlySure leaves one
        // button, and pressing it finishes the activity. show() does not block, so the delegate
        // below is still registered.
        if (!DeviceCheck.isCameraAvailable()) {
            ConfirmDialog dialog = new ConfirmDialog(this, "温馨提示", "摄像头权限可能被禁用，请在手机授权管理，或管家类软件打开本应用摄像头权限。", new ConfirmDialog.ConfirmListener2() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.notCancelable = true;
            dialog.onlySure = true;
            dialog.show();
        }
        // Must happen before onStart starts the camera, otherwise decoded results would have no
        // receiver.
        zxingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here and stopping in onStop ties camera use to visibility. startSpotAndShowRect
        // starts decoding and draws the scan frame, so a return from a launched screen or dialog
        // begins scanning again.
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Stops the camera before super.onStop so the device is released while the activity is
        // still in a known state.
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view release its own resources before the activity is torn down.
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A 200 ms vibration confirms the decode. getSystemService can return null on devices
        // without a vibrator, hence the check.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        // startsWith("http") also matches "https". Empty text and any non-http text skip the scho
        // logic and go to openResultPage with isHttp false.
        if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
            // 从链接中取出 scho 参数，决定二维码的处理方式
            String scho = "";
            // contains("scho") is a cheap pre-check before the regex. The pattern needs "?" or "&"
            // right before "scho=" followed by digits. For example, "...?id=5&scho=1" yields group
            // 2 = "1", while "scho=abc" matches nothing and leaves scho empty.
            if (result.contains("scho")) {
                Pattern pattern = Pattern.compile("([&?])scho=([0-9]+)");
                Matcher matcher = pattern.matcher(result);
                if (matcher.find()) {
                    if (matcher.groupCount() > 0) {
                        scho = matcher.group(2);
                    }
                }
            }
            // Dispatches on scho. "1" means the server describes the code, "2" means a plain web
            // page, "" means the link had no usable scho, and any other digits count as
            // unsupported.
            switch (scho) {
                case "1":
                    // The request uses the scanned link with a "v"="2" parameter added through
                    // CommonUtil.appendUrlParam. The original result string is left unchanged.
                    final String resUrl = CommonUtil.appendUrlParam(result, "v", "2");
                    // Every callback of this request calls dismissLoading, so the spinner never
                    // stays up whether the fetch succeeds or fails.
                    showLoading();
                    ApiRequests.fetchDefault(resUrl, new ApiCallback2() {
                        @Override
                        public void onSuccess(String result, int flag, String msg) {
                            dismissLoading();
                            // A null parse result, null params and an unknown type all end in the
                            // same error dialog, which lets the user rescan or leave.
                            QrCodeVo qrCodeVo = JsonUtils.fromJson2(result, QrCodeVo.class);
                            if (qrCodeVo != null) {
                                final OtherParams params = qrCodeVo.getParams();
                                if (params != null) {
                                    // Each case reads its own fields from params. Cases that open
                                    // another screen finish this one so that pressing back does
                                    // not return to the scanner, and confirmation dialogs call
                                    // startSpot on cancel to resume decoding.
                                    switch (qrCodeVo.getType()) {
                                        // Makes no further request. It opens attendance history
                                        // for the code's classId, passes fromType on, shows the
                                        // server message and closes the scanner.
                                        case "CLASS_SIGN_IN": {
                                            Intent intent = new Intent(context, AttenHistoryActivity.class);
                                            intent.putExtra("classId", params.getClassId());
                                            intent.putExtra("fromType", fromType);
                                            startActivity(intent);
                                            MessageUtil.showToast(msg);
                                            finish();
                                            break;
                                        }
                                        // Asks for confirmation using the server message. On
                                        // confirm it calls fetchClassUser and then classSign
                                        // inside the first success callback, so the sign-in is
                                        // only attempted after joining succeeded.
                                        case "JOIN_CLASS_AND_SIGN_IN": {
                                            ConfirmDialog dialog = new ConfirmDialog(context, "扫描提示", msg,
                                                    new ConfirmDialog.ConfirmListener2() {
                                                        @Override
                                                        public void onSure() {
                                                            // The loading indicator stays up across both chained
                                                            // requests. Only the final success or either failure
                                                            // dismisses it.
                                                            showLoading();
                                                            ApiRequests.fetchClassUser(params.getClassId(), new ApiCallback2() {
                                                                @Override
                                                                public void onSuccess(String result, int flag, String msg) {
                                                                    // Posted right after joining succeeds and before the
                                                                    // sign-in, so screens listening for the event
                                                                    // refresh class membership even if the sign-in then
                                                                    // fails.
                                                                    EventBusUtils.postNewClassEvent();
                                                                    ApiRequests.classSign(params.getSignDefineId(), params.getClassId(), new ApiCallback2() {
                                                                        @Override
                                                                        public void onSuccess(String result, int flag, String msg) {
                                                                            dismissLoading();
                                                                            MessageUtil.showToast("成功加入班级并完成签到");
                                                                            Intent intent = new Intent(context, AttenHistoryActivity.class);
                                                                            intent.putExtra("classId", params.getClassId());
                                                                            intent.putExtra("fromType", fromType);
                                                                            startActivity(intent);
                                                                            finish();
                                                                        }

                                                                        @Override
                                                                        public void onFailure(int flag, String msg) {
                                                                            dismissLoading();
                                                                            showErrorDialog(msg);
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFailure(int flag, String msg) {
                                                                    dismissLoading();
                                                                    showErrorDialog(msg);
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            zxingView.startSpot();
                                                        }
                                                    });
                                            // notCancelable forces a choice between the two
                                            // buttons. The cancel label "重新扫描" matches the
                                            // onCancel action, which resumes scanning.
                                            dialog.notCancelable = true;
                                            dialog.cancelText = "重新扫描";
                                            dialog.sureText = "确认加入";
                                            dialog.show();
                                            break;
                                        }
                                        // joinStatus 2 opens the class detail screen, and any
                                        // other value opens the class introduction. These intents
                                        // use the lowercase key "classid", unlike the "classId"
                                        // key sent to AttenHistoryActivity, so any rename must
                                        // match what each target reads.
                                        case "JOIN_CLASS": {
                                            if (params.getJoinStatus() == 2) {
                                                Intent intent = new Intent(context, ClassDetailActivity.class);
                                                intent.putExtra("classid", params.getClassId());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(context, ClassIntroductionActivity.class);
                                                intent.putExtra("classid", params.getClassId());
                                                startActivity(intent);
                                                finish();
                                            }
                                            break;
                                        }
                                        // Uses getJoinState, a different field from the
                                        // getJoinStatus used above. Value 2 opens
                                        // ProjectClassActivity with the parsed numeric id and the
                                        // class name, and any other value opens
                                        // ProjectClassInfoActivity.
                                        case "NEW_CLASS_JOIN_IN_CODE": {
                                            ConfirmDialog dialog = new ConfirmDialog(context, "扫描提示", msg,
                                                    new ConfirmDialog.ConfirmListener2() {
                                                        @Override
                                                        public void onSure() {
                                                            if (params.getJoinState() == 2) {
                                                                ProjectClassActivity.start(context,
                                                                        Long.parseLong(params.getClassId()), params.getClassName());
                                                            } else {
                                                                ProjectClassInfoActivity.start(context, Long.parseLong(params.getClassId()));
                                                            }
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            zxingView.startSpot();
                                                        }
                                                    });
                                            dialog.notCancelable = true;
                                            dialog.cancelText = "重新扫描";
                                            dialog.sureText = "确认";
                                            dialog.show();
                                            break;
                                        }
                                        // Confirm runs loadClassItemsByClass and then
                                        // loadSignDetail in sequence, which mirrors the older
                                        // join-and-sign flow for the project-class screens.
                                        case "NEW_JOIN_CLASS_AND_SIGN_IN": {
                                            ConfirmDialog dialog = new ConfirmDialog(context, "扫描提示", msg,
                                                    new ConfirmDialog.ConfirmListener2() {
                                                        @Override
                                                        public void onSure() {
                                                            // Copied into final locals so the nested callbacks
                                                            // can capture them. The local classId shadows the
                                                            // activity's classId field inside this block.
                                                            final long signId = params.getSignId();
                                                            final long classId = Long.parseLong(params.getClassId());
                                                            final String className = params.getClassName();
                                                            showLoading();
                                                            ApiRequests.loadClassItemsByClass(classId, new ApiCallback2() {
                                                                @Override
                                                                public void onSuccess(String result, int flag, String msg) {
                                                                    ApiRequests.loadSignDetail(classId, signId, new ApiCallback2() {
                                                                        @Override
                                                                        public void onSuccess(String result, int flag, String msg) {
                                                                            dismissLoading();
                                                                            MessageUtil.showToast("成功加入班级并完成签到");
                                                                            // Posted before ProjectClassActivity starts, so
                                                                            // screens that listen for this event reload their
                                                                            // class data.
                                                                            EventBus.getDefault().post(new ProjectRefreshEvent());
                                                                            ProjectClassActivity.start(context, classId, className);
                                                                            finish();
                                                                        }

                                                                        @Override
                                                                        public void onFailure(int flag, String msg) {
                                                                            dismissLoading();
                                                                            showErrorDialog(msg);
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFailure(int flag, String msg) {
                                                                    dismissLoading();
                                                                    showErrorDialog(msg);
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                            zxingView.startSpot();
                                                        }
                                                    });
                                            dialog.notCancelable = true;
                                            dialog.cancelText = "重新扫描";
                                            dialog.sureText = "确认加入";
                                            dialog.show();
                                            break;
                                        }
                                        // Makes no network call. It shows the server message, or
                                        // "签到成功" when the message is empty, refreshes project
                                        // screens through the event and opens the class.
                                        case "NEW_SIGN_IN":
                                            MessageUtil.showToast(TextUtils.isEmpty(msg) ? "签到成功" : msg);
                                            EventBus.getDefault().post(new ProjectRefreshEvent());
                                            ProjectClassActivity.start(context,
                                                    Long.parseLong(params.getClassId()), params.getClassName());
                                            finish();
                                            break;
                                        // The task id is turned into a string by concatenation
                                        // because fetchTaskDetail takes a String. Only a parsed
                                        // TaskVo opens TaskDetailActivity.
                                        case "DO_TASK":
                                            showLoading();
                                            ApiRequests.fetchTaskDetail("" + params.getTaskId(), new ApiCallback2() {
                                                @Override
                                                public void onSuccess(String result, int flag, String msg) {
                                                    dismissLoading();
                                                    TaskVo vo = JsonUtils.fromJson2(result, TaskVo.class);
                                                    if (vo == null) {
                                                        showErrorDialog("获取任务数据失败，请重试");
                                                        return;
                                                    }
                                                    Intent intent = new Intent(context, TaskDetailActivity.class);
                                                    intent.putExtra("taskid", vo.getTaskId());
                                                    // Maps the task state to the "tasktype" extra: state
                                                    // 1 gives 0, and any other state gives 1. For
                                                    // example, state 2 sends tasktype 1.
                                                    intent.putExtra("tasktype", vo.getState() == 1 ? 0 : 1);
                                                    intent.putExtra("taskName", vo.getTitle());
                                                    intent.putExtra("expiredTime", vo.getEndTime());
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void onFailure(int flag, String msg) {
                                                    dismissLoading();
                                                    showErrorDialog(msg);
                                                }
                                            });
                                            break;
                                        case "COURSE_QR_CODE": {
                                            // courseType 2 opens the course package screen. Every
                                            // other type opens the single course screen with flag
                                            // "qrCode", so that screen can tell it was reached by
                                            // scanning.
                                            if (params.getCourseType() == 2) {
                                                Intent intent = new Intent(context, CoursePackageInfoActivity.class);
                                                intent.putExtra("courseId", params.getCourseId());
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(context, CourseInfoActivity.class);
                                                intent.putExtra("courseId", params.getCourseId());
                                                intent.putExtra("flag", "qrCode");
                                                startActivity(intent);
                                                finish();
                                            }
                                            break;
                                        }
                                        case "GAME_QR_CODE":
                                            // The game id is passed as a string built by
                                            // concatenation, and the scanner closes right after.
                                            GameMapActivity.start(context, "" + params.getGameId());
                                            finish();
                                            break;
                                        // Loads the exam library and opens only the first entry.
                                        // This branch does not finish the scanner, and an empty
                                        // list shows nothing. On failure it shows a toast instead
                                        // of the error dialog.
                                        case "EXAM_LIBRARY_QR_CODE":
                                            showLoading();
                                            ApiRequests.getLibraryDetail(params.getExamType(), params.getLibraryId(),
                                                    new ApiCallback2() {
                                                        @Override
                                                        public void onSuccess(String result, int flag, String msg) {
                                                            dismissLoading();
                                                            // 这里只打开一个考试，就只拿集合第一个
                                                            List<ExamActivityBean> beans = JsonUtils.fromJsonArray(result, ExamActivityBean[].class);
                                                            if (!beans.isEmpty()) {
                                                                ExamActivityBean bean = beans.get(0);
                                                                ExamHelper.openExamPage(context, bean, params.getExamType());
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int flag, String msg) {
                                                            dismissLoading();
                                                            MessageUtil.showToast(msg);
                                                        }
                                                    });
                                            break;
                                        // Any type string not listed above counts as unrecognised.
                                        default:
                                            showErrorDialog("无法识别二维码结果");
                                    }
                                } else {
                                    showErrorDialog("无法识别二维码结果");
                                }
                            } else {
                                showErrorDialog("无法识别二维码结果");
                            }
                        }

                        @Override
                        public void onFailure(int flag, String msg) {
                            dismissLoading();
                            showErrorDialog(msg);
                        }
                    });
                    break;
                // Only fromType 1 may open web pages. It passes the original scanned link, without
                // the "v" parameter, to DisplayHtmlActivity, and every other fromType gets the
                // error dialog.
                case "2":
                    if (fromType == 1) {
                        Intent intent = new Intent(this, DisplayHtmlActivity.class);
                        intent.putExtra("resUrl", result);
                        intent.putExtra("title", "网页");
                        startActivity(intent);
                        finish();
                    } else {
                        showErrorDialog("无法识别二维码结果");
                    }
                    break;
                // An http link with no usable scho value goes to the generic result page, marked
                // as http.
                case "":
                    openResultPage(result, true);
                    break;
                // A numeric scho other than "1" or "2", for example "7", reaches here.
                default:
                    showErrorDialog("暂不支持该类型的二维码");
                    break;
            }
        } else {
            // Non-http text, including an empty result, goes to the result page marked as not
            // http.
            openResultPage(result, false);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The library reports that the camera could not be opened. The screen shows a toast,
        // closes any dialog MessageUtil is showing, and finishes because scanning is impossible.
        MessageUtil.showToast("打开相机失败，请重试");
        MessageUtil.dismissDialog();
        finish();
    }

    /**
     * 错误弹窗
     */
    final void showErrorDialog(String msg) {
        // The shared failure path for every branch. The confirm button, labelled rescan, calls
        // startSpot to resume decoding, and the cancel button, labelled back, finishes the
        // activity. notCancelable means only these two buttons can close it.
        ConfirmDialog dialog = new ConfirmDialog(context, "扫描提示", msg, new ConfirmDialog.ConfirmListener2() {

            @Override
            public void onSure() {
                zxingView.startSpot();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.notCancelable = true;
        dialog.cancelText = "返回";
        dialog.sureText = "重新扫描";
        dialog.show();
    }

    /**
     * Shows the raw decoded text only when fromType is 1, passing the text and the isHttp flag to
     * QRCodeResultActivity. For example, scanning plain text "abc" with fromType 2 ends in the
     * error dialog instead.
     */
    private void openResultPage(String result, boolean isHttp) {
        if (fromType == 1) {
            Intent intent = new Intent(this, QRCodeResultActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("ishttp", isHttp);
            startActivity(intent);
            finish();
        } else {
            showErrorDialog("无法识别二维码结果");
        }
    }
}
