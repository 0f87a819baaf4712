/*
 * Shows one analysed question passed in the "questionBean" extra. initListeners wires the header,
 * then converts the question's server results into an ExamSubmitBean: every option whose result
 * text is non-empty counts as selected, and the question's result is stored as the problem result.
 * That single submission is handed with the question to ExamQuestionController, which renders into
 * mLayoutContainer and is enabled. onDestroy resets the controller.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 考试结果详情
 */
public class ExamAnalysisDetailActivity extends BaseActivity
{
    /** 头部 */
    @BindView(id = R.id.mV4_HeaderView_Dark)
    private V4_HeaderViewDark headerView;
    
    /**
     * Assigned in initListeners and reset in onDestroy.
     */
    private ExamQuestionController detailRenderer;
    
    @Override
    public void initLayout()
    {
        setContentView(R.layout.act_exam_analysis_detail);
    }
    
    @Override
    public void initListeners()
    {
        super.initListeners();
        
        headerView.setTitleAndCallback("答案解析", new TitleBar.TitleBarCallback()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }
        });
        
        // The extra must be present, since bean is dereferenced below without a null check.
        ExamQuestionVo bean = (ExamQuestionVo) getIntent().getSerializableExtra("questionBean");
        
        detailRenderer = new ExamQuestionController(context, (ViewGroup) findViewById(R.id.mLayoutContainer));
        
        // 构建 userSubmit：将服务端返回的用户答案和评分结果转为渲染器可识别的格式
        ExamSubmitBean userSubmit = new ExamSubmitBean(0L);
        // When options is null, no user answer is set and only the problem result is filled in.
        List<ExamQuestionOptionVo> options = bean.getExamQuestionOptionVos();
        if (options != null)
        {
            // A set, so an option id appearing twice is counted once.
            HashSet<Long> selectedIds = new HashSet<Long>();
            for (ExamQuestionOptionVo option : options)
            {
                // An option counts as chosen when its result text is non-empty: options with
                // results "" and "A" give only the second option's id.
                if (!TextUtils.isEmpty(option.getResult()))
                {
                    selectedIds.add(option.getId());
                }
            }
            userSubmit.setUserAnswer(selectedIds);
        }
        userSubmit.setProbResult(bean.getResult());
        
        // loadQuestion takes a list of submissions; this screen always passes exactly one.
        List<ExamSubmitBean> resultList = new ArrayList<ExamSubmitBean>();
        resultList.add(userSubmit);
        
        detailRenderer.loadQuestion(bean, resultList);
        detailRenderer.setAllEnabled(true);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Guards the case where initListeners never assigned the controller before destruction.
        if (detailRenderer != null)
        {
            detailRenderer.resetAll();
        }
    }
}
