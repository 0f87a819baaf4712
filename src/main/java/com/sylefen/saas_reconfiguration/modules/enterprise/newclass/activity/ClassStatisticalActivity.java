/*
 * Shows a class's statistics in one scrolling XListView. Its rows are sign-in records from
 * SignStatisticsCallback. A footer contains a nested ListView of learning-stage records from
 * StageStatisticsCallback. loadStatistics sends both requests together, at startup and on every
 * pull-to-refresh, and each callback fills its own list and adapter in place. The loading dialog
 * opened in initData and the refresh indicator are closed only when the stage request finishes.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.SignStatisticAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.adapter.StageStatisticAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.SignDefineVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.StageStatisticVo;

import java.util.ArrayList;
import java.util.List;

import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;
import com.google.gson.reflect.TypeToken;

/**
 * 统计( 包括签到统计、学习有统计)
 */
public class ClassStatisticalActivity extends BaseActivity {

    @BindView(id = R.id.class_statistical)
    private NormalHeader header;
    @BindView(id = R.id.lv_sign_in)
    XListView listView;
    /**
     * signAdapter drives the outer XListView's rows. stageAdapter drives the ListView nested in
     * the footer.
     */
    SignStatisticAdapter signAdapter;
    StageStatisticAdapter stageAdapter;
    /**
     * Sections inside the header and footer layouts. The two callbacks switch their visibility as
     * data arrives.
     */
    LinearLayout statisticalHeadLayout, signLayout, statisticalRootLayout;
    /**
     * listview的头布局（签到统计）和底部布局（学习阶段统计）
     **/
    private LinearLayout headerView, rootView;
    /**
     * 头布局和底布局中的view
     **/
    private View signView, stageView;
    /**
     * A view in the footer that is shown only when sign-in statistics are present.
     */
    View topView;
    /**
     * 阶段统计listview
     **/
    private ListView learnProListView;
    /**
     * Both lists are allocated up front and handed to the adapters. The callbacks refill them in
     * place instead of replacing them.
     */
    List<SignDefineVo> signList = new ArrayList<SignDefineVo>();
    List<StageStatisticVo> stageList = new ArrayList<StageStatisticVo>();
    private String classId;// 班级id

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_class_statistical);
    }

    @Override
    public final void initData() {
        super.initData();
        // The dialog opens before any request is sent. Only StageStatisticsCallback.onFinish
        // dismisses it.
        LoadingDialog.show(context, getString(R.string.loading_tips));
        // The class id, read from the "classid" extra, is used for both statistics requests.
        classId = getIntent().getStringExtra("classid");
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.class_course_statistical), null, new NormalHeader.HeaderClickListener() {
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

            }

            @Override
            public void onRefresh() {
                // A refresh sends both requests again, using the id read in initData.
                loadStatistics(classId);
            }
        });
        // The statistics come as a single response, so load-more paging is turned off.
        listView.setPullLoadEnable(false);

        // The sign adapter also receives the class id.
        signAdapter = new SignStatisticAdapter(context, signList, classId);
        listView.setAdapter(signAdapter);

        headerView = (LinearLayout) LinearLayout.inflate(context, R.layout.act_class_statistical_header, null);
        statisticalHeadLayout = (LinearLayout) headerView.findViewById(R.id.ll_statistical_head);
        signLayout = (LinearLayout) headerView.findViewById(R.id.ll_sign);
        signView = headerView.findViewById(R.id.view_sign);
        // The header is added with selectable set to false, so taps on the sign summary block are
        // not treated as list items.
        listView.addHeaderView(headerView, null, false);

        rootView = (LinearLayout) LinearLayout.inflate(context, R.layout.act_class_statistical_root, null);
        statisticalRootLayout = (LinearLayout) rootView.findViewById(R.id.ll_statistical_root);
        learnProListView = (ListView) rootView.findViewById(R.id.xl_learn_pro);
        stageView = rootView.findViewById(R.id.view_stage);
        topView = rootView.findViewById(R.id.view_top);
        // The stage list is placed in the footer so it scrolls below the sign rows rather than
        // taking its own screen area.
        listView.addFooterView(rootView);

        // The two accent views take the app's theme color.
        signView.setBackgroundColor(ThemeUtils.getThemeColor(context));
        stageView.setBackgroundColor(ThemeUtils.getThemeColor(context));

        stageAdapter = new StageStatisticAdapter(context, stageList);
        learnProListView.setAdapter(stageAdapter);
        // The first load starts only after the header, footer and both adapters exist, because the
        // callbacks write into them.
        loadStatistics(classId);
    }

    /**
     * 获取签到统计和学习进度的数据
     **/
    private void loadStatistics(String classId) {
        // The two requests are independent, and their completion order is not fixed. The sign
        // callback does not stop the refresh indicator or dismiss the dialog.
        ApiClient.getSignStatistics(classId, new SignStatisticsCallback(this));
        ApiClient.getStageStatistics(classId, new StageStatisticsCallback(this));
    }

    /*
     * 签到统计请求的回调
     */
    private static final class SignStatisticsCallback extends HttpCallBack {

        final ClassStatisticalActivity activity;

        SignStatisticsCallback(ClassStatisticalActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response) {
            super.onSuccess(response);
            // The header section is revealed on any successful response, even one whose data is
            // then rejected.
            activity.statisticalHeadLayout.setVisibility(View.VISIBLE);
            JSONObject jsonObject = JsonUtils.toJsonObject(response);
            // A false or missing "flag" shows a generic error and leaves the current sign list
            // untouched.
            if (!Boolean.valueOf(jsonObject.optBoolean("flag"))) {
                ViewInject.toast(activity.getString(R.string.getData_error));
                return;
            }
            JSONArray jsonArray = jsonObject.optJSONArray("result");
            // An empty "result" array shows the no-statistics toast. The sign section keeps
            // whatever visibility it had.
            if (ListUtils.isEmpty(jsonArray)) {
                ViewInject.toast(activity.getString(R.string.class_no_statistical));
                return;
            }
            // The section is shown before parsing and hidden again if the parsed list turns out
            // empty.
            activity.topView.setVisibility(View.VISIBLE);
            activity.signLayout.setVisibility(View.VISIBLE);
            List<SignDefineVo> list = JsonUtils.fromJson(jsonArray.toString(),
                    new SignListType(this).getType());
            if (ListUtils.isEmpty(list)) {
                activity.topView.setVisibility(View.GONE);
                activity.signLayout.setVisibility(View.GONE);
                return;
            }
            // The list is replaced in place so signAdapter, which holds this list, sees the new
            // rows.
            activity.signList.clear();
            activity.signList.addAll(list);
            activity.signAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(activity.getString(R.string.netWork_error));
        }

        @Override
        public final void onFinish() {
            // Nothing is stopped here. The shared dialog and refresh indicator are left for the
            // stage callback.
            super.onFinish();
        }

    }

    /*
     * 解析签到统计列表所用的类型
     */
    private static final class SignListType extends TypeToken<List<SignDefineVo>> {
        /**
         * The stored callback does not affect the captured List<SignDefineVo> type that Gson reads
         * from getType().
         */
        final SignStatisticsCallback callback;

        SignListType(SignStatisticsCallback callback) {
            this.callback = callback;
        }
    }

    /*
     * 学习阶段统计请求的回调
     */
    private static final class StageStatisticsCallback extends HttpCallBack {
        final ClassStatisticalActivity activity;

        StageStatisticsCallback(ClassStatisticalActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSuccess(String response) {
            super.onSuccess(response);
            // The footer section is revealed on any successful response, before the flag is
            // checked.
            activity.statisticalRootLayout.setVisibility(View.VISIBLE);
            JSONObject jsonObject = JsonUtils.toJsonObject(response);
            // A false flag or an empty "result" array changes nothing, with no message. Only a
            // non-empty array replaces stageList.
            if (Boolean.valueOf(jsonObject.optBoolean("flag"))) {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (!ListUtils.isEmpty(jsonArray)) {
                    List<StageStatisticVo> list = JsonUtils.fromJson(jsonArray.toString(),
                            new StageListType(this).getType());
                    activity.stageList.clear();
                    activity.stageList.addAll(list);
                    activity.stageAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public final void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(activity.getString(R.string.netWork_error));
        }

        @Override
        public final void onFinish() {
            super.onFinish();
            // This is the single place the loading dialog is dismissed and the outer list's
            // refresh and load-more indicators are stopped.
            LoadingDialog.dismiss();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }

    /*
     * 解析阶段统计列表所用的类型
     */
    private static final class StageListType extends TypeToken<List<StageStatisticVo>> {
        final StageStatisticsCallback callback;

        StageListType(StageStatisticsCallback callback) {
            this.callback = callback;
        }
    }
}
