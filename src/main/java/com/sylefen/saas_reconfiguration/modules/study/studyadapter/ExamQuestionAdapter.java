/*
 * Each row is drawn by a fresh ExamQuestionController in vote mode with its own throwaway answer
 * slots from submitsFor, so nothing a row shows is written back anywhere. A group question of type
 * 8 with sub-questions is drawn as those sub-questions in one row; any other question is drawn on
 * its own. submitsFor is also used by PassFragment to build its live answer list.
 */
package com.sylefen.saas_reconfiguration.modules.study.studyadapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.modules.examination.ExamQuestionController;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows answered questions read-only, each with its right answer and analysis. audioPlayers holds
 * one slot per question for the audio a row is playing, so the screen can stop it on close.
 */
public final class ExamQuestionAdapter extends BaseAdapter {

    /**
     * Plays the audio of one question.
     */
    public static final class AudioPlayer {
        public final MediaPlayer mediaPlayer = new MediaPlayer();

        public void stopPlay() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }

        public void releasePlayer() {
            mediaPlayer.release();
        }
    }

    private final Context context;
    private final List<ExamQuestionVo> questions;
    public AudioPlayer[] audioPlayers;

    public ExamQuestionAdapter(Context context, List<ExamQuestionVo> questions) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 and audioPlayers has length 0 rather
        // than failing.
        this.questions = questions == null ? new ArrayList<ExamQuestionVo>() : questions;
        // Sized once here with every slot null; the array does not follow later changes to the
        // shared list.
        this.audioPlayers = new AudioPlayer[this.questions.size()];
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row builds its question afresh: the views of a question hold its own options.
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ExamQuestionController controller = new ExamQuestionController(context, container);
        // Shown with the right answers marked, and not editable.
        controller.voteMode = true;
        controller.showAnswerFlag = false;
        ExamQuestionVo question = questions.get(position);
        List<ExamQuestionVo> bases = new ArrayList<>();
        // Example: a type 8 question with three sub-questions loads those three into one row; with
        // a null sub-list it falls back to loading the group question itself.
        if (question.getQuestionTypeId() == 8 && question.getExamQuestionVos() != null) {
            bases.addAll(question.getExamQuestionVos());
        } else {
            bases.add(question);
        }
        // Each row gets fresh answer beans from submitsFor, so rows share no answer state.
        controller.loadQuestions(bases, submitsFor(bases));
        return container;
    }

    /**
     * One answer slot per question, as the question views need.
     */
    public static List<ExamSubmitBean> submitsFor(List<ExamQuestionVo> bases) {
        List<ExamSubmitBean> submits = new ArrayList<>();
        for (ExamQuestionVo base : bases) {
            // Each bean takes the question's id, its suit id as group id and its type, in the
            // order of bases, so bean i matches question i.
            ExamSubmitBean bean = new ExamSubmitBean(0);
            bean.setProbId(base.getId());
            bean.setGroupId(base.getSuitId());
            bean.setQuestionTypeId(base.getQuestionTypeId());
            submits.add(bean);
        }
        return submits;
    }
}
