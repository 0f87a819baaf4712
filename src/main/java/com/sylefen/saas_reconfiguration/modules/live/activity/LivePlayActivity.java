/*
 * Runs the presenter's side of a live broadcast: it captures camera and microphone through
 * MediaStreamingManager, shows a course-file pager beside the camera picture, and manages the chat
 * and banned-user panels inherited from LiveRoomActivity. Setup is a chain of callbacks:
 * initListeners requests the live detail, onLiveRelateLoaded stores it and calls prepareStreaming,
 * and that builds the streamer in initStreaming. The first READY state registers the session and
 * runs a five-step countdown, after which resumeStreaming starts pushing. The flags isFullScreen,
 * isSwapped, isCameraOn and isPptShown are shared by the click handlers and together pick the
 * layout and the layout code that reportLiveState sends.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PopupUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.function.pager.PageStateListener;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.AnimUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.event.AppBackgroundEvent;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.home.placeholder.HomeRefreshEvent;
import com.sylefen.saas_reconfiguration.modules.live.adapter.BannedUserItemOneAdapter;
import com.sylefen.saas_reconfiguration.modules.live.adapter.BannedUserItemTwoAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveFinishResultVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveRelateVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveResourceVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.PPTItem;
import com.sylefen.saas_reconfiguration.modules.live.callback.OnIndexChangedListener;
import com.sylefen.saas_reconfiguration.modules.live.dialog.UserInfoDialog;
import com.sylefen.saas_reconfiguration.modules.live.view.GestureView;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivePlayActivity extends LiveRoomActivity implements AudioSourceCallback, StreamingPreviewCallback, StreamingStateChangedListener, OnIndexChangedListener {

    /**
     * Passes the live id, presenter user id and presenter name that initListeners reads back. On
     * WiFi the activity opens at once; otherwise a confirmation dialog opens it only when the user
     * confirms, and cancelling does nothing. The intent is final so the anonymous listener can
     * reach it.
     */
    public static void start(final Context context, LiveDetailVo liveDetail) {
        final Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("liveId", liveDetail.getLiveId());
        intent.putExtra("liveUserId", liveDetail.getLiveUserId());
        intent.putExtra("presentName", liveDetail.getLiveUserName());
        if (NetworkUtils.isWifiConnected()) {
            context.startActivity(intent);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前处于非WiFi状态，是否继续直播？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    context.startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            });
            confirmDialog.sureText = "继续";
            confirmDialog.show();
        }
    }

    @BindView(id = R.id.mLayoutNetworkError)
    private LinearLayout layoutNetworkError;
    @BindView(id = R.id.mLayoutCamera)
    private RelativeLayout layoutCamera;
    @BindView(id = R.id.mLayoutBigView_Container)
    private RelativeLayout layoutBigViewContainer;
    @BindView(id = R.id.mViewStubPlayer)
    private ViewStub viewStubPlayer;
    /**
     * Set only when initStreaming inflates viewStubPlayer; until then both this and glSurfaceView
     * are null. They are handed to MediaStreamingManager as its preview surface.
     */
    private AspectFrameLayout aspectFrameLayout;
    private GLSurfaceView glSurfaceView;
    @BindView(id = R.id.mLayoutNoCamera)
    private LinearLayout layoutNoCamera;
    @BindView(id = R.id.mViewBigView_Cover)
    private GestureView bigViewCover;
    /**
     * Outer frame of the small picture. Its size switches between 160×90 dp in full screen and
     * 95×53 dp in portrait, and it is hidden whenever the content it carries is switched off.
     */
    @BindView(id = R.id.mLayoutSmallView)
    RelativeLayout layoutSmallView;
    /**
     * Its first child is exchanged with the first child of layoutBigViewContainer when the small
     * view is tapped.
     */
    @BindView(id = R.id.mLayoutSmallView_Container)
    private RelativeLayout layoutSmallViewContainer;
    @BindView(id = R.id.mVpFile)
    ViewPager vpFile;
    @BindView(id = R.id.mLayoutNoFile)
    LinearLayout layoutNoFile;
    /**
     * Click target over the small view; tapping it swaps the two pictures.
     */
    @BindView(id = R.id.mLayoutSmallView_Cover)
    private View layoutSmallViewCover;

    @BindView(id = R.id.mLayoutTop)
    private LinearLayout layoutTop;
    @BindView(id = R.id.mTvTime)
    private TextView tvTime;
    @BindView(id = R.id.mTvOnlineNum)
    private TextView tvOnlineNum;
    @BindView(id = R.id.mTvCount)
    private TextView tvCount;
    @BindView(id = R.id.mIvExit)
    private ImageView ivExit;

    @BindView(id = R.id.mLayoutGuide)
    RelativeLayout layoutGuide;

    @BindView(id = R.id.mTvRoomNum)
    TextView tvRoomNum;

    @BindView(id = R.id.mLayoutBottomBar)
    private RelativeLayout layoutBottomBar;

    @BindView(id = R.id.mIvPrevious)
    private ImageView ivPrevious;
    @BindView(id = R.id.mTvPage)
    private TextView tvPage;
    @BindView(id = R.id.mIvNext)
    private ImageView ivNext;
    @BindView(id = R.id.mIvFullScreen)
    private ImageView ivFullScreen;

    @BindView(id = R.id.mLayoutBottomBar_FullScreen)
    private RelativeLayout layoutBottomBarFullScreen;
    @BindView(id = R.id.mIvMic_FullScreen)
    private ImageView ivMicFullScreen;
    @BindView(id = R.id.mIvCamera_FullScreen)
    private ImageView ivCameraFullScreen;
    @BindView(id = R.id.mIvSwitchCamera_FullScreen)
    private ImageView ivSwitchCameraFullScreen;
    @BindView(id = R.id.mIvSelectFile_FullScreen)
    private ImageView ivSelectFileFullScreen;
    @BindView(id = R.id.mIvNoTalk_FullScreen)
    private ImageView ivNoTalkFullScreen;
    @BindView(id = R.id.mIvMessage_FullScreen)
    private ImageView ivMessageFullScreen;
    @BindView(id = R.id.mIvFullScreen_FullScreen)
    private ImageView ivFullScreenFullScreen;
    @BindView(id = R.id.mIvPrevious_FullScreen)
    private ImageView ivPreviousFullScreen;
    @BindView(id = R.id.mTvPage_FullScreen)
    private TextView tvPageFullScreen;
    @BindView(id = R.id.mIvNext_FullScreen)
    private ImageView ivNextFullScreen;

    @BindView(id = R.id.mFullNoTalkLayout)
    RelativeLayout fullNoTalkLayout;

    @BindView(id = R.id.mLvFullNoTalk)
    XListView lvFullNoTalk;

    @BindView(id = R.id.mFillView)
    private View fillView;

    @BindView(id = R.id.mNoTalkLayout)
    RelativeLayout noTalkLayout;

    @BindView(id = R.id.mLvNoTalk)
    XListView lvNoTalk;

    @BindView(id = R.id.mIvMic)
    private ImageView ivMic;
    @BindView(id = R.id.mIvCamera)
    private ImageView ivCamera;
    @BindView(id = R.id.mIvSwitchCamera)
    private ImageView ivSwitchCamera;
    @BindView(id = R.id.mIvNoTalk)
    private ImageView ivNoTalk;
    @BindView(id = R.id.mIvSelectFile)
    private ImageView ivSelectFile;
    @BindView(id = R.id.mIvMessage)
    private ImageView ivMessage;

    /**
     * Overlay shown by startCountDown and hidden when the countdown reaches zero.
     */
    @BindView(id = R.id.mLayoutCountDown)
    RelativeLayout layoutCountDown;
    @BindView(id = R.id.mTvCountDown)
    private TextView tvCountDown;

    /**
     * Built in initStreaming and null before then or after a setup failure, so every use checks
     * for null. The profile is also changed on orientation toggles and reapplied with
     * setStreamingProfile.
     */
    private StreamingProfile streamingProfile;
    private MediaStreamingManager streamingManager;

    /**
     * Presenter user id from the launching intent; sent with the detail, record, file and push
     * requests.
     */
    long liveUserId = 0L;
    /**
     * Start of the broadcast in epoch milliseconds, taken from the server's real begin time. If
     * that is 0, the countdown end sets it to now. onWatchCountTick shows the time elapsed since
     * it.
     */
    long beginTime = 0L;
    /**
     * Set once when the countdown ends; reportLiveState and reportPageView send the wall-clock
     * milliseconds since it.
     */
    long recordStartTime = 0L;
    /**
     * Live configuration returned by requestLiveUserDetail. It is null until then, and methods
     * that need the chat room id return early while it is null.
     */
    LiveRelateVo liveRelateVo;
    /**
     * Uuid of the file currently paged; reportPageView puts it before the page number.
     */
    String resourceUuid;
    /**
     * Stream key from the live configuration, sent with resume, file push and event reports.
     */
    String mixedUuid;
    /**
     * One entry per page image of the current file. PptPagerAdapter reads its size and items, so
     * it is refilled before a new adapter is set.
     */
    private List<PPTItem> pptItems = new ArrayList<>();
    /**
     * Number shown by the countdown. Each animation end decrements it, and the live starts when it
     * reaches 0. It is never reset, so the countdown runs once per activity.
     */
    int countDownSeconds = 5;
    Animation.AnimationListener countDownListener;
    /**
     * Push address from the live configuration, given to the streaming profile in initStreaming.
     */
    String publishUrl;

    /**
     * Allows prepareStreaming one token refresh and retry; after that, errors only show a toast.
     */
    private boolean hasRetriedLogin = false;

    /**
     * True at start because initListeners forces landscape and full screen; the full-screen
     * buttons flip it.
     */
    boolean isFullScreen = true;
    private boolean isMicOn = true;
    /**
     * Turning the camera off does not stop capture; onPreviewFrame blanks each frame while this is
     * false.
     */
    private boolean isCameraOn = true;
    /**
     * Whether the file pager is shown. It feeds the layout code and hides the small window when
     * that window carries the file.
     */
    boolean isPptShown = false;
    /**
     * True at start. While true, the small window carries the file pager, and showResource and
     * toggleFileShown show or hide it by isPptShown. While false, it carries the camera, and the
     * camera toggle shows or hides it.
     */
    boolean isSwapped = true;
    /**
     * Set in startCountDown. It gates resumes in onResume and on network change, control toggling,
     * and the one-time READY handling.
     */
    boolean isLiveStarted = false;

    /**
     * Latest file-menu popup; the menu items dismiss it through this field.
     */
    PopupWindow filePopup;
    /**
     * Camera layout params saved on entering full screen and restored on leaving it. When null,
     * the portrait size is built from R.dimen.video_player_height.
     */
    LinearLayout.LayoutParams layoutParamsCamera;
    /**
     * Both banned-user adapters share noTalkUsers, so one change to the list feeds the portrait
     * and the full-screen lists; only the adapter for the current mode is notified.
     */
    BannedUserItemOneAdapter chatAdapter2;
    BannedUserItemTwoAdapter fullScreenChatAdapter;

    List<ChatRoomUserVo> noTalkUsers = new ArrayList<ChatRoomUserVo>();

    /**
     * Set when a HomeRefreshEvent finds no usable network. It is cleared, and disconnectDialog
     * cancelled, when a later event finds one.
     */
    private boolean isNetworkLost;
    /**
     * Dialog for a DISCONNECTED state. It is kept so a repeated state replaces it instead of
     * stacking, and so a returning network can cancel it.
     */
    private ConfirmDialog disconnectDialog;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_play);
    }

    /**
     * Wires every control, fills the chat and banned-user lists and starts the setup chain. The
     * forced landscape and full-screen flags match isFullScreen starting true. The event bus
     * registration pairs with the unregister in onDestroy; events posted before it do not reach
     * this activity.
     */
    @Override
    public final void initListeners() {
        super.initListeners();

        EventBus.getDefault().register(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sendGreetingOnJoin = true;

        /** 获取通信参数 **/
        watchLiveId = getIntent().getLongExtra("liveId", 0L);
        // Both ids default to 0 when missing, and watchLiveId is later replaced by the id in the
        // server's configuration. presenterUuid comes from the same stored value that
        // onChatItemClick compares to skip the presenter's own messages.
        liveUserId = getIntent().getLongExtra("liveUserId", 0L);
        presenterNickname = getIntent().getStringExtra("presentName");
        presenterUuid = UserPrefs.getString("V4U003", "");

        /** 初始化监听器 **/
        layoutNetworkError.setOnClickListener(this);
        layoutSmallViewCover.setOnClickListener(this);
        layoutGuide.setOnClickListener(this);

        ivExit.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivPreviousFullScreen.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivNextFullScreen.setOnClickListener(this);
        ivMic.setOnClickListener(this);
        ivMicFullScreen.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivCameraFullScreen.setOnClickListener(this);
        ivSwitchCamera.setOnClickListener(this);
        ivSwitchCameraFullScreen.setOnClickListener(this);
        ivNoTalk.setOnClickListener(this);
        ivNoTalkFullScreen.setOnClickListener(this);
        ivSelectFile.setOnClickListener(this);
        ivSelectFileFullScreen.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivMessageFullScreen.setOnClickListener(this);
        ivFullScreen.setOnClickListener(this);
        ivFullScreenFullScreen.setOnClickListener(this);

        fillView.setOnClickListener(this);

        /** 评论列表 **/
        fullShowList = (ListView) findViewById(R.id.mFullLvChat);
        // Both chat lists share one click handler, and onChatItemClick uses the position as an
        // index into the inherited messages list.
        chatList = (ListView) findViewById(R.id.mLvChat);
        fullShowList.setAdapter(fullShowAdapter);
        chatList.setAdapter(chatAdapter);
        fullShowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChatItemClick(position);
            }
        });
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChatItemClick(position);
            }
        });

        /** 禁言用户列表 **/
        chatAdapter2 = new BannedUserItemOneAdapter(context, noTalkUsers, this);
        // Both adapters get this activity as their listener and call back onIndexChanged with a
        // row position.
        fullScreenChatAdapter = new BannedUserItemTwoAdapter(context, noTalkUsers, this);
        lvNoTalk.setAdapter(chatAdapter2);
        lvFullNoTalk.setAdapter(fullScreenChatAdapter);
        // Only the portrait list gets pull-to-refresh, which reloads the banned users; the
        // full-screen list has both pull actions off.
        lvFullNoTalk.setPullLoadEnable(false);
        lvFullNoTalk.setPullRefreshEnable(false);
        lvFullNoTalk.setHeadViewBgColor(ContextCompat.getColor(context, R.color.live_no_talk_list));
        lvNoTalk.setPullLoadEnable(false);
        lvNoTalk.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshChatUsers();
            }

            @Override
            public void onLoadMore() {
            }
        });

        /** 滑动监听器 **/
        bigViewCover.setGestureListener(new GestureView.GestureListener() {
            // Gestures on the big view: a tap shows or hides the bars, a right swipe goes to the
            // previous page and a left swipe to the next.
            @Override
            public void onTap() {
                toggleControls();
            }

            @Override
            public void onSwipeRight() {
                previousPage();
            }

            @Override
            public void onSwipeLeft() {
                nextPage();
            }
        });

        vpFile.addOnPageChangeListener(new PageStateListener() {
            @Override
            public void onPageChanged(int position, boolean isSettled) {
                // Acts only once the pager settles. The page view is reported, and when the pager
                // is the big view (isSwapped false) the neighbouring page images are loaded;
                // loadPageImage ignores indexes such as -1 on the first page.
                if (isSettled) {
                    reportPageView();
                    if (!isSwapped) {
                        loadPageImage(position - 1);
                        loadPageImage(position + 1);
                    }
                }
            }
        });

        // Starts the setup chain. On success the JSON is parsed into liveRelateVo and
        // onLiveRelateLoaded continues; on error the message is shown and the activity closes.
        showLoading();
        ApiRequests.requestLiveUserDetail(watchLiveId, liveUserId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                liveRelateVo = JsonUtils.fromJson(object.toString(), LiveRelateVo.class);
                onLiveRelateLoaded();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                dismissLoading();
                MessageUtil.showToast(errorInfo);
                finish();
            }
        });
    }

    /**
     * Dispatches controls by identity, after the parent's handler has run. Most controls exist
     * twice, once in the portrait bar and once in the full-screen bar, and both copies go through
     * the same branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == ivExit) {
            showStopDialog();
        } else if (v == ivPrevious || v == ivPreviousFullScreen) {
            MessageUtil.dismissDialog();
            previousPage();
        } else if (v == ivNext || v == ivNextFullScreen) {
            MessageUtil.dismissDialog();
            nextPage();
        } else if (v == ivFullScreen || v == ivFullScreenFullScreen) {
            // Entering full screen saves the current camera params, forces landscape, stretches
            // the camera area to MATCH_PARENT, swaps in the full-screen bar if a bar was visible
            // and shows the full-screen chat. Leaving reverses this and also closes the
            // full-screen banned-user panel.
            isFullScreen = !isFullScreen;
            if (isFullScreen) {
                layoutParamsCamera = (LinearLayout.LayoutParams) layoutCamera.getLayoutParams();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                layoutCamera.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ivFullScreen.setImageResource(R.drawable.live_icon_minimize);
                ivFullScreenFullScreen.setImageResource(R.drawable.live_icon_minimize);
                RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) layoutSmallView.getLayoutParams();
                layoutParamsSmall.width = CommonUtil.dipToPx(context, 160);
                layoutParamsSmall.height = CommonUtil.dipToPx(context, 90);
                layoutSmallView.setLayoutParams(layoutParamsSmall);
                if (layoutBottomBar.getVisibility() == View.VISIBLE) {
                    layoutBottomBar.setVisibility(View.GONE);
                    layoutBottomBarFullScreen.setVisibility(View.VISIBLE);
                }
                fullShowList.setSelection(130);
                fullShowList.setVisibility(View.VISIBLE);
                if (streamingProfile != null) {
                    streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Because isFullScreen starts true, the first toggle lands here with nothing
                // saved, so the portrait params are built from the dimension resource.
                if (layoutParamsCamera == null) {
                    final int height = getResources().getDimensionPixelSize(R.dimen.video_player_height);
                    layoutParamsCamera = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                }
                layoutCamera.setLayoutParams(layoutParamsCamera);
                ivFullScreen.setImageResource(R.drawable.live_icon_full);
                ivFullScreenFullScreen.setImageResource(R.drawable.live_icon_full);
                RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) layoutSmallView.getLayoutParams();
                layoutParamsSmall.width = CommonUtil.dipToPx(context, 95);
                layoutParamsSmall.height = CommonUtil.dipToPx(context, 53);
                layoutSmallView.setLayoutParams(layoutParamsSmall);
                if (layoutBottomBarFullScreen.getVisibility() == View.VISIBLE) {
                    layoutBottomBarFullScreen.setVisibility(View.GONE);
                    layoutBottomBar.setVisibility(View.VISIBLE);
                }
                fullShowList.setVisibility(View.GONE);
                if (streamingProfile != null) {
                    streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT);
                }
                if (CommonUtil.isVisible(fullNoTalkLayout)) {
                    fullNoTalkLayout.setVisibility(View.GONE);
                }
            }
            // Applies the new encoding orientation by reapplying the profile and restarting the
            // stream around notifyActivityOrientationChanged.
            if (streamingManager != null) {
                streamingManager.setStreamingProfile(streamingProfile);
                streamingManager.stopStreaming();
                streamingManager.notifyActivityOrientationChanged();
                streamingManager.startStreaming();
            }
            // After the resize, reloads the current and neighbouring page images when the pager is
            // the big view.
            preloadPages();
        } else if (v == ivMic || v == ivMicFullScreen) {
            MessageUtil.dismissDialog();
            // Without a streamer the click changes nothing, so the icons never disagree with the
            // mute state.
            if (streamingManager != null) {
                isMicOn = !isMicOn;
                streamingManager.mute(!isMicOn);
                if (isMicOn) {
                    ivMic.setImageResource(R.drawable.live_icon_vioce_on1);
                    ivMicFullScreen.setImageResource(R.drawable.live_icon_vioce_on2);
                } else {
                    ivMic.setImageResource(R.drawable.live_icon_vioce_off1);
                    ivMicFullScreen.setImageResource(R.drawable.live_icon_vioce_off2);
                }
            }
        } else if (v == ivCamera || v == ivCameraFullScreen) {
            MessageUtil.dismissDialog();
            // Turning the camera off changes only the flag, icons and placeholder; capture keeps
            // running and onPreviewFrame blanks the frames. The small window is hidden or shown
            // only when it carries the camera (isSwapped false). The new layout code is then
            // reported.
            isCameraOn = !isCameraOn;
            if (isCameraOn) {
                ivCamera.setImageResource(R.drawable.live_icon_vioce_camera_on1);
                ivCameraFullScreen.setImageResource(R.drawable.live_icon_vioce_camera_on2);
                layoutNoCamera.setVisibility(View.GONE);
                if (!isSwapped) {
                    layoutSmallView.setVisibility(View.VISIBLE);
                }
            } else {
                ivCamera.setImageResource(R.drawable.live_icon_vioce_camera_off1);
                ivCameraFullScreen.setImageResource(R.drawable.live_icon_vioce_camera_off2);
                layoutNoCamera.setVisibility(View.VISIBLE);
                if (!isSwapped) {
                    layoutSmallView.setVisibility(View.GONE);
                }
            }
            reportLiveState();
        } else if (v == ivSwitchCamera || v == ivSwitchCameraFullScreen) {
            MessageUtil.dismissDialog();
            if (streamingManager != null) {
                streamingManager.switchCamera();
            }
        } else if (v == ivNoTalk || v == ivNoTalkFullScreen || v == fillView) {
            // Acts as a toggle on the panel for the current mode. A visible panel slides out; a
            // hidden one is reloaded by refreshChatUsers, whose completion opens it. fillView also
            // lands here and closes an open panel.
            if (isFullScreen) {
                if (CommonUtil.isVisible(fullNoTalkLayout)) {
                    fullNoTalkLayout.setAnimation(AnimUtils.leftOut());
                    fullNoTalkLayout.setVisibility(View.GONE);
                } else {
                    refreshChatUsers();
                }
            } else {
                if (CommonUtil.isVisible(noTalkLayout)) {
                    noTalkLayout.setAnimation(AnimUtils.bottomOut());
                    noTalkLayout.setVisibility(View.GONE);
                } else {
                    refreshChatUsers();
                }
            }
        } else if (v == ivSelectFile || v == ivSelectFileFullScreen) {
            MessageUtil.dismissDialog();
            View popupView = getLayoutInflater().inflate(R.layout.act_live_play_file_popup, null);
            TextView tvChooseFile = (TextView) popupView.findViewById(R.id.mTvChooseFile);
            TextView tvShowOrHideFile = (TextView) popupView.findViewById(R.id.mTvShowOrHideFile);

            // With no file loaded, the show/hide entry is removed, leaving only file selection.
            if (pptItems.isEmpty()) {
                tvShowOrHideFile.setVisibility(View.GONE);
            } else {
                tvShowOrHideFile.setText(isPptShown ? "隐藏课件" : "显示课件");
            }

            tvChooseFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filePopup.dismiss();
                    Intent intent = new Intent(context, SelectLiveFileActivity.class);
                    intent.putExtra("liveId", watchLiveId);
                    intent.putExtra("liveUserId", liveUserId);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
            });

            tvShowOrHideFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filePopup.dismiss();
                    toggleFileShown();
                }
            });

            filePopup = PopupUtils.createPopupWindow(context, popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            PopupWindow popup = filePopup;
            // Place the popup above the anchor, horizontally centered on it
            int yOffset;
            // A full-height popup is cut to the space above the anchor, which is the anchor's top
            // in window coordinates. It is then shifted up so it ends at that top.
            if (popup.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                popup.setHeight(rect.top);
                yOffset = -(rect.top + v.getHeight());
            } else {
                // Measuring with UNSPECIFIED gives the wrapped size before the popup is laid out.
                // The offset lifts the popup by its own height plus the anchor height, so a 120 px
                // menu over a 48 px button gets yOffset -168 and its bottom meets the button's
                // top.
                View contentView = popup.getContentView();
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = contentView.getMeasuredHeight();
                contentView.getMeasuredWidth();
                yOffset = -(measuredHeight + v.getHeight());
            }
            int xOffset;
            if (popup.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
                xOffset = 0;
            } else {
                View contentView = popup.getContentView();
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                contentView.getMeasuredHeight();
                // Centres the popup on the anchor: a 200 px menu over a 48 px button gives
                // -(152)/2 = -76 px.
                xOffset = -(contentView.getMeasuredWidth() - v.getWidth()) / 2;
            }
            PopupWindowCompat.showAsDropDown(popup, v, xOffset, yOffset, 0);
        } else if (v == ivMessage || v == ivMessageFullScreen) {
            showInputDialog();
        } else if (v == layoutSmallViewCover) {
            // Views are detached from both containers before being re-added, since a view that
            // still has a parent cannot be added to another one.
            View smallView = layoutBigViewContainer.getChildAt(0);
            layoutBigViewContainer.removeAllViews();
            View bigView = layoutSmallViewContainer.getChildAt(0);
            layoutSmallViewContainer.removeAllViews();
            layoutBigViewContainer.addView(bigView);
            layoutSmallViewContainer.addView(smallView);
            isSwapped = !isSwapped;

            // After the swap, placeholders are shown for disabled sources, and the small window is
            // hidden if its new content is switched off. With isSwapped true that content is the
            // file; with isSwapped false it is the camera.
            if (isSwapped) {
                if (!isCameraOn) {
                    layoutNoCamera.setVisibility(View.VISIBLE);
                }
                if (!isPptShown) {
                    layoutNoFile.setVisibility(View.VISIBLE);
                    layoutSmallView.setVisibility(View.GONE);
                }
            } else {
                if (!isCameraOn) {
                    layoutNoCamera.setVisibility(View.VISIBLE);
                    layoutSmallView.setVisibility(View.GONE);
                }
                if (!isPptShown) {
                    layoutNoFile.setVisibility(View.VISIBLE);
                }
            }

            preloadPages();
            reportLiveState();
        } else if (v == layoutNetworkError) {
            // Opens the system settings from the network error strip. The launch is wrapped in a
            // try block because no activity may handle the intent.
            try {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == layoutGuide) {
            // The guide is dismissed for good by storing false under the key that
            // onLiveRelateLoaded checks before showing it.
            layoutGuide.setVisibility(View.GONE);
            UserPrefs.putBoolean("V4U035", false);
        }
    }

    /**
     * Restarts the push after the AppBackgroundEvent handler stopped it; before the live has
     * started there is nothing to resume. It also cancels the leave notice scheduled when the app
     * went to the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLiveStarted) {
            resumeStreaming();
        }

        cancelHostLeaveNotice();
    }

    /**
     * Releases the streamer in order: pause capture, stop pushing, then destroy. This is skipped
     * when initStreaming never created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (streamingManager != null) {
            streamingManager.pause();
            streamingManager.stopStreaming();
            streamingManager.destroy();
        }
    }

    /**
     * Back first closes the banned-user panel for the current mode. Only when no panel is open
     * does it offer to pause or end the live.
     */
    @Override
    public void onBackPressed() {
        boolean isIntercepted = false;
        if (isFullScreen) {
            if (CommonUtil.isVisible(fullNoTalkLayout)) {
                fullNoTalkLayout.setAnimation(AnimUtils.leftOut());
                fullNoTalkLayout.setVisibility(View.GONE);
                isIntercepted = true;
            }
        } else {
            if (CommonUtil.isVisible(noTalkLayout)) {
                noTalkLayout.setAnimation(AnimUtils.bottomOut());
                noTalkLayout.setVisibility(View.GONE);
                isIntercepted = true;
            }
        }
        if (isIntercepted) {
            return;
        }

        showStopDialog();
    }

    /**
     * Handles only the file selection started with request code 1, and only on RESULT_OK, so
     * cancelled selections are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        CourseVo selectCourse = (CourseVo) data.getSerializableExtra("selectCourse");
        // A selected course wins over a resource and is pushed with resource id 0. A resource is
        // pushed with an empty course id. If neither extra is present, nothing happens.
        if (selectCourse != null) {
            pushSelectedFile(selectCourse.getCourseId(), 0L);
        } else {
            LiveResourceVo selectResource = (LiveResourceVo) data.getSerializableExtra("selectResource");
            if (selectResource != null) {
                pushSelectedFile("", selectResource.getId());
            }
        }
    }

    /**
     * Dialog and countdown work is posted with runOnUiThread so it runs on the main thread
     * whichever thread delivers the state.
     */
    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        switch (state) {
            case READY:
                // The first READY registers the recording session. On success the countdown
                // starts; on error the activity closes. Once isLiveStarted is set, later READY
                // states fall through to break.
                if (!isLiveStarted) {
                    ApiRequests.requestLiveUserRecord(watchLiveId, liveUserId, new ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            dismissLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startCountDown();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorNo, String errorMsg) {
                            super.onError(errorNo, errorMsg);
                            dismissLoading();
                            MessageUtil.showToast(errorMsg);
                            finish();
                        }
                    });
                    return;
                }
                break;
            // These setup failures only show a toast; the activity stays open.
            case OPEN_CAMERA_FAIL:
                MessageUtil.showToast("无法打开相机，请开启相机权限后重试");
                return;
            case INVALID_STREAMING_URL:
                MessageUtil.showToast("推流地址错误，请重试");
                return;
            case UNAUTHORIZED_STREAMING_URL:
                MessageUtil.showToast("未认证的推流地址，请重试");
                return;
            case AUDIO_RECORDING_FAIL:
                MessageUtil.showToast("无法连接麦克风，请重试");
                return;
            case IOERROR:
                // Shows a dialog that cannot be dismissed and has only a confirm button.
                // Confirming fetches the live info with its response ignored, sends the host leave
                // notice and closes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "直播中断", "抱歉，出现网络中断，请尝试退出直播重新进入。", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ApiRequests.getLiveInfo(watchLiveId, new ApiCallback2() {
                                    @Override
                                    public void onError(int errorNo, String errorMsg) {
                                        MessageUtil.showToast(errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(String jsonString, int flag, String hashRate) {
                                    }
                                });
                                sendHostLeaveNotice();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        confirmDialog.forceNotCancelable = true;
                        confirmDialog.onlySure = true;
                        confirmDialog.show();
                    }
                });
                return;
            case DISCONNECTED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A previous disconnect dialog is cancelled first, so repeated
                        // DISCONNECTED states leave a single dialog. Keeping it in the field lets
                        // HomeRefreshEvent cancel it when the network returns.
                        if (disconnectDialog != null) {
                            disconnectDialog.cancel();
                        }

                        disconnectDialog = new ConfirmDialog(context, "直播中断", "抱歉，出现网络中断，请尝试退出直播重新进入。", null);
                        disconnectDialog.callback = new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ApiRequests.getLiveInfo(watchLiveId, new ApiCallback2() {
                                    @Override
                                    public void onError(int errorNo, String errorMsg) {
                                        MessageUtil.showToast(errorMsg);
                                    }

                                    @Override
                                    public void onSuccess(String jsonString, int flag, String hashRate) {
                                    }
                                });
                                sendHostLeaveNotice();
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        };
                        disconnectDialog.forceNotCancelable = true;
                        disconnectDialog.onlySure = true;
                        disconnectDialog.show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when it has rewritten the frame, which happens while isCameraOn is false;
     * with the camera on, frames pass untouched.
     */
    @Override
    public boolean onPreviewFrame(byte[] buffer, int width, int height, int rotation, int fmt, long timeStamp) {
        if (!isCameraOn && buffer != null) {
            // Blank the frame: Y plane black, U/V planes neutral
            int index = width * height;
            int length = buffer.length;
            // For a 640×360 frame, the first 230400 bytes are zeroed and every later byte up to
            // buffer.length is set to 0x80. A buffer shorter than width×height is zeroed entirely.
            if (length >= index) {
                for (int i = 0; i < index; i++) {
                    buffer[i] = 0;
                }
                for (; index < length; index++) {
                    buffer[index] = (byte) 0x80;
                }
            } else {
                for (int i = 0; i < buffer.length; i++) {
                    buffer[i] = 0;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the top bar, the room number and the bottom bar for the current mode, or hides all of
     * them including both bottom bars. toggleControls also calls it directly.
     */
    @Override
    protected final void onConnectionChanged(boolean isShown) {
        super.onConnectionChanged(isShown);
        if (isShown) {
            layoutTop.setVisibility(View.VISIBLE);
            tvRoomNum.setVisibility(View.VISIBLE);
            if (isFullScreen) {
                layoutBottomBarFullScreen.setVisibility(View.VISIBLE);
            } else {
                layoutBottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            layoutTop.setVisibility(View.GONE);
            tvRoomNum.setVisibility(View.GONE);
            layoutBottomBar.setVisibility(View.GONE);
            layoutBottomBarFullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the cumulative total and the current online count supplied by the parent.
     */
    @Override
    protected final void onWatchCountChanged(long allCount, long newCount) {
        super.onWatchCountChanged(allCount, newCount);
        tvCount.setText("累积：" + allCount);
        tvOnlineNum.setText("在线：" + newCount);
    }

    /**
     * beginTime is the server's begin time when one is known, so the displayed duration counts
     * from the original start rather than from this session.
     */
    @Override
    protected final void onWatchCountTick() {
        super.onWatchCountTick();
        final long dur = System.currentTimeMillis() - beginTime;
        tvTime.setText("正在直播：" + TimeUtils.formatShortDuration(dur));
    }

    /**
     * Going to the background schedules the host leave notice and stops pushing; onResume cancels
     * the notice and resumes once the live has started.
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        scheduleHostLeaveNotice();
        if (streamingManager != null) {
            streamingManager.stopStreaming();
        }
    }

    /**
     * Serves as a connectivity check. With no usable network it marks the loss and shows the error
     * strip. A returning network hides the strip and cancels a pending disconnect dialog. If the
     * live has started, mobile data then asks before resuming, and any other network type resumes
     * at once.
     */
    public void onEventMainThread(HomeRefreshEvent event) {
        final ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return;
        }
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            isNetworkLost = true;
            layoutNetworkError.setVisibility(View.VISIBLE);
            return;
        }
        layoutNetworkError.setVisibility(View.GONE);
        if (isNetworkLost) {
            isNetworkLost = false;
            if (disconnectDialog != null) {
                disconnectDialog.cancel();
            }
        }
        if (!isLiveStarted) {
            return;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            if (isLiveStarted) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "当前处于非WiFi状态，是否继续直播？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        resumeStreaming();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.sureText = "继续";
                confirmDialog.show();
            }
        } else {
            if (isLiveStarted) {
                resumeStreaming();
            }
        }
    }

    /**
     * On a response it builds the streamer and joins the chat room. On the first error or failure
     * it calls refreshToken, which calls this method again; a second failure only shows the
     * message.
     */
    final void prepareStreaming() {
        ApiRequests.requestChatUuid(new ApiCallback() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                initStreaming();
                connectChatRoom();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                dismissLoading();
                if (!hasRetriedLogin) {
                    hasRetriedLogin = true;
                    refreshToken();
                    return;
                }
                MessageUtil.showToast(errorInfo);
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                super.onFailure(errorNo, errorInfo);
                dismissLoading();
                if (!hasRetriedLogin) {
                    hasRetriedLogin = true;
                    refreshToken();
                    return;
                }
                MessageUtil.showToast(errorInfo);
            }
        });
    }

    final void resumeStreaming() {
        // Tells the server to resume with mixedUuid, ignoring the result, then restarts pushing
        // and the watch-count poll. It is called from a worker thread at the end of the countdown
        // and from the main thread elsewhere.
        ApiRequests.resumeLive(mixedUuid, new ApiCallback() {
        });
        if (streamingManager != null) {
            streamingManager.startStreaming();
            startLiveClock();
        }
    }

    /** Starts the one-second tick of the live clock (once, even after a resume). */
    private void startLiveClock() {
        cancelWatchCountPoll();
        scheduleWatchCountPoll();
    }

    /** Starts the viewer count, which reloads itself every 30 s. */
    private void startOnlineCountTimer() {
        loadWatchCount();
    }

    /**
     * Builds one page URL per page as url/1.jpg, url/2.jpg and so on. If pages is 0 or less, the
     * previous list is kept, and with an empty list nothing changes. Otherwise a fresh adapter is
     * set, the pager goes to page 0, the file counts as shown, and the small window appears when
     * it carries the file.
     */
    private void showResource(LiveResourceVo resource) {
        int pages = resource.getPages();
        if (pages > 0) {
            String url = resource.getUrl();
            resourceUuid = resource.getUuid();
            pptItems.clear();
            int i = 0;
            while (i < pages) {
                // The pre-increment makes file names 1-based, so pages = 3 gives names ending in
                // /1.jpg, /2.jpg and /3.jpg.
                pptItems.add(new PPTItem(url + "/" + ++i + ".jpg"));
            }
        }
        if (pptItems.isEmpty()) {
            return;
        }
        PptPagerAdapter adapter = new PptPagerAdapter();
        vpFile.setAdapter(adapter);
        vpFile.setOffscreenPageLimit(3);
        vpFile.setCurrentItem(0, false);
        isPptShown = true;
        layoutNoFile.setVisibility(View.GONE);
        if (isSwapped) {
            layoutSmallView.setVisibility(View.VISIBLE);
        }
        updatePageText();
    }

    private void updatePageText() {
        // Integer addition runs before string concatenation, so current item 0 of 12 pages shows 1
        // / 12.
        String text = vpFile.getCurrentItem() + 1 + " / " + pptItems.size();
        tvPage.setText(text);
        tvPageFullScreen.setText(text);
    }

    /**
     * Runs only when the pager is the big view (isSwapped false) and has pages. Posting defers the
     * loads until the current handler has returned, and loadPageImage drops out-of-range
     * neighbours.
     */
    private void preloadPages() {
        if (!pptItems.isEmpty() && !isSwapped) {
            vpFile.post(new Runnable() {
                @Override
                public void run() {
                    int currentItem = vpFile.getCurrentItem();
                    loadPageImage(currentItem);
                    loadPageImage(currentItem + 1);
                    loadPageImage(currentItem - 1);
                }
            });
        }
    }

    /**
     * Sends the chosen course or resource for this stream. The reply is the resource to display,
     * after which the first page view and the new layout code are reported.
     */
    private void pushSelectedFile(String courseId, long resourceId) {
        showLoading();
        ApiRequests.pushLiveResource(mixedUuid, liveUserId, watchLiveId, courseId, resourceId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                dismissLoading();
                showResource(JsonUtils.fromJson(object.toString(), LiveResourceVo.class));
                reportPageView();
                reportLiveState();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                dismissLoading();
                MessageUtil.showToast(errorInfo);
            }
        });
    }

    /**
     * Option 0 pauses: the live info is fetched with its response ignored, the leave notice is
     * sent, and the activity closes without ending the live. Option 1 asks for confirmation before
     * calling endLive.
     */
    private void showStopDialog() {
        BottomMenuDialog menuDialog = new BottomMenuDialog(context, new String[]{"暂停直播", "结束直播"}, new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onSelect(int index) {
                if (index == 0) {
                    ApiRequests.getLiveInfo(watchLiveId, new ApiCallback2() {
                        @Override
                        public void onError(int errorNo, String errorMsg) {
                            MessageUtil.showToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(String jsonString, int flag, String hashRate) {
                        }
                    });
                    sendHostLeaveNotice();
                    finish();
                    return;
                }
                new ConfirmDialog(context, "结束本场直播？", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        endLive();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        menuDialog.title = "暂停超过24小时的直播将被强制结束";
        menuDialog.show();
    }

    /**
     * On page 1, index 0 is shown and the first-page toast appears. On page 0, index is -1, so the
     * pager stays and the toast appears again.
     */
    private void previousPage() {
        if (pptItems.isEmpty()) {
            MessageUtil.showToast("当前无文档");
            return;
        }
        int index = vpFile.getCurrentItem() - 1;
        if (index >= 0) {
            vpFile.setCurrentItem(index, true);
            updatePageText();
        }
        if (index <= 0) {
            MessageUtil.showToast("当前最前页");
        }
    }

    /**
     * With 5 pages and current page 3, index 4 is shown and the last-page toast appears, since 4
     * >= 4. On page 4, index 5 is out of range, so the pager stays and the toast repeats.
     */
    private void nextPage() {
        if (pptItems.isEmpty()) {
            MessageUtil.showToast("当前无文档");
            return;
        }
        int size = pptItems.size();
        int index = vpFile.getCurrentItem() + 1;
        if (index < size) {
            vpFile.setCurrentItem(index, true);
            updatePageText();
        }
        if (index >= size - 1) {
            MessageUtil.showToast("当前最后页");
        }
    }

    /**
     * Shows the current count and plays one 800 ms fade from 1.0 to 0.3 alpha with a 1.0 to 1.2
     * scale about the centre. countDownListener restarts it at each end, so counts 5, 4, 3, 2 and
     * 1 take about four seconds in total.
     */
    final void startCountDownAnimation() {
        tvCountDown.setText("" + countDownSeconds);
        // The set shares one interpolator across both animations, and the set's own duration
        // applies to both of them.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
        alphaAnimation.setDuration(800L);
        alphaAnimation.setRepeatCount(0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(800L);
        scaleAnimation.setRepeatCount(0);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setAnimationListener(countDownListener);
        set.setDuration(800L);
        tvCountDown.startAnimation(set);
    }

    /**
     * Needs liveRelateVo for the chat room id. The list is cleared before refilling, so an empty
     * or null array leaves it empty, and only the adapter for the current mode is notified.
     * onFinish hides the loader and lets showBannedUsers open or close the panel.
     */
    private void refreshChatUsers() {
        if (liveRelateVo == null) {
            return;
        }
        showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                super.onSuccess(array);
                noTalkUsers.clear();
                if (array != null && array.length() > 0) {
                    noTalkUsers.addAll(JsonUtils.fromJsonArray(array.toString(), ChatRoomUserVo[].class));
                }
                if (isFullScreen) {
                    fullScreenChatAdapter.notifyDataSetChanged();
                    return;
                }
                chatAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                MessageUtil.showToast(errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                showBannedUsers();
            }
        };
        ApiRequests.requestChatRoom(liveRelateVo.getChatRoomId(), callback);
    }

    /**
     * Called by the banned-user adapters with a row position. The user at that position is sent to
     * requestChatRoomUserByUuid and removed from the shared list only on success, using the
     * captured position.
     */
    @Override
    public final void onIndexChanged(final int position) {
        ChatRoomUserVo user = noTalkUsers.get(position);
        showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                noTalkUsers.remove(position);
                if (isFullScreen) {
                    fullScreenChatAdapter.notifyDataSetChanged();
                    return;
                }
                chatAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                MessageUtil.showToast(errorInfo);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                showBannedUsers();
            }
        };
        ApiRequests.requestChatRoomUserByUuid(String.valueOf(user.getChatRoomId()), user.getUserId(), user.getUserUuid(), callback);
    }

    /**
     * Sends event type 2 with a layout code built from isSwapped, isCameraOn and isPptShown. It
     * also sends the uptime now and the wall-clock milliseconds since recordStartTime.
     */
    final void reportLiveState() {
        long now = SystemClock.uptimeMillis();
        long dur = System.currentTimeMillis() - recordStartTime;
        // With isSwapped true, the code lists camera then file: both on gives MEDIA_IMAGE, camera
        // only MEDIA, file only X_IMAGE. With isSwapped false, it lists file then camera:
        // IMAGE_MEDIA, X_MEDIA for camera only, IMAGE for file only. With neither on it is X_X.
        String layoutState = isSwapped ? isCameraOn ? isPptShown ? "MEDIA_IMAGE" : "MEDIA" : isPptShown ? "X_IMAGE" : "X_X"
                : isCameraOn ? isPptShown ? "IMAGE_MEDIA" : "X_MEDIA" : isPptShown ? "IMAGE" : "X_X";
        ApiRequests.reportLiveEvent(2, mixedUuid, now, dur, "", layoutState, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * Ignores taps before the configuration loads, taps past the end of messages, and taps on the
     * presenter's own messages. Otherwise it loads that sender's chat-room profile and shows it in
     * UserInfoDialog, or a toast when the reply is empty.
     */
    private void onChatItemClick(int position) {
        if (liveRelateVo != null) {
            if (messages == null || position >= messages.size()) {
                return;
            }
            if (!messages.get(position).get("uuid").equals(UserPrefs.getString("V4U003", ""))) {
                showLoading();
                ApiRequests.requestChatRoomByUuid(liveRelateVo.getChatRoomId(), messages.get(position).get("uuid"), new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        super.onSuccess(object);
                        if (object != null && object.length() > 0) {
                            ChatRoomUserVo user = JsonUtils.fromJson(object.toString(), ChatRoomUserVo.class);
                            new UserInfoDialog(context, user).show();
                            return;
                        }
                        MessageUtil.showToast("获取信息失败");
                    }

                    @Override
                    public void onError(int errorNo, String errorInfo) {
                        super.onError(errorNo, errorInfo);
                        MessageUtil.showToast(errorInfo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * Does nothing before the live starts. Otherwise it either hides the bars and cancels the
     * connection check, or shows them and schedules the check.
     */
    private void toggleControls() {
        if (isLiveStarted) {
            if (layoutTop.getVisibility() == View.VISIBLE) {
                onConnectionChanged(false);
                cancelConnectionCheck();
                return;
            }
            onConnectionChanged(true);
            scheduleConnectionCheck();
        }
    }

    /**
     * Sends event type 1 with a page key of resourceUuid, an underscore and a 1-based page number,
     * so page 0 of a file with uuid R is reported as R_1.
     */
    private void reportPageView() {
        long now = SystemClock.uptimeMillis();
        long dur = System.currentTimeMillis() - recordStartTime;
        int index = vpFile.getCurrentItem() + 1;
        ApiRequests.reportLiveEvent(1, mixedUuid, now, dur, resourceUuid + "_" + index, "", new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * The bounds check lets callers pass current-1 and current+1 without testing the edges.
     */
    private void loadPageImage(int index) {
        if (index >= 0 && index < pptItems.size()) {
            pptItems.get(index).loadImage();
        }
    }

    /**
     * Copies the configuration into the fields and inherited ids used by later requests.
     * watchLiveId takes the server's live id, the inherited liveId takes the chat room id, and
     * chatRoomId takes the chat room uuid. The access token is stored before prepareStreaming, and
     * the guide shows when its stored flag is true.
     */
    private void onLiveRelateLoaded() {
        if (liveRelateVo == null) {
            MessageUtil.showToast("获取配置失败：E1");
            MessageUtil.dismissDialog();
            finish();
            return;
        }
        watchLiveId = liveRelateVo.getLiveId();
        mixedUuid = liveRelateVo.getMixedUuid();
        publishUrl = liveRelateVo.getPublishUrl();
        liveId = liveRelateVo.getChatRoomId();
        chatRoomId = liveRelateVo.getChatRoomUuid();
        beginTime = liveRelateVo.getRealBeginTime();
        UserPrefs.putString("V4U012", liveRelateVo.getSchoSPAccessToken());
        tvRoomNum.setText("直播间：" + liveRelateVo.getLiveRoomId());
        if (UserPrefs.getBoolean("V4U035")) {
            layoutGuide.setVisibility(View.VISIBLE);
        }
        prepareStreaming();
    }

    /**
     * Creates the streamer in order: the profile and publish URL, the camera and microphone
     * settings, the inflated preview views, and the manager with this activity as preview, state
     * and audio callback. Then come the quality preset, prepare and resume. Any exception only
     * shows a toast and may leave streamingManager null.
     */
    private void initStreaming() {
        if (liveRelateVo == null) {
            MessageUtil.showToast("直播配置失败：E2");
            MessageUtil.dismissDialog();
            return;
        }
        try {
            streamingProfile = new StreamingProfile();
            streamingProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            streamingProfile.setPublishUrl(publishUrl);

            CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
            cameraStreamingSetting.setCameraId(1);
            cameraStreamingSetting.setContinuousFocusModeEnabled(true);
            cameraStreamingSetting.setFocusMode("continuous-video");
            cameraStreamingSetting.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM);
            cameraStreamingSetting.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            cameraStreamingSetting.setBuiltInFaceBeautyEnabled(true);
            cameraStreamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.7f, 0.7f, 0.8f));
            cameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);

            MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();
            microphoneStreamingSetting.setBluetoothSCOEnabled(true);

            // The stub is inflated here, so the preview surface exists only once streaming is
            // being set up; after inflation findViewById returns the views it contained.
            if (viewStubPlayer != null) {
                viewStubPlayer.inflate();
                glSurfaceView = (GLSurfaceView) findViewById(R.id.mGLSurfaceView);
                aspectFrameLayout = (AspectFrameLayout) findViewById(R.id.mAspectFrameLayout);
            }
            streamingManager = new MediaStreamingManager(this, aspectFrameLayout, glSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            streamingManager.setStreamingPreviewCallback(this);
            streamingManager.setStreamingStateListener(this);
            streamingManager.setAudioSourceCallback(this);
            streamingManager.setNativeLoggingEnabled(false);

            // LEVEL_HIGH and LEVEL_MIDDLE pick the first two presets; any other level takes the
            // third.
            if (CommonUtil.isEqual("LEVEL_HIGH", liveRelateVo.getLevel())) {
                streamingProfile.setVideoQuality(22);
                streamingProfile.setAudioQuality(21);
                streamingProfile.setEncodingSizeLevel(3);
            } else if (CommonUtil.isEqual("LEVEL_MIDDLE", liveRelateVo.getLevel())) {
                streamingProfile.setVideoQuality(20);
                streamingProfile.setAudioQuality(20);
                streamingProfile.setEncodingSizeLevel(1);
            } else {
                streamingProfile.setVideoQuality(11);
                streamingProfile.setAudioQuality(11);
                streamingProfile.setEncodingSizeLevel(0);
            }

            streamingManager.prepare(cameraStreamingSetting, microphoneStreamingSetting, streamingProfile);
            streamingManager.resume();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.dismissDialog();
            MessageUtil.showToast("直播配置失败：E3");
        }
    }

    /**
     * Stores the returned token under the same key onLiveRelateLoaded writes, then retries
     * prepareStreaming; hasRetriedLogin, already set, stops a second refresh.
     */
    private void refreshToken() {
        ApiRequests.requestDeviceInfo(new ApiCallback() {
            @Override
            public void onSuccess(String token) {
                super.onSuccess(token);
                UserPrefs.putString("V4U012", token);
                prepareStreaming();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                MessageUtil.showToast(errorInfo);
            }
        });
    }

    /**
     * Shows the first configured resource whose file format code is 4, starts the viewer count and
     * the connection check, marks the live started and begins the countdown. At zero, the listener
     * hides the overlay, resumes streaming on a new thread, sets beginTime and recordStartTime if
     * they are still 0, and reports the first page view and layout.
     */
    private void startCountDown() {
        if (liveRelateVo != null) {
            List<LiveResourceVo> resourceList = liveRelateVo.getResourceList();
            if (resourceList != null && resourceList.size() >= 0) {
                int size = resourceList.size();
                for (int i = 0; i < size; i++) {
                    LiveResourceVo resource = resourceList.get(i);
                    if (resource.getFileFormat() == 4) {
                        showResource(resource);
                        break;
                    }
                }
            }
        }
        startOnlineCountTimer();
        scheduleConnectionCheck();
        // Set before the countdown ends, so later READY states skip the record request and
        // onResume may already resume during the countdown.
        isLiveStarted = true;
        layoutCountDown.setVisibility(View.VISIBLE);
        countDownListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (--countDownSeconds > 0) {
                    startCountDownAnimation();
                    return;
                }
                MessageUtil.showToast("直播开始！");
                layoutCountDown.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resumeStreaming();
                    }
                }).start();
                if (beginTime == 0L) {
                    beginTime = System.currentTimeMillis();
                }
                if (recordStartTime == 0L) {
                    recordStartTime = System.currentTimeMillis();
                }
                reportPageView();
                reportLiveState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        startCountDownAnimation();
    }

    /**
     * On success the result page opens when the reply has content. The activity closes on success
     * and on error alike.
     */
    private void endLive() {
        showLoading();
        ApiRequests.finishLive(watchLiveId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                MessageUtil.showToast("已结束直播");
                dismissLoading();
                if (object != null && object.length() > 0) {
                    LiveFinishResultVo result = JsonUtils.fromJson(object.toString(), LiveFinishResultVo.class);
                    LiveEndActivity.start(context, result);
                }
                finish();
            }

            @Override
            public void onError(int errorNo, String errorInfo) {
                super.onError(errorNo, errorInfo);
                dismissLoading();
                MessageUtil.showToast(errorInfo);
                finish();
            }
        });
    }

    /**
     * Flips isPptShown and shows or hides the no-file placeholder. It changes the small window
     * only when that window carries the file (isSwapped true), then reports the new layout code.
     */
    private void toggleFileShown() {
        isPptShown = !isPptShown;
        if (isPptShown) {
            layoutNoFile.setVisibility(View.GONE);
            if (isSwapped) {
                layoutSmallView.setVisibility(View.VISIBLE);
            }
        } else {
            layoutNoFile.setVisibility(View.VISIBLE);
            if (isSwapped) {
                layoutSmallView.setVisibility(View.GONE);
            }
        }
        reportLiveState();
    }

    /**
     * Stops the pull indicators on both lists. If there are users, it slides in the panel for the
     * current mode over 200 ms, from the left edge in full screen and from below in portrait.
     * Otherwise it closes any open panel and shows the empty-list toast.
     */
    private void showBannedUsers() {
        lvFullNoTalk.stopRefresh();
        lvFullNoTalk.stopLoadMore();
        lvNoTalk.stopRefresh();
        lvNoTalk.stopLoadMore();
        if (isFullScreen) {
            if (noTalkUsers.size() > 0) {
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
                animation.setDuration(200L);
                fullNoTalkLayout.setAnimation(animation);
                fullNoTalkLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (CommonUtil.isVisible(fullNoTalkLayout)) {
                fullNoTalkLayout.setAnimation(AnimUtils.leftOut());
                fullNoTalkLayout.setVisibility(View.GONE);
            }
            if (CommonUtil.isVisible(noTalkLayout)) {
                noTalkLayout.setVisibility(View.GONE);
            }
            MessageUtil.showToast("禁言列表为空");
            return;
        }
        if (noTalkUsers.size() > 0) {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            animation.setDuration(200L);
            noTalkLayout.setAnimation(animation);
            noTalkLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (CommonUtil.isVisible(noTalkLayout)) {
            noTalkLayout.setAnimation(AnimUtils.bottomOut());
            noTalkLayout.setVisibility(View.GONE);
        }
        MessageUtil.showToast("禁言列表为空");
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestamp, boolean isEof) {
    }

    /**
     * Pager adapter over pptItems whose page views live in soft references on each PPTItem, so
     * they can be reclaimed under memory pressure and rebuilt later.
     */
    private final class PptPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return pptItems.size();
        }

        /**
         * Inflates a page view when the item has none or its reference was cleared, stores a new
         * soft reference and starts the image load. The view itself is the key object, which
         * isViewFromObject compares by identity.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            PPTItem item = pptItems.get(position);
            SoftReference<View> viewSoftReference = item.getViewSoftReference();
            if (viewSoftReference == null) {
                View itemView = getLayoutInflater().inflate(R.layout.act_live_play_ppt_item, null);
                viewSoftReference = new SoftReference<>(itemView);
                item.setViewSoftReference(viewSoftReference);
                item.loadImage();
            }
            View view = viewSoftReference.get();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.act_live_play_ppt_item, null);
                item.setViewSoftReference(new SoftReference<>(view));
                item.loadImage();
            }
            container.addView(view);
            return view;
        }

        /**
         * Removes the item's view only when the position is still within pptItems and its
         * reference has not been cleared.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (position < pptItems.size()) {
                SoftReference<View> viewSoftReference = pptItems.get(position).getViewSoftReference();
                if (viewSoftReference != null) {
                    View view = viewSoftReference.get();
                    if (view != null) {
                        container.removeView(view);
                    }
                }
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
