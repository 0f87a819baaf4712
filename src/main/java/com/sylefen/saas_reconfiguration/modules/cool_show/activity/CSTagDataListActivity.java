/*
 * Lists the library items that carry one tag, paging through the user library list with
 * pull-to-refresh and load-more. start puts the tag into the intent, initData reads it back, and
 * initViews uses it for the title before loading page one. tag must be set before initViews runs,
 * because the header and every request read it. page is state shared between the list listener and
 * loadList: refresh resets it, load-more advances it, and a failed later page steps it back.
 */
package com.sylefen.saas_reconfiguration.modules.cool_show.activity;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryClassifyVo;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The data carrying one tag (opened from a tag of the cool-show data info): the shared library
 * list filtered by the tag's id, newest first.
 */
public class CSTagDataListActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    public V4_HeaderViewDark header;
    @BindView(id = R.id.ls_data)
    public XListView listView;

    public UserLibraryClassifyVo tag;
    public List<UserLibraryVo> dataList = new ArrayList<>();
    public LibraryListAdapter adapter;
    /**
     * The next page to request, counted from 1.
     */
    public int page = 1;
    public int pageSize = 20;

    public static void start(Context context, UserLibraryClassifyVo tag) {
        Intent intent = new Intent(context, CSTagDataListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.cs_tag_data_list_activity);
    }

    @Override
    public void initData() {
        super.initData();
        tag = (UserLibraryClassifyVo) getIntent().getSerializableExtra("tag");
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title is the tag's name after "# "; for example, a tag named Math shows "# Math".
        header.setTitleAndCallback(String.format("# %s", tag.getName()), new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The adapter holds dataList itself, so loadList changes that list in place and then
        // notifies the adapter.
        adapter = new LibraryListAdapter(context, dataList);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadList();
            }
        });
        // The first load runs at once, and its onFinish hides this loading view.
        showLoading();
        loadList();
    }

    public final void loadList() {
        // The same list as the grassroots-star "all data" tab, with every filter open but the tag.
        ApiClient.getUserLibraryList(page, pageSize, -1, -1, "", "", "new", tag.getId(), new ApiCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A first page replaces the list; later pages are appended to it.
                if (page == 1) {
                    dataList.clear();
                }
                List<UserLibraryVo> list = JsonUtils.parseList(jsonArray.toString(), new TypeToken<List<UserLibraryVo>>() {
                }.getType());
                dataList.addAll(list);
                // Load-more stays on only after a full page: with pageSize 20, a reply of 20 items
                // keeps it on and a reply of 7 turns it off.
                listView.setPullLoadEnable(list.size() >= pageSize);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String error) {
                // Undoes the advance made in onLoadMore, so the same page is asked for again. For
                // example, a failed page 3 leaves page at 2, and the next load-more requests 3
                // again.
                if (page > 1) {
                    page--;
                }
                showToast(error);
            }

            @Override
            public void onFinish() {
                // Ends the loading view and both the refresh and load-more indicators, whichever
                // of them started this request.
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }
}
