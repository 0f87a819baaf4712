/*
 * Hosts CircleFragment as a screen of its own: after super.onCreate it builds the fragment with
 * showBack set to true and adds it to the mLayoutContainer view of act_circle_main.
 */
package com.sylefen.saas_reconfiguration.modules.circle.activity;

import android.os.Bundle;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.circle.listener.TopicTypeChangeListener;
import com.sylefen.saas_reconfiguration.modules.home.fragments.CircleFragment;

/**
 * 主题首页活动页
 */
public class CircleActivity extends BaseActivity {

    /** The topic list that follows the chosen kind of topics. */
    public TopicTypeChangeListener topicTypeListener;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_circle_main);
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CircleFragment fg = new CircleFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBack", true);
		fg.setArguments(bundle);
		// commit() schedules the add; the fragment is attached once the transaction runs on the
		// main thread.
		getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, fg).commit();
	}  

}
