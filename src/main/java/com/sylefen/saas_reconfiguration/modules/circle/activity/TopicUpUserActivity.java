/*
 * Lists the users who liked a topic in a paged pull-to-refresh list. initData takes the topic id
 * from the intent. initListeners builds the adapter over the shared users list, wires refresh and
 * load-more to reset or advance pageIndex, and then makes the first request. loadUsers fetches one
 * page, and its callback merges that page into users. A failed request rolls pageIndex back by
 * one.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.AwesomeUserAdapter;
import com.sylefen.saas_reconfiguration.modules.circle.bean.AwesomeUserVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能描述			这是人群页面，就像xx人觉得很赞一样
 */
public class TopicUpUserActivity extends BaseActivity
{
    @BindView(id = R.id.header)
    private V4_HeaderViewDark header;

    @BindView(id = R.id.lv_up_user)
    private XListView userList;

    private String topicId;

    private AwesomeUserAdapter adapter;

    /**
     * 1-based page number; refresh sets it to 1, load-more increments it, and a failed request
     * decrements it.
     */
    int pageIndex = 1;

    private int pageSize = 10;

    private List<AwesomeUserVo> users = new ArrayList<AwesomeUserVo>();

    @Override
    public void initLayout()
    {
        this.setContentView(R.layout.act_up_user);
    }

    @Override
    public void initData()
    {
        super.initData();
        // Read once here and sent with every later request from this screen; getStringExtra gives
        // null if the extra is missing.
        topicId = getIntent().getStringExtra("topicId");
    }

    @Override
    public void initListeners()
    {
        super.initListeners();
        header.setTitleAndCallback("已赞用户", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        });
        // The adapter is created over users before the first loadUsers call so the callback has an
        // adapter to notify.
        adapter = new AwesomeUserAdapter(this.context, users);
        userList.setAdapter(adapter);
        userList.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public void onLoadMore()// 底部加载
            {
                pageIndex++;
                loadUsers();
            }

            @Override
            public void onRefresh()// 顶部刷新
            {
                pageIndex = 1;
                loadUsers();

            }
        });

        // The first page loads only after the adapter and the list listeners are in place.
        loadUsers();
    }


    /**
     * Method: 获取已赞用户
     */
    void loadUsers()
    {
        MessageUtil.showDialog(this.context, this.getString(R.string.loading_tips));
        // The callback gets the data already as a JSONArray, which is converted below into
        // AwesomeUserVo objects.
        ApiRequests.fetchSubjectPage2(topicId, pageIndex, pageSize, new ApiCallback()
        {
            @Override
            public void onSuccess(JSONArray data)
            {
                super.onSuccess(data);
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1)
                {
                    users.clear();
                }

                if (data != null && data.length() > 0)
                {
                    List<AwesomeUserVo> resultList = JsonUtils.fromJsonArray(data.toString(), AwesomeUserVo[].class);
                    int size = resultList.size();
                    // With pageSize 10, 4 results turn load-more off and exactly 10 leave it on;
                    // more than 10 match neither branch and change nothing.
                    if (size < pageSize)
                    {
                        //到底
                        userList.setPullLoadEnable(false);
                    }
                    else if (size == pageSize)
                    {
                        //还可继续
                        userList.setPullLoadEnable(true);
                    }
                    users.addAll(resultList);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // A null or empty array ends paging without touching the rows already shown.
                    userList.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFailure(int code, String msg)
            {
                super.onFailure(code, msg);
                // Undoing the increment makes the next load-more ask for the same page again; for
                // example, a failed page 3 leaves pageIndex at 2.
                pageIndex--;
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                MessageUtil.dismissDialog();

                // Runs after success or failure, so the placeholder reflects the list as it now
                // stands, whichever page was requested.
                if (CommonUtil.isCollectionEmpty(users))
                {
                    userList.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }
                else
                {
                    userList.setBackgroundResource(R.drawable.none);
                }

                userList.stopRefresh();
                userList.stopLoadMore();
            }
        });
    }
}
