/*
 * Shows a level's title and description, which the static start helper passes in, under a header
 * with a fixed title whose left button closes the screen. The "title" and "info" keys that start
 * writes must match the ones initListeners reads.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewLight;

/**
 * 闯关简介
 */
public class GameInfoActivity extends BaseActivity {
    @BindView(id = R.id.mHeader)
    private V4_HeaderViewLight mHeader;

    @BindView(id = R.id.mTvTitle)
    private TextView           mTvTitle;
    @BindView(id = R.id.mTvInfo)
    private TextView           mTvInfo;

    /**
     * Callers launch through this method so both values travel under the keys initListeners reads;
     * a null title or info is stored as is and later leaves that text view empty.
     */
    public static void start(Context context, String title, String info) {
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.game_info_activity);
    }

    @Override
    public final void initListeners() {
        super.initListeners();
        // The header title is fixed here rather than taken from the intent; only the body views
        // show the passed-in text.
        mHeader.setTitleAndCallback("关卡简介", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        mTvTitle.setText(getIntent().getStringExtra("title"));
        mTvInfo.setText(getIntent().getStringExtra("info"));
    }
}
