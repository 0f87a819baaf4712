/*
 * Holder of constants used across the app. The private constructor keeps it from being
 * instantiated.
 */
package com.sylefen.saas_reconfiguration.modules.base;

/**
 * Constants shared by the app's screens.
 */
public final class AppConstants {

	/**
	 * Prefix of the app's own broadcast actions, e.g. ACTION_PREFIX + ".toPass" asks the study
	 * screen to show its pass tab.
	 */
	public static final String ACTION_PREFIX = "com.sylefen.saas_reconfiguration";

	private AppConstants() {
	}
}
