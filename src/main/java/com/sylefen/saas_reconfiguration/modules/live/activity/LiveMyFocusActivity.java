/*
 * Lists the streamers the user follows, paged 10 at a time through ApiRequests.fetchGroups.
 * initListeners sets the header, wires refresh and load-more to loadFocusList and starts the first
 * load; loadFocusList reads the shared page field when it sends the request and again when the
 * response arrives. A 3102 result reporting an unfollow reloads from page 1, and leaving the
 * screen returns the list size as "followNum".
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.live.adapter.LiveFocusedAdapter;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveUserDetailVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的关注页面
 */
public class LiveMyFocusActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.mFocusList)
    private XListView focusList;
    @BindView(id = R.id.mNotFollowLayout)
    private RelativeLayout notFollowLayout;

    private LiveFocusedAdapter focusAdapter;
    /**
     * The adapter holds this same instance; its size is what onBackPressed returns, so it counts
     * only the rows loaded so far.
     */
    private List<LiveUserDetailVo> focusedUsers = new ArrayList<>();

    /**
     * 1-based page index; callers set it before loadFocusList, and an error decrements it so the
     * same page is requested again.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_live_my_focus);
    }

    @Override
    public void initData() {
        super.initData();
        focusAdapter = new LiveFocusedAdapter(this, focusedUsers);
        focusList.setAdapter(focusAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setTitleAndCallback("我的关注", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

        focusList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                showLoading();
                page = 1;
                loadFocusList();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadFocusList();
            }
        });
        // First load on open, with the loading indicator that onFinish dismisses.
        showLoading();
        loadFocusList();
    }

    /**
     * Builds a callback that reads page when the response arrives, so page must not change while a
     * request is in flight.
     */
    private void loadFocusList() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonInfo) {
                super.onSuccess(jsonInfo);
                // The list is cleared on page 1 before the data is checked, so a refresh replaces
                // it even when the array is null.
                if (page == 1) {
                    focusedUsers.clear();
                }
                if (jsonInfo != null) {
                    List<LiveUserDetailVo> tempItems = JsonUtils.fromJsonArray(
                            jsonInfo.toString(), LiveUserDetailVo[].class);
                    // With pageSize 10, 4 rows disable load-more and 10 rows keep it on.
                    if (tempItems.size() < pageSize) {
                        focusList.setPullLoadEnable(false);
                    } else {
                        focusList.setPullLoadEnable(true);
                    }
                    focusedUsers.addAll(tempItems);
                } else {
                    // A null array ends paging.
                    focusList.setPullLoadEnable(false);
                }
                focusAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Errors show no message; the decrement lets the next load-more retry the same
                // page.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                focusList.stopRefresh();
                focusList.stopLoadMore();
                // The empty view shows only for an empty first page, and is hidden after any later
                // page.
                if (page == 1 && CommonUtil.isCollectionEmpty(focusedUsers)) {
                    notFollowLayout.setVisibility(View.VISIBLE);
                } else {
                    notFollowLayout.setVisibility(View.GONE);
                }
                dismissLoading();
            }
        };
        ApiRequests.fetchGroups(page, pageSize, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3102:
                if (data != null) {
                    // A missing extra defaults to 1 (followed), so the list reloads only when the
                    // child screen explicitly reports another value.
                    int isFollow = data.getIntExtra("isFollow", 1);
                    if(isFollow != 1){
                        //取消关注后，刷新列表页面
                        showLoading();
                        page = 1;

                        loadFocusList();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // LiveManageActivity shows this value under request code 1012 as the follow count.
        intent.putExtra("followNum",focusedUsers.size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
