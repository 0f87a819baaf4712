/*
 * Shows the settlement for a finished level: it submits the game instance, then fills a list
 * header with pass or fail art, stars and scores, and a list of answer-analysis sections whose
 * question cells open the analysis screen. The launch data travels as intent extras set by start,
 * and initListeners reads it, builds the header and adapters and sends the submit request. That
 * request's callback fills resultVo, which the click handlers and back handling check later. The
 * bottom buttons start a level, reopen the map or open discussion, depending on whether a task
 * item id was given.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.EventBusUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderAdapter;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.xListView.XListView;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study_game.event.GameInfoEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.event.GameStartEvent;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameInfoVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassAnalysisVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassExamPagerQuestionVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.ResultPassVo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算界面
 */
public class GameResultActivity extends BaseActivity {
    // title bar
    @BindView(id = R.id.mTitleHeader)
    private View          titleHeader;
    @BindView(id = R.id.mTvTitle)
    private TextView      titleView;
    @BindView(id = R.id.mIvBack)
    private ImageView     backIcon;

    // body
    @BindView(id = R.id.mListView)
    private ListView      listView;

    // 底部按钮
    @BindView(id = R.id.mTvDiscuss)
    private ColorTextView discussView;
    @BindView(id = R.id.mTvRetry)
    private ColorTextView retryView;
    @BindView(id = R.id.mTvNext)
    private ColorTextView nextView;

    // 头部
    private View          headView;
    private View          headBackground;
    private ImageView     resultImage;
    private ImageView     star1, star2, star3;
    private TextView      scoreView;
    private TextView      beatView;
    private TextView      bestScoreView;
    private TextView      thisCorrectView;
    private TextView      bestCorrectView;
    private View          answerTipsView;

    /**
     * True while the title bar uses its dark back icon and dark title colour; the scroll listener
     * switches images and colours only when this state flips, not on every scroll event.
     */
    private boolean       headerLight;
    /**
     * Height of the title bar, cached on the first scroll callback; it stays 0 until then.
     */
    private int           titleHeight;

    // 答案解析列表数据
    private List<PassAnalysisVo>             analysisList;
    /**
     * Analysis sections supplied by the launcher; non-null only when the intent carried the list
     * key. A non-null value triggers the game-start and game-info events after submission and
     * supplies fallback rows when the server returns no analysis.
     */
    private List<PassAnalysisVo>             passAnalysisList;
    private PassAnalysisAdapter              analysisAdapter;
    private String                           questInstId;
    private String                           taskItemId;
    private String                           questId;
    private String                           gameId;

    private String                           gameInstId;
    private boolean                          isFromGaming;

    /**
     * Submission result; null until the submit request succeeds with parsable data, and the back
     * handler and both adapters' click handlers check it before use.
     */
    ResultPassVo                             resultVo;

