/*
 * Runs the answering side of a one-to-one video call on the Qiniu RTC engine. Once camera and
 * microphone permission is granted, it calls the accept API, polls for an assigned room, fetches a
 * room token and joins that room. It then waits for invitation messages from the room's calling
 * user. An invitation shows a ringing screen: accepting publishes the local camera and audio
 * tracks, while rejecting or hanging up sends a message back, and only that caller's remote tracks
 * are subscribed and rendered. Liveness rests on timers that share the activity's fields, and
 * cancelCall, endCall and endCallFromRemote all end in leaveCallAndFinish, which leaves the room
 * after a second and relaunches this activity.
 */
package com.sylefen.saas_reconfiguration.modules.workstation.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.QNRoomMessage;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.RtcMyRoomVo;
import com.sylefen.saas_reconfiguration.modules.workstation.bean.RtcTokenVo;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.workstation.util.TouchToMoveHelper;
import com.sylefen.saas_reconfiguration.commonUtils.PermissionHelper;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

//视频通话
public class VideoCallActivity extends BaseActivity {

    /**
     * The three status-bar spacer views, one per screen section, are set to the status-bar height
     * in initListeners on API 21 and above.
     */
    @BindView(id = R.id.mViewStatusBarSpace1)
    public View statusBarSpace1;
    @BindView(id = R.id.mIvBack)
    public View backButton;
    @BindView(id = R.id.mIvIcon01)
    public View icon01;
    @BindView(id = R.id.mIvIcon02)
    public View icon02;
    @BindView(id = R.id.mIvIcon03)
    public View icon03;

    /**
     * Incoming-call section: showIncomingCall shows it and startCall hides it. While it is
     * visible, further invitations do not re-ring and the back key is ignored.
     */
    @BindView(id = R.id.mLayoutCallRequest)
    public View callRequestLayout;
    @BindView(id = R.id.mIvAvatar)
    public ImageView avatarImage;
    @BindView(id = R.id.mTvName)
    public TextView nameText;
    @BindView(id = R.id.mTvRejectCall)
    public View rejectButton;
    @BindView(id = R.id.mTvAcceptCall)
    public View acceptButton;
    @BindView(id = R.id.mTvOrgName)
    public TextView orgNameText;

    /**
     * In-call section: startCall makes it visible. While it is visible, invitations are dropped
     * and the back key is ignored.
     */
    @BindView(id = R.id.mLayoutCalling)
    public View callingLayout;
    @BindView(id = R.id.mLayoutTouchToMove)
    public View touchToMoveLayout;
    @BindView(id = R.id.mViewStatusBarSpace2)
    public View statusBarSpace2;
    /**
     * Local preview; startCall binds the published camera track to it.
     */
    @BindView(id = R.id.mQNSurfaceViewMe)
    public QNSurfaceView surfaceMe;
    /**
     * Remote view: the caller's video track is rendered here and it is made visible in
     * onRemoteTracks. Tapping it toggles the menu and the duration bar.
     */
    @BindView(id = R.id.mQNSurfaceViewOther)
    public QNSurfaceView surfaceOther;
    @BindView(id = R.id.mLayoutMenu)
    public View menuLayout;
    @BindView(id = R.id.mTvMicrophone)
    public View microphoneButton;
    @BindView(id = R.id.mTvCancelCall)
    public View cancelCallButton;
    @BindView(id = R.id.mViewStatusBarSpace3)
    public View statusBarSpace3;
    /**
     * Duration bar: startCall shows it, and toggleMenu hides or shows it together with the menu.
     */
    @BindView(id = R.id.mLayoutDuration)
    public View durationLayout;
    @BindView(id = R.id.mTvDuration)
    public TextView durationText;

