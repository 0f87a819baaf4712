/*
 * Shows a paged list of notices for one class, with pull-to-refresh and load-more on an XListView.
 * initData takes the class id and a total count from the launching intent. initListeners wires the
 * header, builds the adapter over the shared notices list and starts the first load. Every load
 * goes through loadNotices, which requests the current page and, on success, either replaces the
 * list (page 1) or appends to it, then sets load-more and the empty-state background. Refresh
 * resets page to 1 and load-more increments it before loading, so page always names the page being
 * requested.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.CourseNoticeAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseNoticeInfoVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.util.CourseHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知
 */
public class NotificationActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header; // 标题栏

    /**
     * This field has no binding annotation and is looked up by id in initListeners, so it is null
     * until that method runs.
     */
    XListView listView;

    private CourseNoticeAdapter adapter;
    /**
     * The same list object is handed to the adapter; loadNotices clears and extends it in place
     * and then calls notifyDataSetChanged.
     */
    List<CourseNoticeInfoVo> notices = new ArrayList<CourseNoticeInfoVo>();
    /**
     * One-based page number sent with each request; the first load asks for page 1.
     */
    private int page = 1;

    // 获取上一个页面传过来的参数
    private String classId;
    /**
     * Read from the intent extra "totalNum", defaulting to 0 when that extra is absent.
     */
    private int totalNum;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_notification);
    }

    @Override
    public final void initData() {
        super.initData();
        //tag 班级的id
        try {
            // Both extras are read inside the try, so classId can stay null; the concatenation
            // classId+"" below then yields the string "null".
            classId = getIntent().getStringExtra("classId");
            totalNum = getIntent().getIntExtra("totalNum",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands totalNum to CourseHelper.putPrefInt, keyed by the class id as a string.
        CourseHelper.putPrefInt(this, "",classId+"",totalNum);

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.initTitle("", new TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.lv_announcement);

        // Starts with page 1, since page has not been changed yet.
        loadNotices();
        adapter = new CourseNoticeAdapter(this, notices);
        listView.setAdapter(adapter);

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadNotices();
                MessageUtil.dismissDialog();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadNotices();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerViewsCount = listView.getHeaderViewsCount();
                // Returns early for positions that fall inside the header views or lie beyond
                // notices.size().
                if (position > notices.size()||position - headerViewsCount < 0) {
                    return;
                }
            }
        });
    }


    private void loadNotices() {
        // Shows the loading dialog; both the success and the failure callback dismiss it.
        MessageUtil.showDialog(this, "");
        ApiRequests.fetchUserClassPage(page,classId,new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject json = JsonUtils.parseJsonObject(response);
                MessageUtil.dismissDialog();
                JSONArray responseArr = json.optJSONArray("result");

                // On page 1 the old items are dropped, so a refresh replaces the list instead of
                // appending to it.
                if (page == 1) {
                    notices.clear();
                }

                // Both stop calls run whichever kind of load this was, ending the refresh or the
                // load-more indicator.
                listView.stopRefresh();
                listView.stopLoadMore();

                if (responseArr != null && responseArr.length() > 0) {
                    List<CourseNoticeInfoVo> list = new ArrayList<>();
                    list = JsonUtils.fromJsonList(responseArr.toString(), new TypeToken<List<CourseNoticeInfoVo>>() {
                    }.getType());
                    int size = list.size();

                    if (list.size() <= 0) {
                        listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                    }

                    // Ten items count as a full page: fewer than 10 means the last page, so
                    // load-more is turned off; exactly 10 turns it on; more than 10 leaves the
                    // setting as it was.
                    if (size < 10) {
                        listView.setPullLoadEnable(false);
                    } else if (size == 10) {
                        listView.setPullLoadEnable(true);
                    }

                    notices.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An absent or empty result array means there is nothing more to load.
                    listView.setPullLoadEnable(false);
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }

                // This check runs last and overrides the backgrounds set above: the empty image
                // stays only when page 1 left notices empty. For example, if page 2 returns
                // nothing, the branch above sets the empty image, and this line then clears it
                // because the page 1 items are still listed.
                if (page == 1 && CommonUtil.isCollectionEmpty(notices)) {
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                } else {
                    listView.setBackgroundResource(R.drawable.none);
                }

            }
            @Override
            public void onFailure(final int errorNo, final String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageUtil.dismissDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.showToast(getString(R.string.netWork_error));
                // Load-more stays off after a failure until a later successful load returns a full
                // page of 10.
                listView.setPullLoadEnable(false);

            }

        });
    }

}
