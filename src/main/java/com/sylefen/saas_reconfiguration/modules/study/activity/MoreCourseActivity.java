/*
 * Shows a paged list of courses grouped under horizontally scrolling column tabs. Setup fetches
 * the column list once, builds one TextView tab per column and loads the first column's courses.
 * Tab clicks, pull-to-refresh and load-more all call loadCourses through the shared columnId and
 * pageIndex fields. A successful response replaces the list when pageIndex is 1 and appends to it
 * otherwise. The loading flag links the column request and the course request, so one loading
 * dialog is shown and later dismissed once. A back-to-top button fades in when scrolling stops
 * away from the top and fades out at the top, tracked through firstVisiblePos.
 */
package com.sylefen.saas_reconfiguration.modules.study.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.course.courseadapter.CourseAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.modules.study.bean.NewColumnVo;
import com.sylefen.saas_reconfiguration.modules.study.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.StringUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

public class MoreCourseActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)                   private NormalHeader header;
    /**
     * Screen width in pixels, read in initData before initViews uses it; selectTab uses it to
     * centre the chosen tab.
     */
    private int screenWidth = 0;
    private CourseAdapter courseAdapter;
    /**
     * Backing list handed to the adapter itself; loadCourses clears and appends in place and then
     * notifies the adapter.
     */
    private ArrayList<CourseItemBean> courseItems = new ArrayList<CourseItemBean>();
    /**
     * True while the loading dialog is showing; every show and dismiss checks it, so overlapping
     * requests open and close the dialog only once.
     */
    boolean loading = false;
    /* 分页*/
    int pageSize = 10;
    /**
     * One-based page number; page 1 makes a successful response replace the list instead of
     * appending to it.
     */
    int pageIndex = 1;

    @BindView(id = R.id.list_my_hadlearn)       XListView listView;
    @BindView(id = R.id.top_btn)        Button topBtn;
    ObjectAnimator showTopAnim;
    ObjectAnimator hideTopAnim;
    @BindView(id = R.id.mColumnHorizontalScrollView)  private ColumnHorizontalScrollView columnScrollView;
    @BindView(id = R.id.shade_left)     public ImageView shadeLeft;
    @BindView(id = R.id.shade_right)    public ImageView shadeRight;
    @BindView(id = R.id.rl_column)      private RelativeLayout columnLayout;
    @BindView(id = R.id.mRadioGroup_content)   LinearLayout tabContainer;
    /**
     * Index of the tab marked selected while tabs are built; selectTab updates it.
     */
    int selectedIndex = 0;
    /**
     * Set on the first non-empty column response, so tabs are added to the container only once.
     */
    boolean columnsLoaded = false;
    /**
     * Column whose courses are shown; it starts as "-1" and refresh falls back to "-1" when it is
     * empty.
     */
    String columnId = "-1";
    /**
     * Tab whose courses are currently loaded; clicking that same tab again does not start a new
     * request.
     */
    View firstTab;
    /**
     * First visible list position at the last idle scroll state; 0 means the top button is treated
     * as hidden.
     */
    int firstVisiblePos = 0;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_more_course);
    }

    @Override
    public final void initData() {
        super.initData();
        // Measured once here; the tab-centring arithmetic in selectTab relies on it being set.
        screenWidth = com.sylefen.saas_reconfiguration.lib.kj.DensityUtils.getScreenW(this);
    }

    @Override
    public final void initViews() {
        super.initViews();
        header.setupLeftIconHeader(R.drawable.form_back, getString(R.string.study_courseInfo_all), null, new NormalHeader.HeaderClickListener() {
            @Override
            public final void onLeftClick() {
                finish();
            }

            @Override
            public final void onRightClick(View view) {

            }
        });

        topBtn.setOnClickListener(this);
        // Both animators target the top button; the fade-out ends with the button made unclickable
        // rather than removed.
        showTopAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.btn_top_fade_in);
        showTopAnim.setTarget(topBtn);
        hideTopAnim = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.btn_top_fade_out);
        hideTopAnim.setTarget(topBtn);
        hideTopAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resyncing the position after the fade-out lets the next idle check decide
                // whether the button has to fade in again.
                firstVisiblePos = listView.getFirstVisiblePosition();
                topBtn.setClickable(false);
            }
        });
        // The scroll view gets the tab container, the two shade images and the column layout it
        // works with.
        columnScrollView.setViews(this, screenWidth, tabContainer, shadeLeft, shadeRight, columnLayout);
        courseAdapter = new CourseAdapter(context, courseItems, pageSize);
        listView.setAdapter(courseAdapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so loadCourses clears the current rows when the
                // response succeeds.
                pageIndex = 1;
                if (TextUtils.isEmpty(columnId))
                    columnId = "-1";
                loadCourses(columnId);
            }

            @Override
            public void onLoadMore() {
                // The page number moves ahead before the request, so the callback sees the new
                // page and appends.
                pageIndex++;
                loadCourses(columnId);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  // 停止滚动
                        // Only transitions animate: idle at 0 after 5 fades out, idle at 5 after 0
                        // shows, enables and fades in, and idle at 5 after 3 only keeps it
                        // visible.
                        if (listView.getFirstVisiblePosition() == 0) {
                            if (firstVisiblePos != 0) {
                                hideTopAnim.start();
                            }
                        } else {
                            topBtn.setVisibility(View.VISIBLE);
                            if (firstVisiblePos == 0) {
                                topBtn.setClickable(true);
                                showTopAnim.start();
                            }
                        }
                        firstVisiblePos = listView.getFirstVisiblePosition();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
		
        // Shows the dialog before the column request; because loading stays true, the first
        // loadCourses call does not open a second one.
        if(!loading) {
            LoadingDialog.showLoading(this, getString(R.string.loading_tips));
            loading = true;
        }

        ApiClient.getCourseColumns("", new ApiCallback(){
            @Override
            public final void onSuccess(JSONArray columnArray) {
                super.onSuccess(columnArray);

                if(columnArray != null && columnArray.length() > 0){
                    // The array is decoded into NewColumnVo items through its JSON text.
                    List<NewColumnVo> columns = JsonUtils.fromJson(columnArray.toString(), new TypeToken<List<NewColumnVo>>() {}.getType());
                    int size = columns.size();
                    // Load-more is decided here from the number of columns; with the default page
                    // size, 10 or fewer columns turn it off.
                    if (size <= pageSize) {
                        listView.setPullLoadEnable(false);
                    } else if (size == pageSize) {
                        listView.setPullLoadEnable(true);
                    }

                    // The guard keeps tabs from being added a second time if this callback fires
                    // again.
                    if (columns != null && !columnsLoaded) {
                        columnsLoaded = true;
                        for (int i = 0; i < columns.size(); i++) {
                            final NewColumnVo c = columns.get(i);

                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            param.leftMargin = 8;
                            param.rightMargin = 8;

                            final TextView columnTV = new TextView(MoreCourseActivity.this);
                            columnTV.setTextAppearance(MoreCourseActivity.this, R.style.top_category_scroll_view_item_text);
                            columnTV.setGravity(Gravity.CENTER);
                            columnTV.setPadding(8, 5, 8, 5);
                            // The view id is the tab index, and the tag carries the NewColumnVo
                            // that the click handler reads back.
                            columnTV.setId(i);
                            columnTV.setText(c.getColumnName());
                            columnTV.setTag(c);
                            columnTV.setTextColor(getResources().getColorStateList(R.color.column_text_color));
                            // On the first build selectedIndex is 0, so the first tab starts
                            // selected.
                            if (selectedIndex == i) {
                                columnTV.setSelected(true);
                            }
                            columnTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Selection is made exclusive by walking every child; the
                                    // clicked one is also scrolled to the centre through
                                    // selectTab.
                                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                                        View child = tabContainer.getChildAt(i);
                                        if (child != v) {
                                            child.setSelected(false);
                                        } else {
                                            child.setSelected(true);
                                            selectTab(i);
                                        }
                                    }
                                    // Reloads only when a different tab is clicked: page resets to
                                    // 1, the new column id is stored and the top button is hidden.
                                    if (firstTab != v) {
                                        firstTab = v;
                                        topBtn.setVisibility(View.GONE);
                                        NewColumnVo column = (NewColumnVo) v.getTag();
                                        pageIndex = 1;
                                        columnId = column.getColumnId() + "";
                                        loadCourses(columnId);
                                    }
                                }
                            });
                            // Recording the first tab as current means clicking it before any
                            // other tab does not repeat the first load.
                            if (i == 0) {
                                firstTab = columnTV;
                            }
                            // Inserting at index i keeps child order equal to column order, so a
                            // child index matches its column.
                            tabContainer.addView(columnTV, i, param);
                        }
                        if (columns.size() > 0) {
                            // Loads the first column and stores its id, so a refresh or load-more
                            // before any click uses this column.
                            columnId = columns.get(0).getColumnId() + "";
                            loadCourses(columnId);
                        }
                        // Scrolls to the first tab and marks it as the only selected one.
                        selectTab(0);
                    }
                }else{
                    // A null or empty column array ends the dialog here, because no course request
                    // will follow to dismiss it.
                    if(MoreCourseActivity.this.loading) {
                        LoadingDialog.dismissLoading();
                        MoreCourseActivity.this.loading = false;
                    }
                    MoreCourseActivity.this.listView.setPullLoadEnable(false);
                }
            }

            @Override
            public final void onError(int errorNo, String strMsg) {
                super.onError(errorNo, strMsg);
                // On an error code, the dialog is closed and load-more is turned off.
                if(MoreCourseActivity.this.loading) {
                    LoadingDialog.dismissLoading();
                    MoreCourseActivity.this.loading = false;
                }
                MoreCourseActivity.this.listView.setPullLoadEnable(false);
            }

            @Override
            public final void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On a failed request, the dialog is closed and load-more is turned off.
                if(MoreCourseActivity.this.loading) {
                    LoadingDialog.dismissLoading();
                    MoreCourseActivity.this.loading = false;
                }
                MoreCourseActivity.this.listView.setPullLoadEnable(false);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                MoreCourseActivity.this.listView.stopRefresh();
                MoreCourseActivity.this.listView.stopLoadMore();
                MoreCourseActivity.this.listView.setPullLoadEnable(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the top button is handled; the base class receives every click first.
        switch (v.getId()){
            case R.id.top_btn:
                // Jumps to the first row, hides the button and fades it out unless a fade-out is
                // already running, whose end resets firstVisiblePos.
                listView.setSelection(0);
                topBtn.setVisibility(View.GONE);
                if(!hideTopAnim.isRunning())
                    hideTopAnim.start();
                break;
        }
    }

    /**
     * The dialog appears only for page 1 and only when none is showing, so load-more relies on the
     * list footer alone.
     */
    final void loadCourses(String columnId) {
        if(pageIndex == 1 && !loading) {
            LoadingDialog.showLoading(this, getString(R.string.loading_tips));
            loading = true;
        }

        HttpCallBack cb  = new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if(StringUtils.isEmpty(t)) {
                    listView.setPullLoadEnable(false);
                }else {
                    JSONObject jsonObject = JsonUtils.toJsonObject(t);
                    // Page 1 rows are cleared on any non-empty response, before the flag is
                    // checked, so a failed flag also leaves an empty list.
                    if(pageIndex == 1)
                        courseItems.clear();

                    listView.stopRefresh();
                    listView.stopLoadMore();

                    // The response carries flag, result and msg; if result is missing getString
                    // throws, result stays null and is handled like an empty page.
                    boolean flag = jsonObject.optBoolean("flag");
                    String result = null;
                    try {
                        result = jsonObject.getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String errorMsg = jsonObject.optString("msg");
                    if (flag) {
                        if (StringUtils.isEmpty(result)) {
                            courseAdapter.notifyDataSetChanged();
                            listView.setPullLoadEnable(false);
                        } else {
                            List<CourseItemBean> list = JsonUtils.fromJson(result, new TypeToken<List<CourseItemBean>>() {}.getType());
                            int size = list.size();
                            // With pageSize 10, a page of 7 turns load-more off and a page of 10
                            // turns it on for the next page.
                            if (size < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else if (size == pageSize) {
                                listView.setPullLoadEnable(true);
                            }

                            courseItems.addAll(list);
                            courseAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A false flag shows the server's msg text and stops further paging.
                        LoadingDialog.showToast(MoreCourseActivity.this.context, errorMsg);
                        listView.setPullLoadEnable(false);
                    }
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On a network failure, pageIndex keeps its value and load-more is turned off.
                MoreCourseActivity.this.showToast(getString(R.string.netWork_error));
                listView.setPullLoadEnable(false);
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // The dialog is dismissed here after success and failure alike.
                if(loading) {
                    LoadingDialog.dismissLoading();
                    loading = false;
                }
                // The empty background appears only when page 1 ends with no rows; otherwise the
                // plain background is restored.
                if(pageIndex == 1 && ListUtils.isEmpty(courseItems))
                    listView.setBackgroundResource(R.drawable.no_content_bg);
                else
                    listView.setBackgroundResource(R.drawable.none);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

        };

        /* 加载数据 */
        ApiClient.getColumnCourses(columnId,pageIndex, pageSize, cb);

    }
	
	/**
     * 切换标签
     */
    private void selectTab(int position) {
        // Keeps the chosen index for later tab rebuilds.
        selectedIndex = position;

        // Centres the tab: scrollX = left + width/2 - screenWidth/2, so a tab at left 600, width
        // 200 on a 1080-pixel screen gives 600 + 100 - 540 = 160.
        for(int i=0; i < tabContainer.getChildCount(); i++) {
        	View tabView = tabContainer.getChildAt(position);
            int pWidth = tabView.getMeasuredWidth();
            int left = tabView.getLeft();
            int scrollX = left + pWidth / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }

        // Exactly one child ends up selected, the one at position.
        for(int i=0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows from the current item data when the activity returns to the foreground.
        if(courseAdapter != null)
            courseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
