/*
 * Shows the user's collected courses as a paged pull-to-refresh list. In pick mode it also lets
 * the user confirm a selection, which is returned to the caller. initData reads the mode and any
 * previously checked courses from the intent. initListeners sets up the header, the adapter and
 * the list listeners, then fires the first load. loadCourses fetches one page at a time and merges
 * it into collectedCourses, which the adapter displays, while pageIndex is shared state that the
 * list listeners move and the response callback reads.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.circle.bean.CoursePickUtilsVo;
import com.sylefen.saas_reconfiguration.modules.course.adapter.CourseItemAdapter;
import com.sylefen.saas_reconfiguration.modules.study.bean.CourseItemBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述			我的收藏页面
 */
public class StudyCollectionActivity extends BaseActivity
{
    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;

    @BindView(id = R.id.list_my_collection)
    private XListView          listView;

    private CourseItemAdapter  adapter;

    /**
     * Backing list handed to the adapter; it is changed in place (cleared on page 1, appended
     * otherwise) so the adapter shows the change after notifyDataSetChanged.
     */
    private ArrayList<CourseItemBean> collectedCourses = new ArrayList<CourseItemBean>();

    @BindView(id = R.id.my_collection_num)
    private TextView           collectionCount;

    /**
     * Page length sent with every request and compared with each response's size to decide whether
     * more pages exist.
     */
    private int pageSize  = 10;

    /**
     * 1-based page number; onRefresh resets it to 1 and onLoadMore increments it before calling
     * loadCourses.
     */
    private int pageIndex = 1;

    private boolean pickMode = false;

    /**
     * Courses already checked when the screen opened; in pick mode they seed the adapter's
     * selection, and on confirm this list is overwritten with the adapter's courseItems.
     */
    private List<CourseItemBean> pickedCourses = new ArrayList<CourseItemBean>();

    @Override
    public void initLayout()
    {
        this.setContentView(R.layout.act_study_collection);
    }

    @Override
    public void initData()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // The pick flag is read only when the intent carries extras; with no extras pickMode
            // stays false.
            pickMode = getIntent().getBooleanExtra("pick_mode", false);
            if (extras.containsKey("pick_course_vo"))
            {
                // Same key that onRightClick uses for its result, so a caller can pass a previous
                // result back in to keep those courses checked.
                CoursePickUtilsVo pickVo = (CoursePickUtilsVo) getIntent().getSerializableExtra("pick_course_vo");
                if (pickVo.getCheckedCourseList() != null)
                {
                    pickedCourses.addAll(pickVo.getCheckedCourseList());
                }
            }
        }
    }

    @Override
    public void initListeners()
    {
        TitleBar.TitleBarCallback titleBarCallback = new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }

            @Override
            public void onRightClick()
            {
                super.onRightClick();
                pickedCourses.clear();
                // The returned selection is whatever the adapter holds now, not what was passed
                // in, so courses unchecked on this screen drop out of the result.
                pickedCourses.addAll(adapter.courseItems);
                setResult(RESULT_OK, new Intent().putExtra("pick_course_vo", new CoursePickUtilsVo(pickedCourses)));
                finish();
            }
        };

        // Only pick mode shows the right-hand confirm text; otherwise the callback serves the back
        // button alone.
        if (pickMode)
        {
            header.setTitleAndRightText("我的收藏", "确定", titleBarCallback);
        }
        else
        {
            header.setTitleAndCallback("我的收藏", titleBarCallback);
        }
        loadCourses();

        adapter = new CourseItemAdapter(this, collectedCourses);

        if (pickMode)
        {
            // Hands the preselected courses to the adapter so they appear checked.
            adapter.enterSelectMode(pickedCourses);
        }

        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener()
        {
            @Override
            public void onLoadMore()// 底部加载
            {
                // Advances to the next page; the callback then appends rather than clears, since
                // only page 1 clears.
                pageIndex++;
                loadCourses();
            }

            @Override
            public void onRefresh()// 顶部刷新
            {
                pageIndex = 1;
                loadCourses();
            }
        });

    }

    /**
     * 加载课程
     */
    private void loadCourses()
    {
        // A loading dialog is shown for every request and dismissed in onFinish, whatever the
        // outcome.
        MessageUtil.showDialog(this, getString(R.string.loading_tips));
        HttpCallBack responseCallback = new HttpCallBack()
        {

            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                // An empty response body returns before anything is cleared, so the previous list
                // stays on screen.
                if (CommonUtil.isNullOrEmptyString(t))
                {
                    return;
                }
                // Clearing happens in the callback rather than before the request, so a refresh
                // keeps showing the old rows until new data arrives.
                if (StudyCollectionActivity.this.pageIndex == 1)
                {
                    collectedCourses.clear();
                }
                JSONObject jsonObject = JsonUtils.parseJsonObject(t);
                boolean flag = jsonObject.optBoolean("flag");
                String result = jsonObject.optString("result");
                String errorMsg = jsonObject.optString("errorMsg");
                // Total count shown in the header text; optInt yields 0 when the field is absent.
                int collectionCountValue = jsonObject.optInt("size");
                if (flag)
                {
                    if (!CommonUtil.isNullOrEmptyString(result))
                    {
                        List<CourseItemBean> courseList = JsonUtils.fromJsonArray(result, CourseItemBean[].class);
                        int courseListSize = courseList.size();
                        if (courseListSize <= 0)
                        {
                            MessageUtil.showToast(StudyCollectionActivity.this.getString(R.string.getData_noContent));
                        }
                        // With pageSize 10, a page of 7 courses means the end was reached and
                        // load-more is turned off. Exactly 10 leaves it on for another page. A
                        // larger page matches neither branch and leaves the setting as it was.
                        if (courseListSize < pageSize)//到底
                        {
                            listView.setPullLoadEnable(false);
                        }
                        else if (courseListSize == pageSize)//还可继续
                        {
                            listView.setPullLoadEnable(true);
                        }
                        collectedCourses.addAll(courseList);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        MessageUtil.showToast(StudyCollectionActivity.this.getString(R.string.getData_noContent));//没有数据
                        listView.setPullLoadEnable(false);
                    }
                }
                else
                {//获取数据失败
                    MessageUtil.showToast(errorMsg);
                    listView.setPullLoadEnable(false);
                }

                // 为空显示默认图片
                if (StudyCollectionActivity.this.pageIndex == 1 && CommonUtil.isCollectionEmpty(collectedCourses))
                {
                    // The placeholder appears only when the first page comes back empty; an empty
                    // later page keeps the rows already shown.
                    listView.setBackgroundResource(R.drawable.v4_pic_default_img_null_date);
                }
                else
                {
                    listView.setBackgroundResource(R.drawable.none);
                }

                collectionCount.setText(String.valueOf(collectionCountValue));
            }

            @Override
            public void onFailure(int errorNo, String errorMsg)
            {
                //明细提示，网络错误
                MessageUtil.showToast(StudyCollectionActivity.this.getString(R.string.netWork_error));
                // A network failure turns load-more off and leaves pageIndex as it was.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Both stop calls run after either outcome, ending whichever pull gesture started
                // the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.dismissDialog();
            }
        };
        // Requests page pageIndex of pageSize items, with an empty string as the third argument;
        // the callback receives the raw response text.
        ApiRequests.listSearchResults(pageIndex, pageSize, "", responseCallback);


    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws rows when returning to the screen; the null check skips this while the adapter
        // has not been created yet.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
