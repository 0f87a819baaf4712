/*
 * Shows the outcome of a vote or survey. initData reads the exam id and type from the launching
 * Intent and sends two requests: the vote request hands its "result" string to a
 * VoteResultFragment page, and the exam request's last ExamResultVo supplies the finished-user
 * count. initListeners sets up the header, theme colours and a title chosen by type, and builds a
 * PassPagerAdapter over the shared fragments list. The vote callback appends to that list and
 * calls adapter.notifyDataSetChanged(), so the adapter must already exist when the response
 * arrives.
 */
package com.sylefen.saas_reconfiguration.modules.examination.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ListUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.base.view.CustomViewPager;
import com.sylefen.saas_reconfiguration.modules.base.view.NormalHeader;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVoteResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamResultVo;
import com.sylefen.saas_reconfiguration.modules.examination.fragment.VoteResultFragment;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.PassPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.http.HttpCallBack;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;

/**
 * 投票调查结果分析
 */
public class VoteAnalysisActivity extends BaseActivity {

    /**
     * Defaults to 4 when the extra is absent. Only 4 and 5 pick a title in initListeners; any
     * other value leaves the header title and middle text as laid out.
     */
    private int type;
    private String id;//考试id

    private String enterObjType;
    private String enterObjId;
    private String activityId;

    /**
     * Pages shown by the pager. Only the vote-result callback fills this list, adding at most one
     * fragment per response, and every adapter built in initListeners shares it.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<ExamQuestionVoteResultVo> questionResults = new ArrayList<ExamQuestionVoteResultVo>();
    PassPagerAdapter adapter;

    @BindView(id = R.id.ll_header)
    private NormalHeader header;

    @BindView(id = R.id.image_slide_page)
    private CustomViewPager viewPager;
    @BindView(id = R.id.middle_textView2)
    private TextView middleText;

    @BindView(id = R.id.middle_num_text)
    TextView middleNumText;

    private int activitiesStatus;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_vote_survey_result);
    }

    @Override
    public final void initData() {
        super.initData();
        type = getIntent().getIntExtra("type", 4);
        // A missing id extra becomes 0, so the exam request below is sent with "0". The vote
        // request re-reads the extra as a long instead of using this string.
        id = String.valueOf(getIntent().getLongExtra("id", 0));
        activitiesStatus = getIntent().getIntExtra("activitiesStatus", -1);
        enterObjType = getIntent().getStringExtra("enterObjType");
        enterObjId = getIntent().getStringExtra("enterObjId");
        activityId = getIntent().getStringExtra("activityId_gqbt");
        ApiClient.getVoteResult(getIntent().getLongExtra("id", 0), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject jsonObject = JsonUtils.toJsonObject(t);
                Log.i("wh", "=" + jsonObject);
                // The loading dialog is closed whatever the server's flag says. With a false flag
                // no page is added, but the adapter is still notified.
                LoadingDialog.dismiss();
                String result = jsonObject.optString("result");
                boolean flag = jsonObject.optBoolean("flag");
                if (flag) {
                    VoteResultFragment _voteResultFragment = new VoteResultFragment();
                    Bundle cc = new Bundle();
                    // The raw "result" text goes through the arguments bundle unchanged, for the
                    // fragment to read.
                    cc.putString("result", result);
                    _voteResultFragment.setArguments(cc);
                    fragments.add(_voteResultFragment);
                }
                // Needs adapter to have been assigned in initListeners. It is the adapter created
                // last there, which wraps this same fragments list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                LoadingDialog.dismiss();
            }
        });

        ApiClient.getExamResult(id, new HttpCallBack() { // 获取考试情况

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // optString gives an empty string when "result" is missing. The emptiness check
                // then skips it and leaves the count text untouched.
                String temp = JsonUtils.toJsonObject(json).optString("result");
                if (!ListUtils.isEmptyString(temp)) {
                    List<ExamResultVo> rp = JsonUtils.toList(temp, new TypeToken<List<ExamResultVo>>() {
                    }.getType());
                    int size = rp.size();
                    if (size > 0) {
                        // Only the last entry is read; for example, three results give index 2. An
                        // empty list leaves the text as it is, while a null entry or a null count
                        // shows "0".
                        ExamResultVo rs = rp.get(size - 1);
                        if (rs != null) {
                            if (rs.getFinishedUserCount() != null) {
                                middleNumText.setText(rs.getFinishedUserCount() + "");
                            } else {
                                middleNumText.setText("0");
                            }

                        } else {
                            middleNumText.setText("0");
                        }

                    }

                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            ;
        });

    }

    @Override
    public final void initListeners() {
        super.initListeners();
        header.setupLeftIconHeader(R.drawable.form_back, "", null, new NormalHeader.HeaderClickListener() {

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        getApplicationContext();
        if (ThemeUtils.useDrawableTheme()) {
            findViewById(R.id.title_layout).setBackgroundDrawable(
                    ThemeUtils.getThemeDrawable(getApplicationContext()));
        } else {
            findViewById(R.id.title_layout).setBackgroundColor(
                    ThemeUtils.getThemeColor(getApplicationContext()));
        }

        adapter = new PassPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        middleNumText.setTextColor(ThemeUtils.getThemeColor(this));

        // Example: type 5 sets the title4 result header and fills vote_result_middle_tv2 with the
        // title4 string.
        if (type == 4) {
            header.setTitle(getString(R.string.enterprise_startExam_title3_result));
            middleText.setText(String.format(getString(R.string.vote_result_middle_tv2), getString(R.string.enterprise_startExam_title3)));
        } else if (type == 5) {
            header.setTitle(getString(R.string.enterprise_startExam_title4_result));
            middleText.setText(String.format(getString(R.string.vote_result_middle_tv2), getString(R.string.enterprise_startExam_title4)));
        }
        // Looks the pager up again and replaces the adapter. The field now holds this second
        // instance, which the vote callback notifies and which wraps the same fragments list.
        viewPager = (CustomViewPager) findViewById(R.id.image_slide_page);
        adapter = new PassPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

    }
}
