/*
 * Searches resources by keyword and shows the results in a paged pull-to-refresh list. The
 * launching intent's fromWhere chooses both the search type sent to the server and the adapter
 * that renders rows, and its userId goes into every request. The search key action,
 * pull-to-refresh and load-more each set the shared page counter and then call loadData, which
 * clears the list for page 1 and appends for later pages. Pulling stays disabled until a search
 * with a non-empty keyword runs, and load-more is switched on only after a full page arrives.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.LibraryListAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.adapter.MyLibraryAdapter;
import com.sylefen.saas_reconfiguration.modules.grassroots_star.bean.UserLibraryVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchDataActivity extends BaseActivity {

    @BindView(id = R.id.mIvBack, click = true)
    private ImageView backButton;
    @BindView(id = R.id.lv_data)
    private XListView listView;
    @BindView(id = R.id.mEdtKeyword)
    private EditText keywordInput;

    private BaseListAdapter<UserLibraryVo> adapter;
    /**
     * The adapter is built over this same list, so loadData changes it in place and then notifies
     * the adapter.
     */
    private List<UserLibraryVo> dataList = new ArrayList<UserLibraryVo>();

    private int page = 1;
    private int pageSize = 10;
    private int fromWhere;
    /**
     * Sent as the search type; initData replaces this default with -1 when fromWhere is 1 and with
     * 1 otherwise.
     */
    private int searchType = -1;
    private int status = -1;
    /**
     * Only the search action sets this, from the input text, so refresh and load-more reuse the
     * last searched keyword even if the field has been edited since.
     */
    private String keyword = "";
    private String userId = "";
    private String sortType = "new";
    private String filter = "";

    @Override
    public void initLayout() {
        setContentView(R.layout.act_search_data);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra reads as 0, which takes the searchType 1 branch like any value other
        // than 1.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        if (fromWhere == 1) {
            searchType = -1;
        } else {
            searchType = 1;
        }

        // This is null if the launcher supplied no userId, and it is passed to the request
        // unchanged.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);

        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
        CommonUtil.bindClearButton(keywordInput, findViewById(R.id.mIvClearInput));

        // ListView设置
        listView.setXListViewListener(new XListView.XListViewListener() {

            // 加载更多
            @Override
            public void onLoadMore() {
                page++;
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast(getString(R.string.study_studyMap_search));
                } else {
                    MessageUtil.showDialog(context, getString(R.string.loading_tips));
                    listView.setPullRefreshEnable(true);
                    loadData();
                }
            }

            // 刷新
            @Override
            public void onRefresh() {
                page = 1;
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast(getString(R.string.study_studyMap_search));
                } else {
                    MessageUtil.showDialog(context, getString(R.string.loading_tips));
                    listView.setPullRefreshEnable(true);
                    loadData();
                }
            }
        });
        // Both pull gestures start off: a search with a keyword enables refresh, and loadData
        // enables load-more only after a full page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // fromWhere 1 uses MyLibraryAdapter, which also receives this activity; every other value
        // uses LibraryListAdapter.
        if (fromWhere != 1) {
            adapter = new LibraryListAdapter(context, dataList);
        } else {
            adapter = new MyLibraryAdapter(context, dataList, this);
        }
        listView.setAdapter(adapter);

        // 搜索
        EditorActionUtils.setOnSearchAction(keywordInput, new EditorActionUtils.EditorActionCallback() {

            @Override
            public void onAction() {
                page = 1;
                keyword = keywordInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    MessageUtil.showToast(getString(R.string.study_studyMap_search));
                } else {
                    MessageUtil.showDialog(context, getString(R.string.loading_tips));
                    listView.setPullRefreshEnable(true);
                    loadData();
                }
            }
        });

        // 显示搜索输入键盘
        CommonUtil.showKeyboard(keywordInput);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    private void loadData() {
        // refresh() reaches this without checking the keyword first, so the empty check is
        // repeated here.
        if (TextUtils.isEmpty(keyword)) {
            MessageUtil.showToast(getString(R.string.study_studyMap_search));
            return;
        }
        ApiRequests.searchResources(page, pageSize, searchType, status, keyword, userId, sortType, filter,
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        List<UserLibraryVo> list = JsonUtils.fromJsonList(response.toString(),
                                new TypeToken<List<UserLibraryVo>>() {
                                }.getType());
                        // Page 1 replaces the list contents, and later pages append to them.
                        if (page == 1) {
                            dataList.clear();
                        }
                        // A page with at least pageSize items means more may follow. With pageSize
                        // 10, 10 results enable load-more and 7 disable it.
                        if (list.size() >= pageSize) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // An empty list after the update shows the no-data picture behind the
                        // list; otherwise the background is cleared.
                        listView.setBackgroundResource(dataList.isEmpty() ? R.drawable.v4_pic_default_img_null_date
                                : R.drawable.none);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(getString(R.string.getData_error));
                        // Steps the counter back so that a retry asks for the same page; after a
                        // failed load-more for page 3 the counter returns to 2.
                        page--;
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading dialog and stops both pull animations, whichever
                        // gesture started the request.
                        MessageUtil.dismissDialog();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    /**
     * Restarts from page 1 with the last searched keyword; if no search has run yet, loadData only
     * shows a toast.
     */
    public void refresh() {
        page = 1;
        loadData();
    }

}
