/*
 * Shows a live-streaming host profile in one of two modes picked by the "fromWhere" extra: the
 * signed-in user's own host page ("0") or a followed streamer's page ("1"). initData reads the
 * extras, then initListeners wires the playback list, hides controls for mode "1" and requests the
 * profile; when the profile state is 3, the profile callback goes on to request the first playback
 * page. The click handlers, list callbacks and result handlers all share userDetail, page and
 * liveItems. The start-live, follow, unfollow, refresh and load-more actions all read userDetail,
 * so they assume the profile has loaded.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.DrawableColorUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.BottomMenuDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.DeviceCheck;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.util.CourseUtil;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LivePlaybackAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播
 */
public class LiveManageActivity extends BaseActivity {

    @BindView(click = true, id = R.id.mBackImage)
    private ImageView backImage;


    /**
     * Loads only when the profile has a non-empty image URL; its scale type is set in
     * initListeners.
     */
    @BindView(id = R.id.mLiveCover)
    ImageView coverImage;

    @BindView(id = R.id.mHeaderTitle)
    TextView headerTitle;
    /**
     * Hidden in mode "1".
     */
    @BindView(click = true, id = R.id.mLiveHelp)
    private ImageView helpButton;
    /**
     * Visible only while the streamer is followed; tapping it opens the single-option unfollow
     * menu.
     */
    @BindView(click = true, id = R.id.mLiveFocusMenu)
    ImageView focusMenu;
    @BindView(id = R.id.mUserHead)
    ImageView userHead;
    @BindView(id = R.id.mLiveID)
    TextView liveIdText;
    @BindView(id = R.id.mUserName)
    TextView userName;
    @BindView(id = R.id.mUserSignature)
    TextView userSignature;
    /**
     * Set first from the profile's getLiveCount(), then overwritten by the "size" field of each
     * successful playback page response.
     */
    @BindView(id = R.id.mLiveNum)
    TextView liveNumText;
    /**
     * Hidden in mode "1"; in mode "0" it opens LiveMyFocusActivity, and that screen's result
     * refreshes focusNumText.
     */
    @BindView(click = true, id = R.id.mFocusNumLayout)
    private LinearLayout focusNumLayout;
    @BindView(id = R.id.mFocusNum)
    TextView focusNumText;
    /**
     * Shown only in mode "0" when the profile has a liveUserId above 0 and state 3.
     */
    @BindView(click = true, id = R.id.mLiveButton)
    Button liveButton;
    /**
     * Enabled while not followed; a successful follow request disables it so the follow request is
     * not sent again.
     */
    @BindView(click = true, id = R.id.mFocusLayout)
    LinearLayout focusLayout;
    @BindView(id = R.id.mFocusStateImage)
    ImageView focusStateImage;
    @BindView(id = R.id.mFocusState)
    TextView focusStateText;
    /**
     * Pull-to-load-more starts disabled and is turned on only when a full page of 10 arrives.
     */
    @BindView(id = R.id.mLiveList)
    XListView liveList;
    /**
     * Empty-state view, shown only when page is 1 and liveItems is empty after a request ends.
     */
    @BindView(id = R.id.mNotLiveLayout)
    RelativeLayout notLiveLayout;


    /**
     * Null until the profile request returns a non-empty object; onBackPressed only reports a
     * follow state once it is set.
     */
    LiveUserDetailVo userDetail;
    LivePlaybackAdapter liveAdapter;

    /**
     * Replaced in initData by the "fromWhere" extra; any value other than "0" or "1" makes
     * initListeners return before the profile request.
     */
    String fromWhere = "0";//"0"：管理自己的直播   "1"：查看关注的主播