    /**
     * Set once the accept API succeeds. Cleared when a room is found or the room lookup errors.
     * While it is set, onResume restarts room polling, because onPause disposes the pending retry
     * timer.
     */
    public boolean needsRetry = false;
    public boolean isMuted = false;
    public boolean isPaused = false;
    /**
     * Set by onPause when capture of a started call is stopped, so onResume knows to restart
     * capture and republish the tracks.
     */
    public boolean isCaptureStopped = false;
    /**
     * One-way latch set by leaveCallAndFinish. It turns later calls of that method into no-ops and
     * makes onCustomMessage drop every message.
     */
    public boolean isCallEnded = false;
    /**
     * Set in startCall. endCallFromRemote reads it to choose between the call-ended toast and the
     * not-connected toast.
     */
    public boolean isCallConnected = false;
    /**
     * Each timer is disposed before it is replaced and again in onDestroy, so at most one of each
     * kind is pending at a time.
     */
    public Disposable retryTimer, durationTimer, heartbeatTimer, incomingTimer, messageTimer;
    /**
     * Counts getMyRoom attempts across retries and resumes; joinRoomWithRetry caps it.
     */
    public int retryCount;
    /**
     * Room assignment from getMyRoom. Its fromUserId is the only peer whose tracks and messages
     * are handled, and every outgoing message names it as toUser.
     */
    public RtcMyRoomVo roomVo;
    public RtcTokenVo tokenVo;
    public QNRTCEngine rtcEngine;
    public String localUserId;
    /**
     * Consecutive low-quality local video reports. Reset by a good report or when the toast fires.
     */
    public int lowQualityCount;
    /**
     * Consecutive remote statistics batches in which some video report shows a packet loss rate of
     * 10 or more.
     */
    public int packetLossCount;
    public PermissionHelper permissionHelper;
    public long lastToastTime;
    public QNTrackInfo videoTrack;
    public QNTrackInfo audioTrack;
    public Disposable callingTimeoutTimer;
    /**
     * elapsedRealtime captured in startCall. Zero means no call has started, which turns off
     * capture stop and resume in onPause and onResume and the four-hour check.
     */
    public long callStartTime;
    public Disposable answerTimeoutTimer;
    public int[] soundResIds;
    /**
     * Sample ids from SoundPool.load, filled in order by initSoundPool. Index 0 is the looping
     * ringtone and index 1 the one-shot cancel sound.
     */
    public int[] soundIds;
    public SoundPool soundPool;
    /**
     * Index of the sound being loaded. Loads are chained so each one starts after the previous one
     * completes.
     */
    public int soundLoadIndex;
    /**
     * Stream id of the looping ringtone, or 0 when none is tracked; stopRingtone relies on that 0.
     */
    public int ringStreamId;
    /**
     * Seconds shown in the duration bar; reset to zero by startCall.
     */
    public long durationSeconds;

