/*
 * Runs the viewer screen for one live broadcast, picked by the long "liveId" intent extra, on top
 * of the chat room, handler and watch-count machinery that LiveRoomActivity supplies. Setup loads
 * the broadcast detail and branches on its state. A broadcast that has not started shows a
 * countdown and a reserve dialog, and polls the summary endpoint every 10 seconds through handler
 * message 4. A running broadcast binds its info, starts the LivePlayer stream and joins the chat
 * room. Player callbacks drive the loading bar, a one-time play URL refetch on error and, once the
 * first frame renders, the overlay timer and the watch-count timer. The fields from liveDetail to
 * retryCount hold the per-broadcast state, and onNewIntent resets them before it loads a different
 * broadcast.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.dialog.ChatUserDialog;
import com.sylefen.saas_reconfiguration.modules.live.dialog.ReserveDialog;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveStateVo;
import com.sylefen.saas_reconfiguration.modules.live.event.LiveEvent;
import com.sylefen.saas_reconfiguration.modules.live.view.live.LiveCallback;
import com.sylefen.saas_reconfiguration.modules.live.view.live.LivePlayer;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * 观看直播的Activity
 */
public class LiveShowActivity extends LiveRoomActivity implements PLMediaPlayer.OnBufferingUpdateListener,
        PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnInfoListener, LiveCallback, RongIMClient.OnReceiveMessageListener {

    /**
     * Views injected through the BindView annotation by id from act_live_show. The plain fields
     * further down are filled at run time instead.
     */
    @BindView(id = R.id.mTvTitle) private TextView titleView;
    @BindView(id = R.id.mTvOnlineNum) private TextView onlineView;
    @BindView(id = R.id.mTvCount) private TextView cumulativeView;
    @BindView(id = R.id.mIvExit) private ImageView exitIcon;
    @BindView(id = R.id.mTvRoomNum) private TextView roomNumView;
    @BindView(id = R.id.mLayoutBottomBar) private LinearLayout bottomBar;
    @BindView(id = R.id.mTvTime) private TextView timeView;
    @BindView(id = R.id.mIvMessage) private ImageView messageIcon;
    @BindView(id = R.id.mIvFullScreen) private ImageView fullScreenIcon;
    @BindView(id = R.id.mPbLoading) private ProgressBar loadingBar;
    @BindView(id = R.id.mLayoutError) private LinearLayout errorLayout;
    @BindView(id = R.id.mTvErrorMsg) private TextView errorMsgView;
    @BindView(id = R.id.mLayoutEnd) private LinearLayout endLayout;
    @BindView(id = R.id.mLayoutReserve) private LinearLayout reserveLayout;
    @BindView(id = R.id.mBtnReserve) Button reserveButton;
    @BindView(id = R.id.mTvTimer) TextView timerView;
    @BindView(id = R.id.mIvAvatar) private ImageView avatarView;
    @BindView(id = R.id.mTvName) private TextView nameView;
    @BindView(id = R.id.mLayoutFollow) private LinearLayout followLayout;
    @BindView(id = R.id.mIvFollow) private ImageView followIcon;
    @BindView(id = R.id.mTvFollow) private TextView followView;
    @BindView(id = R.id.mLayoutIntroduction) private LinearLayout introLayout;
    @BindView(id = R.id.mIvIntroduction) private ImageView introIcon;
    @BindView(id = R.id.mLayoutDetail) private LinearLayout detailLayout;
    @BindView(id = R.id.mTvTag) private TextView tagView;
    @BindView(id = R.id.mTvDetail) private TextView detailView;
    @BindView(id = R.id.mTvComment) private TextView commentView;
    @BindView(id = R.id.mTvSend) private TextView sendView;
    /**
     * Parsed from the detail response in loadLiveDetail, and null before that or after onNewIntent
     * resets it. The follow, reserve and bind paths return early when it is null.
     */
    LiveDetailVo liveDetail;
    /**
     * Stream address that startPlayback hands to the video view. It is replaced from the detail
     * response, from a successful state poll, or from fetchPlayUrl after an error.
     */
    String playUrl;
    /**
     * Created only for a broadcast in state 1. It is cancelled in onDestroy and when onNewIntent
     * switches broadcasts.
     */
    CountDownTimer countDownTimer;
    ChatUserDialog userDialog;
    /**
     * Shown only for a broadcast that has not started. While it is showing, follow and reservation
     * changes are pushed into it so it matches the page.
     */
    ReserveDialog reserveDialog;
    @BindView(id = R.id.mLayoutPlayer) private RelativeLayout playerLayout;
    @BindView(id = R.id.mLivePlayer) LivePlayer player;

    @BindView(id = R.id.mLayoutTop) private LinearLayout topLayout;
    @BindView(id = R.id.mIvBack) private ImageView backIcon;

    /**
     * Start time in epoch milliseconds. It comes from getRealBeginTime in loadLiveDetail or is set
     * to now by pollLiveState. Any nonzero value stops pollLiveState from rescheduling, and
     * onWatchCountTick measures elapsed time from it.
     */
    long startTime = 0;
    /**
     * Becomes true on the first rendered video frame. Until then single taps do nothing, and
     * onResume does not restart the video.
     */
    boolean started = false;
    /**
     * Set by showPlayError and by a failed fetchPlayUrl. Tapping the error layout retries only
     * while this is true.
     */
    boolean hasError = false;

    /**
     * Holds only 0 or 1. It lets onError refetch the play URL once before it shows the error
     * layout.
     */
    int retryCount = 0;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_show);
    }

    @Override
    public final void initData() {
        // If the "liveId" extra is missing, watchLiveId becomes 0. Registering with EventBus here
        // lets onEventMainThread receive LiveEvent posts, and onDestroy undoes it.
        super.initData();
        watchLiveId = getIntent().getLongExtra("liveId", 0);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Tints the follow button, the tag border and text, and the send button with the theme's
        // primary colour.
        DrawableColorUtils.setFillColorFromTheme(followLayout);
        DrawableColorUtils.setStrokeColor(tagView, ThemeUtils.getPrimaryColorChecked());
        tagView.setTextColor(ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setFillColor(sendView, ThemeUtils.getPrimaryColorChecked());

        backIcon.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        fullScreenIcon.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        commentView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setLiveCallback(this);

        // fullShowList overlays the chat on the video in full screen, and chatList shows it below
        // the player in portrait. Each list gets its own adapter.
        fullShowList = (ListView) findViewById(R.id.mFullLvChat);
        chatList = (ListView) findViewById(R.id.mLvChat);
        fullShowList.setAdapter(fullShowAdapter);
        chatList.setAdapter(chatAdapter);

        // Tapping a chat line asks the chat room for the sender by uuid and shows a
        // ChatUserDialog. A position at or past the end of messages, or a null list, is ignored.
        fullShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (messages == null || position >= messages.size()) {
                    return;
                }
                // A line whose uuid equals the string stored under the preference key V4U003 opens
                // nothing. Any other uuid triggers the lookup.
                if(!messages.get(position).get("uuid").equals(UserPrefs.getString4("V4U003",""))) {
                    showLoading();
                    ApiRequests.requestChatRoomByUuid(liveDetail.getChatRoomId(), messages.get(position).get("uuid"), new ApiCallback() {
                        @Override
                        public final void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            // A null or empty JSON object counts as a failed lookup and shows a
                            // toast, not a dialog.
                            if (jsonObject != null && jsonObject.length() > 0) {
                                ChatRoomUserVo chatRoomUserVo = JsonUtils.fromJson2(jsonObject.toString(), ChatRoomUserVo.class);
                                userDialog = new ChatUserDialog(context, chatRoomUserVo);
                                userDialog.show();
                            }else{
                                MessageUtil.showToast("获取信息失败");
                            }
                        }

                        @Override
                        public final void onError(int errorCode, String msg) {
                            super.onError(errorCode, msg);
                            MessageUtil.showToast(msg);
                        }

                        @Override
                        public final void onFinish() {
                            // onFinish closes the loading indicator on both the success path and
                            // the error path.
                            super.onFinish();
                            dismissLoading();
                        }
                    });
                }
            }
        });
        // Same sender lookup as the full-screen list above, for the portrait chat list.
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (messages == null || position >= messages.size()) {
                    return;
                }
                if(!messages.get(position).get("uuid").equals(UserPrefs.getString4("V4U003",""))) {
                    showLoading();
                    ApiRequests.requestChatRoomByUuid(liveDetail.getChatRoomId(), messages.get(position).get("uuid"), new ApiCallback() {
                        @Override
                        public final void onSuccess(JSONObject jsonObject) {
                            super.onSuccess(jsonObject);
                            if (jsonObject != null && jsonObject.length() > 0) {
                                ChatRoomUserVo chatRoomUserVo = JsonUtils.fromJson2(jsonObject.toString(), ChatRoomUserVo.class);
                                userDialog = new ChatUserDialog(context, chatRoomUserVo);
                                userDialog.show();
                            }else{
                                MessageUtil.showToast("获取信息失败");
                            }
                        }

                        @Override
                        public final void onError(int errorCode, String msg) {
                            super.onError(errorCode, msg);
                            MessageUtil.showToast(msg);
                        }

                        @Override
                        public final void onFinish() {
                            super.onFinish();
                            dismissLoading();
                        }
                    });
                }
            }
        });
        // The first detail load starts here, once every listener is attached, so the player
        // callbacks are in place before startPlayback can run.
        showLoading();
        loadLiveDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long liveId = intent.getLongExtra("liveId", 0);
        if (liveId == watchLiveId) {
            return;
        }
        watchLiveId = liveId;
        leaveChatRoom(new ApiCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                if (countDownTimer != null) countDownTimer.cancel();
                if (player != null) player.videoView.stopPlayback();

                liveDetail = null;
                startTime = 0;
                playUrl = "";
                started = false;
                hasError = false;
                countDownTimer = null;
                userDialog = null;
                reserveDialog = null;
                retryCount = 0;
                clearMessages();
                showLoading();
                loadLiveDetail();
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                MessageUtil.showToast("进入直播间失败，请退出重试");
            }

            @Override
            public final void onFailure(int statusCode, String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                MessageUtil.showToast("进入直播间失败，请退出重试");
            }
        });
        // Drops every pending handler message, including poll message 4, so the old broadcast's
        // poll cannot fire. This runs right after leaveChatRoom is called, without waiting for its
        // callback.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == backIcon) {
            onBackPressed();
        } else if (v == exitIcon) {
            finish();
        } else if (v == fullScreenIcon) {
            toggleFullScreen();
        } else if (v == errorLayout) {
            // The error layout is clickable at all times, but it acts only after a playback error.
            // Acting stops the stream, shows the loading bar, hides the layout and asks
            // fetchPlayUrl for a fresh address.
            if (hasError) {
                player.videoView.stopPlayback();
                showLoading(true);
                fetchPlayUrl();
                errorLayout.setVisibility(GONE);
            }
        } else if (v == reserveButton) {
            // The same button reserves or cancels depending on the current reservation flag in
            // liveDetail.
            if (liveDetail == null) {
                MessageUtil.showToast("操作失败，请重试");
                return;
            }
            if (liveDetail.isHadReservation()) {
                cancelReserve();
            } else {
                reserve();
            }
        } else if (v == followLayout) {
            toggleFollow();
        }else if(v == avatarView){
            Intent intent = new Intent(LiveShowActivity.this,LiveManageActivity.class);
            intent.putExtra("fromWhere", "1");
            intent.putExtra("LiveUserId",liveDetail.getLiveUserId());
            startActivityForResult(intent,3101);
        }else if (v == introLayout || v == detailLayout) {
            // Tapping the intro row or the detail panel toggles the panel and flips the arrow icon
            // between up and down.
            if (detailLayout.getVisibility() == GONE) {
                detailLayout.setVisibility(VISIBLE);
                introIcon.setImageResource(R.drawable.live_icon_up);
            } else {
                detailLayout.setVisibility(GONE);
                introIcon.setImageResource(R.drawable.live_icon_down);
            }
        } else if (v == commentView || v == sendView || v == messageIcon) {
            showInputDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and the stream, then sends requestLiveSignIn for the watched id. Its
        // callback does nothing beyond the base handling. The EventBus registration from initData
        // is removed last.
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
        if (player != null) player.videoView.stopPlayback();
        ApiRequests.requestLiveSignIn(watchLiveId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

            }
        });
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // loaded doubles as the full-screen flag that toggleFullScreen flips. So Back first leaves
        // full screen, and only closes the screen when not in full screen.
        if (loaded) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /*
    * 从主播主页返回后同步关注状态
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if(requestCode == 3101){
            if (data != null) {
                // The result carries isFollow as an int. If it is absent, the current value is
                // kept and the buttons are simply redrawn.
                liveDetail.setHadFollow(data.getIntExtra("isFollow", liveDetail.getHadFollow()));
                if (liveDetail.isHadFollow()) {
                    followLayout.setEnabled(false);
                    followIcon.setImageResource(R.drawable.live_icon_follow2);
                    followView.setText("已关注");
                } else {
                    followLayout.setEnabled(true);
                    followIcon.setImageResource(R.drawable.live_icon_not_follow2);
                    followView.setText("关注");
                }
            }
        }
    }

    @Override
    public final void onSingleTap() {
        if (!started) return;
        if (bottomBar.getVisibility() == VISIBLE) {
            onConnectionChanged(false);
            cancelConnectionCheck();
        } else {
            onConnectionChanged(true);
            scheduleConnectionCheck();
        }
    }

    @Override
    public final boolean isGestureEnabled() {
        return loaded;
    }

    @Override
    public boolean onInfo(PLMediaPlayer player, int what, int extra) {
        switch (what) {
            case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading(true);
                break;
            case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                showLoading(false);
                break;
            case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                started = true;
                scheduleWatchCountPoll();
                showLoading(false);
                scheduleConnectionCheck();
                break;
        }
        return true;
    }

    @Override
    public boolean onError(PLMediaPlayer player, int errorCode) {
        showLoading(true);
        // 首次出错时先重新获取播放地址重试一次
        if (retryCount <= 0) {
            retryCount++;
            fetchPlayUrl();
            return true;
        }
        retryCount = 0;
        // Every listed code and the default case show the retry layout. Only -2003 breaks out with
        // the loading bar still showing and no error layout.
        switch (errorCode) {
            case -875574520:
            case -825242872:
            case -541478725:
            case -2002:
            case -2001:
            case -111:
            case -110:
            case -11:
            case -5:
            case -2:
                showPlayError();
                break;
            case -2003:
                break;
            default:
                showPlayError();
                break;
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer player, int percent) {

    }


    @Override
    protected final boolean dispatchMessage(Message msg) {
        if (super.dispatchMessage(msg)) {
            return true;
        }
        // 消息4：轮询直播是否已开始
        if (msg.what == 4) {
            pollLiveState();
        }
        return false;
    }

    @Override
    protected final void onConnectionChanged(boolean connected) {
        super.onConnectionChanged(connected);
        if (connected) {
            topLayout.setVisibility(VISIBLE);
            roomNumView.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
        } else {
            topLayout.setVisibility(GONE);
            roomNumView.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }
    }

    @Override
    protected final void onWatchCountChanged(long totalCount, long onlineCount) {
        super.onWatchCountChanged(totalCount, onlineCount);
        cumulativeView.setText("累积：" + totalCount);
        onlineView.setText("在线：" + onlineCount);
    }

    @Override
    protected final void onWatchCountTick() {
        super.onWatchCountTick();
        long diff = System.currentTimeMillis() - startTime;
        timeView.setText("正在直播：" + TimeUtils.formatShortDuration(diff));
    }

    // ============================ API ============================
    final void loadLiveDetail() {
        // Fetches detail for watchLiveId and copies its ids and names into the parent's chat
        // fields, then branches on state. A null parse, any state other than 1 or 2, or an error
        // callback finishes the activity after a toast.
        ApiRequests.fetchLiveDetail(watchLiveId, new ApiCallback() {
            @Override
            public final void onSuccess(JSONObject response) {
                super.onSuccess(response);
                liveDetail = JsonUtils.fromJson2(response.toString(), LiveDetailVo.class);
                // Closes any MessageUtil dialog before branching, so the loading dialog goes away
                // on every success path.
                MessageUtil.dismissDialog();
                if (liveDetail == null) {
                    MessageUtil.showToast("加载失败，请重试");
                    finish();
                    return;
                }
                playUrl = liveDetail.getPlayUrl();
                presenterUuid = liveDetail.getUserUuid();
                liveId = liveDetail.getChatRoomId();
                presenterNickname = liveDetail.getLiveUserName();
                chatRoomId = liveDetail.getChatRoomUuid();
                startTime = liveDetail.getRealBeginTime();
                if (liveDetail.getState() == 1) { // 直播未开始
                    bindLiveInfo();
                    connectChatRoom();

                    // Milliseconds until the scheduled start. With the start 10 minutes away, diff
                    // is 600,000.
                    final long diff = liveDetail.getBeginTime() - System.currentTimeMillis();

                    topLayout.setVisibility(VISIBLE);
                    bottomBar.setVisibility(GONE);
                    errorLayout.setVisibility(GONE);
                    showLoading(false);
                    reserveLayout.setVisibility(VISIBLE);
                    refreshReserveButton();

                    timerView.setText("距离开始直播：" + TimeUtils.formatDuration(diff));
                    // Ticks every 1,000 ms down from diff. A begin time already in the past gives
                    // diff of zero or less, and CountDownTimer then calls onFinish at once, which
                    // shows the late message.
                    countDownTimer = new CountDownTimer(diff, 1000) {
                        public void onTick(long millisUntilFinished) {
                            timerView.setText("距离开始直播：" + TimeUtils.formatDuration(millisUntilFinished));
                            // Reservation closes once less than 5 × 60 × 1000 = 300,000 ms remain.
                            // With diff at 600,000, the button hides on the first tick below
                            // 300,000.
                            if (reserveButton.getVisibility() == VISIBLE && millisUntilFinished < 5 * 60 * 1000) {
                                reserveButton.setVisibility(GONE);
                            }
                        }

                        public void onFinish() {
                            timerView.setText("主播迟到啦！");
                            reserveButton.setVisibility(GONE);
                        }
                    };
                    countDownTimer.start();
                    // The dialog offers follow, which acts only when not yet following, the same
                    // reserve toggle as the button, and a jump to the broadcast list that also
                    // closes this screen.
                    reserveDialog = new ReserveDialog(context, liveDetail, new ReserveDialog.ReserveDialogListener() {
                        @Override
                        public void onFollow() {
                            if (!liveDetail.isHadFollow()) {
                                toggleFollow();
                            }
                        }

                        @Override
                        public void onReserve() {
                            if (liveDetail.isHadReservation()) {
                                cancelReserve();
                            } else {
                                reserve();
                            }
                        }

                        @Override
                        public void onGoList() {
                            Intent intent = new Intent(LiveShowActivity.this, LiveListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    reserveDialog.show();
                    // Polls once right away. pollLiveState then reschedules itself through message
                    // 4 until the broadcast is live.
                    pollLiveState();
                    loadWatchCount();
                } else if (liveDetail.getState() == 2) { // 直播进行中
                    // A running broadcast is bound and played at once. Hiding the reserve layout
                    // and showing both bars puts the screen in its playing layout.
                    bindLiveInfo();
                    startPlayback();
                    connectChatRoom();
                    topLayout.setVisibility(VISIBLE);
                    bottomBar.setVisibility(VISIBLE);
                    errorLayout.setVisibility(GONE);
                    reserveLayout.setVisibility(GONE);
                    loadWatchCount();
                } else {
                    MessageUtil.showToast("房间已经被关闭了，看下其他的可好？");
                    finish();
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                dismissLoading();
                MessageUtil.showToast(msg);
                finish();
            }
        });
    }


    /**
     * Asks the summary endpoint whether the broadcast has begun, reposting message 4 after 10,000
     * ms until it is live. When state 2 arrives with a URL, startTime becomes now, so the elapsed
     * label counts from the moment this screen starts playback, not from the server's start.
     */
    private void pollLiveState() {
        ApiRequests.requestLiveSummary(watchLiveId, new ApiCallback() {
            @Override
            public final void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // A nonzero startTime means playback already began or the detail carried a real
                // begin time, so polling stops by removing message 4.
                if (startTime == 0) {
                    LiveStateVo stateVo = JsonUtils.fromJson2(result.toString(), LiveStateVo.class);
                    // State 2 with an empty play URL does not start playback and keeps polling
                    // through message 4.
                    if (stateVo.getState() == 2) {
                        if (!TextUtils.isEmpty(stateVo.getPlayUrl())) {
                            playUrl = stateVo.getPlayUrl();
                            startTime = System.currentTimeMillis();
                            handler.removeMessages(4);
                            startPlayback();
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(4), 10000);
                        }
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(4), 10000);
                    }
                } else {
                    handler.removeMessages(4);
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Request errors keep the poll going on the same 10,000 ms schedule.
                handler.sendMessageDelayed(handler.obtainMessage(4), 10000);
            }
        });
    }

    /**
     * Refetches the play URL after a player error or a retry tap. State 2 with a URL restarts the
     * stream. State 2 with an empty URL only shows a toast, and the loading bar stays up. Any
     * other state shows the end layout and stops the watch-count polling. A request error shows
     * the retry layout.
     */
    private void fetchPlayUrl() {
        ApiRequests.requestLiveSummary(watchLiveId, new ApiCallback() {
            @Override
            public final void onSuccess(JSONObject result) {
                super.onSuccess(result);
                LiveStateVo stateVo = JsonUtils.fromJson2(result.toString(), LiveStateVo.class);
                if (stateVo.getState() == 2) {
                    if (!TextUtils.isEmpty(stateVo.getPlayUrl())) {
                        playUrl = stateVo.getPlayUrl();
                        startPlayback();
                    } else {
                        MessageUtil.showToast("直播源地址为空");
                    }
                } else {
                    endLayout.setVisibility(VISIBLE);
                    showLoading(false);
                    cancelWatchCountPoll();
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                MessageUtil.showToast(msg);
                hasError = true;
                showPlayError();
            }
        });
    }

    /**
     * Only ever moves to the followed state. After the null and organisation checks, a successful
     * fetchLiveUserDetail call disables the follow button, shows the followed icon and text, and
     * updates the reserve dialog if it is showing.
     */
    final void toggleFollow() {
        if (liveDetail == null) {
            MessageUtil.showToast("关注失败，请重试");
            return;
        }

        // The organisation id is compared as a string. For example, getOrgId 12 becomes "12", and
        // it must equal viewerLimitSetting or the follow is refused.
        if(!CommonUtil.isEqual(viewerLimitSetting,liveDetail.getOrgId()+"")){
            MessageUtil.showToast("暂不支持关注非本企业的主播");
            return;
        }
        showLoading();
        ApiRequests.fetchLiveUserDetail(liveDetail.getLiveUserId() + "", new ApiCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                followLayout.setEnabled(false);
                followIcon.setImageResource(R.drawable.live_icon_follow2);
                followView.setText("已关注");
                if (reserveDialog != null && reserveDialog.isShowing()) {
                    reserveDialog.setFollowed(true);
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                MessageUtil.showToast(msg);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * On success, sets the reservation flag to 1 and redraws the button and the dialog. The
     * reserveButton and reserveDialog paths both call this method.
     */
    final void reserve() {
        showLoading();
        ApiRequests.requestLiveStatistics(watchLiveId, new ApiCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                MessageUtil.showToast("预约成功");
                if (liveDetail != null) {
                    liveDetail.setHadReservation(1);
                    refreshReserveButton();
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                MessageUtil.showToast(msg);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Counterpart of reserve. On success, sets the reservation flag to 0 and redraws the button
     * and the dialog.
     */
    final void cancelReserve() {
        showLoading();
        ApiRequests.requestLiveReplay(watchLiveId, new ApiCallback() {
            @Override
            public final void onSuccess(String result) {
                super.onSuccess(result);
                MessageUtil.showToast("预约已取消");
                if (liveDetail != null) {
                    liveDetail.setHadReservation(0);
                    refreshReserveButton();
                }
            }

            @Override
            public final void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                MessageUtil.showToast(msg);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    // ============================ UTILS ============================
    private void startPlayback() {
        errorLayout.setVisibility(GONE);
        reserveLayout.setVisibility(GONE);
        showLoading(true);
        player.videoView.setAVOptions(LivePlayer.createOptions());
        player.videoView.setVideoPath(playUrl);
    }

    /**
     * Fills the header, intro and presenter views from liveDetail. The room number text is
     * replaced only when the id is non-empty. The avatar click is attached here, so it works only
     * after a detail has been bound.
     */
    private void bindLiveInfo() {
        if (liveDetail == null) return;
        titleView.setText(liveDetail.getName());
        if (!CommonUtil.isNullOrEmptyString(liveDetail.getLiveRoomId())) {
            roomNumView.setText("直播间：" + liveDetail.getLiveRoomId());
        }
        tagView.setText(liveDetail.getTag());
        nameView.setText(liveDetail.getLiveUserName());
        detailView.setText(liveDetail.getDescription());
        ImageLoaderUtils.loadAvatar(avatarView, liveDetail.getAvatarUrl(), liveDetail.getGender());
        avatarView.setOnClickListener(this);
        // Both the followed and the not-followed state are drawn here.
        if (liveDetail.isHadFollow()) {
            followLayout.setEnabled(false);
            followIcon.setImageResource(R.drawable.live_icon_follow2);
            followView.setText("已关注");
        } else {
            followLayout.setEnabled(true);
            followIcon.setImageResource(R.drawable.live_icon_not_follow2);
            followView.setText("关注");
        }
    }

    /**
     * The button text and colour follow the reservation flag: grey "取消预约" when reserved,
     * theme-coloured "预约收看" otherwise. The showing dialog gets the same flag.
     */
    private void refreshReserveButton() {
        if (liveDetail == null) return;
        if (liveDetail.isHadReservation()) {
            reserveButton.setText("取消预约");
            reserveButton.setTextColor(ContextCompat.getColor(context, R.color.v4_text_666666));
        } else {
            reserveButton.setText("预约收看");
            reserveButton.setTextColor(ThemeUtils.getPrimaryColorChecked());
        }
        if (reserveDialog != null && reserveDialog.isShowing()) {
            reserveDialog.setReserved(liveDetail.isHadReservation());
        }
    }

    /**
     * Marks the error so a tap on the layout can retry, shows the interruption message and hides
     * the loading bar.
     */
    private void showPlayError() {
        hasError = true;
        errorLayout.setVisibility(VISIBLE);
        errorMsgView.setText("播放中断，点击重试");
        showLoading(false);
    }

    /**
     * Controls only the progress bar over the video. The no-argument showLoading used elsewhere is
     * a separate method.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(VISIBLE);
        } else {
            loadingBar.setVisibility(GONE);
        }
    }

    /**
     * Flips loaded. Entering full screen saves the portrait layout params of the player first, so
     * leaving can restore them. It then locks to sensor landscape, hides the status bar and shows
     * the overlay chat and the message icon.
     */
    private void toggleFullScreen() {
        loaded = !loaded;
        if (loaded) {
            CommonUtil.hideKeyboard(chatList);
            listLayoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            fullScreenIcon.setImageResource(R.drawable.live_icon_minimize);
            fullShowList.setSelection(130);
            fullShowList.setVisibility(VISIBLE);
            messageIcon.setVisibility(VISIBLE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerLayout.setLayoutParams(listLayoutParams);
            fullScreenIcon.setImageResource(R.drawable.live_icon_full);
            fullShowList.setVisibility(GONE);
            messageIcon.setVisibility(GONE);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // A screenBrightness of -1 removes any window brightness override and returns to the
            // system setting when leaving full screen.
            params.screenBrightness = -1;
            getWindow().setAttributes(params);
        }
    }

    // ============================ OUTSIDE ============================
    public static void launch(final Context context, final long liveId) {
        final Intent intent = new Intent(context, LiveShowActivity.class);
        intent.putExtra("liveId", liveId);
        if (!NetworkUtils.isWifiConnected()) {
            final ConfirmDialog dialog = new ConfirmDialog(context, "当前处于非WiFi状态，请注意流量。", new ConfirmDialog.ConfirmListener2() {
                @Override
                public void onSure() {
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.sureText = "继续观看";
            dialog.show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * greenrobot EventBus delivers LiveEvent posts to this method on the main thread. Only pause
     * events act, and they pause the video without stopping it.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.pause) {
            player.videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (started && !player.videoView.isPlaying()) {
            player.videoView.start();
        }
    }
}
