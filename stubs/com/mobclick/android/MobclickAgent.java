/*
 * Stand-in for the MobClick analytics SDK: the session and update calls the app makes, which
 * record and send nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
