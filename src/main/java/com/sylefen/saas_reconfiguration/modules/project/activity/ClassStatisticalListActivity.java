/*
 * Statistics menu for a class that offers two entries, sign-in statistics and study statistics,
 * each opening its own screen with the classId from this screen's intent.
 */
package com.sylefen.saas_reconfiguration.modules.project.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

public class ClassStatisticalListActivity extends BaseActivity {

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark mHeader;

    @BindView(id = R.id.mLayoutSignStatistical)
    LinearLayout signStatisticalLayout;

    @BindView(id = R.id.mLayoutStudyStatistical)
    LinearLayout studyStatisticalLayout;

    private long classId;

    public static void start(final Context context,final long classId) {
        Intent intent = new Intent(context, ClassStatisticalListActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    public final void initLayout() {
        setContentView(R.layout.class_statistical_list_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the "classId" intent extra, or 0 when it is absent, and passed on to whichever
        // statistics screen is opened.
        this.classId = getIntent().getLongExtra("classId", 0L);

        mHeader.setTitleAndCallback("统计", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });



        // Both rows use this activity as their listener, and onClick tells them apart by view id.
        signStatisticalLayout.setOnClickListener(this);
        studyStatisticalLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the switch then routes by view id; any other
        // id is ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mLayoutSignStatistical:
                SignInStatisticalActivity.start(context, classId);
                break;

            case R.id.mLayoutStudyStatistical:
                ClassStatisticalActivity.start(context, classId);
                break;

            default:
                break;
        }
    }
}
