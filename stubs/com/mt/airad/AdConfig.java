/*
 * Stand-in for the com.mt.airad ad SDK's settings: the ad image keys (none), the last location
 * parameters, and how far the location must move to count as changed (in degrees).
 */
package com.mt.airad;

import java.util.HashMap;

class AdConfig {
	static final float locationThreshold = 0.01f;
	private static AdConfig instance;

	String[] imageKeys = new String[0];
	HashMap locationParams;

	static synchronized AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}
}
