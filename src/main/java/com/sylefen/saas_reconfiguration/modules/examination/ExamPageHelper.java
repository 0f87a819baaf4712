/*
 * Builds and manages the view for one exam question inside a caller-supplied container. A caller
 * sets the package-level flags (editable, instantCheck, showCorrect, showStem, displayMode,
 * prefix) and the listener, then calls bindQuestion, which inflates the item and sets it up by
 * question type: choice options, inline fill-in blanks, or a free-text box. It also sets up an
 * image or audio attachment, the shared stem, and the hidden answer section. User input is written
 * straight into the shared ExamSubmitBean, and after each change validate() is run and the outcome
 * is reported through Callback. setLocked shows or hides the answer section and the correct
 * options, and stopAudio pauses any voice playback.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.function.picture.activity.PictureViewerActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.base.view.SimpleImageViewerActivity;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionOptionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamQuestionVo;
import com.sylefen.saas_reconfiguration.modules.examination.bean.ExamSubmitBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 考试页面各题型处理
 */

public final class ExamPageHelper {
    /**
     * Parent that receives itemView at the end of bindQuestion.
     */
    private ViewGroup container;
    private LayoutInflater inflater;
    public View itemView;

    private View dividerSmall, dividerBig;
    private View stemLayout;
    private TextView stemTitle;
    private ImageView stemImage;
    private TextView typeText, titleText;
    private FlexboxLayout blankLayout;

    private ImageView mediaImage;
    private LinearLayout voiceLayout;
    ImageView playButton;
    private SeekBar seekBar;
    private TextView durationText, playTimeText;
    AudioPlayerController audioPlayer;
    /**
     * Kept so the play button can reload the source after the prepared flag is set.
     */
    String audioUrl;

    private LinearLayout optionsLayout;
    private EditText contentEdit;
    private View answerLayout;
    private TextView answerText;
    private TextView answerDescText;
    private LinearLayout answerImageLayout, line1Layout, line2Layout, line3Layout;
    private ImageView descImage1, descImage2, descImage3,
            descImage4, descImage5, descImage6,
            descImage7, descImage8, descImage9;

    /**
     * One EditText per placeholder in the content, in reading order. It is null until a fill-in
     * question is bound.
     */
    List<EditText> blankEdits;
    ExamOptionHelper optionsHelper;
    ExamQuestionVo question;
    ExamSubmitBean submitBean;
    boolean editable, instantCheck, showCorrect, showStem;
    int displayMode;
    /**
     * While true, option clicks are ignored. setLocked sets it, for example after a wrong
     * instant-check answer.
     */
    boolean locked = false;
    /**
     * Put before the content for choice, fill-in and reading questions. The short-answer type 4
     * leaves it out.
     */
    String prefix = "";
    Context context;

    /**
     * Used without a null check in the option and text watchers, so it must be set before any
     * answer can change.
     */
    Callback listener;

