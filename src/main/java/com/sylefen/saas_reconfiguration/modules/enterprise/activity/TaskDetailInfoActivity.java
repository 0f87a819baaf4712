/*
 * Shows one task's summary and can offer a button that opens TaskDetailActivity for it. start
 * packs the task id string and the showButton flag into the Intent. initListeners reads them back,
 * wires the header and button, shows a loading indicator and requests the task detail. A
 * successful response is parsed into taskVo and fills the views, and onFinish hides the indicator.
 * taskVo is shared between that callback and the button's click handler.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskVo;
import com.sylefen.saas_reconfiguration.view.TitleBar.TitleBarCallback;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import org.json.JSONObject;

public class TaskDetailInfoActivity extends BaseActivity {
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    /**
     * Kept as a string because fetchTaskDetail takes it in that form.
     */
    private String  taskId;
    boolean showButton;

    @BindView(id = R.id.mTvTitle)
    TextView titleView;
    @BindView(id = R.id.mTvTime)
    TextView timeView;
    @BindView(id = R.id.mTvStart)
    ColorTextView startButton;
    @BindView(id = R.id.mTvState)
    TextView stateView;
    @BindView(id = R.id.mTvTaskNumber)
    TextView taskNumberView;
    @BindView(id = R.id.mTvInfo)
    TextView infoView;
    /**
     * Set only by a successful fetch; the start button reads its task id, state, title and end
     * time.
     */
    TaskVo taskVo;

    /**
     * Entry point used by other screens. show controls whether the start button is displayed after
     * loading.
     */
    public static void start(Context context, String taskId, boolean show) {
        Intent intent = new Intent(context, TaskDetailInfoActivity.class);
        intent.putExtra("showButton", show);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_task_detail_info);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        taskId = getIntent().getStringExtra("taskId");
        showButton = getIntent().getBooleanExtra("showButton", false);
        headerView.setTitleAndCallback("", new TitleBarCallback() {
            
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // These extra keys are the ones TaskDetailActivity.initData and its header title
                // read.
                Intent intent = new Intent(TaskDetailInfoActivity.this, TaskDetailActivity.class);
                intent.putExtra("taskid", taskVo.getTaskId());
                // State 1 maps to task type 0 and every other state to 1. TaskDetailActivity
                // forwards this value as fromWhere for object types 2 to 5.
                intent.putExtra("tasktype", taskVo.getState() == 1 ? 0 : 1);
                intent.putExtra("taskName", taskVo.getTitle());
                intent.putExtra("expiredTime", taskVo.getEndTime());
                startActivity(intent);
                // Finishing here means going back from the task list skips this info screen.
                finish();
            }
        });
        startButton.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());
        // Paired with dismissLoading in onFinish, which runs for both success and failure.
        showLoading();
        ApiRequests.fetchTaskDetail(taskId,new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                taskVo = JsonUtils.fromJson2(json.toString(), TaskVo.class);
                // If parsing yields null, no view is updated and the button keeps its layout
                // state.
                if(taskVo != null) {
                    titleView.setText(taskVo.getTitle());
                    timeView.setText(TimeUtils.formatDate(taskVo.getBeginTime()) + " - " + TimeUtils.formatDate(taskVo.getEndTime()));
                    // The execute state is consulted only when the state is 1; other state values
                    // set the text from the state alone.
                    if(taskVo.getState() == 1) {
                        if(taskVo.getTaskExecuteState() == 1) {
                            stateView.setText("");
                        } else if(taskVo.getTaskExecuteState() == 2) {
                            stateView.setText("");
                        } else if(taskVo.getTaskExecuteState() == 3) {
                            stateView.setText("");
                        }
                    } else if(taskVo.getState() == 2) {
                        stateView.setText("");
                    } else if(taskVo.getState() == 3) {
                        stateView.setText("");
                    }
                    taskNumberView.setText(taskVo.getTaskItemCount()+"");
                    infoView.setText(taskVo.getContent());
                    if(showButton) {
                        startButton.setVisibility(View.VISIBLE);
                        // The button is disabled only when the execute state is 1.
                        startButton.setEnabled(!(taskVo.getTaskExecuteState() == 1));
                    } else {
                        startButton.setVisibility(View.GONE);
                    }
                }
            }
            
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // The server's error message is shown as a toast; the views keep their layout
                // defaults.
                MessageUtil.showToast(errorMsg);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            };
        });
    }

}
