/*
 * Shows the items of one task as a paged, pull-to-refresh list and opens each item in a screen
 * chosen by its object type. initData copies the task id, task type and expiry time from the
 * launching Intent. loadTaskList reads that task id, so it depends on initData having run first.
 * initListeners wires the header, adapter and list callbacks and starts the first load.
 * loadTaskList posts company, user, task and paging parameters and merges each returned page into
 * taskItems, the same list the adapter displays. The activity is registered on EventBus while
 * alive, so an IdHolder event can mark a matching item's state and redraw the list.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.config.prefs.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView.XListViewListener;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.adapter.TaskDetailAdapter;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskDetailItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.model.IdHolder;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameMapActivity;
import com.sylefen.saas_reconfiguration.modules.workstation.util.ElementHelper;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {

    private int                taskType;
    private long               taskId;
    /**
     * Current page. Refresh resets it to 1, load-more increments it before the request, and a
     * failed request steps it back down.
     */
    private int                pageNo        = 1;
    /**
     * Besides sizing requests, this decides whether load-more stays enabled: only a page of
     * exactly this many items enables it.
     */
    private int                pageSize      = 10;
    private TaskDetailAdapter  adapter;
    /**
     * The adapter holds this same list object, so loadTaskList changes it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<TaskDetailItemVo> taskItems = new ArrayList<TaskDetailItemVo>();// 任务数据集合
    /**
     * Only forwarded to the multiple-form detail screen, for object type 13.
     */
    private long expiredTime;
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    @BindView(id = R.id.mListView)
    private XListView         listView;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_todotask_detail);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // Must stay paired with the unregister in onDestroy; without registration
        // onEventMainThread never receives IdHolder events.
        EventBus.getDefault().register(this);
        String taskName = getIntent().getStringExtra("taskName");
        taskName = TextUtils.isEmpty(taskName) ? "" : taskName;
        headerView.setTitleAndRightImage(taskName, R.drawable.v4_pic_mission_icon_details, new TitleBarCallback() {
            
            @Override
            public void onTitleClick() {
                super.onTitleClick();
                CommonUtil.scrollListToTop(listView);
            }
            
            @Override
            public void onRightClick() {
                super.onRightClick();
                // Passing false as the third argument hides the info screen's start button.
                TaskDetailInfoActivity.start(TaskDetailActivity.this,taskId+"",false);
            }
            
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        adapter = new TaskDetailAdapter(this, taskItems);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadTaskList();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadTaskList();
            }
        });
        // Load-more stays off until a page comes back full.
        listView.setPullLoadEnable(false);
        // Initial load with pageNo still 1, so the list is cleared before results are added.
        loadTaskList();
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List positions count header rows, so they are subtracted first; with one header,
                // position 3 becomes item index 2. A negative result, from a header row, is
                // clamped to index 0.
                arg2 = arg2 - listView.getHeaderViewsCount();
                arg2 = arg2 < 0 ? 0 : arg2;
                if (arg2 < taskItems.size() && taskItems.get(arg2) != null) {
                    // The object type picks the target screen; any type without a case does
                    // nothing.
                    switch (taskItems.get(arg2).getObjType()) {
                    case 12:
                        Intent intent = new Intent(context, TaskFeedbackDetailActivity.class);
                        intent.putExtra("taskId", taskItems.get(arg2).getTaskId());
                        intent.putExtra("taskItemId", taskItems.get(arg2).getId());
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(context, CourseInfoActivity.class);
                        intent1.putExtra("courseId", taskItems.get(arg2).getObjId());
                        intent1.putExtra("flag", "fromTask");
                        intent1.putExtra("taskItemId", taskItems.get(arg2).getId());
                        intent1.putExtra("taskState", taskItems.get(arg2).getState());
                        context.startActivity(intent1);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Types 2 to 5 share one screen. This activity's taskType goes as
                        // fromWhere and the object type goes as examType.
                        Intent intent2 = new Intent(context, TaskAndClassDetailActivity.class);
                        intent2.putExtra("objId", taskItems.get(arg2).getObjId());
                        intent2.putExtra("fromWhere", taskType);
                        intent2.putExtra("taskState", taskItems.get(arg2).getState());
                        intent2.putExtra("taskItemId", taskItems.get(arg2).getId());
                        intent2.putExtra("examType", taskItems.get(arg2).getObjType());
                        intent2.putExtra("examTitle", taskItems.get(arg2).getObjName());
                        context.startActivity(intent2);
                        break;
                    case 8:
                        // Ids are turned into strings by concatenating them with "".
                        GameMapActivity.startWithQuest(context,
                                taskItems.get(arg2).getExtendId() + "", 
                                taskItems.get(arg2).getObjId() + "",
                                taskItems.get(arg2).getId() + "");
                        break;
                    case 13:
                        Intent intent3 = new Intent(context, TaskMultipleFormDetailActivity.class);
                        intent3.putExtra("taskId", taskItems.get(arg2).getTaskId());
                        intent3.putExtra("taskItemId", taskItems.get(arg2).getId());
                        intent3.putExtra("objId", taskItems.get(arg2).getObjId());
                        intent3.putExtra("expiredTime", expiredTime);
                        
                        context.startActivity(intent3);
                        break;
                    case 22:
                        // Type 22 is handed to ElementHelper with the object id and item id
                        // instead of an Intent built here.
                        ElementHelper.openElement(context,
                               taskItems.get(arg2).getObjId(),
                               taskItems.get(arg2).getId());
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();
        // Extra keys are lowercase "taskid" and "tasktype", matching what TaskDetailInfoActivity
        // puts; a missing extra gives 0.
        taskId = getIntent().getLongExtra("taskid", 0);
        taskType = getIntent().getIntExtra("tasktype", 0);
        expiredTime = getIntent().getLongExtra("expiredTime",0);
    }

    /**
     * 获取任务列表数据
     */
    private void loadTaskList() {
        RequestParams params = new RequestParams();
        params.put("companyId", "" + CompanyPrefs.getString2("", ""));
        params.put("userId", "" + UserPrefs.getString4("", ""));
        // The task id, page size and page number are sent as strings built by concatenating them
        // with "".
        params.put("taskId", "" + taskId);
        params.put("pageSize", "" + pageSize);
        params.put("page", "" + pageNo);
        ApiRequests.postParams(ApiEndpoints.getTaskItemsUrl(), params, new ResponseCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json = JsonUtils.parseJsonObject(t);
                MessageUtil.dismissDialog();
                // A false or missing flag takes the error branch, which shows the server's msg
                // text.
                if (json.optBoolean("flag")) {
                    JSONArray array = json.optJSONArray("result");
                    // Only a first-page load replaces the list; later pages are appended.
                    if (pageNo == 1) {
                        taskItems.clear();
                    }
                    // Both indicators are stopped whatever the gesture was, since only one of them
                    // is running.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    if (array != null && array.length() > 0) {
                        List<TaskDetailItemVo> vos = JsonUtils.fromJsonArray(array.toString(),
                                TaskDetailItemVo[].class);
                        int size = vos.size();
                        // With pageSize 10, a page of 10 enables load-more and a page of 7
                        // disables it. Larger pages leave the setting unchanged.
                        if (size < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else if (size == pageSize) {
                            listView.setPullLoadEnable(true);
                        }
                        taskItems.addAll(vos);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page turns load-more off and leaves pageNo where it is. The
                        // toast appears only for later pages, so a first page with no items just
                        // shows the cleared list.
                        listView.setPullLoadEnable(false);
                        if (pageNo != 1) {
                            MessageUtil.showToast(getString(R.string.getData_noContent));
                        }
                    }
                } else {
                    // Rolling the page back means the next load-more asks for the same page again
                    // instead of skipping it.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    MessageUtil.showToast(json.optString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                super.onFailure(statusCode, reason);
                // Same rollback as a false flag, so a network failure during load-more does not
                // lose a page.
                if (pageNo > 1) {
                    pageNo--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                MessageUtil.showToast(getString(R.string.netWork_error));
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 收到事件后将对应任务项的状态置为 2 并刷新列表
    public void onEventMainThread(IdHolder holder) {
        // Only the first item whose id equals the event value is changed; the loop then stops.
        if(taskItems != null) {
            for (TaskDetailItemVo item : taskItems) {
                if(item.getId() == holder.value) {
                    item.setState(2);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } 
    }
}