    /**
     * Also used by leaveCallAndFinish to open a fresh instance before the current one finishes.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoCallActivity.class));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.video_call_activity);
    }

    /**
     * Wires views, sounds and animations first and requests permissions last. The granted callback
     * starts the network flow that later rings through the sound pool and switches these views.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        // On API levels below 21 the spacers keep their layout height.
        if (Build.VERSION.SDK_INT >= 21) {
            int statusBarHeight = CommonUtil.getStatusBarHeight(context);
            CommonUtil.setHeight(statusBarSpace1, statusBarHeight);
            CommonUtil.setHeight(statusBarSpace2, statusBarHeight);
            CommonUtil.setHeight(statusBarSpace3, statusBarHeight);
        }
        // Read once here: incoming messages must be addressed to this id, and local statistics
        // reports are matched against it.
        localUserId = UserPrefs.getUserId();

        backButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        cancelCallButton.setOnClickListener(this);
        surfaceOther.setOnClickListener(this);

        new TouchToMoveHelper(touchToMoveLayout).attach();
        initSoundPool();
        startIconAnimations();

        requestPermissions();
    }

    //请求权限
    public final void requestPermissions() {
        // Kept in a field so onRequestPermissionsResult can hand the system's answer back to it.
        permissionHelper = new PermissionHelper(this);
        permissionHelper.request(
                new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO,
                }, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The accept flow starts only when both permissions are granted. Denial
                        // leads to a dialog whose buttons both finish the activity.
                        acceptCall();
                    }

                    @Override
                    public void onDenied() {
                        showPermissionDeniedDialog();
                    }

                    @Override
                    public void onRationale() {
                    }
                });
    }

    /**
     * Polls getMyRoom until it returns a room id, retrying every 3 seconds. A room moves on to
     * requestRoomToken; a server error shows the error dialog.
     */
    public final void joinRoomWithRetry() {
        // While paused nothing is requested. onPause has disposed retryTimer, and onResume calls
        // back in because needsRetry is still set.
        if (isPaused) return;
        // The post-increment compares the old count: counts 0 to 100 proceed, so the 102nd call is
        // the first to stop with an error, after about 303 seconds of 3-second retries.
        if (retryCount++ > 100) {
            showErrorDialog(getString(R.string.video_call_activity_023));
            return;
        }
        ApiClient.getMyRoom(new ApiCallback() {
            @Override
            public void onSuccess(String data, int affectedNum, String messageCode) {
                roomVo = JsonUtils.fromJson(data, RtcMyRoomVo.class);
                // A missing body or an empty room id means no room is assigned yet, so another
                // lookup is scheduled instead of reporting a failure.
                if (roomVo == null || TextUtils.isEmpty(roomVo.getRoomId())) {
                    if (retryTimer != null) retryTimer.dispose();
                    retryTimer = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(@NonNull Long aLong) throws Exception {
                                    joinRoomWithRetry();
                                }
                            });
                } else {
                    // Cleared before the token request, so a later onResume does not start a
                    // second lookup.
                    needsRetry = false;
                    requestRoomToken();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                needsRetry = false;
                showErrorDialog(errMsg);
            }
        });
    }

    /**
     * Fetches the RTC token with the room id and ticket. Each local failure here and in
     * joinRtcRoom passes its own code string (10001 to 10004) to the same message, so the failing
     * step can be told apart.
     */
    public final void requestRoomToken() {
        if (roomVo == null) {
            showErrorDialog(getString(R.string.video_call_activity_001, "10001"));
            return;
        }
        ApiClient.getRtcToken(roomVo.getRoomId(), roomVo.getTicket(), new ApiCallback() {
            @Override
            public void onSuccess(String data, int affectedNum, String messageCode) {
                tokenVo = JsonUtils.fromJson(data, RtcTokenVo.class);
                if (tokenVo == null) {
                    showErrorDialog(getString(R.string.video_call_activity_001, "10002"));
                    return;
                }
                joinRtcRoom();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showErrorDialog(errMsg);
            }
        });
    }

    //获取推流参数
    public final int[] getPublishSize() {
        int width;
        int height;
        int bitrate;
        // Maps the room's publish level to portrait width, height and bitrate in bits per second,
        // in that order. For example, "720" gives {720, 1280, 2000000}, and any other value, null
        // included, gives {450, 800, 600000}. roomVo must be set.
        if ("1080".equals(roomVo.getPublishLevel())) {
            width = 1080;
            height = 1920;
            bitrate = 5000 * 1000;
        } else if ("720".equals(roomVo.getPublishLevel())) {
            width = 720;
            height = 1280;
            bitrate = 2000 * 1000;
        } else {
            width = 450;
            height = 800;
            bitrate = 600 * 1000;
        }
        return new int[]{width, height, bitrate};
    }

    /**
     * Builds the engine with the front camera and hardware codec, using the publish size at 30 fps
     * for both encoding and preview. It then registers the listener, joins with the token and
     * starts the calling timeout.
     */
    public final void joinRtcRoom() {
        if (tokenVo == null) {
            showErrorDialog(getString(R.string.video_call_activity_001, "10003"));
            return;
        }
        // Both values must be non-empty, but only the token is passed to joinRoom.
        if (TextUtils.isEmpty(tokenVo.getRoomId()) || TextUtils.isEmpty(tokenVo.getRoomToken())) {
            showErrorDialog(getString(R.string.video_call_activity_001, "10004"));
            return;
        }
        int[] publishSize = getPublishSize();
        QNVideoFormat format = new QNVideoFormat(publishSize[0], publishSize[1], 30);

        QNRTCSetting setting = new QNRTCSetting();
        setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                .setHWCodecEnabled(true)
                .setMaintainResolution(true)
                .setVideoBitrate(publishSize[2])
                .setVideoEncodeFormat(format)
                .setVideoPreviewFormat(format);
        rtcEngine = QNRTCEngine.createEngine(getApplicationContext(), setting);
        // Auto-subscribe is off, so onRemoteTracks subscribes only the caller's tracks, one at a
        // time.
        rtcEngine.setAutoSubscribe(false);
        rtcEngine.setEventListener(new QNRTCEngineEventListener() {
            @Override
            public void onRoomStateChanged(QNRoomState qnRoomState) {
            }

            @Override
            public void onLocalPublished(List<QNTrackInfo> list) {
                // Local tracks are published only by startCall and resumeCapture, so the heartbeat
                // and statistics start after the call is accepted.
                startHeartbeat();
                rtcEngine.enableStatistics(2);
            }

            @Override
            public void onRemotePublished(String s, List<QNTrackInfo> list) {
                // Publications from anyone other than the room's calling user are ignored.
                if (roomVo != null && CommonUtil.isEqual(roomVo.getFromUserId(), s)) {
                    onRemoteTracks(list);
                }
            }

            @Override
            public void onSubscribed(String s, List<QNTrackInfo> list) {
            }

            @Override
            public void onSubscribedProfileChanged(String s, List<QNTrackInfo> list) {
            }

            @Override
            public void onRemoteUserJoined(String s, String s1) {
            }

            @Override
            public void onRemoteUserReconnecting(String s) {
            }

            @Override
            public void onRemoteUserReconnected(String s) {
            }

            @Override
            public void onStatisticsUpdated(QNStatisticsReport statisticsReport) {
                checkVideoQuality(statisticsReport);
            }

            @Override
            public void onRemoteStatisticsUpdated(List<QNStatisticsReport> list) {
                checkPacketLoss(list);
            }

            @Override
            public void onRemoteUserMuted(String s, List<QNTrackInfo> list) {
            }

            @Override
            public void onRemoteUserLeft(String userId) {
            }

            @Override
            public void onRemoteUnpublished(String s, List<QNTrackInfo> list) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handleRtcError(errorCode, errorMsg);
            }

            @Override
            public void onMessageReceived(QNCustomMessage message) {
                onCustomMessage(message.getUserId(), message.getContent());
            }

            @Override
            public void onAudioRouteChanged(QNAudioDevice routing) {

            }

            @Override
            public void onKickedOut(String userId) {

            }

            @Override
            public void onCreateMergeJobSuccess(String mergeJobId) {

            }

            @Override
            public void onCreateForwardJobSuccess(String forwardJobId) {

            }

            @Override
            public void onRoomLeft() {

            }
        });
        rtcEngine.joinRoom(tokenVo.getRoomToken());
        // Started together with the join. Unless an invitation arrives within 5 seconds and
        // showIncomingCall disposes this timer, endCall(true, false, false) notifies the caller
        // and leaves without a toast.
        startCallingTimeout();
    }

    //开始心跳
    public final void startHeartbeat() {
        if (heartbeatTimer != null) heartbeatTimer.dispose();
        // First tick after 300 seconds, then every 300 seconds; each tick reports status 2 for the
        // room.
        heartbeatTimer = Observable.interval(300, 300, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        reportCallStatus(2);
                    }
                });

        // 每秒向对方发送一次在线消息
        if (messageTimer != null) messageTimer.dispose();
        messageTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // Action 5 is the value onCustomMessage reacts to by restarting the answer
                        // timeout. toUser names the caller so that a receiver's address check
                        // accepts it.
                        QNRoomMessage message = new QNRoomMessage();
                        message.setAction(5);
                        message.setToUser(roomVo.getFromUserId());
                        rtcEngine.sendMessage(null, null, JsonUtils.toJson(message));
                    }
                });
    }

    /**
     * Counts consecutive reports for the local user's video track whose bitrate divided by 1000 is
     * at most 200 or whose frame rate is at most 10. For example, a bitrate of 150000 at 25 fps
     * counts as low.
     */
    public final void checkVideoQuality(QNStatisticsReport report) {
        if (CommonUtil.isEqual(report.userId, localUserId)
                && QNTrackKind.VIDEO.equals(report.trackKind)) {
            if (report.videoBitrate / 1000 <= 200
                    || report.frameRate <= 10) {
                lowQualityCount++;
            } else {
                lowQualityCount = 0;
            }
        }
        // Checked on every report, but only local video reports move the counter. The third low
        // report in a row shows a toast and starts the count again.
        if (lowQualityCount == 3) {
            lowQualityCount = 0;
            if (System.currentTimeMillis() >= lastToastTime) {
                showToast(getString(R.string.video_call_activity_025));
                lastToastTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * For one batch of remote reports: if any video report has a loss rate of 10 or more, the flag
     * is false and the counter rises; otherwise the counter resets. Three such batches in a row
     * show a toast.
     */
    public final void checkPacketLoss(List<QNStatisticsReport> reports) {
        boolean hasPacketLoss = true;
        for (QNStatisticsReport report : reports) {
            if (report.trackKind.equals(QNTrackKind.VIDEO)
                    && report.videoPacketLostRate >= 10) {
                hasPacketLoss = false;
                break;
            }
        }
        if (hasPacketLoss) {
            packetLossCount = 0;
        } else {
            packetLossCount++;
        }
        if (packetLossCount == 3) {
            packetLossCount = 0;
            showToast(getString(R.string.video_call_activity_026));
        }
    }

    /**
     * Drops messages that fail to parse, arrive after the call ended, come from anyone but the
     * room's calling user, or are addressed to another user. It then dispatches on the action: 5
     * restarts the answer timeout, 4 shows or refreshes the invitation, 3 ends the call as
     * remote-ended, and other values are ignored.
     */
    public final void onCustomMessage(String userId, String content) {
        QNRoomMessage message = JsonUtils.fromJson(content, QNRoomMessage.class);
        if (message == null) return;
        if (isCallEnded || roomVo == null || !CommonUtil.isEqual(userId, roomVo.getFromUserId()))
            return;
        if (!CommonUtil.isEqual(message.getToUser(), localUserId)) return;
        if (message.getAction() == 5) {
            startAnswerTimeout();
        } else if (message.getAction() == 4) {
            showIncomingCall(message);
        } else if (message.getAction() == 3) {
            endCallFromRemote();
        }
    }

    /**
     * The sender is checked again per track. Each matching track is subscribed on its own. A video
     * track is also rendered into surfaceOther, and the visibility change is posted through a view
     * so it runs on the UI thread.
     */
    public final void onRemoteTracks(List<QNTrackInfo> list) {
        for (QNTrackInfo track : list) {
            if (!CommonUtil.isEqual(track.getUserId(), roomVo.getFromUserId())) continue;
            rtcEngine.subscribeTracks(Arrays.asList(track));
            if (track.getTrackKind().equals(QNTrackKind.VIDEO)) {
                rtcEngine.setRenderWindow(track, surfaceOther);
                backButton.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceOther.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Only the listed engine codes reach the error dialog, whose buttons both end the activity.
     * Every other code is ignored.
     */
    public final void handleRtcError(int errorCode, String errorMsg) {
        if (errorCode == 10001 ||
                errorCode == 10002 ||
                errorCode == 10004 ||
                errorCode == 10005 ||
                errorCode == 10011 ||
                errorCode == 10022 ||
                errorCode == 10051 ||
                errorCode == 10053 ||
                errorCode == 20103 ||
                errorCode == 20500 ||
                errorCode == 20503) {
            showErrorDialog(errorCode + ":" + errorMsg);
        }
    }

    // 收到来电邀请，显示来电界面并响铃
    public final void showIncomingCall(QNRoomMessage message) {
        // An invitation cancels the 5-second calling timeout armed in joinRtcRoom.
        if (callingTimeoutTimer != null) callingTimeoutTimer.dispose();
        if (incomingTimer != null) {
            incomingTimer.dispose();
        }
        // Re-armed on every invitation, before the visibility guards below. Invitations must
        // therefore keep arriving within 3 seconds, or the call ends as remote-ended; startCall
        // and cancelCall dispose it.
        incomingTimer = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        endCallFromRemote();
                    }
                });

        // 已显示邀请，丢弃
        if (callRequestLayout.getVisibility() == View.VISIBLE) return;
        // 已经进入通话，丢弃
        if (callingLayout.getVisibility() == View.VISIBLE) return;

        callRequestLayout.setVisibility(View.VISIBLE);

        ImageLoader.loadAvatar(avatarImage, message.getFromUserAvatar(), message.getFromUserSex());
        nameText.setText(message.getFromUserName());
        orgNameText.setText(AppConfig.getOrgName());

        // Only the first invitation rings, because later ones return at the guards above.
        playRingtone();
    }

    /**
     * Answers the ringing call. It stops the invitation timer and the ringtone, reports status 1,
     * sends action 1 to the caller and switches layouts. It then publishes camera and microphone
     * tracks, arms the answer timeout and starts the duration counter.
     */
    public final void startCall() {
        if (incomingTimer != null) incomingTimer.dispose();
        stopRingtone();
        reportCallStatus(1);
        QNRoomMessage message = new QNRoomMessage();
        message.setAction(1);
        message.setToUser(roomVo.getFromUserId());
        rtcEngine.sendMessage(null, null, JsonUtils.toJson(message));
        callRequestLayout.setVisibility(View.GONE);
        callingLayout.setVisibility(View.VISIBLE);

        // The video track reuses the engine's publish size and bitrate; the audio track is fixed
        // at 64 kbps.
        int[] publishSize = getPublishSize();
        videoTrack = rtcEngine.createTrackInfoBuilder()
                .setVideoEncodeFormat(new QNVideoFormat(publishSize[0], publishSize[1], 30))
                .setSourceType(QNSourceType.VIDEO_CAMERA)
                .setBitrate(publishSize[2])
                .setMaster(true)
                .create();
        audioTrack = rtcEngine.createTrackInfoBuilder()
                .setSourceType(QNSourceType.AUDIO)
                .setBitrate(64 * 1000)
                .setMaster(true)
                .create();
        isCallConnected = true;
        rtcEngine.setRenderWindow(videoTrack, surfaceMe);
        rtcEngine.publishTracks(Arrays.asList(videoTrack, audioTrack));
        // Set before startAnswerTimeout, so the four-hour check measures from this point. A
        // non-zero value also lets onPause stop capture.
        callStartTime = SystemClock.elapsedRealtime();
        startAnswerTimeout();

        if (durationTimer != null) durationTimer.dispose();
        durationSeconds = 0;
        // Each tick pre-increments the seconds from zero, so the first tick shows 00:01.
        durationTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        // The seconds become a Joda DateTime at that epoch offset. In a zone
                        // offset by whole hours, 65 seconds shows 01:05, and the mm field rolls
                        // over after 59:59.
                        String time = new DateTime(++durationSeconds * 1000).toString("mm:ss");
                        durationText.setText(time);
                    }
                });
        durationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On success the returned token is saved to UserPrefs, needsRetry is set so a pause and resume
     * restarts polling, and room polling begins. A failure or error shows the error dialog.
     */
    public final void acceptCall() {
        ApiClient.acceptCall(new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                showErrorDialog(errMsg);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                showErrorDialog(errMsg);
            }

            @Override
            public void onSuccess(String token) {
                super.onSuccess(token);
                UserPrefs.saveToken(token);
                needsRetry = true;
                joinRoomWithRetry();
            }
        });
    }

    /**
     * Rejects a ringing invitation. It stops the invitation timer and the ringtone, plays the
     * cancel sound, tells the server, sends action 2 to the caller and leaves.
     */
    public final void cancelCall() {
        if (incomingTimer != null) incomingTimer.dispose();
        stopRingtone();
        playCancelSound();
        showToast(getString(R.string.video_call_activity_013));

        // Only an error produces a toast, and leaveCallAndFinish below runs without waiting for
        // this reply.
        ApiClient.cancelCall(roomVo.getRoomId(), new ApiCallback() {
            @Override
            public void onSuccess(String data, int affectedNum, String messageCode) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });

        QNRoomMessage message = new QNRoomMessage();
        message.setAction(2);
        message.setToUser(roomVo.getFromUserId());
        rtcEngine.sendMessage(null, null, JsonUtils.toJson(message));

        leaveCallAndFinish();
    }

    /**
     * Reached from action 3 or from a lapse in invitations. It stops the liveness timers and the
     * ringtone, picks the toast by whether the call was answered, stops capture and leaves; unlike
     * endCall, it sends nothing back.
     */
    public final void endCallFromRemote() {
        if (messageTimer != null) messageTimer.dispose();
        if (heartbeatTimer != null) heartbeatTimer.dispose();
        if (answerTimeoutTimer != null) answerTimeoutTimer.dispose();
        stopRingtone();
        playCancelSound();
        if (isCallConnected) {
            showToast(getString(R.string.video_call_activity_012));
        } else {
            showToast(getString(R.string.video_call_activity_020));
        }
        rtcEngine.stopCapture();
        leaveCallAndFinish();
    }

    /**
     * Local ending path for the hang-up button and the timeouts. isOperated sends action 3 to the
     * caller, useToast decides whether to toast, and useCallNotConnected picks the not-connected
     * text. For example, the answer timeout passes (false, true, false): it toasts "ended" without
     * notifying.
     */
    public final void endCall(boolean isOperated, boolean useToast, boolean useCallNotConnected) {
        if (messageTimer != null) messageTimer.dispose();
        if (heartbeatTimer != null) heartbeatTimer.dispose();
        if (answerTimeoutTimer != null) answerTimeoutTimer.dispose();
        stopRingtone();
        playCancelSound();
        if (useToast) {
            if (useCallNotConnected) {
                showToast(getString(R.string.video_call_activity_024));
            } else {
                showToast(getString(R.string.video_call_activity_012));
            }
        }
        if (isOperated) {
            QNRoomMessage message = new QNRoomMessage();
            message.setAction(3);
            message.setToUser(roomVo.getFromUserId());
            rtcEngine.sendMessage(null, null, JsonUtils.toJson(message));
        }
        rtcEngine.stopCapture();
        leaveCallAndFinish();
    }

    /**
     * Moves a view up by 15% of its own height over 1600 ms and back again, repeating forever. A
     * new instance is built for each icon.
     */
    public final TranslateAnimation createFloatAnimation() {
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.15f);
        ta.setDuration(1600);
        ta.setRepeatCount(Animation.INFINITE);
        ta.setRepeatMode(Animation.REVERSE);
        return ta;
    }

    /**
     * Re-arming replaces any pending calling timeout.
     */
    public final void startCallingTimeout() {
        if (callingTimeoutTimer != null) callingTimeoutTimer.dispose();
        callingTimeoutTimer = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        endCall(true, false, false);
                    }
                });
    }

    // 15秒内未收到对方消息则结束通话
    public final void startAnswerTimeout() {
        if (answerTimeoutTimer != null) answerTimeoutTimer.dispose();
        // Each call restarts the full 15 seconds, so the caller's per-second action-5 messages
        // keep the call alive. A lapse toasts but sends nothing to the caller.
        answerTimeoutTimer = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        endCall(false, true, false);
                    }
                });

        // 通话最长不得超过4小时
        if (callStartTime != 0
                && SystemClock.elapsedRealtime() - callStartTime >= 4 * 60 * 60 * 1000) {
            // The limit is checked only when this method runs, that is from startCall and on each
            // action-5 message. 4 * 60 * 60 * 1000 is 14,400,000 ms.
            endCall(true, true, true);
        }
    }

    // 挂断不用理会退出结果，无需等待
    public final void leaveCallAndFinish() {
        // Because of the latch, a second caller such as a timeout firing during a hang-up does
        // nothing, so the room is left and the activity relaunched only once.
        if (isCallEnded) return;
        if (durationTimer != null) durationTimer.dispose();
        this.isCallEnded = true;

        // 关闭loading弹窗
        dismissLoading();
        // 异步退出房间，不管退出结果直接完成Activity
        statusBarSpace1.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The engine can be null when an error dialog ends the activity before joinRtcRoom
                // created it.
                if (rtcEngine != null) {
                    rtcEngine.leaveRoom();
                }
                if (soundPool != null) soundPool.release();
                VideoCallActivity.start(context); //重新进入呼叫页面
                finish();
            }
        }, 1 * 1000);
    }

    /**
     * Loads the two raw sounds one after another. Index 0 is loaded here and each completion loads
     * the next; the second completion raises the index to 2 and loading stops. Max streams equals
     * the sound count, so the ringtone and cancel sound can play together.
     */
    public final void initSoundPool() {
        this.soundResIds = new int[]{R.raw.call_income, R.raw.call_cancel};
        this.soundIds = new int[soundResIds.length];
        if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(soundResIds.length)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            // Before API 21 the legacy constructor is used, also on the music stream.
            soundPool = new SoundPool(soundResIds.length, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoadIndex++;
                if (soundLoadIndex < soundIds.length) {
                    soundIds[soundLoadIndex] = VideoCallActivity.this.soundPool.load(getApplicationContext(), soundResIds[soundLoadIndex], 1);
                }
            }
        });
        soundLoadIndex = 0;
        // The index is set to 0 before the first load, so the listener's first increment targets
        // the second sound.
        soundIds[0] = VideoCallActivity.this.soundPool.load(getApplicationContext(), soundResIds[soundLoadIndex], 1);
    }

    /**
     * Loop -1 repeats until stopRingtone stops the stored stream. SoundPool.play returns 0 on
     * failure, which stopRingtone treats as nothing playing.
     */
    public final void playRingtone() {
        ringStreamId = soundPool.play(soundIds[0], 1, 1, 10, -1, 1);
    }

    /**
     * Clearing the id makes later calls from the several ending paths and onDestroy no-ops.
     */
    public final void stopRingtone() {
        if (ringStreamId != 0) {
            soundPool.stop(ringStreamId);
            ringStreamId = 0;
        }
    }

    /**
     * Plays once with loop 0; its stream id is not kept.
     */
    public final void playCancelSound() {
        soundPool.play(soundIds[1], 1, 1, 10, 0, 1);
    }

    /**
     * Reports a status value for the room: 1 from startCall and 2 from the heartbeat. The
     * parameter named context shadows the activity field of that name within this method.
     */
    public final void reportCallStatus(int context) {
        ApiClient.reportCallStatus(roomVo.getRoomId(), context, new ApiCallback() {
            @Override
            public void onSuccess(String data, int affectedNum, String messageCode) {

            }

            @Override
            public void onError(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * The flag is cleared in any case, but capture restarts and both tracks are republished only
     * after a call has started.
     */
    public final void resumeCapture() {
        isCaptureStopped = false;
        if (callStartTime > 0) {
            rtcEngine.startCapture();
            rtcEngine.publishTracks(Arrays.asList(videoTrack, audioTrack));
        }
    }

    /**
     * Flips local audio mute, marks the microphone button selected while muted, and toasts the new
     * state.
     */
    public final void toggleMute() {
        if (isMuted) {
            rtcEngine.muteLocalAudio(false);
            microphoneButton.setSelected(false);
            showToast(getString(R.string.video_call_activity_011));
        } else {
            rtcEngine.muteLocalAudio(true);
            microphoneButton.setSelected(true);
            showToast(getString(R.string.video_call_activity_010));
        }
        isMuted = !isMuted;
    }

    /**
     * The menu and the duration bar are shown or hidden together; tapping surfaceOther calls this.
     */
    public final void toggleMenu() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Room polling takes precedence: capture resumes only when no lookup is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (this.needsRetry) {
            joinRoomWithRetry();
        } else if (isCaptureStopped) {
            resumeCapture();
        }
    }

    @Override
    public void onPause() {
        // Disposing the retry timer pairs with the isPaused check in joinRoomWithRetry. Capture is
        // stopped only once a call has started.
        super.onPause();
        this.isPaused = true;
        if (retryTimer != null) retryTimer.dispose();
        if (rtcEngine != null && callStartTime > 0) {
            isCaptureStopped = true;
            rtcEngine.stopCapture();
        }
    }

    /**
     * Stops the ringtone before the pool is released and disposes every timer. The engine is
     * destroyed with any exception printed rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRingtone();
        if (callingTimeoutTimer != null) callingTimeoutTimer.dispose();
        if (retryTimer != null) retryTimer.dispose();
        if (incomingTimer != null) incomingTimer.dispose();
        if (messageTimer != null) messageTimer.dispose();
        if (heartbeatTimer != null) heartbeatTimer.dispose();
        if (answerTimeoutTimer != null) answerTimeoutTimer.dispose();
        if (durationTimer != null) durationTimer.dispose();
        if (soundPool != null) soundPool.release();
        if (rtcEngine != null) {
            try {
                rtcEngine.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both buttons end this screen: confirm goes through leaveCallAndFinish, which relaunches the
     * activity, while cancel only finishes it.
     */
    public final void showErrorDialog(String msg) {
        final String title = getString(R.string.scho_tips);
        final ConfirmDialog dialog = new ConfirmDialog(context, title, msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                leaveCallAndFinish();
            }

            @Override
            public void onCancel(boolean isConfirmed) {
                finish();
            }
        });
        dialog.setConfirmText(getString(R.string.video_call_activity_022));
        dialog.cancelText = getString(R.string.video_call_activity_021);
        dialog.setAutoDismiss(true);
        dialog.show();
    }

    /**
     * Starts the three icons floating 200, 600 and 1000 ms after setup, so their bobbing is
     * staggered by 400 ms.
     */
    public final void startIconAnimations() {
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon01.startAnimation(createFloatAnimation());
            }
        }, 200);

        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon02.startAnimation(createFloatAnimation());
            }
        }, 600);

        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                icon03.startAnimation(createFloatAnimation());
            }
        }, 1000);
    }

    /**
     * Both choices finish the activity; confirm first opens the app's system settings page.
     */
    public final void showPermissionDeniedDialog() {
        String title = getString(R.string.scho_permission_001);
        String msg = getString(R.string.scho_permission_006, getString(R.string.app_name));
        ConfirmDialog dialog = new ConfirmDialog(this, title, msg, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                CommonUtil.openAppSettings(activity);
                finish();
            }

            @Override
            public void onCancel(boolean isConfirmed) {
                finish();
            }
        });
        dialog.setAutoDismiss(true);
        dialog.setConfirmText(getString(R.string.scho_permission_004));
        dialog.show();
    }

    /**
     * Accept starts the call, reject cancels the invitation, and hang-up ends the call with
     * notification and toast. Back finishes directly, skipping leaveCallAndFinish and its
     * relaunch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backButton) {
            finish();
        } else if (v == rejectButton) {
            cancelCall();
        } else if (v == acceptButton) {
            startCall();
        } else if (v == microphoneButton) {
            toggleMute();
        } else if (v == cancelCallButton) {
            endCall(true, true, false);
        } else if (v == surfaceOther) {
            toggleMenu();
        }
    }

    /**
     * While ringing or in a call the back key is ignored, so those screens close only through
     * their buttons or timeouts.
     */
    @Override
    public void onBackPressed() {
        if (callingLayout.getVisibility() == View.VISIBLE
                || callRequestLayout.getVisibility() == View.VISIBLE) {
            // 来电或通话界面显示时屏蔽返回键
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Forwards the result so the helper can invoke the granted or denied callback registered in
     * requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.handleResult(requestCode, permissions, grantResults);
        }
    }

}