    /**
     * @param gameId           关卡id
     * @param questId          地图关卡id
     * @param gameInstId       关卡实例id
     * @param questInstId      地图关卡实例id
     * @param passAnalysisList 答案解析
     */
    public static void start(Context context, String gameId, String questId, String gameInstId, String questInstId, List<PassAnalysisVo> passAnalysisList, String taskItemId,
                             boolean isFromGaming) {
        Intent intent = new Intent(context, GameResultActivity.class);

        // The four ids go into a Bundle, while taskItemId and isFromGaming are set on the intent
        // directly; putExtras merges the bundle into the same extras, so initListeners reads all
        // of them with getStringExtra.
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        bundle.putString("questId", questId);
        bundle.putString("gameInstId", gameInstId);
        bundle.putString("questInstId", questInstId);

        intent.putExtra("taskItemId", taskItemId);
        intent.putExtra("isFromGaming", isFromGaming);

        // The list is stored only when non-null, so the receiving side can tell from the presence
        // of the key whether a list was supplied; the cast needs the runtime list to be
        // Serializable.
        if (passAnalysisList != null) {
            bundle.putSerializable("passAnalysisVoList", (Serializable) passAnalysisList);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.game_result_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();

        gameId = getIntent().getStringExtra("gameId");
        questId = getIntent().getStringExtra("questId");
        gameInstId = getIntent().getStringExtra("gameInstId");
        questInstId = getIntent().getStringExtra("questInstId");

        taskItemId = getIntent().getStringExtra("taskItemId");
        isFromGaming = getIntent().getBooleanExtra("isFromGaming", false);

        Bundle bundle = getIntent().getExtras();
        // passAnalysisList stays null unless the key is present; a present key whose value reads
        // back as null still yields an empty, non-null list.
        if (bundle != null && bundle.containsKey("passAnalysisVoList")) {
            passAnalysisList = new ArrayList<>();
            List<PassAnalysisVo> list = (List<PassAnalysisVo>) getIntent().getSerializableExtra("passAnalysisVoList");
            if (list != null) {
                passAnalysisList.addAll(list);
            }
        }

        backIcon.setOnClickListener(this);

        discussView.setOnClickListener(this);
        retryView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        nextView.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());

        // 头部
        headView = getLayoutInflater().inflate(R.layout.game_result_activity_head, null);
        headBackground = headView.findViewById(R.id.mLayoutBackground);
        resultImage = (ImageView) headView.findViewById(R.id.mIvResult);
        star1 = (ImageView) headView.findViewById(R.id.mIvStart1);
        star2 = (ImageView) headView.findViewById(R.id.mIvStart2);
        star3 = (ImageView) headView.findViewById(R.id.mIvStart3);
        scoreView = (TextView) headView.findViewById(R.id.mTvScore);
        beatView = (TextView) headView.findViewById(R.id.mTvBeat);
        bestScoreView = (TextView) headView.findViewById(R.id.mTvBestScore);
        thisCorrectView = (TextView) headView.findViewById(R.id.mTvThisCorrect);
        bestCorrectView = (TextView) headView.findViewById(R.id.mTvBestCorrect);
        answerTipsView = headView.findViewById(R.id.mLayoutAnswerTips);
        // The header is added as a non-selectable row before setAdapter, which older platform
        // versions require, so it scrolls with the analysis rows and its top offset drives the
        // title bar fade.
        listView.addHeaderView(headView, null, false);

        // 解析列表
        analysisList = new ArrayList<>();
        // The adapter keeps the analysisList object itself, so the submit callback refreshes rows
        // by clearing and refilling that list and calling notifyDataSetChanged, without building a
        // new adapter.
        analysisAdapter = new PassAnalysisAdapter(context, analysisList);
        listView.setAdapter(analysisAdapter);

        listView.setOnScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // How far the header's top has moved above the list's top; with the header at rest
                // this is 0 and the bar is fully transparent.
                int y = Math.abs(headView.getTop());
                // The bar's height is read here rather than in setup because views have no
                // measured height before layout.
                if (titleHeight == 0) titleHeight = titleHeader.getHeight();

                // Example: with a 100-pixel bar and the header scrolled up 50 pixels, alpha is
                // 0.5, which is above 0.4, so the dark back icon and dark title colour are applied
                // once.
                float alpha = y * 1.0f / titleHeight;

                titleHeader.setAlpha(alpha);

                if (alpha > 0.4f) {
                    if (!headerLight) {
                        headerLight = true;
                        backIcon.setImageResource(R.drawable.v4_pic_column_icon_return);
                        titleView.setTextColor(ContextCompat.getColor(GameResultActivity.this, R.color.v4_text_111111));
                    }
                } else if (headerLight) {
                    headerLight = false;
                    backIcon.setImageResource(R.drawable.v4_pic_theme_icon_return);
                    titleView.setTextColor(ContextCompat.getColor(GameResultActivity.this, R.color.v4_sup_ffffff));
                }
            }
        });

        // With a task item, the Next button is hidden and Retry takes the primary colour as the
        // main action; without one, both buttons are shown.
        if (!TextUtils.isEmpty(taskItemId)) {
            nextView.setVisibility(View.GONE);

            retryView.setTextColorAll(Color.WHITE);
            retryView.setBorderColorAll(ThemeUtils.getPrimaryColorChecked());
            retryView.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        } else {
            nextView.setVisibility(View.VISIBLE);
        }

        //闯关结束，更新答案与分数
        showLoading();
        // The submit request is sent each time this screen is set up; both the success and failure
        // callbacks dismiss the loading indicator.
        ApiRequests.submitGameInstance(questId, gameInstId, questInstId, new ApiCallback2() {
            @Override
            public void onSuccess(String data, int resultCode, String message) {

                resultVo = JsonUtils.fromJson2(data, ResultPassVo.class);

                //如果一闯关就获取关卡详情
                if (passAnalysisList != null) {
                    // These events are posted before resultVo is checked, so they fire even when
                    // the result cannot be parsed.
                    EventBus.getDefault().post(new GameStartEvent(gameId, questId));
                    ApiRequests.getGameInfo(gameId, new ApiCallback2() {
                        @Override
                        public void onSuccess(String data, int resultCode, String message) {
                            GameInfoVo vo = JsonUtils.fromJsonSafe(data, GameInfoVo.class);
                            EventBus.getDefault().post(new GameInfoEvent(vo));
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            MessageUtil.showToast(message);
                        }
                    });
                }

                // Without a result nothing can be shown, so the screen closes; dismissLoading
                // still runs after this branch.
                if (resultVo == null) {
                    MessageUtil.showToast("获取数据失败，请重试");
                    finish();
                } else {
                    int starOnRes;
                    int starOffRes;
                    if (resultVo.isPass()) {
                        starOnRes = R.drawable.v4_pic_game2_icon_succeed_star_hl;
                        starOffRes = R.drawable.v4_pic_game2_icon_succeed_star_nor;

                        resultImage.setImageResource(R.drawable.v4_pic_game2_img_succeed);
                        headBackground.setBackgroundResource(R.drawable.v4_pic_game2_img_succeed_bg);

                        // A passed level also completes the task item; a successful response is
                        // ignored, and only a failure shows a toast.
                        if (!TextUtils.isEmpty(taskItemId)) {
                            ApiRequests.submitTaskItem(taskItemId, new ApiCallback2() {
                                @Override
                                public void onSuccess(String data, int resultCode, String message) {

                                }

                                @Override
                                public void onFailure(int errorCode, String message) {
                                    MessageUtil.showToast(message);
                                }
                            });
                        }
                    } else {
                        starOnRes = R.drawable.v4_pic_game2_icon_failed_star_hl;
                        starOffRes = R.drawable.v4_pic_game2_icon_failed_star_nor;

                        resultImage.setImageResource(R.drawable.v4_pic_game2_img_failed);
                        headBackground.setBackgroundResource(R.drawable.v4_pic_game2_img_failed_bg);
                    }

                    // Stars map to three images: 3 or more lights all of them, 2 lights two, 1
                    // lights one, and 0 or a negative count lights none. For example, starNum 2
                    // sets star1 and star2 on and star3 off.
                    int starCount = resultVo.getStarNum();
                    if (starCount >= 3) {
                        star1.setImageResource(starOnRes);
                        star2.setImageResource(starOnRes);
                        star3.setImageResource(starOnRes);
                    } else if (starCount >= 2) {
                        star1.setImageResource(starOnRes);
                        star2.setImageResource(starOnRes);
                        star3.setImageResource(starOffRes);
                    } else if (starCount > 0) {
                        star1.setImageResource(starOnRes);
                        star2.setImageResource(starOffRes);
                        star3.setImageResource(starOffRes);
                    } else {
                        star1.setImageResource(starOffRes);
                        star2.setImageResource(starOffRes);
                        star3.setImageResource(starOffRes);
                    }

                    scoreView.setText(resultVo.getCurrScore());
                    beatView.setText("你的分数打败了" + resultVo.getBeatNum() + "人");
                    bestScoreView.setText("最佳成绩：" + resultVo.getBestScore() + "分");
                    thisCorrectView.setText("本次答对：" + resultVo.getCurrCorrectNum() + "题");
                    bestCorrectView.setText("最佳答对：" + resultVo.getBestCorrectNum() + "题");

                    // 更新答案解析
                    List<PassExamPagerQuestionVo> answerList = resultVo.getAnswerAnalysisList();
                    // The server's analysis is used when it is non-empty; otherwise the rows fall
                    // back to the launcher's list, or stay empty if no list was passed.
                    if (answerList == null || answerList.isEmpty()) {
                        analysisList.clear();
                        if (passAnalysisList != null) analysisList.addAll(passAnalysisList);
                    } else {
                        analysisList.clear();
                        for (int i = 0; i < answerList.size(); i++) {
                            PassAnalysisVo vo = new PassAnalysisVo();
                            vo.setExamName(answerList.get(i).getExamName());
                            // Sections without a paper object keep a null question list, which the
                            // row adapter shows by hiding the grid.
                            if (answerList.get(i).getExamPaperQuestionsVo() != null) {
                                List<ExamQuestionVo> itemList = ExamHelper.flattenQuestions(answerList.get(i).getExamPaperQuestionsVo());
                                vo.setExamQuestionVos(itemList);
                            }
                            analysisList.add(vo);
                        }
                    }
                    analysisAdapter.notifyDataSetChanged();

                    // The answer tips view is only ever made visible here and is never hidden
                    // again.
                    if (!analysisList.isEmpty()) {
                        answerTipsView.setVisibility(View.VISIBLE);
                    }
                }

                dismissLoading();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dismissLoading();
                MessageUtil.showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;

            case R.id.mTvDiscuss:
                GameDiscussActivity.start(this, gameId, questId);
                break;

            // Asks the server for the level that follows on the map. A "lock" flag means an
            // earlier level is unfinished and keeps the user on this screen; otherwise an event is
            // posted with the returned ids and this screen closes, so loading is dismissed only on
            // the error paths.
            case R.id.mTvNext:
                showLoading();
                ApiRequests.fetchGameQuestByMap(gameId, questId, new ApiCallback2() {
                    @Override
                    public void onSuccess(String data, int resultCode, String message) {
                        GameItemVo vo = JsonUtils.fromJson2(data, GameItemVo.class);
                        if (vo == null) {
                            MessageUtil.showToast("获取数据失败，请重试");
                            dismissLoading();
                        } else {
                            if ("lock".equals(vo.getLockFlag())) {
                                MessageUtil.showToast("您还有未完成的关卡，不能进入下一关哦");
                                dismissLoading();
                            } else {
                                EventBusUtils.postStudyGameEvent(vo.getGameId(), vo.getQuestId());
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        dismissLoading();
                        MessageUtil.showToast(message);
                    }
                });
                break;

            // Retry has three outcomes: with no task item, it posts an event to restart the same
            // level; with a task item and isFromGaming, it reopens the map at this quest; with a
            // task item from elsewhere, it only closes this screen.
            case R.id.mTvRetry:
                // 不属于任务项的闯关
                if(TextUtils.isEmpty(taskItemId)) {
                    EventBusUtils.postStudyGameEvent(gameId, questId);
                } else if(isFromGaming) {
                    GameMapActivity.startWithQuest(context, gameId, questId, taskItemId);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a task-item level that was entered from gaming and not passed asks for
        // confirmation first; while resultVo is still null, the normal back behaviour applies.
        if (resultVo != null && this.isFromGaming && !TextUtils.isEmpty(taskItemId) && !resultVo.isPass()) {
            ConfirmDialog confirm = new ConfirmDialog(this, "只有通关成功才算完成该任务项哦", new ConfirmDialog.ConfirmListener2() {
                @Override
                public void onSure() {
                    finish();
                }

                // Cancelling keeps the user on this screen.
                @Override
                public void onCancel() {
                }
            });
            // The confirm label is set before show so the dialog opens with it.
            confirm.sureText = "退出";
            confirm.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Renders one analysis section per row: a divider only above the first row, the section name,
     * and a grid of that section's question cells. Tapping a row that has questions opens the
     * analysis from its first question.
     */
    final class PassAnalysisAdapter extends ViewHolderAdapter {
        public PassAnalysisAdapter(Context context, List<PassAnalysisVo> list) {
            super(context, list, R.layout.game_result_activity_item);
        }

        @Override
        protected final void convert(ViewHolder holder, final Object item, int position) {
            PassAnalysisVo vo = (PassAnalysisVo) item;
            holder.setVisible(R.id.mViewDividerAtFirst, position == 0);
            holder.setText2(R.id.mTvTitle, vo.getExamName());

            GridView gridView = (GridView) holder.findView(R.id.mGridView);
            final List<ExamQuestionVo> itemList = vo.getExamQuestionVos();
            if (itemList == null || itemList.isEmpty()) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
                ExamQuestionAdapter adapter = new ExamQuestionAdapter(GameResultActivity.this.context, itemList);
                gridView.setAdapter(adapter);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultVo == null) {
                            MessageUtil.showToast("数据获取失败，请重试");
                            return;
                        }

                        // The analysis opens only when the result allows showing answers and at
                        // least one star was earned; these are checked in that order, each with
                        // its own toast.
                        if (!resultVo.isShowAnswer()) {
                            MessageUtil.showToast("本闯关答案解析功能未开启");
                        } else if (resultVo.getStarNum() <= 0) {
                            MessageUtil.showToast("需要通过一星后才能查看答案解析哦");
                        } else {
                            // The section opens at index 0 with itemList, the same list its grid
                            // displays.
                            GameResultAnalysisActivity.start(GameResultActivity.this, 0, itemList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Renders one numbered cell per question, coloured by how the answer was judged, and opens the
     * analysis at that question when tapped.
     */
    final class ExamQuestionAdapter extends ViewHolderAdapter {
        public ExamQuestionAdapter(Context context, List<ExamQuestionVo> list) {
            super(context, list, R.layout.pass_result_activity_item_item);
        }

        @Override
        protected final void convert(ViewHolder holder, final Object item, final int position) {
            final ExamQuestionVo vo = (ExamQuestionVo) item;
            ColorTextView tvItem = (ColorTextView) holder.findView(R.id.mTvItem);
            // Cells are numbered from 1, so position 0 shows "1".
            tvItem.setText("" + (position + 1));

            // With a user score of 0, the colour comes from ExamHelper.judgeResult: -1 uses the
            // bdc3d3 colour, 0 the fb4e4e colour and 1 the 25c97c colour; any other value leaves
            // the background unchanged.
            if (vo.getUserScore() == 0) {
                int res = ExamHelper.judgeResult(vo);
                switch (res) {
                    case -1:
                        tvItem.setBackgroundColorAll(ContextCompat.getColor(GameResultActivity.this.context, R.color.v4_sup_bdc3d3));
                        break;
                    case 0:
                        tvItem.setBackgroundColorAll(ContextCompat.getColor(GameResultActivity.this.context, R.color.v4_sup_fb4e4e));
                        break;
                    case 1:
                        tvItem.setBackgroundColorAll(ContextCompat.getColor(GameResultActivity.this.context, R.color.v4_sup_25c97c));
                        break;
                }
            } else {
                boolean correct;
                // The type id's text is searched inside "4,5", so ids 4 and 5 match and get the
                // bdc3d3 colour. Other types count as correct only when the user score equals the
                // full score, for example 5 of 5 gets 25c97c while 3 of 5 gets fb4e4e.
                if (!"4,5".contains(String.valueOf(vo.getQuestionTypeId()))) {
                    correct = vo.getUserScore() == vo.getScore();
                    tvItem.setBackgroundColorAll(ContextCompat.getColor(GameResultActivity.this.context, correct ? R.color.v4_sup_25c97c : R.color.v4_sup_fb4e4e));
                } else {
                    tvItem.setBackgroundColorAll(ContextCompat.getColor(GameResultActivity.this.context, R.color.v4_sup_bdc3d3));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultVo == null) {
                        MessageUtil.showToast("数据获取失败，请重试");
                        return;
                    }

                    if (!resultVo.isShowAnswer()) {
                        MessageUtil.showToast("本闯关答案解析功能未开启");
                    } else if (resultVo.getStarNum() <= 0) {
                        MessageUtil.showToast("需要通过一星后才能查看答案解析哦");
                    } else {
                        // Opens the analysis at this cell's position, passing the adapter's
                        // inherited items field along with it.
                        GameResultAnalysisActivity.start(GameResultActivity.this, position, items);
                    }
                }
            });
        }
    }
}
