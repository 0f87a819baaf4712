/*
 * Builds the user-center screen. It picks the entry from the app module config whose moduleCode
 * contains "MODEL_CONFIG_MINE", hides every optional row, and then shows and labels only the rows
 * whose item codes appear in that entry. User info comes from the "user_info_cache" entry while it
 * is fresh, or else from the network through loadUserInfo, which refreshes both the cache and the
 * header. A broadcast action and a UserInfoRefreshEvent also trigger a reload. Clicking a row
 * starts the matching activity, and the two integral rows open a themed H5 page.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils;
import com.sylefen.saas_reconfiguration.commonUtils.PrefsUtils;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiUrls;
import com.sylefen.saas_reconfiguration.config.prefs.AppConfig;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.bean.AppModulePageItemConfigVo;
import com.sylefen.saas_reconfiguration.modules.base.config.TabConfig;
import com.sylefen.saas_reconfiguration.modules.base.view.CircleImageView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.UserInfoVo;
import com.sylefen.saas_reconfiguration.modules.raffle.activity.RaffleHistoryActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.event.UserInfoRefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 个人中心界面
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tapping the whole header row opens UserInfoActivity; initListeners sets this activity as its
     * click listener and as the integral text's listener, in addition to the click binding.
     */
    @BindView(id = R.id.rl_userinfo)
    private RelativeLayout userInfoLayout;
    @BindView(id = R.id.user_center_level)
    private TextView levelText;
    @BindView(id = R.id.user_center_integral)
    private TextView userIntegralText;
    @BindView(id = R.id.my_user_center_img)
    private CircleImageView avatarImage;
    @BindView(id = R.id.user_center_name)
    private TextView nameText;
    @BindView(id = R.id.user_center_signature)
    private TextView signatureText;
    @BindView(id = R.id.tv_score)
    private TextView scoreText;
    /**
     * Starts hidden in initListeners and becomes visible only when the config holds a
     * FUN_MINE_PAGE_PERSONAL item; its background is painted with the theme color.
     */
    @BindView(id = R.id.rl_usercenter_headview)
    private RelativeLayout headLayout;

    /**
     * This label and the three below it belong to the study-info group; their text comes from the
     * sub-items of the FUN_MINE_PAGE_STUDY_INFO config item, not from the layout.
     */
    @BindView(id = R.id.haslearn_text)
    private TextView hasLearnText;
    @BindView(click = true, id = R.id.ll_history)
    private LinearLayout historyLayout;

    @BindView(id = R.id.integral_text)
    private TextView integralText;
    /**
     * Shares its click handling with integralLayout: both open the same member-integral H5 page.
     */
    @BindView(click = true, id = R.id.ll_integral)
    private LinearLayout integralBox;

    @BindView(id = R.id.rank_text)
    private TextView rankText;
    @BindView(click = true, id = R.id.ll_rank)
    private LinearLayout rankLayout;

    @BindView(id = R.id.statis_text)
    private TextView statisText;
    @BindView(click = true, id = R.id.ll_statistical)
    private LinearLayout statisticalLayout;

    @BindView(id = R.id.crowd_tv)
    private TextView crowdText;
    @BindView(click = true, id = R.id.rl_crowd)
    private RelativeLayout crowdLayout;

    @BindView(id = R.id.collection_tv)
    private TextView collectionText;
    @BindView(click = true, id = R.id.rl_collection)
    private RelativeLayout collectionLayout;

    @BindView(id = R.id.tv_comment)
    private TextView commentText;
    @BindView(click = true, id = R.id.rl_comment)
    private RelativeLayout commentLayout;

    @BindView(id = R.id.friend_tv)
    private TextView friendText;
    @BindView(click = true, id = R.id.rl_myfriend)
    private RelativeLayout friendLayout;

    @BindView(id = R.id.download_tv)
    private TextView downloadText;
    @BindView(click = true, id = R.id.rl_download)
    private RelativeLayout downloadLayout;

    /**
     * The label of the standalone integral row, kept apart from integralText, which labels the box
     * in the study-info group.
     */
    @BindView(id = R.id.integral_tv)
    private TextView integralTv;
    @BindView(click = true, id = R.id.rl_integral)
    private RelativeLayout integralLayout;

    @BindView(id = R.id.tv_user_gold)
    private TextView userGoldText;
    /**
     * Loaded from quweibi.png in the app image directory, with the gold drawable as the fallback
     * image.
     */
    @BindView(id = R.id.iv_user_gold)
    private ImageView userGoldIcon;
    @BindView(click = true, id = R.id.rl_user_gold)
    private RelativeLayout userGoldLayout;

    @BindView(id = R.id.tv_system)
    private TextView systemText;
    @BindView(click = true, id = R.id.rl_system_message)
    private RelativeLayout systemMessageLayout;

    /**
     * Unlike most rows, this one and the online-service row are not hidden in initListeners, so
     * when they are not configured their visibility comes from the layout file.
     */
    @BindView(id = R.id.tv_raffle_history)
    private TextView raffleHistoryText;
    @BindView(click = true, id = R.id.rl_raffle_history)
    private RelativeLayout raffleHistoryLayout;

    @BindView(id = R.id.tv_online_service)
    private TextView onlineServiceText;
    @BindView(click = true, id = R.id.rl_online_service)
    private RelativeLayout onlineServiceLayout;

    @BindView(id = R.id.more_tv)
    private TextView moreText;
    @BindView(click = true, id = R.id.rl_more)
    private RelativeLayout moreLayout;

    /**
     * Holds the whole module config array string at first, then only the object string of the
     * matching MODEL_CONFIG_MINE entry. If no entry matches, the array string stays here.
     */
    private String moduleConfigJson;
    /**
     * Unregistered in onDestroy only when non-null, which guards against a destroy that comes
     * before initListeners has run.
     */
    private BroadcastReceiver refreshReceiver;// 广播接收刷新用户数据
    /**
     * The last user info loaded from the cache or the network. It is null until one of them
     * supplies it, and it is passed as is to the online-service and user-info screens.
     */
    private UserInfoVo userInfo;

    /**
     * Replaced by the parsed modulePageConfgs list. If parsing fails, it keeps this empty list and
     * no optional row is shown.
     */
    private List<AppModulePageConfigVo> pageConfigs = new ArrayList<AppModulePageConfigVo>();
    private List<AppModulePageItemConfigVo> pageItemConfigs = new ArrayList<AppModulePageItemConfigVo>();
    /**
     * Reused by every onClick branch; each branch builds a new Intent before starting it.
     */
    private Intent intent = null;
    /**
     * Freshness window, in milliseconds, for the cached user info: 1 × 60 × 1000 = 60,000 ms, one
     * minute.
     */
    private long remainTime = 1 * 60 * 1000;
    /**
     * Replaced in initData by the "coinName" preference, which defaults to "" when it is missing.
     */
    private String coinName = "\u8da3\u5b66\u5e01";
    /**
     * Overwritten with the user's mobile number whenever user info is shown, and passed to
     * MoreActivity under "mobile".
     */
    private String mobile = "\u53bb\u7ed1\u5b9a";

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_usercenter);
    }

    @Override
    public final void initData() {
        super.initData();
        // An empty preference value makes the virtual-coin row fall back to the item name from the
        // config.
        coinName = PrefsUtils.getString("coinName", "");
    }

    @Override
    public final void initListeners() {
        userInfoLayout.setOnClickListener(this);
        userIntegralText.setOnClickListener(this);
        super.initListeners();
        // When offline, the window becomes Integer.MAX_VALUE ms (2,147,483,647 ms, about 24.8
        // days), so any cached user info is accepted instead of a network request that would fail.
        if (!NetworkUtils.isConnected(this)) {
            remainTime = Integer.MAX_VALUE;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sylefen.lib.refresh");
        // Any broadcast with the "com.sylefen.lib.refresh" action reloads user info from the
        // network while this activity is registered.
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent arg1) {
                loadUserInfo();
            }
        };
        registerReceiver(refreshReceiver, intentFilter);

        // greenrobot EventBus delivers UserInfoRefreshEvent to onEventMainThread on the UI thread;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        headLayout.setBackgroundColor(ThemeUtils.getThemeColor(this));
        levelText.setTextColor(ThemeUtils.getThemeColor(this));

        // The module config string parsed below as a JSON array of module objects, each with a
        // moduleCode.
        moduleConfigJson = AppConfig.getModuleConfig();

        JSONObject jsonObject;
        try {
            JSONArray jsonConfigArray = new JSONArray(moduleConfigJson);
            // Keeps the first module whose code contains the marker. The match is by substring, so
            // any longer code that holds "MODEL_CONFIG_MINE" also matches.
            for (int i = 0; i < jsonConfigArray.length(); i++) {
                jsonObject = jsonConfigArray.getJSONObject(i);
                String moduleCode = jsonObject.getString("moduleCode");
                if (moduleCode.contains("MODEL_CONFIG_MINE")) {
                    moduleConfigJson = jsonObject.toString();
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The coin icon is resolved before the rows are hidden so that it is ready whenever the
        // virtual-coin row is turned on.
        String path = StorageUtils.getImageDir() + File.separator + "quweibi.png";
        ImageLoader.loadImage(userGoldIcon, path, R.drawable.gold);

        // Every optional row starts hidden; showConfiguredItems then turns on only the rows the
        // config names, so an empty config leaves only the fixed parts visible.
        headLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        integralBox.setVisibility(View.GONE);
        rankLayout.setVisibility(View.GONE);
        statisticalLayout.setVisibility(View.GONE);
        crowdLayout.setVisibility(View.GONE);
        collectionLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        friendLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        systemMessageLayout.setVisibility(View.GONE);
        integralLayout.setVisibility(View.GONE);
        userGoldLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);

        String jsonListStr = moduleConfigJson;
        // When no module matched, this is still the array string, so the JSONObject constructor
        // throws JSONException. The exception is caught, pageConfigs stays as it was, and
        // showConfiguredItems finds nothing to show.
        if (!StringUtils.isEmpty(jsonListStr)) {
            try {
                JSONObject json = new JSONObject(jsonListStr);
                // The key "modulePageConfgs" is spelled as the server payload spells it and must
                // match exactly.
                pageConfigs = JsonUtils.jsonToList(json.getString("modulePageConfgs"), new TypeToken<List<AppModulePageConfigVo>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();

            }
            showConfiguredItems();
        }

        // Cached user info is stored as a one-element list (see loadUserInfo), so element 0 is the
        // user. An empty or stale cache leads to a network load instead.
        List<UserInfoVo> arr = CacheUtils.getCache("user_info_cache", remainTime);
        if (!ListUtils.isEmpty(arr)) {
            userInfo = arr.get(0);
            showUserInfo(userInfo);
        } else {
            loadUserInfo();
        }
    }

    /**
     * Requests the user info asynchronously. On a response whose "flag" is true, it parses
     * "result" into a UserInfoVo, replaces userInfo, writes it to the cache as a one-element list,
     * and refreshes the header. When flag is false or the request fails, the screen keeps whatever
     * it already showed. It is called from initListeners, the refresh broadcast and the refresh
     * event.
     */
    final void loadUserInfo() {
        ApiClient.request(ApiUrls.getUserInfoUrl(), null, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json = JsonUtils.toJSONObject(t);
                boolean flag = json.optBoolean("flag");
                String result = json.optString("result");
                if (flag) {
                    userInfo = JsonUtils.jsonToBean(result, UserInfoVo.class);
                    // Wrapped in a list because the read side in initListeners gets a List back
                    // from CacheUtils.getCache and takes its first element.
                    List<UserInfoVo> arr = new ArrayList<UserInfoVo>();
                    arr.add(userInfo);
                    CacheUtils.putCache(arr, "user_info_cache");
                    showUserInfo(userInfo);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Fills the header from a UserInfoVo. A null argument returns early and leaves the previous
     * values in place.
     */
    private void showUserInfo(UserInfoVo userInfoVo) {
        if (userInfoVo == null) {
            return;
        }
        ImageLoader.loadAvatar(avatarImage, userInfoVo.getAvasterURL(), userInfoVo.getSex());
        nameText.setText(userInfoVo.getNickName());
        // Level 3, for example, is shown as "lv.3".
        levelText.setText("lv." + userInfoVo.getLevel());
        // The signature line takes no space when the remark is null or empty; it is cleared as
        // well as hidden so no earlier remark lingers.
        if (userInfoVo.getRemark() != null && !"".equals(userInfoVo.getRemark())) {
            signatureText.setText(userInfoVo.getRemark());
            signatureText.setVisibility(View.VISIBLE);
        } else {
            signatureText.setText("");
            signatureText.setVisibility(View.GONE);
        }
        // The integral amount is formatted into the userCenter_intagral_score string resource.
        scoreText.setText(this.getString(R.string.userCenter_intagral_score, userInfoVo.getIntegralAmount()));
        mobile = userInfoVo.getMobile();
    }

    /**
     * Walks every page config whose pageCode contains "MODEL_CONFIG_MINE" and, for each item,
     * shows the row that matches its code, using the item name as the label. The matching is by
     * substring in an else-if chain, so an item code triggers only the first branch whose marker
     * it contains. The "more" check is a separate if, so it runs even after an earlier branch has
     * matched.
     */
    private void showConfiguredItems() {
        for (AppModulePageConfigVo pageConfig : pageConfigs) {// 遍历模块
            if (pageConfig.getPageCode().contains("MODEL_CONFIG_MINE")) {
                pageItemConfigs = pageConfig.getModulePageItemConfgs();
                for (AppModulePageItemConfigVo pageItemConfig : pageItemConfigs) {// 遍历该模块下的页面
                    if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_PERSONAL")) {
                        headLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_STUDY_INFO")) {
                        // The study-info item has no row of its own; each of its sub-items turns
                        // on one of the four study rows. A sub-item whose code matches none of
                        // them is ignored.
                        List<AppModulePageItemConfigVo> studyInfoitems = pageItemConfig.getSubPageItemConfigs();
                        for (AppModulePageItemConfigVo itemVo : studyInfoitems) {
                            if (itemVo.getItemCode().contains("FUN_MINE_PAGE_STUDIED_COURSE")) {
                                hasLearnText.setText(itemVo.getItemName());
                                historyLayout.setVisibility(View.VISIBLE);
                            } else if (itemVo.getItemCode().contains("FUN_MINE_PAGE_STUDY_INTEGRAL")) {
                                integralText.setText(itemVo.getItemName());
                                integralBox.setVisibility(View.VISIBLE);
                            } else if (itemVo.getItemCode().contains("FUN_MINE_PAGE_STUDY_RANK")) {
                                rankText.setText(itemVo.getItemName());
                                rankLayout.setVisibility(View.VISIBLE);
                            } else if (itemVo.getItemCode().contains("FUN_MINE_PAGE_STUDY_STATISTICS")) {
                                statisText.setText(itemVo.getItemName());
                                statisticalLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_PERSONGRP_SWITCH")) {
                        crowdText.setText(pageItemConfig.getItemName());
                        crowdLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MY_COLLECT")) {
                        collectionText.setText(pageItemConfig.getItemName());
                        collectionLayout.setVisibility(View.VISIBLE);

                        // Builds the tab list for the collection screen from the collect item's
                        // sub-items and stores it in preferences as JSON under "MyCollection".
                        List<AppModulePageItemConfigVo> subConfig = pageItemConfig.getSubPageItemConfigs();
                        String jsonStr;
                        // Counts every sub-item, matched or not. For sub-items COURSE, an unknown
                        // code, and SUBJECT, the tabs get currentItem "0", nothing, and "2".
                        int current = 0;
                        List<TabConfig> config = new ArrayList<>();
                        for (AppModulePageItemConfigVo pageInfo : subConfig) {
                            TabConfig tabConfig = new TabConfig();

                            if (pageInfo.getItemCode().contains("FUN_MINE_PAGE_MY_COLLECT_COURSE")) {
                                tabConfig.setTitle(pageInfo.getItemName());
                                tabConfig.setFragmentClass("com.sylefen.saas_reconfiguration.modules.usercenter.fragment.CourseCollectionFragment");
                                tabConfig.setCurrentItem(String.valueOf(current));
                            } else if (pageInfo.getItemCode().contains("FUN_MINE_PAGE_MY_COLLECT_MATEIAL")) {
                                tabConfig.setTitle(pageInfo.getItemName());
                                tabConfig.setFragmentClass("com.sylefen.saas_reconfiguration.modules.usercenter.fragment.DataCollectionFragment");
                                tabConfig.setCurrentItem(String.valueOf(current));
                            } else if (pageInfo.getItemCode().contains("FUN_MINE_PAGE_MY_COLLECT_SUBJECT")) {
                                tabConfig.setTitle(pageInfo.getItemName());
                                tabConfig.setFragmentClass("com.sylefen.saas_reconfiguration.modules.usercenter.fragment.TopicCollectionFragment");
                                tabConfig.setCurrentItem(String.valueOf(current));
                            }
                            // Added even when no code matched, so an unknown sub-item yields a
                            // TabConfig with no title or fragment class.
                            config.add(tabConfig);

                            current += 1;
                        }
                        jsonStr = JsonUtils.toJson(config);
                        PrefsUtils.put("MyCollection", (Object) jsonStr);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MY_COMMENT")) {
                        commentText.setText(pageItemConfig.getItemName());
                        commentLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MY_FRIEND")) {
                        friendText.setText(pageItemConfig.getItemName());
                        friendLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_OFFLINE_DOWNLOAD")) {
                        downloadText.setText(pageItemConfig.getItemName());
                        downloadLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_SYS_INFO")) {
                        systemText.setText(pageItemConfig.getItemName());
                        systemMessageLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MY_INTEGRAL")) {
                        integralTv.setText(pageItemConfig.getItemName());
                        integralLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MY_VIRTUAL_COIN")) {
                        // With an empty coinName the label is the config item name; otherwise it
                        // is a fixed prefix followed by coinName.
                        userGoldText.setText(ListUtils.isEmptyText(coinName) ? pageItemConfig.getItemName() : "\u6211\u7684"
                                + coinName);
                        userGoldLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_AWARD_HISTORY")) {
                        raffleHistoryText.setText(pageItemConfig.getItemName());
                        raffleHistoryLayout.setVisibility(View.VISIBLE);
                    } else if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_ONLINE_SERVICE")) {
                        onlineServiceText.setText(pageItemConfig.getItemName());
                        onlineServiceLayout.setVisibility(View.VISIBLE);
                    }
                    // Not part of the else-if chain above, so an item whose code also contains an
                    // earlier marker can show both that row and the "more" row.
                    if (pageItemConfig.getItemCode().contains("FUN_MINE_PAGE_MORE")) {
                        moreText.setText(pageItemConfig.getItemName());
                        moreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The base handler runs first, then the clicked view's id picks the screen to open; an id that
     * matches no case does nothing here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_history:// 已学课程
                intent = new Intent(this, HadLearnCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_integral:// 趣学积分
            case R.id.rl_integral:// 趣学积分
                // Both integral rows lead to the same page under the API base URL; openH5Page adds
                // the theme query before opening it.
                String url = ApiUrls.BASE_URL + "/wx/member-integral.html";
                openH5Page(url);
                break;
            case R.id.ll_rank:// 学习排行榜
                intent = new Intent(this, RankActivity.class);
                intent.putExtra("title", getString(R.string.userCenter_rank_title));
                startActivity(intent);
                break;
            case R.id.ll_statistical:// 学习统计
                intent = new Intent(this, StudyStatisticalActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_crowd:// 人群切换
                intent = new Intent(this, CrowdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_collection:// 我的收藏
                intent = new Intent(this, MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_comment:// 我的评论
                intent = new Intent(this, MyCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_download:// 离线下载
                intent = new Intent(this, DownloadMainActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_system_message:// 系统消息
                intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_gold:// 我的趣学币
                intent = new Intent(this, UserAwardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_raffle_history:// 个人抽奖记录
                intent = new Intent(this, RaffleHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online_service:// 在线客服
                intent = new Intent(context, OnlineServiceActivity.class);
                Bundle b = new Bundle();
                // userInfo may still be null if neither the cache nor the network has supplied it;
                // it is passed as is.
                b.putSerializable("userInfoVo", userInfo);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.rl_more:// 更多
                intent = new Intent(this, MoreActivity.class);
                // Holds the value set by showUserInfo, or the initial placeholder if no user info
                // has been shown yet.
                intent.putExtra("mobile", mobile);
                startActivity(intent);
                break;
            case R.id.rl_userinfo:// 用户信息
                intent = new Intent(this, UserInfoActivity.class);
                Bundle bnd = new Bundle();
                bnd.putSerializable("user", userInfo);
                intent.putExtras(bnd);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads user info from the network only when the event asks for a refresh; otherwise the
     * event is ignored.
     */
    public void onEventMainThread(UserInfoRefreshEvent event) {
        if (event.needRefresh) {
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in initListeners are undone here, so neither the receiver nor
        // the event handler is called after the activity is gone.
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds the app theme to the H5 URL as a query parameter and opens it in H5Activity. With a
     * color theme it sends the organization's theme color, or the local theme color if the
     * organization has none. With an image theme it sends the saved background URL, or the local
     * theme color if none is saved.
     */
    private void openH5Page(String url) {
        String mUrl = "";

        if (!ThemeUtils.isImageTheme()) {
            if (AppConfig.orgInfo != null
                    && AppConfig.orgInfo.getOrgTheme() != null
                    && !ListUtils.isEmptyText(AppConfig.orgInfo.getOrgTheme().getThemeValue())) {
                String color = AppConfig.orgInfo.getOrgTheme().getThemeValue();
                // Drops the leading character of the theme value: "#FF6600" becomes "FF6600",
                // giving "?color=FF6600".
                color = color.substring(1, color.length());
                mUrl = url + "?color=" + color;
            } else {
                // Drops the two alpha digits of the ARGB int: 0xFF3F51B5 gives "ff3f51b5", and the
                // substring gives "3f51b5".
                String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                color = color.substring(2, color.length());
                mUrl = url + "?color=" + color;
            }
        } else {
            if (!ListUtils.isEmptyText(PrefsUtils.getString("themebackgroundUrl", ""))) {
                // The saved background image URL is appended as the img parameter exactly as it is
                // stored.
                mUrl = url + "?img=" + PrefsUtils.getString("themebackgroundUrl", "");
            } else {
                String color = Integer.toHexString(ThemeUtils.getThemeColor(context));
                color = color.substring(2, color.length());
                mUrl = url + "?color=" + color;
            }
        }

        // A local Intent, separate from the field that onClick reuses.
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", mUrl);
        startActivity(intent);
    }

}
