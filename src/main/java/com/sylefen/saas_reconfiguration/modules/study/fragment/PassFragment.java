/*
 * Loads a pass page in two steps: onCreateView inflates the layout and reads the arguments, then
 * onActivityCreated submits the page's content to the server and, on success, parses the reply
 * into paperInfo and builds the views in showContent. showContent flattens the paper's questions,
 * sizes submitBeans and audioPlayers to that count and hands the questions to an
 * ExamQuestionController, whose state listener refreshes submitBeans through collectAnswers. Reply
 * callbacks stop once the fragment is no longer added.
 */
package com.sylefen.saas_reconfiguration.modules.study.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.ExamHelper;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;
import com.sylefen.saas_reconfiguration.modules.study.studyadapter.ExamQuestionAdapter;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.PassPaperQuestionsVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a pass round (argument "passInfo", with the round's "questInstId"): either a piece
 * of content (content type 1) or the questions of an exam. The pass screen reads the answers from
 * the public fields when the user moves on: submitBeans holds one answer per question, in the
 * order of questions, and blankInputs the inputs of each fill-in question by its index.
 */
public class PassFragment extends Fragment {

    /**
     * Plays the audio of a question on this page.
     */
    public static final class AudioPlayer {
        public final MediaPlayer mediaPlayer = new MediaPlayer();

        public void pause() {
            // Checked first because a MediaPlayer only allows pause while it is started or paused.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        public void stop() {
            mediaPlayer.stop();
        }
    }

    /** The player of the page's own media, when it has one. */
    public MediaPlayer player;
    /** One slot per question for the audio it plays. */
    public AudioPlayer[] audioPlayers;
    /**
     * These start empty, not null, so the pass screen can read them before the paper arrives or on
     * a page without questions.
     */
    public List<ExamPaperQuestionsVo> paperQuestions = new ArrayList<ExamPaperQuestionsVo>();
    public List<ExamQuestionVo> questions = new ArrayList<ExamQuestionVo>();
    public ExamSubmitBean[] submitBeans = new ExamSubmitBean[0];
    public PassPaperQuestionsVo paperInfo;
    /**
     * Keys are indexes into the flattened questions list; only questions of type 6 get an entry.
     */
    public Map<Integer, List<EditText>> blankInputs = new HashMap<Integer, List<EditText>>();

    private StartPassInfoVo passInfo;
    private String questInstId;
    private View rootView;
    private ExamQuestionController questionController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_pass, container, false);
        // Without arguments passInfo stays null, and onActivityCreated stops with a toast instead
        // of sending a request.
        Bundle args = getArguments();
        if (args != null) {
            passInfo = (StartPassInfoVo) args.getSerializable("passInfo");
            questInstId = args.getString("questInstId");
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (passInfo == null) {
            MessageUtil.showToast("关卡内容为空");
            return;
        }
        ApiRequests.submitQuestContent(passInfo.getQuestContentId(), passInfo.getContentType(),
                passInfo.getContentId(), questInstId, new ApiCallback2() {
                    @Override
                    public void onSuccess(String response, int size, String msg) {
                        // A reply can arrive after the user has left the page; returning here
                        // keeps showContent off a fragment with no host, and onFailure guards its
                        // toast the same way.
                        if (!isAdded()) {
                            return;
                        }
                        paperInfo = JsonUtils.fromJson(response, PassPaperQuestionsVo.class);
                        showContent();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc) {
                        if (isAdded()) {
                            MessageUtil.showToast(errorDesc);
                        }
                    }
                });
    }

    final void showContent() {
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView contentView = (TextView) rootView.findViewById(R.id.tv_content);
        LinearLayout questionLayout = (LinearLayout) rootView.findViewById(R.id.mLayoutContainer);
        if (paperInfo == null) {
            // The round's page has no name until its paper is loaded.
            titleView.setText("");
            return;
        }
        // The content name is only the default title: a course, when present, replaces it with its
        // own title and shows its description.
        titleView.setText(paperInfo.getContentName());
        CourseVo course = paperInfo.getCourse();
        if (course != null) {
            titleView.setText(course.getTitle());
            contentView.setText(course.getDescription());
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        // A page without questions stops here, so submitBeans keeps length 0 and
        // questionController stays null.
        if (paperInfo.getExamPaperQuestionsVos() == null || paperInfo.getExamPaperQuestionsVos().isEmpty()) {
            return;
        }
        paperQuestions = paperInfo.getExamPaperQuestionsVos();
        // Every later index, in submitBeans, audioPlayers, blankInputs and questionViews, counts
        // positions in this flat list, not in paperQuestions.
        questions = ExamHelper.flattenQuestions(paperQuestions);
        // Both arrays start with every slot null; a submitBeans slot is filled only once its
        // question has an answer.
        submitBeans = new ExamSubmitBean[questions.size()];
        audioPlayers = new AudioPlayer[questions.size()];
        // The same list goes to loadQuestions and to collectAnswers, so collectAnswers reads the
        // beans the controller was given.
        final List<ExamSubmitBean> submits = ExamQuestionAdapter.submitsFor(questions);
        questionController = new ExamQuestionController(getContext(), questionLayout);
        questionController.showAnswerFlag = true;
        questionController.stateListener = new ExamQuestionController.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean hasAnswers) {
                // Every state change recopies all answers, whatever hasAnswers says.
                collectAnswers(submits);
            }
        };
        questionController.loadQuestions(questions, submits);
        // The inputs of each fill-in question, found under its own view.
        for (int i = 0; i < questionController.questionViews.size() && i < questions.size(); i++) {
            if (questions.get(i).getQuestionTypeId() == 6) {
                List<EditText> inputs = new ArrayList<EditText>();
                findInputs(questionController.questionViews.get(i).itemView, inputs);
                blankInputs.put(i, inputs);
            }
        }
    }

    /**
     * Copies the answers given so far into submitBeans: a question with no answer keeps null.
     */
    final void collectAnswers(List<ExamSubmitBean> submits) {
        // Bounded by both lengths, so if submits is shorter the trailing slots keep what they
        // held. Example: bean 0 with answer "A", bean 1 with no answer and empty probResult, bean
        // 2 with probResult "x" give submitBeans [bean 0, null, bean 2].
        for (int i = 0; i < submitBeans.length && i < submits.size(); i++) {
            ExamSubmitBean bean = submits.get(i);
            // Either a non-empty user answer or a non-empty probResult counts; null and empty are
            // treated alike.
            boolean answered = (bean.getUserAnswer() != null && !bean.getUserAnswer().isEmpty())
                    || (bean.getProbResult() != null && bean.getProbResult().length() > 0);
            // The bean itself is stored, so later edits to it show through in submitBeans without
            // another pass.
            submitBeans[i] = answered ? bean : null;
        }
    }

    /**
     * Walks the tree depth first, adding EditTexts in child order, so inputs come out in layout
     * order.
     */
    private static void findInputs(View view, List<EditText> inputs) {
        if (view instanceof EditText) {
            inputs.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findInputs(group.getChildAt(i), inputs);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
