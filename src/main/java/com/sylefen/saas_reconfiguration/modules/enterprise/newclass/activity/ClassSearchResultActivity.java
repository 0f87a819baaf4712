/*
 * Shows a list of classes found by a search. The first rows arrive as JSON in the launching
 * Intent, and later pages are fetched from the server using the search name. Pull-to-refresh sets
 * pageNo to 1 and load-more increments it before loadClasses runs. loadClasses, handleSearchResult
 * and SearchCallback all read and change the activity's pageNo, classList and adapter, and they
 * roll pageNo back when no request can be made or the request fails. Tapping a row opens one of
 * two class screens, chosen by the row's join status.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.NetworkUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.ClassListAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.TrainingClassVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;

/*
 * 班级搜索结果
 */
public class ClassSearchResultActivity extends BaseActivity {

    @BindView(id = R.id.nh_search_result)
    private NormalHeader header;
    @BindView(id = R.id.class_xlistview)
    XListView listView;

    /**
     * Raw JSON array from the launching Intent. It is parsed once in initData to seed classList.
     */
    private String classListJson;// 班级列表Json
    /**
     * The search keyword. It is used as the header title and sent with every page request.
     */
    private String searchName;
    private String pageItem;

    /**
     * The adapter's backing list. handleSearchResult clears it and appends to it in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    List<TrainingClassVo> classList;
    ClassListAdapter adapter;
    /**
     * Rows per server page. A page with exactly this many rows keeps load-more enabled.
     */
    int pageSize = 10;
    int pageNo = 1;
    /**
     * The page reached before the last refresh; a failed refresh goes back to it.
     */
    int pageNoBeforeRefresh = 1;
    private TrainingClassVo selectedClass;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_class_search_result);
    }

    @Override
    public final void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // The three extras are read with the keys "classliststr", "searchname" and "pageitem".
        // initListeners assumes the parsed classList is non-null because it calls size() on it.
        classListJson = bundle.getString("classliststr");
        searchName = bundle.getString("searchname");
        pageItem = bundle.getString("pageitem");
        // Subclassing TypeToken anonymously captures the generic ArrayList<TrainingClassVo> type,
        // so Gson can build typed elements despite erasure.
        classList = JsonUtils.fromJson(classListJson, new TypeToken<ArrayList<TrainingClassVo>>() {
        }.getType());
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setupLeftIconHeader(R.drawable.form_back, searchName, null, new NormalHeader.HeaderClickListener() {
            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. loadClasses and
                // SearchCallback.onFailure step it back if the request cannot be made or fails.
                pageNo++;
                loadClasses(ClassSearchResultActivity.this);
            }

            @Override
            public void onRefresh() {
                // The current page is saved so a failed refresh can return to it. For example,
                // with pageNo 3 a refresh sets it to 1, and a failure restores 3.
                pageNoBeforeRefresh = pageNo;
                pageNo = 1;
                loadClasses(ClassSearchResultActivity.this);
            }
        });
        // 不足一页时隐藏加载更多
        if (classList.size() < pageSize) {
            listView.setPullLoadEnable(false);
        } else if (classList.size() == pageSize) {
            listView.setPullLoadEnable(true);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation is refused while offline because the target screens are opened with
                // only a class id.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ViewInject.toast(getString(R.string.netWork_error));
                } else if (id >= 0) {

                    // The adapter position includes the list's header rows, so their count is
                    // subtracted to index classList. For example, with one header row, position 3
                    // maps to classList[2].
                    selectedClass = classList.get(position - listView.getHeaderViewsCount());
                    // 参加状态为0或1时进入班级介绍，为2时进入班级详情
                    switch (selectedClass.getJoinStatus()) {
                        case 0:
                        case 1:
                            Intent intent = new Intent(ClassSearchResultActivity.this, ClassIntroductionActivity.class);
                            // The numeric id is passed as a String under "classid" by appending
                            // "".
                            intent.putExtra("classid", selectedClass.getId() + "");
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(ClassSearchResultActivity.this, ClassDetailActivity.class);
                            intent.putExtra("classid", selectedClass.getId() + "");
                            startActivity(intent);
                            break;
                        // Any other join status leaves the tap with no effect.
                        default:
                            break;
                    }
                }

            }
        });

        // The adapter wraps the same classList instance rather than a copy, which is why the later
        // in-place changes become visible.
        adapter = new ClassListAdapter(this, classList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // An empty initial result shows the no-content background instead of a blank list.
        if (ListUtils.isEmpty(classList)) {
            listView.setBackgroundResource(R.drawable.no_content_bg);
        }

    }

    /**
     * Both indicators are stopped because either a refresh or a load-more may be the one in
     * progress.
     */
    final void stopListLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Requests page pageNo for searchName. Callers change pageNo first, so when offline it is
     * stepped back; a failed refresh goes back to the page reached before it.
     */
    static void loadClasses(ClassSearchResultActivity activity) {
        // When offline, no request is sent. The indicators are stopped here directly, because no
        // callback will run to stop them.
        if (!NetworkUtils2.isNetworkAvailable()) {
            activity.stopListLoading();
            // Stepping back example: load-more from page 2 made pageNo 3, and this returns it to
            // 2. A refresh had set pageNo to 1, so pageNoBeforeRefresh is restored instead.
            activity.pageNo = activity.pageNo > 1 ? activity.pageNo - 1 : activity.pageNoBeforeRefresh;
            ViewInject.toast(activity.getString(R.string.netWork_error));
        } else {
            ApiClient.searchClasses(activity.pageNo, activity.searchName, new SearchCallback(activity));
        }
    }

    /**
     * Checks run in a fixed order, and each returns early: a blank body, then a false "flag"
     * (whose "errorMsg" is shown), then a blank "result". After those checks, page 1 replaces the
     * list and later pages append to it.
     */
    static void handleSearchResult(ClassSearchResultActivity activity, String response) {
        if (ListUtils.isBlank(response)) {
            ViewInject.toast(activity.getString(R.string.getData_error));
            return;
        }
        JSONObject jsonObject = JsonUtils.toJsonObject(response);
        if (!jsonObject.optBoolean("flag")) {
            ViewInject.toast(jsonObject.optString("errorMsg"));
            return;
        }
        String result = jsonObject.optString("result");
        if (ListUtils.isBlank(result)) {
            // On the first page an empty result is shown as the no-content background. On later
            // pages it becomes a toast.
            if (activity.pageNo == 1) {
                activity.listView.setBackgroundResource(R.drawable.no_content_bg);
            } else {
                ViewInject.toast(activity.getString(R.string.getData_noContent));
            }
            return;
        }
        List<TrainingClassVo> listTemp = JsonUtils.fromJson(result.toString(),
                new ClassListType(activity).getType());
        // Page 1 means a refresh, so the old rows are dropped before the new ones are added.
        if (activity.pageNo == 1) {
            activity.classList.clear();
        }
        // On page 1 an empty page leaves the list empty and shows the placeholder. On later pages
        // it turns load-more off, because there is nothing further to fetch.
        if (listTemp.isEmpty()) {
            if (activity.pageNo == 1) {
                activity.listView.setBackgroundResource(R.drawable.no_content_bg);
            } else {
                activity.listView.setPullLoadEnable(false);
                ViewInject.toast(activity.getString(R.string.getData_noContent));
            }
            activity.adapter.notifyDataSetChanged();
            return;
        }
        // A full page suggests more may follow. For example, 10 rows keep load-more on, while 7
        // rows turn it off.
        if (listTemp.size() == activity.pageSize) {
            activity.listView.setPullLoadEnable(true);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
        activity.classList.addAll(listTemp);
        activity.adapter.notifyDataSetChanged();
        // The no-content background is cleared once rows are shown.
        activity.listView.setBackgroundResource(R.drawable.none);
    }

    /*
     * 班级搜索请求的回调
     */
    private static final class SearchCallback extends HttpCallBack {
        /**
         * The callback is a static nested class, so it reaches the activity only through this
         * explicit reference.
         */
        final ClassSearchResultActivity activity;

        SearchCallback(ClassSearchResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response) {
            super.onSuccess(response);
            // Parsing is delegated to the activity's static handler, which keeps the paging rules
            // in one place.
            ClassSearchResultActivity.handleSearchResult(activity, response);
        }

        @Override
        public final void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Undoes the pageNo change made before the request, so the same page is asked for again
            // next time; a failed refresh goes back to the page reached before it.
            activity.pageNo = activity.pageNo > 1 ? activity.pageNo - 1 : activity.pageNoBeforeRefresh;
        }

        @Override
        public final void onFinish() {
            // The success and failure handlers leave the loading indicators running. They are
            // stopped only here.
            super.onFinish();
            activity.stopListLoading();
        }
    }

    /*
     * 解析班级列表所用的类型
     */
    private static final class ClassListType extends TypeToken<List<TrainingClassVo>> {
        /**
         * Instances exist only so that getType() returns the List<TrainingClassVo> type for Gson.
         * The stored activity is not part of that type.
         */
        final ClassSearchResultActivity activity;

        ClassListType(ClassSearchResultActivity activity) {
            this.activity = activity;
        }
    }
}