    /**
     * The adapter holds this same list instance, so callbacks clear or append here and then call
     * notifyDataSetChanged.
     */
    List<LiveSimpleVo> liveItems = new ArrayList<>();
    /**
     * 1-based page index: refresh resets it to 1, load-more increments it before the request, and
     * a failed or rejected response decrements it so the next load-more asks for the same page
     * again.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * In mode "0" this is replaced by the "title" extra; if that is empty, the header falls back
     * to R.string.live_manage.
     */
    String title = "直播管理";
    /**
     * Set only in mode "1"; 0 means the extra was missing, and initListeners then closes the
     * screen.
     */
    private long liveUserId = 0;


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBackImage:
                this.onBackPressed();
                break;
            case R.id.mLiveHelp:
                Intent helpIntent = new Intent(this, LiveHelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.mFocusNumLayout:
                Intent intent = new Intent(this, LiveMyFocusActivity.class);
                // Request code 1012 is matched in onActivityResult, which reads the returned
                // "followNum".
                startActivityForResult(intent, 1012);
                break;
            case R.id.mLiveButton:
                //开启直播
                CommonUtil.isFastClick();
                // Without a loaded profile there is no room to start, so a toast is shown instead.
                if (userDetail == null) {
                    MessageUtil.showToast("无权限开启直播");
                    return;
                }
                // The start-live request is attempted only for state 3; any other state reaches
                // break with no feedback.
                if (userDetail.getState() == 3) {
                    if (!DeviceCheck.isCameraAvailable()) {
                        // Both listener methods are empty, so the dialog only informs the user: it
                        // has a single confirm button and cannot be cancelled, and the request is
                        // skipped.
                        ConfirmDialog dialog = new ConfirmDialog(this, "摄像头权限可能被禁用，" +
                                "请在手机授权管理，或管家类软件打开本应用摄像头权限。",
                                new ConfirmDialog.ConfirmListener2() {
                                    @Override
                                    public void onSure() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        dialog.onlySure = true;
                        dialog.forceNotCancelable = true;
                        dialog.show();
                        return;
                    }
                    // The loading indicator is dismissed in onFinish, whether the request succeeds
                    // or fails.
                    showLoading();
                    ApiCallback callback = new ApiCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonInfo) {
                            super.onSuccess(jsonInfo);
                            // A non-empty object is parsed into a LiveDetailVo and handed to
                            // LivePlayActivity.start; a null or empty object shows the "apply in
                            // the back office first" toast.
                            if (jsonInfo != null && jsonInfo.length() > 0) {//成功
                                if (userDetail != null) {
                                    LiveDetailVo liveDetailVo = JsonUtils.fromJson2(jsonInfo.toString(), LiveDetailVo.class);
                                    LivePlayActivity.start(context, liveDetailVo);
                                }
                            } else {
                                MessageUtil.showToast("请先在后台申请");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            super.onError(errorCode, errorMsg);
                            MessageUtil.showToast(errorMsg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                        }
                    };
                    ApiRequests.requestLiveUser(String.valueOf(userDetail.getLiveUserId()), callback);
                }
                break;
            case R.id.mFocusLayout:
                // Follow action: no loading indicator is shown. On a result it sets hadFollow to 1
                // and switches the icon, text and menu to the followed look; errors only show a
                // toast.
                ApiCallback fetchCallback = new ApiCallback() {
                    @Override
                    public void onResult(String result) {
                        super.onResult(result);
                        MessageUtil.showToast("关注成功");
                        userDetail.setHadFollow(1);
                        focusLayout.setEnabled(false);
                        focusStateImage.setImageResource(R.drawable.live_icon_follow1);
                        focusStateText.setText("已关注");
                        focusMenu.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        MessageUtil.showToast(errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                };
                // Keyed by the loaded profile's liveUserId as a decimal string, so userDetail must
                // already be loaded.
                ApiRequests.fetchLiveUserDetail(String.valueOf(userDetail.getLiveUserId()), fetchCallback);
                break;
            case R.id.mLiveFocusMenu:
                // The menu has one entry and onSelect ignores the index, so any selection sends
                // the unfollow request.
                BottomMenuDialog menuDialog = new BottomMenuDialog(this.context, new String[]{"取消关注"}, new BottomMenuDialog.BottomMenuListener() {
                    @Override
                    public void onSelect(int index) {
                        ApiCallback cancelCallback = new ApiCallback() {
                            @Override
                            public void onResult(String result) {
                                super.onResult(result);
                                MessageUtil.showToast("已取消关注");
                                // On a result, hadFollow goes back to 0 and the follow button is
                                // enabled again; the menu is set to INVISIBLE, not GONE, so the
                                // header keeps its layout. Errors are silent here.
                                userDetail.setHadFollow(0);
                                focusLayout.setEnabled(true);
                                focusStateImage.setImageResource(R.drawable.live_icon_not_follow1);
                                focusStateText.setText("关注");
                                focusMenu.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        };
                        ApiRequests.fetchLiveUserSummary(String.valueOf(userDetail.getLiveUserId()), cancelCallback);
                    }
                });
                menuDialog.show();
                break;
        }
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_manage);
    }

    @Override
    public void initData() {
        super.initData();
        // Mode "0" also reads the "title" extra; mode "1" reads "LiveUserId" with a default of 0,
        // which initListeners treats as missing.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere.equals("0")) {
            title = getIntent().getStringExtra("title");
        } else if (fromWhere.equals("1")) {
            liveUserId = getIntent().getLongExtra("LiveUserId", 0);
        }
        liveAdapter = new LivePlaybackAdapter(this, liveItems);
        // Load-more stays off until a response delivers at least pageSize items.
        liveList.setPullLoadEnable(false);
        liveList.setAdapter(liveAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The start button takes the checked primary theme color and the follow button takes the
        // theme fill, since both are drawn from drawables and not styled in the layout.
        DrawableColorUtils.setFillColor(liveButton, ThemeUtils.getPrimaryColorChecked());
        DrawableColorUtils.setFillColorFromTheme(focusLayout);
        backImage.setOnClickListener(this);
        CourseUtil.setImageScaleType(coverImage);

        // Refresh and load-more each build their own response callback; the body matches callback2
        // in the profile handler below, so a change to the parsing has to be made in all three
        // places.
        liveList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                showLoading();
                // Resetting to 1 makes the callback clear liveItems before it adds the new page,
                // so a refresh replaces the list instead of appending to it.
                page = 1;
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(String jsonData) {
                        super.onSuccess(jsonData);
                        // The list is cleared before the body is checked, so on page 1 an empty or
                        // rejected response still empties the list.
                        if (page == 1) {
                            liveItems.clear();
                        }
                        if (!CommonUtil.isNullOrEmptyString(jsonData)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsonData);
                                // Response envelope: "flag" marks success, "result" holds the item
                                // array as a string, "size" is the total shown in liveNumText, and
                                // "msg" carries the error text.
                                Boolean suc = jsonObject.optBoolean("flag");
                                if (suc) {
                                    String result = jsonObject.optString("result");
                                    int size = jsonObject.optInt("size");
                                    liveNumText.setText(String.valueOf(size));
                                    if (!CommonUtil.isNullOrEmptyString(result)) {
                                        List<LiveSimpleVo> tempItems = JsonUtils.fromJsonArray(result, LiveSimpleVo[].class);
                                        // With pageSize 10, a page of 7 items disables load-more
                                        // and a page of 10 keeps it on; after a full final page,
                                        // the next load-more returns fewer or no items and turns
                                        // it off.
                                        if (tempItems.size() < pageSize) {
                                            liveList.setPullLoadEnable(false);
                                        } else {
                                            liveList.setPullLoadEnable(true);
                                        }
                                        liveItems.addAll(tempItems);
                                    } else {
                                        liveList.setPullLoadEnable(false);
                                    }
                                } else {
                                    MessageUtil.showToast(jsonObject.optString("msg"));
                                    // A rejected page undoes the increment; for example, a
                                    // load-more for page 3 that fails leaves page at 2, so the
                                    // next pull asks for page 3 again.
                                    page--;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        liveAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // Network failures also undo the page increment, so the next pull retries
                        // the same page.
                        MessageUtil.showToast(getString(R.string.netWork_error));
                        page--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The same callback serves refresh and load-more, so both indicators are
                        // stopped every time.
                        liveList.stopRefresh();
                        liveList.stopLoadMore();
                        // For example, a refresh that returns no items shows the empty view, while
                        // a failed load-more from page 2 drops page back to 1 with items already
                        // listed and keeps it hidden.
                        if (page == 1 && CommonUtil.isCollectionEmpty(liveItems)) {
                            notLiveLayout.setVisibility(View.VISIBLE);
                        } else {
                            notLiveLayout.setVisibility(View.GONE);
                        }
                        dismissLoading();
                    }
                };
                // Uses the loaded profile's liveUserId, so a refresh relies on userDetail having
                // been set by the profile request.
                ApiRequests.fetchLiveUserPage(String.valueOf(userDetail.getLiveUserId()), page, pageSize, callback);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the callback sees the page being fetched; the
                // callbacks decrement it again on failure.
                page++;
                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(String jsonData) {
                        super.onSuccess(jsonData);
                        if (page == 1) {
                            liveItems.clear();
                        }
                        if (!CommonUtil.isNullOrEmptyString(jsonData)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(jsonData);
                                Boolean suc = jsonObject.optBoolean("flag");
                                if (suc) {
                                    String result = jsonObject.optString("result");
                                    int size = jsonObject.optInt("size");
                                    liveNumText.setText(String.valueOf(size));
                                    if (!CommonUtil.isNullOrEmptyString(result)) {
                                        List<LiveSimpleVo> tempItems = JsonUtils.fromJsonArray(result, LiveSimpleVo[].class);
                                        if (tempItems.size() < pageSize) {
                                            liveList.setPullLoadEnable(false);
                                        } else {
                                            liveList.setPullLoadEnable(true);
                                        }
                                        liveItems.addAll(tempItems);
                                    } else {
                                        liveList.setPullLoadEnable(false);
                                    }
                                } else {
                                    MessageUtil.showToast(jsonObject.optString("msg"));
                                    page--;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        liveAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        MessageUtil.showToast(getString(R.string.netWork_error));
                        page--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        liveList.stopRefresh();
                        liveList.stopLoadMore();
                        if (page == 1 && CommonUtil.isCollectionEmpty(liveItems)) {
                            notLiveLayout.setVisibility(View.VISIBLE);
                        } else {
                            notLiveLayout.setVisibility(View.GONE);
                        }
                        dismissLoading();
                    }
                };
                ApiRequests.fetchLiveUserPage(String.valueOf(userDetail.getLiveUserId()), page, pageSize, callback);
            }
        });

        // Mode "1" hides the owner-only controls; without a streamer id there is nothing to load,
        // so the screen closes.
        if (fromWhere.equals("1")) {
            //查看关注的主播
            helpButton.setVisibility(View.GONE);
            focusNumLayout.setVisibility(View.GONE);
            liveButton.setVisibility(View.GONE);
            if (liveUserId == 0) {
                MessageUtil.showToast("主播ID为空");
                finish();
                return;
            }
        } else if (!fromWhere.equals("0")) {
            return;
        }
        // This callback dismisses loading from onSuccess and onError instead of onFinish, because
        // the state-3 path leaves the indicator up until the playback request's own onFinish.
        showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject jsonInfo) {
                super.onSuccess(jsonInfo);
                if (jsonInfo != null && jsonInfo.length() > 0) {//成功
                    // Only a non-null, non-empty object is parsed; anything else falls to the
                    // "failed to get info" toast and the empty-list handling below.
                    userDetail = JsonUtils.fromJson2(jsonInfo.toString(), LiveUserDetailVo.class);
                    if (!CommonUtil.isNullOrEmptyString(userDetail.getImageUrl())) {
                        ImageLoaderUtils.loadImage(coverImage, userDetail.getImageUrl());
                    }
                    ImageLoaderUtils.loadAvatar(userHead, userDetail.getAvatarUrl(), userDetail.getGender());
                    // An empty room id or description is shown as the placeholder "无".
                    liveIdText.setText(getString(R.string.live_id,
                            CommonUtil.isNullOrEmptyString(userDetail.getLiveRoomId()) ? "无" : userDetail.getLiveRoomId()));
                    userName.setText(userDetail.getName());
                    userSignature.setText(CommonUtil.isNullOrEmptyString(userDetail.getDescription()) ? "无" : userDetail.getDescription());
                    liveNumText.setText(String.valueOf(userDetail.getLiveCount()));
                    focusNumText.setText(String.valueOf(userDetail.getFollowCount()));
                    switch (fromWhere) {
                        case "0":
                            // Mode "0" titles the header with the extra or the default string;
                            // mode "1" titles it with the streamer's name.
                            headerTitle.setText(CommonUtil.isNullOrEmptyString(title) ? getString(R.string.live_manage) : title);
                            if (userDetail.getLiveUserId() > 0 && userDetail.getState() == 3) {
                                liveButton.setVisibility(View.VISIBLE);
                                liveButton.setText(getString(R.string.open_live));
                            } else {
                                liveButton.setVisibility(View.GONE);
                            }
                            break;
                        case "1":
                            headerTitle.setText(userDetail.getName());
                            // Shows the followed state; when not followed, the unfollow menu is
                            // INVISIBLE and the follow button keeps its default look.
                            if (userDetail.isHandFollow()) {
                                focusLayout.setEnabled(false);
                                focusStateImage.setImageResource(R.drawable.live_icon_follow1);
                                focusStateText.setText("已关注");
                                focusMenu.setVisibility(View.VISIBLE);
                            } else {
                                focusMenu.setVisibility(View.INVISIBLE);
                            }
                            focusLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Only state 3 loads the playback list; page is 1 here unless a refresh or
                    // load-more ran first.
                    if (userDetail.getState() == 3) {
                        ResponseCallback callback2 = new ResponseCallback() {
                            @Override
                            public void onSuccess(String jsonData) {
                                super.onSuccess(jsonData);
                                if (page == 1) {
                                    liveItems.clear();
                                }
                                if (!CommonUtil.isNullOrEmptyString(jsonData)) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(jsonData);
                                        Boolean suc = jsonObject.optBoolean("flag");
                                        if (suc) {
                                            String result = jsonObject.optString("result");
                                            int size = jsonObject.optInt("size");
                                            liveNumText.setText(String.valueOf(size));
                                            if (!CommonUtil.isNullOrEmptyString(result)) {
                                                List<LiveSimpleVo> tempItems = JsonUtils.fromJsonArray(result, LiveSimpleVo[].class);
                                                if (tempItems.size() < pageSize) {
                                                    liveList.setPullLoadEnable(false);
                                                } else {
                                                    liveList.setPullLoadEnable(true);
                                                }
                                                liveItems.addAll(tempItems);
                                            } else {
                                                liveList.setPullLoadEnable(false);
                                            }
                                        } else {
                                            MessageUtil.showToast(jsonObject.optString("msg"));
                                            page--;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                liveAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                super.onFailure(errorCode, errorMsg);
                                MessageUtil.showToast(getString(R.string.netWork_error));
                                page--;
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                liveList.stopRefresh();
                                liveList.stopLoadMore();
                                if (page == 1 && CommonUtil.isCollectionEmpty(liveItems)) {
                                    notLiveLayout.setVisibility(View.VISIBLE);
                                } else {
                                    notLiveLayout.setVisibility(View.GONE);
                                }
                                dismissLoading();
                            }
                        };
                        ApiRequests.fetchLiveUserPage(String.valueOf(userDetail.getLiveUserId()), page, pageSize, callback2);
                        // Returning skips the block below, which would hide the list and dismiss
                        // loading before the page request finishes.
                        return;
                    }

                } else {
                    MessageUtil.showToast("获取信息失败");
                }
                // Reached for any state other than 3 or an empty profile: the list is hidden, and
                // with page 1 and no items the empty view shows.
                liveList.setVisibility(View.GONE);
                liveList.stopRefresh();
                liveList.stopLoadMore();
                if (page == 1 && CommonUtil.isCollectionEmpty(liveItems)) {
                    notLiveLayout.setVisibility(View.VISIBLE);
                } else {
                    notLiveLayout.setVisibility(View.GONE);
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // A profile error shows the server message and ends with the same hidden list and
                // empty-view handling as the non-3 path.
                MessageUtil.showToast(errorMsg);
                liveList.setVisibility(View.GONE);
                liveList.stopRefresh();
                liveList.stopLoadMore();
                if (page == 1 && CommonUtil.isCollectionEmpty(liveItems)) {
                    notLiveLayout.setVisibility(View.VISIBLE);
                } else {
                    notLiveLayout.setVisibility(View.GONE);
                }
                dismissLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Mode "0" asks for the signed-in user's own live status, and mode "1" asks for the
        // streamer by liveUserId; both feed the same callback.
        if (fromWhere.equals("0")) {
            ApiRequests.fetchUserLiveStatus(callback);
        } else if (fromWhere.equals("1")) {
            ApiRequests.fetchLiveUserInfo(String.valueOf(liveUserId), callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed child result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A 1011 result disables the start button and shows the "waiting for approval" text.
            case 1011:
                liveButton.setEnabled(false);
                liveButton.setText(getString(R.string.apply_waiting));
                break;
            case 1012:
                if (data != null && (userDetail != null || data.hasExtra("followNum"))) {
                    // The current follow count is used as the fallback when the extra is missing.
                    // Without a loaded profile the count is updated only when the extra is present.
                    int num = userDetail != null ? data.getIntExtra("followNum", userDetail.getFollowCount())
                            : data.getIntExtra("followNum", 0);
                    focusNumText.setText(String.valueOf(num));
                }
                break;
        }


    }

    @Override
    public void onBackPressed() {
        if (userDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("isFollow", userDetail.getHadFollow());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

}