    /**
     * Only stores references; no view exists until bindQuestion runs.
     */
    public ExamPageHelper(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The flags, prefix and listener are read here, so set them first. Each call inflates a new
     * item and appends it to the container, so binding twice adds two views.
     */
    public final void bindQuestion(ExamQuestionVo question, ExamSubmitBean submitBean) {
        this.question = question;
        this.submitBean = submitBean;
        // With no parent given, the item's layout params are applied only when container.addView
        // attaches it at the end of this method.
        itemView = inflater.inflate(R.layout.exam_page_helper_item, null);

        dividerSmall = itemView.findViewById(R.id.mViewDividerSmall);
        dividerBig = itemView.findViewById(R.id.mViewDividerBig);
        stemLayout = itemView.findViewById(R.id.mLayoutStem);
        stemTitle = itemView.findViewById(R.id.mTVStemTitle);
        stemImage = itemView.findViewById(R.id.mIVStemImage);
        typeText = itemView.findViewById(R.id.mTvType);
        titleText = itemView.findViewById(R.id.mTvTitle);
        blankLayout = itemView.findViewById(R.id.mFlexboxLayout);
        mediaImage = itemView.findViewById(R.id.mIvImage);
        voiceLayout = itemView.findViewById(R.id.mLayoutVoice);
        playButton = itemView.findViewById(R.id.mIvPlay);
        seekBar = itemView.findViewById(R.id.mSeekBar);
        playTimeText = itemView.findViewById(R.id.mTvPlayTime);
        durationText = itemView.findViewById(R.id.mTvDuration);
        optionsLayout = itemView.findViewById(R.id.mLayoutOptions);
        contentEdit = itemView.findViewById(R.id.mEdtContent);
        answerLayout = itemView.findViewById(R.id.mLayoutAnswer);
        answerText = itemView.findViewById(R.id.mTvAnswer);
        answerDescText = itemView.findViewById(R.id.mTvAnswerDesc);
        answerImageLayout = itemView.findViewById(R.id.mLayoutAnswerImage);
        line1Layout = itemView.findViewById(R.id.mLayoutLine1);
        line2Layout = itemView.findViewById(R.id.mLayoutLine2);
        line3Layout = itemView.findViewById(R.id.mLayoutLine3);
        descImage1 = itemView.findViewById(R.id.mIv_01);
        descImage2 = itemView.findViewById(R.id.mIv_02);
        descImage3 = itemView.findViewById(R.id.mIv_03);
        descImage4 = itemView.findViewById(R.id.mIv_04);
        descImage5 = itemView.findViewById(R.id.mIv_05);
        descImage6 = itemView.findViewById(R.id.mIv_06);
        descImage7 = itemView.findViewById(R.id.mIv_07);
        descImage8 = itemView.findViewById(R.id.mIv_08);
        descImage9 = itemView.findViewById(R.id.mIv_09);

        // 根据题目类型设置界面
        switch (this.question.getQuestionTypeId()) {
            // Single choice and true/false (type 3) both pass single=true, so a click replaces the
            // previous answer instead of adding to it.
            case 1: {
                typeText.setText("【单选题】");
                titleText.setText(prefix + this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);

                setupOptions(true);
                break;
            }
            case 2: {
                // Types 2 and 7 share the multiple-choice setup, and validate() checks them the
                // same way.
                typeText.setText("【多选题】");
                titleText.setText(prefix + this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);

                setupOptions(false);
                break;
            }
            case 3: {
                typeText.setText("【判断题】");
                titleText.setText(prefix + this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);

                setupOptions(true);
                break;
            }
            case 6: {
                typeText.setText("【填空题】");
                titleText.setVisibility(View.GONE);
                blankLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.GONE);
                contentEdit.setVisibility(View.GONE);

                setupFillBlanks();
                break;
            }
            // Types 4 and 5 both use the free-text box, which stores its answer in probResult
            // rather than the option id list.
            case 4: {
                typeText.setText("【简答题】");
                titleText.setText(this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.GONE);
                contentEdit.setVisibility(View.VISIBLE);

                setupTextAnswer();
                break;
            }
            case 5: {
                typeText.setText("【阅读理解】");
                titleText.setText(prefix + this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.GONE);
                contentEdit.setVisibility(View.VISIBLE);

                setupTextAnswer();
                break;
            }
            case 7: {
                typeText.setText("【多选题】");
                titleText.setText(prefix + this.question.getContent());
                blankLayout.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);

                setupOptions(false);
                break;
            }
        }

