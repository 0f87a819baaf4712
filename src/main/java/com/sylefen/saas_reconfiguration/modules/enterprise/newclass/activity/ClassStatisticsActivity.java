/*
 * Hosts two statistics fragments for one class in the same container, a class view and a personal
 * view, and switches between them from a drop-down menu under the title. Both are created in
 * onCreate with the same classId argument and added together, with the personal one hidden.
 * Switching only hides one and shows the other, so each keeps its state.
 * showClassStatisticsFragment tracks which is visible and prevents redundant transactions. The
 * initial screen and each switch log a tracker event.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassStatisticsFragment;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.StatisticsFragment;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;

/**
 * 班级统计
 */
public class ClassStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passes classId as a string extra, which onCreate reads back into both fragments' arguments.
     */
    public static void launch(final Context context, final String classId) {
        Intent intent = new Intent(context, ClassStatisticsActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mTvTitle)
    private TextView mTvTitle;

    @BindView(id = R.id.mIvArrow)
    private ImageView mIvArrow;

    /**
     * Overlay menu; its visibility is the open state that hideMenu reads and clears.
     */
    @BindView(id = R.id.mLayoutMenuPage)
    private LinearLayout mLayoutMenuPage;

    @BindView(id = R.id.mIvArrowClass)
    private ImageView mIvArrowClass;

    @BindView(id = R.id.mIvArrowPersonal)
    private ImageView mIvArrowPersonal;

    private ClassStatisticsFragment classStatisticsFragment;
    private StatisticsFragment statisticsFragment;
    private FragmentManager fragmentManager;
    /**
     * True while the class fragment is visible. It starts true to match the initial transaction in
     * onCreate.
     */
    private boolean showClassStatisticsFragment = true;

    @Override
    public void initLayout() {
        setContentView(R.layout.class_statistics_activity);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ThemeUtils.applyBackground(findViewById(R.id.mLayoutHeader));
        findViewById(R.id.mIvBack).setOnClickListener(this);
        findViewById(R.id.mLayoutTitle).setOnClickListener(this);
        findViewById(R.id.mLayoutClass).setOnClickListener(this);
        findViewById(R.id.mLayoutPersonal).setOnClickListener(this);
        // Returning true consumes every touch on the overlay, and lifting the finger closes the
        // menu.
        mLayoutMenuPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    hideMenu();
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String classId = getIntent().getStringExtra("classId");
        Bundle bundle = new Bundle();
        // Both fragments share one Bundle, so they receive the same classId, which is null if the
        // extra was not given.
        bundle.putString("classId", classId);

        classStatisticsFragment = new ClassStatisticsFragment();
        classStatisticsFragment.setArguments(bundle);

        statisticsFragment = new StatisticsFragment();
        statisticsFragment.setArguments(bundle);

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into one container, and the personal one is hidden in the same
        // transaction, so only the class view shows at first.
        transaction.add(R.id.mLayoutContainer, classStatisticsFragment);
        transaction.add(R.id.mLayoutContainer, statisticsFragment);
        transaction.hide(statisticsFragment);
        transaction.commit();

        StatisticsTracker.logEvent(context, "班级_统计_班级");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mIvBack) {
            finish();
        } else if (v.getId() == R.id.mLayoutTitle) {
            // The title toggles the menu. hideMenu closes it and returns true if it was open;
            // otherwise the menu is opened and the arrow points up.
            if (!hideMenu()) {
                mLayoutMenuPage.setVisibility(View.VISIBLE);
                mIvArrow.setImageResource(R.drawable.class_tab_up);
            }
        } else if (v.getId() == R.id.mLayoutClass) {
            StatisticsTracker.logEvent(context, "班级_统计_班级");
            hideMenu();
            // Skips the transaction when the class view is already visible, so choosing the
            // current item only closes the menu and logs the event.
            if (!showClassStatisticsFragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(statisticsFragment);
                transaction.show(classStatisticsFragment);
                transaction.commit();

                showClassStatisticsFragment = true;
                mIvArrowClass.setVisibility(View.VISIBLE);
                mIvArrowPersonal.setVisibility(View.GONE);
                mTvTitle.setText("班级统计");
            }
        } else if (v.getId() == R.id.mLayoutPersonal) {
            StatisticsTracker.logEvent(context, "班级_统计_个人");
            hideMenu();
            if (showClassStatisticsFragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(classStatisticsFragment);
                transaction.show(statisticsFragment);
                transaction.commit();

                showClassStatisticsFragment = false;
                mIvArrowClass.setVisibility(View.GONE);
                mIvArrowPersonal.setVisibility(View.VISIBLE);
                mTvTitle.setText("个人统计");
            }
        }
    }

    /**
     * Returns whether the menu was open before the call, so onClick can close it and test its
     * state with one call.
     */
    private boolean hideMenu() {
        boolean isShowing = mLayoutMenuPage.getVisibility() == View.VISIBLE;
        if (isShowing) {
            mLayoutMenuPage.setVisibility(View.GONE);
            mIvArrow.setImageResource(R.drawable.class_tab_down);
        }
        return isShowing;
    }
}
