/*
 * Hosts ClassTabFragment under a header whose title comes from the launching intent. Tapping the
 * title calls the fragment's lazyLoad, and the right-hand search icon opens ClassSearchActivity.
 * On creation it clears the red-point bits for three class notice types and posts a RedPointBatch
 * event so that subscribers can refresh their badges.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.lib.kj.BindView;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.fragment.ClassTabFragment;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.statistics.StatisticsTracker;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

public class ClassActivity extends BaseActivity {


    /**
     * Entry point for callers; a null or empty title is later shown as an empty header title.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, ClassActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @BindView(id = R.id.mHeader)
    private V4_HeaderViewDark header;
    private ClassTabFragment fragment;
    @Override
    public void initLayout() {
        setContentView(R.layout.class_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(title) ? "" : title;
        header.setTitleAndCallback(title, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // Guards against a title tap arriving before the fragment field has been assigned
                // a few lines below.
                if (fragment != null) {
                    fragment.lazyLoad();
                }
            }
        });
        fragment = new ClassTabFragment();
        // The fragment is added into R.id.mLayoutContainer, which must exist in
        // R.layout.class_activity.
        getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, fragment).commit();
        header.setRightImage(R.drawable.v4_pic_theme_icon_search);
        header.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTracker.onEvent(context, "");
                startActivity(new Intent(context, ClassSearchActivity.class));
            }
        });

        // Clears red-point state for the three listed notice types under the given numeric id,
        // which runs each time this screen is created.
        RedPointHelper.clearLocationBitsForTypes(3081L, new String[]{
                "CLASS_CAN_APPLY_NOTICE",
                "CLASS_JOIN_MEMBER_NOTICE",
                "CLASS_AUTH_1_NOTICE"
        });

        // Broadcasts on the default EventBus so that any registered red-point subscriber can
        // recompute.
        EventBus.getDefault().post(new RedPointBatch(1, null));
    }
}
