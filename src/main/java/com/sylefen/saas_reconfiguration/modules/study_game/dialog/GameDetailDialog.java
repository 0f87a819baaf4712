/*
 * Shows the details of one game stage from a GameItemVo and lets the user read its rules, open its
 * discussion or result, or start it. onCreate fills in the stars, title, icon, description, target
 * and course list, hides each section whose data is empty, and wires the buttons to onClick.
 * Starting fetches the stage's tasks and opens GamingActivity. When source is non-empty the dialog
 * acts as a task or activity step: it closes itself and reports through OnPassListener. The close
 * icon and the back key both go through tryExit, which applies the same source rule.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.lib.color.ColorTextView;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameDiscussActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GameResultActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.activity.GamingActivity;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.RoundCourseVo;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.StartPassVo;
import com.sylefen.saas_reconfiguration.view.V4_RepeatListView;

import java.util.List;

/**
 * 游戏明细dialog
 */
public final class GameDetailDialog extends BaseDialog<GameDetailDialog> implements View.OnClickListener {

    /**
     * gameItem is dereferenced throughout onCreate and onClick, so it must be non-null. source may
     * be null or empty, which selects the plain dialog behavior.
     */
    public GameDetailDialog(Context context, GameItemVo gameItem, String source) {
        super(context);
        this.source = source;
        this.gameItem = gameItem;
    }