        // 设置附件
        switch (this.question.getQuesType()) {
            // A switch on a String throws NullPointerException if getQuesType returns null. Any
            // value other than these three leaves the attachment views as the layout defines them.
            case "1": { // 无附件
                mediaImage.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
                break;
            }
            case "2": { // 图片附件
                mediaImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(mediaImage, this.question.getUrl());
                mediaImage.setOnClickListener(v -> SimpleImageViewerActivity.start(context, this.question.getUrl()));
                voiceLayout.setVisibility(View.GONE);
                break;
            }
            case "5": { // 语音题
                mediaImage.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                audioUrl = this.question.getUrl();
                // The controller gets the seek bar, both time labels and the button, so it can
                // update them during playback.
                audioPlayer = new AudioPlayerController(seekBar, durationText, playTimeText, playButton);
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(audioPlayer));
                playButton.setOnClickListener(v -> {
                    // Reported before toggling, which lets the owner stop the audio of other
                    // questions through stopAudio.
                    if (listener != null) {
                        listener.onPlayClicked(this);
                    }

                    if (audioPlayer != null) {
                        // A pause clears isPrepared, so the next tap takes the play() branch
                        // instead of reloading the source.
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.isPrepared = false;
                            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                            audioPlayer.pause();
                        } else {
                            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_loading);
                            // When isPrepared is true the source is loaded again from audioUrl
                            // with the loading indicator shown; otherwise play() is called
                            // directly.
                            if (audioPlayer.isPrepared) {
                                audioPlayer.isPrepared = false;
                                audioPlayer.showLoading();
                                audioPlayer.loadSource(audioUrl);
                            } else {
                                audioPlayer.play();
                            }
                        }
                    }
                });
                String audioTimeStr = this.question.getAudioTime();
                if (!TextUtils.isEmpty(audioTimeStr)) {
                    // The value is taken as whole seconds. Integer.parseInt throws on text that is
                    // not a number. For example, "125" gives minute 2 and seconds 5, shown as " /
                    // 02:05".
                    int audioTime = Integer.parseInt(audioTimeStr);
                    int seconds = audioTime % 60;
                    int minute = audioTime / 60;
                    durationText.setText(" / " + (minute > 9 ? minute : "0" + minute) + ":" + (seconds > 9 ? seconds : "0" + seconds));
                } else {
                    durationText.setText(" / 00:00");
                }
                break;
            }
        }

        // A stem id of 0 means no shared stem, so the stem block stays as inflated.
        if (showStem && this.question.getQuestionStemId() != 0L) {
            stemLayout.setVisibility(View.VISIBLE);
            stemTitle.setText(this.question.getQuestionStemContent());
            final String stemFileUrl = question.getQuestionStemFileUrl();
            if (TextUtils.isEmpty(stemFileUrl)) {
                stemImage.setVisibility(View.GONE);
            } else {
                stemImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.loadImage(stemImage, stemFileUrl);
                stemImage.setOnClickListener(v -> SimpleImageViewerActivity.start(context, stemFileUrl));
            }
        }

        // 设置答案等功能项
        SpannableString spanString = new SpannableString("答案：" + ExamHelper.getStandardAnswerText(this.question));
        // Range 0 to 3 covers exactly the three-character label "答案：", so only the label takes the
        // dark color and the answer text keeps the view's color.
        spanString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.v4_text_111111)),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerText.setText(spanString);
        // The description view is only made visible here and never hidden, so it relies on the
        // layout default when there is no description.
        if (!TextUtils.isEmpty(this.question.getDescription())) {
            answerDescText.setText(this.question.getDescription());
            answerDescText.setVisibility(View.VISIBLE);
        }
        final List<String> descImages = this.question.getDescImages();
        if (CommonUtil.isCollectionEmpty(descImages)) {
            answerImageLayout.setVisibility(View.GONE);
        } else {
            List<ImageView> imageList = new ArrayList<>();
            // Slots come in rows of three. For example, 5 images fall in the "< 7" branch, which
            // uses 6 slots and shows two rows. Only the first 9 images get a slot, but the viewer
            // still receives the whole list.
            if (descImages.size() < 4) {
                imageList.add(descImage1);
                imageList.add(descImage2);
                imageList.add(descImage3);
                line1Layout.setVisibility(View.VISIBLE);
                line2Layout.setVisibility(View.GONE);
                line3Layout.setVisibility(View.GONE);
            } else if (descImages.size() < 7) {
                imageList.add(descImage1);
                imageList.add(descImage2);
                imageList.add(descImage3);
                imageList.add(descImage4);
                imageList.add(descImage5);
                imageList.add(descImage6);
                line1Layout.setVisibility(View.VISIBLE);
                line2Layout.setVisibility(View.VISIBLE);
                line3Layout.setVisibility(View.GONE);
            } else {
                imageList.add(descImage1);
                imageList.add(descImage2);
                imageList.add(descImage3);
                imageList.add(descImage4);
                imageList.add(descImage5);
                imageList.add(descImage6);
                imageList.add(descImage7);
                imageList.add(descImage8);
                imageList.add(descImage9);
                line1Layout.setVisibility(View.VISIBLE);
                line2Layout.setVisibility(View.VISIBLE);
                line3Layout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < imageList.size(); i++) {
                if (i >= descImages.size()) {
                    // Unused slots are INVISIBLE rather than GONE, so the filled ones keep their
                    // column width in the row.
                    imageList.get(i).setVisibility(View.INVISIBLE);
                } else {
                    imageList.get(i).setImageResource(R.drawable.pic_load_ing);
                    imageList.get(i).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(imageList.get(i), descImages.get(i));
                    final int index = i;
                    // Copied to a final local because the lambda can capture only effectively
                    // final variables.
                    imageList.get(i).setOnClickListener(v -> PictureViewerActivity.start(context, descImages, index));
                }
            }
            answerImageLayout.setVisibility(View.VISIBLE);
        }

        // displayMode 2 shows the small divider, 3 shows the big one, and any other value hides
        // both.
        dividerSmall.setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
        dividerBig.setVisibility(displayMode == 3 ? View.VISIBLE : View.GONE);

        container.addView(itemView);
    }

    /**
     * 设置选择题选项，包括单选、多选、判断
     *
     * @param single 单选/多选
     */
    private void setupOptions(boolean single) {
        // The helper reads selectedIds straight from the submit bean, so every addUserAnswer call
        // shows up on the next render().
        optionsHelper = new ExamOptionHelper(context, optionsLayout);
        optionsHelper.options = question.getExamQuestionOptionVos();
        optionsHelper.selectedIds = submitBean.getUserAnswer();
        optionsHelper.showVoteResult = showCorrect;
        optionsHelper.optionClickListener = (index, optionId) -> {
            // Clicks are ignored in read-only mode or after locking, and then nothing is
            // re-rendered.
            if (editable && !locked) {
                if (single) {
                    // A wrong pick in instant-check mode locks the question at once, which also
                    // shows the answer section.
                    submitBean.addUserAnswer(optionId, true);
                    if (instantCheck) {
                        ExamQuestionOptionVo option = question.getExamQuestionOptionVos().get(index);
                        if (!option.isCorrectAnswer()) {
                            setLocked(true);
                        }
                    }
                } else {
                    // A false return means the pick went past the limit. It returns before the
                    // listener call and the render, so neither the answer nor the view changes.
                    if (!submitBean.addUserAnswer(optionId, false, question.getLimitSelectCount())) {
                        MessageUtil.showToast("最多只能选" + (question.getLimitSelect() == 2 ? question.getLimitSelectCount() : 0) + "项");
                        return;
                    }
                }

                // 答案有变化，验证答案
                listener.onAnswerChanged(TextUtils.isEmpty(validate()));

                optionsHelper.render();
            }
        };
        optionsHelper.render();
    }

    /**
     * 设置简答和阅读理解输入框
     */
    private void setupTextAnswer() {
        // The text is restored before the watcher is added, so restoring it does not fire
        // onAnswerChanged.
        contentEdit.setText(submitBean.getProbResult());
        if (editable) {
            contentEdit.setEnabled(true);
            contentEdit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // The answer is stored trimmed, so validate() treats an answer of only
                    // whitespace as empty.
                    submitBean.setProbResult(s.toString().trim());

                    // 答案有变化，验证答案
                    listener.onAnswerChanged(TextUtils.isEmpty(validate()));
                }
            });
        } else {
            contentEdit.setEnabled(false);
        }
    }

    /**
     * 设置填空输入框
     */
    private void setupFillBlanks() {
        // Cleared first so the question text and blanks are always rebuilt from scratch.
        blankLayout.removeAllViews();
        blankEdits = new ArrayList<>();

        String originalText = prefix + question.getContent();
        // quoteReplacement backslash-escapes each '$', so the regex matches the literal marker
        // instead of treating '$' as an anchor.
        Pattern pattern = Pattern.compile(Matcher.quoteReplacement("$spaces$"));
        Matcher matcher = pattern.matcher(originalText);
        int emptySize = 0;
        while (matcher.find()) {
            emptySize++;
        }

        TextWatcher blankChangeListener = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every change rebuilds the whole answer from all blanks, joined in order by the
            // separator. For example, blanks "a", "" and "c" produce a, an empty part and c with
            // two separators between them.
            public void afterTextChanged(Editable s) {
                if (blankEdits != null && !blankEdits.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    int size = blankEdits.size();
                    for (int i = 0; i < size; i++) {
                        sb.append(blankEdits.get(i).getText().toString().trim());
                        if (i < size - 1) {
                            sb.append("@sc$ho@");
                        }
                    }
                    submitBean.setProbResult(sb.toString());
                }

                listener.onAnswerChanged(TextUtils.isEmpty(validate()));
            }
        };
        // The limit of -1 keeps empty pieces at the ends. "X$spaces$" gives ["X", ""]: one blank
        // after "X", and the final empty piece gets no blank.
        String[] fragmentArray = originalText.split(Matcher.quoteReplacement("$spaces$"), -1);
        for (String textFragment : fragmentArray) {
            for (int i = 0; i < textFragment.length(); i++) {
                // Each character becomes its own TextView, so the flexbox can wrap the text at any
                // character around the blanks.
                TextView textView = (TextView) inflater.inflate(R.layout.exam_page_helper_item_text_view, null);
                textView.setText(String.valueOf(textFragment.charAt(i)));
                blankLayout.addView(textView);
            }
            // The countdown adds a blank after each of the first emptySize pieces only, so the
            // blanks match the number of markers and none follows the final piece.
            if (emptySize > 0) {
                EditText editText = (EditText) inflater.inflate(R.layout.exam_page_helper_item_edit_text, null);
                editText.addTextChangedListener(blankChangeListener);
                editText.setEnabled(editable);
                blankLayout.addView(editText);
                blankEdits.add(editText);
                emptySize--;
            }
        }

        String originalAnswer = submitBean.getProbResult();
        if (!TextUtils.isEmpty(originalAnswer)) {
            String[] answerArray = originalAnswer.split(Matcher.quoteReplacement("@sc$ho@"), -1);
            // A stored answer is restored only if its part count equals the number of blanks. Each
            // setText fires the watcher, so the listener must already be set.
            if (blankEdits.size() == answerArray.length) {
                for (int i = 0; i < answerArray.length; i++) {
                    blankEdits.get(i).setText(answerArray[i]);
                }
            }
        }
    }

    /**
     * 提交前做答案验证
     */
    public final String validate() {
        // A null return means the answer can be submitted. The message is returned when it cannot,
        // and the change callbacks turn this into a boolean with TextUtils.isEmpty.
        if (question == null) {
            return "数据错误，请重试";
        }

        switch (question.getQuestionTypeId()) {
            case 1:
            case 3: { // 单选或判断必选一项
                if (submitBean.getUserAnswer().isEmpty()) return "请至少选择一个答案";
                break;
            }
            case 2:
            case 7: { // 多选最少选两项，最多选项数由题目决定
                // A limitSelect of 2 means at least one option is enough; any other value requires
                // at least two.
                if (question.getLimitSelect() == 2) { // 至少选一项即可
                    if (submitBean.getUserAnswer().isEmpty()) return "请至少选择一个答案";
                } else {
                    if (submitBean.getUserAnswer().size() < 2) return "请至少选择两个答案";
                }
                break;
            }
            case 6: { // 填空题答案不能全部为空
                boolean allEmpty = true;
                if (blankEdits != null) {
                    // The blanks are read directly rather than probResult, so one non-blank entry
                    // passes even if the others are empty.
                    for (EditText editText : blankEdits) {
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            allEmpty = false;
                            break;
                        }
                    }
                }
                if (allEmpty) return "请输入您的答案";
                break;
            }
            case 4: { // 简答题答案不能为空
                if (TextUtils.isEmpty(submitBean.getProbResult())) return "请输入您的答案";
                break;
            }
            case 5: { // 阅读理解内容不能为空
                if (TextUtils.isEmpty(submitBean.getProbResult())) return "请输入您的答案";
                break;
            }
        }

        return null;
    }

    /**
     * 锁定/解锁，锁定后不可选择，展示正确答案
     *
     * @param lock true-锁定，false-解锁
     */
    public final void setLocked(boolean lock) {
        // Can be called before bindQuestion; the null checks below skip the views that do not
        // exist yet.
        locked = lock;

        if (listener != null) {
            listener.onLockChanged(lock);
        }

        if (optionsHelper != null) {
            // Only choice questions have an options helper; for other types only the answer
            // section changes.
            optionsHelper.showAnswer = lock;
            optionsHelper.render();
        }

        if (answerLayout != null) {
            answerLayout.setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 暂停播放语音题语音
     */
    public final void stopAudio() {
        // Same steps as the pause branch of the play button, including clearing isPrepared, so the
        // next tap calls play() instead of reloading.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.isPrepared = false;
            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
            audioPlayer.pause();
        }
    }

    /**
     * Implemented by the owner of the page. onAnswerChanged receives true when validate() finds no
     * problem; onPlayClicked fires before the helper toggles its own audio.
     */
    public interface Callback {
        void onAnswerChanged(boolean isValidate);

        void onLockChanged(boolean isLocked);

        void onPlayClicked(ExamPageHelper helper);
    }
}
