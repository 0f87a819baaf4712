package com.sylefen.saas_reconfiguration.modules.project.activity;

import com.sylefen.saas_reconfiguration.view.TitleBar;

/**
 * 事项
 */
final class
		ClassMatterActivity$1
		extends TitleBar.TitleBarCallback {
	/**
	 * Holds the screen so that the title bar's back action can close it.
	 */
	final ClassMatterActivity activity;

	ClassMatterActivity$1(ClassMatterActivity classmatteractivity) {
		super();
		activity = classmatteractivity;
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}
}
