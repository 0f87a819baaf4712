/*
 * Shows one user's profile header, with share, appraisal and coin counts, above a paged list of
 * that user's shared resources. initData reads the serialized celebrity record from the intent and
 * takes its user. If that user is present, initListeners builds the header, list and title bar
 * from it and starts the first load; if not, it only shows a toast. loadData requests the user's
 * resources for the current page, which refresh and load-more set before calling, while loadedPage
 * keeps the last page that succeeded so failures can roll the counter back. The title bar's search
 * button opens SearchDataActivity limited to this user.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.User;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter2;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryCelebrityVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StudentsInfoActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.lv_data)
    private XListView listView;

    /**
     * These views belong to headerView and are looked up in initListeners after it is inflated,
     * not bound through annotations.
     */
    private TextView usernameView;
    private TextView dataNumView;
    private TextView dataUpView;
    private TextView dataAwardView;
    private ImageView userIcon;
    private LinearLayout userHeaderLayout;
    private View headerView;

    private LibraryListAdapter2 adapter;
    private List<UserLibraryVo> dataList = new ArrayList<UserLibraryVo>();
    /**
     * This is null when the intent has no celebrity extra or the celebrity has no user, and
     * initListeners then stops before any load.
     */
    User user;
    private UserLibraryCelebrityVo celebrity;
    int page = 1;
    /** Last page that loaded successfully; failures return page to it. */
    private int loadedPage = 0;
    private int pageSize = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_students_info);
    }

    @Override
    public void initData() {
        super.initData();
        // Cast from the Serializable extra named "user"; a missing extra gives null.
        celebrity = (UserLibraryCelebrityVo) getIntent().getSerializableExtra("user");
        if (celebrity != null) {
            user = celebrity.getUser();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        if (user == null) {
            MessageUtil.showToast(getString(R.string.user_null));
            // Returning here skips the loadData call below, which uses user.getUserId().
            return;
        } else {
            header.setTitleAndRightImage(user.getNickName()+"的资料分享", R.drawable.v4_pic_theme_icon_search,
                    new TitleBar.TitleBarCallback() {
                        @Override
                        public void onLeftClick() {
                            finish();
                        }

                        @Override
                        public void onRightClick() {
                            super.onRightClick();
                            Intent intent = new Intent(context, SearchDataActivity.class);
                            // fromWhere 2 makes SearchDataActivity use search type 1 and
                            // LibraryListAdapter, with requests limited to this user's id.
                            intent.putExtra("fromWhere", 2);
                            intent.putExtra("userId", user.getUserId());
                            startActivity(intent);
                        }
                    });
            // Inflated with no parent because it is added to the list as a header view, not placed
            // in the activity layout.
            headerView = getLayoutInflater().inflate(R.layout.header_students_info, null);
            userHeaderLayout = (LinearLayout) headerView.findViewById(R.id.ll_user_header);
            userIcon = (ImageView) headerView.findViewById(R.id.iv_user_icon);
            usernameView = (TextView) headerView.findViewById(R.id.tv_username);
            dataNumView = (TextView) headerView.findViewById(R.id.tv_data_num);
            dataUpView = (TextView) headerView.findViewById(R.id.tv_data_up);
            dataAwardView = (TextView) headerView.findViewById(R.id.tv_data_award);

            // 主题设置
            userHeaderLayout.setBackgroundColor(ThemeUtils.getPrimaryColorChecked());
            // Each count is formatted by CommonUtil.formatCount and wrapped in a font tag, so
            // Html.fromHtml shows the number in color inside the localized string.
            dataNumView.setText(Html.fromHtml(getString(R.string.data_num,
                    "<font color=#168be1>" + CommonUtil.formatCount(celebrity.getShareCount(), 1) + "</font>")));
            dataUpView.setText(Html.fromHtml(getString(R.string.data_up,
                    "<font color=#168be1>" + CommonUtil.formatCount(celebrity.getAppraiseCount(), 1) + "</font>")));
            // getCoinCount returns a String here, and Long.parseLong throws NumberFormatException
            // unless it holds a decimal long.
            dataAwardView.setText(Html.fromHtml(getString(R.string.data_award,
                    "<font color=#168be1>" + CommonUtil.formatCount(Long.parseLong(celebrity.getCoinCount()), 1) + "</font>")));

            ImageLoaderUtils.loadAvatar(userIcon, user.getAvasterURL(), user.getSex());
            usernameView.setText(user.getNickName());
            adapter = new LibraryListAdapter2(context, dataList);
            listView.setAdapter(adapter);
            // As the list header it scrolls with the rows and sits above the first item.
            listView.addHeaderView(headerView);
            listView.setXListViewListener(new XListView.XListViewListener() {

                // 刷新
                @Override
                public void onRefresh() {
                    page = 1;
                    loadData();
                }

                // 加载更多
                @Override
                public void onLoadMore() {
                    page++;
                    loadData();
                }
            });
        }

        loadData();
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The dialog opened here is closed in onFinish, together with the pull animations.
        MessageUtil.showDialog(context, getString(R.string.loading_tips));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(JSONArray response) {
                super.onSuccess(response);
                // Page 1 replaces the list, including a refresh after several pages have loaded,
                // and later pages append.
                if (page == 1) {
                    dataList.clear();
                }

                List<UserLibraryVo> list = JsonUtils.fromJsonList(response.toString(),
                        new TypeToken<List<UserLibraryVo>>() {
                        }.getType());
                int size = list.size();
                // Fewer than pageSize items marks the last page, and exactly pageSize may have
                // more after it; a larger size leaves the load-more setting as it was.
                if (size < pageSize) {
                    listView.setPullLoadEnable(false);
                } else if (size == pageSize) {
                    listView.setPullLoadEnable(true);
                }
                dataList.addAll(list);
                // It is recorded only after the items are added, so loadedPage names the last page
                // whose data is in dataList.
                loadedPage = page;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // This returns to the last page that loaded, so the next pull requests the page
                // after it. onError does the same.
                page = loadedPage;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Example: after pages 1 and 2 load, a failed load-more for page 3 sets page back
                // to 2, so the next pull asks for page 3 again.
                page = loadedPage;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                // 界面统一设置
                if (page == 1 && CommonUtil.isCollectionEmpty(dataList)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
            }
        };

        // Fixed arguments: search type 1, status -1, empty keyword and filter, and sort "new",
        // with this user's id. user is non-null here because the only calls come after the null
        // check in initListeners.
        ApiRequests.searchResources(page, pageSize, 1, -1,
                "", user.getUserId(), "new", "", callback);
    }

}
