/*
 * Lists live records page by page and decides whether the header offers a start-live button.
 * initListeners fetches the user's live status and sets the header when that request finishes; it
 * also loads the first page and clears a red-point location. loadLives fills the shared lives list
 * that the adapter displays, using page and pageSize, and pull-to-refresh and load-more change
 * page before calling it. Red-point events from EventBus add or remove entries in the redPoints
 * list the adapter also holds; registration happens in initData and ends in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.DeviceCheck;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveListAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveDetailVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播列表展示
 */
public class LiveListActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    V4_HeaderViewDark headerView;
    @BindView(id = R.id.mLiveList)
    XListView liveListView;
    @BindView(id = R.id.mNotLiveLayout)
    private RelativeLayout notLiveLayout;

    /**
     * Filled by the status request in initListeners; stays null when the response is empty or the
     * request fails.
     */
    LiveUserDetailVo liveUserDetail;//直播user
    private LiveListAdapter liveAdapter;//直播列表

    /**
     * One-based page index: refresh resets it to 1, load-more increments it before the request,
     * and a failed request decrements it.
     */
    private int page = 1;
    /**
     * A page that returns fewer than this many items turns off load-more.
     */
    private int pageSize = 10;

    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<LiveSimpleVo> lives = new ArrayList<LiveSimpleVo>();//所有的直播
    /**
     * Also the adapter's instance; the two event handlers add to it and remove from it.
     */
    private List<RedPointVo> redPoints;
    private String[] noticeTypes = {"LIVE_NEWS_NOTICE"};

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_live_list);
    }

    @Override
    public final void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // Seeds the red points from the helper's location lookup before the adapter is created
        // with this same list.
        redPoints = RedPointHelper.getPointsByLocation(4194304L);
        liveAdapter = new LiveListAdapter(this, lives, redPoints);
        liveListView.setAdapter(liveAdapter);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        liveListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Only refresh shows the loading; loadLives dismisses it in onFinish.
                showLoading();
                page = 1;
                loadLives();
            }

            @Override
            public void onLoadMore() {
                // Incremented before loading and stepped back by loadLives on failure, so page 2
                // becomes 3 and returns to 2 and the next pull retries that page.
                page = page + 1;
                // 加载直播列表
                loadLives();
            }
        });

        // 加载直播用户信息
        showLoading();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                // An empty object leaves liveUserDetail null, which later selects the plain
                // header.
                if (object != null && object.length() > 0) {
                    liveUserDetail = JsonUtils.fromJson(object.toString(), LiveUserDetailVo.class);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MessageUtil.showToast(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The header is chosen in onFinish so it is set however the request ends; only a
                // user with a positive id and state 3 gets the right-hand live icon.
                if (liveUserDetail != null && liveUserDetail.getLiveUserId() > 0 && liveUserDetail.getState() == 3) {
                    headerView.setTitleAndRightImage("直播", R.drawable.live_list_icon_live, new TitleBar.TitleBarCallback() {
                        public void onLeftClick() {
                            finish();
                        }

                        public void onRightClick() {
                            super.onRightClick();
                            // Without an available camera, a confirm-only dialog explains the
                            // permission and no request is made.
                            if (!DeviceCheck.isCameraAvailable()) {
                                ConfirmDialog dialog = new ConfirmDialog(context, "摄像头权限可能被禁用，请在手机授权管理，或管家类软件打开本应用摄像头权限。", null);
                                dialog.onlySure = true;
                                dialog.show();
                                return;
                            }
                            showLoading();
                            ApiCallback callback = new ApiCallback() {
                                @Override
                                public void onSuccess(JSONObject object) {
                                    super.onSuccess(object);
                                    dismissLoading();
                                    // A non-empty response is parsed as LiveDetailVo and opens
                                    // LivePlayActivity; an empty one leads to a toast asking the
                                    // user to apply first.
                                    if (object != null && object.length() > 0) {
                                        if (liveUserDetail != null) {
                                            LiveDetailVo liveDetail = JsonUtils.fromJson(object.toString(), LiveDetailVo.class);
                                            LivePlayActivity.start(context, liveDetail);
                                        }
                                    } else {
                                        MessageUtil.showToast("请先在后台申请");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    super.onFailure(code, message);
                                    dismissLoading();
                                    MessageUtil.showToast(message);
                                }
                            };
                            ApiRequests.requestLiveUser(String.valueOf(liveUserDetail.getLiveUserId()), callback);
                        }

                        public void onTitleClick() {
                            super.onTitleClick();
                            CommonUtil.scrollListToTop(liveListView);
                        }
                    });
                } else {
                    headerView.setTitleAndCallback("直播", new TitleBar.TitleBarCallback() {
                        public void onLeftClick() {
                            finish();
                        }

                        public void onTitleClick() {
                            super.onTitleClick();
                            CommonUtil.scrollListToTop(liveListView);
                        }
                    });
                }
            }
        };
        // The status request, the first page load and the red-point clearing below all start
        // together; the header stays unset until the status call finishes.
        ApiRequests.fetchUserLiveStatus(callback);


        loadLives();

        RedPointHelper.clearLocationBits(13L);
        // Posts a type-1 RedPointBatch with no point list to the bus subscribers.
        EventBus.getDefault().post(new RedPointBatch(1, null));
    }

    private void loadLives() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                // Page 1 replaces the list contents, while later pages append.
                if (page == 1) {
                    lives.clear();
                }
                if (result != null) {
                    List<LiveSimpleVo> list = JsonUtils.fromJsonArray(result.toString(), LiveSimpleVo[].class);
                    // With pageSize 10, a page of 7 items turns load-more off; exactly 10 keeps it
                    // on, even if the next page then comes back empty.
                    if (list.size() < pageSize) {
                        liveListView.setPullLoadEnable(false);
                    } else {
                        liveListView.setPullLoadEnable(true);
                    }
                    lives.addAll(list);
                } else {
                    // A null result also disables load-more.
                    liveListView.setPullLoadEnable(false);
                }
                liveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                MessageUtil.showToast(message);
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                liveListView.stopRefresh();
                liveListView.stopLoadMore();
                // The empty-state layout appears only when page 1 came back with no items; an
                // empty later page keeps the list visible.
                if (page == 1 && CommonUtil.isCollectionEmpty(lives)) {
                    notLiveLayout.setVisibility(View.VISIBLE);
                } else {
                    notLiveLayout.setVisibility(View.GONE);
                }
                dismissLoading();
            }
        };
        ApiRequests.fetchLiveRecords(page, pageSize, callback);
    }

    /**
     * For a non-empty event, adds the points whose second-level type matches LIVE_NEWS_NOTICE to
     * the adapter's list and redraws.
     */
    public void onEventMainThread(RedPointEvent event) {
        if (null != event && !CommonUtil.isCollectionEmpty(event.redPoints)) {
            List<RedPointVo> list = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
            redPoints.addAll(list);
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type-1 batches remove the matching points from the adapter's list; other types are ignored.
     */
    public void onEventMainThread(RedPointBatch event) {
        if (null != event && event.type == 1) {
            List<RedPointVo> list = RedPointHelper.filterBySecondLevelType(event.redPoints, noticeTypes);
            redPoints.removeAll(list);
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
