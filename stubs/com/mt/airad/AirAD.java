/*
 * Stand-in for the com.mt.airad ad SDK's entry object: it holds the host activity.
 */
package com.mt.airad;

import android.app.Activity;

class AirAD {
	final Activity activity;

	AirAD(Activity activity) {
		this.activity = activity;
	}
}
