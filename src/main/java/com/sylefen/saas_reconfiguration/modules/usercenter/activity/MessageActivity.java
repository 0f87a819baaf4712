/*
 * Shows a paged list of system messages fetched from the server, with pull-to-refresh and
 * load-more. initWidget sets up the header and theme-coloured title bar, then loadNews requests
 * the current page and binds newsList to a NewsAdapter. The refresh and load-more listeners change
 * pageIndex and call loadNews again. The callback reads pageIndex when the response arrives: page
 * 1 replaces the list and later pages append to it. It also switches load-more on or off from the
 * page size, and in onFinish sets the empty background and ends both loading indicators.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.usercenter.adapter.NewsAdapter;
import com.sylefen.saas_reconfiguration.modules.usercenter.bean.NewsVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.sylefen.saas_reconfiguration.lib.kj.KJActivity;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

/**
 * @Desc 系统消息
 */
public class MessageActivity extends KJActivity {

    /************ 控件声明 ***************/
    @BindView(id = R.id.list_system_message)
    private XListView listView;

    // 公告列表
    private ArrayList<NewsVo> newsList = new ArrayList<NewsVo>();
    /**
     * Holds newsList by reference, so the callback changes newsList and then calls
     * notifyDataSetChanged instead of replacing the adapter's data.
     */
    private NewsAdapter adapter;

    /************ 变量声明 ***************/
    private int pageSize = 10;// 每页数量
    /**
     * One-based page number sent to the server, reset to 1 on refresh and increased on load-more;
     * the callback compares it with 1 to decide between replacing and appending.
     */
    int pageIndex = 1;

    @BindView(id = R.id.ll_header)
    private NormalHeader header;

    @Override
    public void setRootView() {
        setContentView(R.layout.act_system_message);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        /****************** 公共标题栏 ******************/
        header.setupHeader(getString(R.string.userCenter_message_title), null,
                new NormalHeader.HeaderClickListener() {

                    @Override
                    public void onRightClick(View v) {

                    }

                    @Override
                    public void onLeftClick() {
                        finish();
                    }
                });

        getApplicationContext();
        // Image themes get the theme drawable as the title bar background, and colour themes get
        // the theme colour.
        if (ThemeUtils.isImageTheme()) {
            findViewById(R.id.title_layout).setBackgroundDrawable(ThemeUtils.getThemeDrawable(getApplicationContext()));
        } else {
            findViewById(R.id.title_layout).setBackgroundColor(ThemeUtils.getThemeColor(getApplicationContext()));
		}

        // The first request goes out here, before the adapter exists; the callback's
        // notifyDataSetChanged needs the adapter assigned on the next line.
        loadNews();
        adapter = new NewsAdapter(MessageActivity.this, newsList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh() {

                pageIndex = 1;

                loadNews();
            }

            @Override
            public void onLoadMore() {
                // The incremented value is what loadNews sends, so each pull asks for the next
                // page.
                pageIndex++;
                loadNews();
            }
        });

    }


    /**
     * 加载公告
     */
    final void loadNews() {

        ApiCallback ac = new ApiCallback() {

            @Override
            public void onSuccess(JSONArray jsonArray) {
                super.onSuccess(jsonArray);

                if (jsonArray != null && jsonArray.length() > 0) {

                    // The list is cleared only when page 1 returns data, so a refresh that returns
                    // nothing leaves the old items in place.
                    if (pageIndex == 1) {
                        newsList.clear();
                    }

                    Type t = new TypeToken<List<NewsVo>>() {
                    }.getType();
                    List<NewsVo> list = JsonUtils.fromJson(jsonArray.toString(), t);

                    int count = list.size();
                    // A short page means no more data: with pageSize 10, 7 items turn load-more
                    // off and 10 items turn it on; more than 10 leaves it unchanged.
                    if (count < pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (count == pageSize) {
                        listView.setPullLoadEnable(true);
                    }
                    newsList.addAll(list);

                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or null page also turns load-more off, so the user cannot keep
                    // requesting pages past the end.
                    listView.setPullLoadEnable(false);
                    // 显示暂无数据
                    ViewInject.toast(MessageActivity.this, getString(R.string.getData_noContent));

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ViewInject.toast(MessageActivity.this, strMsg);
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The "no content" background appears only when the first page is showing and the
                // list is empty; any loaded item clears it.
                if (pageIndex == 1 && ListUtils.isEmpty(newsList)) {
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }
                // Both indicators are stopped whatever triggered the request, because this
                // callback does not track whether it came from a refresh or a load-more.
                listView.stopRefresh();
                listView.stopLoadMore();
                LoadingDialog.dismiss();
            }
        };

        ApiClient.getNewsList(pageIndex, pageSize, ac);
    }
}
