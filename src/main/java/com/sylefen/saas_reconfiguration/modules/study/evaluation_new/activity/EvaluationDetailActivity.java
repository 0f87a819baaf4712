/*
 * Loads one evaluation, using the cpId extra of the launching intent, and shows its name,
 * description, image, participant count and start button. loadData fetches the evaluation into the
 * evaluation field, and refreshViews copies that field into the views. Both run again when a new
 * intent arrives. Clicks on start and share, the history link in the title bar, and the completion
 * event all read the same field. Each of them does nothing, or shows a toast, while the field is
 * still null.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.share.ShareData;
import com.sylefen.saas_reconfiguration.function.share.ShareHelper;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.event.EvaluationEvent;
import com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean.CpCpqVo;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 测评详情页
 */
public class EvaluationDetailActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderViewDark header;
    @BindView(id = R.id.ade_title)
    private TextView mTvTitle;
    @BindView(id = R.id.ade_content)
    private TextView tv_content;
    @BindView(id = R.id.ade_people_num)
    private TextView tv_people_num;
    @BindView(id = R.id.ade_iv)
    private ImageView evaluation_description_iv;
    @BindView(id = R.id.iv_share)
    private ImageView iv_share;

    @BindView(id = R.id.mTvStart, click = true)
    private ColorTextView mTvStart;

    /**
     * Stays null until the first successful load. Each load replaces the whole object.
     */
    CpCpqVo evaluation;

    @Override
    public void initLayout() {
        setContentView(R.layout.act_detail_evaluation);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //注册事件监听
        EventBus.getDefault().register(this);

        header.setTitleAndCallback("测评简介", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                super.onRightClick();
                // Before the first load finishes there is no id to pass, so a toast is shown
                // instead of opening the reports screen.
                if (evaluation == null) {
                    MessageUtil.showToast("数据异常，请重试");
                    return;
                }

                Intent intent = new Intent(context, HistoricalReportActivity.class);
                intent.putExtra("cpId", evaluation.getId());
                startActivity(intent);
            }
        });
        // Share taps are routed to the same onClick as the start button.
        iv_share.setOnClickListener(this);

        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The id is read again from getIntent() inside loadData, so the new intent is set first
        // and its cpId is used.
        setIntent(intent);
        loadData();
    }

    @Override
    protected void onDestroy() {
        //EventBus反注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接收测评完成事件
     */
    public void onEventMainThread(EvaluationEvent event) {

        if (evaluation == null) {
            return;
        }

        // Adding one to the join count here and then calling refreshViews can disable the start
        // button once the maximum number of attempts is reached.
        if (evaluation.getId() == event.id) {
            evaluation.setUserJoinNum(evaluation.getUserJoinNum() + 1);
            refreshViews();
        }
    }

    private void loadData() {
        showLoading();
        // A missing cpId extra is sent as 0.
        ApiRequests.fetchExamResult(getIntent().getLongExtra("cpId", 0), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);

                evaluation = JsonUtils.fromJson2(object.toString(), CpCpqVo.class);
                refreshViews();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MessageUtil.showToast(strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void refreshViews() {
        if (evaluation == null) {
            return;
        }
        // The count is shown with a suffix taken from a string resource.
        tv_people_num.setText(evaluation.getJoinedUserCount() + getString(R.string.evalist_people_num_tv));

        mTvStart.setBackgroundColorWithoutUnable(ThemeUtils.getPrimaryColorChecked());

        mTvTitle.setText(evaluation.getName());
        tv_content.setText(evaluation.getDescription());

        String descImgUrl = evaluation.getDescImgUrl();
        // The image view is only made visible here and is never hidden, so it keeps the layout's
        // default visibility when there is no URL.
        if (!TextUtils.isEmpty(descImgUrl)) {
            ImageLoaderUtils.loadImage(evaluation_description_iv, descImgUrl);
            evaluation_description_iv.setVisibility(View.VISIBLE);
        }

        if (evaluation.getUserJoinNum() > 0) {
            // Once the user has taken the evaluation at least once, the title bar gets a text that
            // opens the past reports. Nothing here removes it.
            header.setRightText("历史报告");
        }

        // A maximum of -1 means no limit. Example: with a maximum of 3, two attempts leave the
        // button enabled and a third disables it.
        mTvStart.setEnabled(evaluation.getMaxCount() == -1 || evaluation.getUserJoinNum() < evaluation.getMaxCount());
        iv_share.setVisibility(evaluation.isShareable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        if(evaluation == null){
            return;
        }

        switch (v.getId()) {
            case R.id.mTvStart:
                Intent startZdExamIntent = new Intent(this, ZdExamDoingActivity.class);
                // The exam screen receives the exam id and the evaluation id as two separate
                // extras.
                startZdExamIntent.putExtra("_id", evaluation.getExamId());
                startZdExamIntent.putExtra("evaluationId", evaluation.getId());
                startZdExamIntent.putExtra("examType", 6);//6 测评
                startZdExamIntent.putExtra("fromWhere", 3);//3来自新建测评
                startActivity(startZdExamIntent);
                break;
            case R.id.iv_share: {
                // The evaluation id is turned into a string by concatenating it with an empty
                // string. The share data reuses the evaluation's name, description and image URL.
                ShareHelper.share(activity, 1, "" + evaluation.getId(), new ShareData("", evaluation.getName(), evaluation.getDescription(), evaluation.getImgUrl()));
                break;
            }
        }
    }
}