    String source;
    GameItemVo gameItem;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*全面屏适配*/
        {
            // Stretches the window over the whole screen with no decor padding, anchored to the
            // bottom. This runs after super.onCreate and before setContentView.
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    window.setAttributes(layoutParams);
                }
            }
        }

        setContentView(R.layout.game_detail_dialog);
        findViewById(R.id.mIvRule).setOnClickListener(this);
        findViewById(R.id.mIvClose).setOnClickListener(this);

		/*星星显示*/
        final int starNum = gameItem.getBestQuestStarNum();
        ImageView star1 = (ImageView) findViewById(R.id.mIvStart1);
        ImageView star2 = (ImageView) findViewById(R.id.mIvStart2);
        ImageView star3 = (ImageView) findViewById(R.id.mIvStart3);
        // The best star count lights that many stars from the left, capped at three. A count of 2
        // lights the first two, while 0 or any negative count leaves all three dim.
        if (starNum >= 3) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
        } else if (starNum >= 2) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
        } else if (starNum > 0) {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_hl);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
        } else {
            star1.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
            star2.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
            star3.setImageResource(R.drawable.v4_pic_game2_icon_intro_star_nor);
        }

		/*标题*/
        ((TextView) findViewById(R.id.mTvTitle)).setText(gameItem.getQuestName());
        ImageView mIvIcon = (ImageView) findViewById(R.id.mIvIcon);
        // A null or empty URL hides the icon instead of leaving an empty image slot.
        if (TextUtils.isEmpty(gameItem.getHomePageUrl())) {
            mIvIcon.setVisibility(View.GONE);
        } else {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImageNoPlaceholder(mIvIcon, gameItem.getHomePageUrl());
        }

		/*简介显示*/
        TextView mTvGameDesc = (TextView) findViewById(R.id.mTvGameDesc);
        TextView mTvGameDescInfo = (TextView) findViewById(R.id.mTvGameDescInfo);
        // Each text section hides both its label and its content when the value is null or empty,
        // so no heading appears without text below it.
        if (TextUtils.isEmpty(gameItem.getQuestDesc())) {
            mTvGameDesc.setVisibility(View.GONE);
            mTvGameDescInfo.setVisibility(View.GONE);
        } else {
            mTvGameDesc.setVisibility(View.VISIBLE);
            mTvGameDescInfo.setVisibility(View.VISIBLE);
            mTvGameDescInfo.setText(gameItem.getQuestDesc());
        }

		/*任务目标显示*/
        TextView mTvTarget = (TextView) findViewById(R.id.mTvTarget);
        TextView mTvTargetInfo = (TextView) findViewById(R.id.mTvTargetInfo);
        if (TextUtils.isEmpty(gameItem.getQuestTarget())) {
            mTvTarget.setVisibility(View.GONE);
            mTvTargetInfo.setVisibility(View.GONE);
        } else {
            mTvTarget.setVisibility(View.VISIBLE);
            mTvTargetInfo.setVisibility(View.VISIBLE);
            mTvTargetInfo.setText(gameItem.getQuestTarget());
        }

		/*课程列表显示*/
        TextView mTvCourse = (TextView) findViewById(R.id.mTvCourse);
        V4_RepeatListView<RoundCourseVo> mLayoutCourseList = (V4_RepeatListView<RoundCourseVo>)
                findViewById(R.id.mLayoutCourseList);
        List<RoundCourseVo> courseLs = gameItem.getCourseLs();
        // A null or empty course list hides both the heading and the list. Otherwise the binder
        // fills each row with the course title and column name.
        if (courseLs != null && !courseLs.isEmpty()) {
            mTvCourse.setVisibility(View.VISIBLE);
            mLayoutCourseList.setVisibility(View.VISIBLE);
            mLayoutCourseList.setViewHelper(new V4_RepeatListView.ItemBinder<RoundCourseVo>() {
                @Override
                public final void bind(RoundCourseVo item, View itemView) {
                    ((TextView) itemView.findViewById(R.id.mTvItem)).setText(item.getTitle());
                    ((TextView) itemView.findViewById(R.id.mTvType)).setText(item.getColumnName());
                }
            });
            mLayoutCourseList.setDataList(courseLs);
            /*按数据创建、复用或移除条目视图*/
            mLayoutCourseList.refreshViews(R.layout.game_detail_dialog_item);
        } else {
            mTvCourse.setVisibility(View.GONE);
            mLayoutCourseList.setVisibility(View.GONE);
        }

		/*操作OPERATE*/
        ColorTextView mTvDiscuss = (ColorTextView) findViewById(R.id.mTvDiscuss);
        ColorTextView mTvResult = (ColorTextView) findViewById(R.id.mTvResult);
        ColorTextView mTvRetry = (ColorTextView) findViewById(R.id.mTvRetry);

        mTvDiscuss.setOnClickListener(this);
        mTvResult.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);

		/*只有关卡参与过才显示结果按钮*/
        mTvRetry.setBackgroundColorAll(ThemeUtils.getPrimaryColorChecked());
        // The retry button's label also switches: one text for a stage already joined, another for
        // a first start.
        if (gameItem.isQuestJoin()) {
            mTvRetry.setText("重闯本关");
            mTvResult.setVisibility(View.VISIBLE);
        } else {
            mTvRetry.setText("开始闯关");
            mTvResult.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        // The rule icon opens GameRuleDialog on top of this one without closing it. The discussion
        // and result buttons start activities and leave this dialog open.
        switch (view.getId()) {
            case R.id.mIvRule:
                new GameRuleDialog(getContext(), gameItem).show();
                break;
            case R.id.mIvClose:
                tryExit();
                break;
            case R.id.mTvDiscuss:
                GameDiscussActivity.start(getContext(), gameItem.getGameId(), gameItem.getQuestId());
                break;
            case R.id.mTvResult:
                GameResultActivity.start(getContext(), gameItem.getGameId(), gameItem.getQuestId(),
                        gameItem.getGameInstId(), gameItem.getQuestInstId(), null, source, false);
                break;
            case R.id.mTvRetry:
                // The loading dialog shown here is dismissed on every outcome: parsed data,
                // unparseable data, or a request failure.
                MessageUtil.showDialog(getContext(), "正在加载中...");
                ApiRequests.fetchGameQuestTasks(gameItem.getGameId(), gameItem.getQuestId(), source,
                        new ApiCallback2() {
                            @Override
                            public void onSuccess(String result, int totalpage, String message) {
                                // A null parse result is treated as a failure and shows a retry
                                // toast instead of starting the game.
                                StartPassVo startPassVo = JsonUtils.fromJson2(result, StartPassVo.class);
                                if (null != startPassVo) {
                                    MessageUtil.dismissDialog();
                                    // With an empty source, the dialog stays open after the game
                                    // activity is started.
                                    GamingActivity.start(getContext(), gameItem.getGameId(), gameItem.getQuestId(),
                                            gameItem.getQuestName(), startPassVo, source);
                                    if (!TextUtils.isEmpty(source)) {/*如果是任务属性，关闭本对话框并回调*/
                                        cancel();
                                        if (null != listener)
                                            listener.onPass();
                                    }
                                } else {
                                    MessageUtil.dismissDialog();
                                    MessageUtil.showToast("获取数据失败，请重试");
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                MessageUtil.dismissDialog();
                                MessageUtil.showToast(message);
                            }
                        });
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back acts only when the base dialog currently allows cancelling. It then goes through
        // tryExit instead of the default dismissal, so the source rule applies to it too.
        if (isCancelableNow())
            tryExit();
    }

    private void tryExit() {
        // Without a source, closing is a plain cancel and the listener is not called.
        if (TextUtils.isEmpty(source)) {
            cancel();
            return;
        }

		/*任务或者活动*/
        if (gameItem.isQuestPass()) {
            cancel();
            if (null != listener)
                listener.onPass();
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(context, "只有通关成功才算完成该任务项哦",
                    new ConfirmDialog.ConfirmListener2() {
                        @Override
                        public void onSure() {
                            cancel();
                            if (null != listener)
                                listener.onPass();
                        }

                        // Declining leaves this dialog open and does nothing else.
                        @Override
                        public void onCancel() {
                        }
                    });
            // Set before show so that the confirm button reads as an exit action.
            confirmDialog.sureText = "退出";
            confirmDialog.show();
        }
    }

    public interface OnPassListener {
        void onPass();
    }

    /**
     * Optional: every call site checks it for null, and each call comes after cancel(), so the
     * dialog is already closing when the callback runs.
     */
    public OnPassListener listener;
}
