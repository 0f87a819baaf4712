/*
 * Shows the score ranges for zero to three stars of one stage, built from the thresholds on the
 * GameItemVo passed in.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;

/**
 * Class: 游戏通关规则dialog
 */
public final class GameRuleDialog extends BaseDialog<GameRuleDialog> {

    public GameRuleDialog(Context context, GameItemVo gameItem) {
        super(context);

        {
            this.gameItem = gameItem;
        }
    }

    private GameItemVo gameItem;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each range includes its lower bound and excludes its upper bound. With pass 60, one-star
        // 60, two-star 80 and three-star 90, the rows read: under 60, 60 to under 80, 80 to under
        // 90, and 90 and up. The first row uses the pass score, while the next row starts at the
        // one-star score.
        setContentView(R.layout.game_detail_rule_dialog);
        ((TextView) findViewById(R.id.mTvScore0)).setText("分数<" + gameItem.getPassScore());
        ((TextView) findViewById(R.id.mTvScore1)).setText(gameItem.getOneStarScore() +
                "≤分数<" + gameItem.getTwoStarScore());
        ((TextView) findViewById(R.id.mTvScore2)).setText(gameItem.getTwoStarScore() +
                "≤分数<" + gameItem.getThreeStarScore());
        ((TextView) findViewById(R.id.mTvScore3)).setText(gameItem.getThreeStarScore() +
                "≤分数");
    }
}
