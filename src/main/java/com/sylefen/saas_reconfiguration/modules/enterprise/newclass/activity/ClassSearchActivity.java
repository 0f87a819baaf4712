/*
 * Searches classes by a name typed into a text field and lists the matches with a result-count
 * header and red-point markers. The keyboard search action stores the trimmed keyword, resets to
 * page 1 and calls loadSearchResults. Load-more and refresh reuse the stored keyword and
 * pageIndex. Red points for this screen are loaded once into a list shared with the adapter, which
 * EventBus events then grow or shrink. The EventBus registration made in initListeners is undone
 * in onDestroy.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.EditorActionUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.ClassDefineAllVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointEvent;
import com.sylefen.saas_reconfiguration.modules.notice.push.bean.RedPointVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级搜索
 */
public class ClassSearchActivity extends BaseActivity {
    @BindView(id = R.id.mEdtKeyword)
    private EditText mEdtKeyword;

    @BindView(id = R.id.mListView)
    private XListView listView;

    private ClassListAdapter adapter;

    /**
     * Shared with the adapter and changed only in place: cleared on page 1, then appended to.
     */
    private List<ClassDefineAllVo> results;

    /**
     * Next page to request. It is reset to 1 for a new search or a refresh, and advances only when
     * a page returns 10 or more items.
     */
    private int pageIndex = 1;

    /**
     * Last non-empty trimmed keyword. It is null until the first search, which is why refresh
     * stops at once before then.
     */
    private String keyword;
    private View resultLayout;
    private TextView resultSize;

    /**
     * Red points the adapter shows. The event handlers below mutate this same instance, so the
     * adapter sees changes after notifyDataSetChanged.
     */
    private List<RedPointVo> pointVos;
    /**
     * Second-level red-point types kept from incoming events; points of any other type are
     * filtered out before adding or removing.
     */
    private String redPointTypes[] = new String[]{"CLASS_CAN_APPLY_NOTICE", "CLASS_JOIN_MEMBER_NOTICE", "CLASS_AUTH_1_NOTICE"};

    @Override
    public void initLayout() {
        setContentView(R.layout.class_search_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        EventBus.getDefault().register(this);
        findViewById(R.id.mIvBack).setOnClickListener(this);

        // 处理键盘输入法的搜索按钮
        EditorActionUtils.setOnSearchAction(mEdtKeyword, new EditorActionUtils.EditorActionCallback() {
            @Override
            public void onAction() {
                String key = mEdtKeyword.getText().toString().trim();
                // An empty or whitespace-only entry only shows a toast; the previous keyword and
                // results stay as they were.
                if (TextUtils.isEmpty(key)) {
                    MessageUtil.showToast("请输入关键字");
                    return;
                } else {
                    keyword = key;
                }
                adapter.keyword = keyword;
                CommonUtil.hideKeyboard(mEdtKeyword);

                showLoading();

                pageIndex = 1;
                loadSearchResults();
            }
        });

        CommonUtil.bindClearButton(mEdtKeyword, findViewById(R.id.mIvClearInput));
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));

        // 添加ListView帧头View
        View headerView = getLayoutInflater().inflate(R.layout.search_result_head, null);
        resultLayout = headerView.findViewById(R.id.mLayoutSearchResult);
        resultSize = (TextView) headerView.findViewById(R.id.mTvSearchResultSize);
        // Added as a non-selectable header. The result layout inside it is made visible on the
        // first successful response.
        listView.addHeaderView(headerView, null, false);

        results = new ArrayList<>();
        // Initial red points come from RedPointHelper for a fixed location value; later changes
        // arrive through the event handlers.
        pointVos = RedPointHelper.getPointsByLocation(16384L);
        adapter = new ClassListAdapter(context, results, pointVos);
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                loadSearchResults();
            }

            @Override
            public void onRefresh() {
                // Without a prior search there is nothing to refresh, so the pull indicator is
                // stopped immediately.
                if (TextUtils.isEmpty(keyword)) {
                    listView.stopRefresh();
                    return;
                }

                pageIndex = 1;
                loadSearchResults();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtil.hideKeyboard(mEdtKeyword);
    }

    private void loadSearchResults() {
        ApiRequests.searchByName(keyword, pageIndex, new ApiCallback2() {
            @Override
            public void onSuccess(String jsonArray, int total, String tips) {
                // Shadows the field and holds only this page's parsed items.
                List<ClassDefineAllVo> results = JsonUtils.fromJsonArray(jsonArray, ClassDefineAllVo[].class);

                resultLayout.setVisibility(View.VISIBLE);
                // total comes from the response and can exceed the number of rows shown, since
                // only the loaded pages are in the list.
                resultSize.setText(String.valueOf(total));


                // 重置
                if (pageIndex == 1)
                    ClassSearchActivity.this.results.clear();

                // Ten items mark a possible further page. For example, 10 items move pageIndex
                // from 1 to 2 and enable load-more, while 7 items disable it and leave pageIndex
                // as it is.
                if (results.size() >= 10) {
                    ++pageIndex;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                ClassSearchActivity.this.results.addAll(results);
                adapter.notifyDataSetChanged();

                // Dismissing the dialog and stopping both indicators, here and in onFailure, ends
                // whichever gesture started the request. The empty image then reflects the whole
                // accumulated list.
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                //若获取的集合为空，显示页面为空，否则隐藏资源
                listView.setBackgroundResource(ClassSearchActivity.this.results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed request leaves the results and pageIndex untouched, so the rows already
                // shown stay.
                MessageUtil.showToast(errorMessage);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();

                //若获取的集合为空，显示页面为空，否则隐藏资源
                listView.setBackgroundResource(ClassSearchActivity.this.results.isEmpty() ? R.drawable.v4_pic_default_img_null_date : R.drawable.none);
            }
        });
    }

    public void onEventMainThread(RedPointEvent event) {
        // Events with no red points are ignored. Otherwise the points of the kept types are
        // appended and the list is redrawn.
        if (event == null || CommonUtil.isCollectionEmpty(event.redPoints)) return;
        List<RedPointVo> temp = RedPointHelper.filterBySecondLevelType(event.redPoints, redPointTypes);
        pointVos.addAll(temp);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(RedPointBatch event) {
        // Only batches with type 1 are handled. removeAll drops every element equal to any of the
        // filtered points.
        if (event == null || event.type != 1) return;
        List<RedPointVo> temp = RedPointHelper.filterBySecondLevelType(event.redPoints, redPointTypes);
        pointVos.removeAll(temp);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
