/*
 * Stand-in for the com.mt.airad ad SDK's stored settings: float values kept in shared
 * preferences, and whether ads are enabled.
 */
package com.mt.airad;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsStore {
	private static PrefsStore instance;
	private final SharedPreferences prefs;
	boolean enabled = true;

	private PrefsStore(Context context) {
		this.prefs = context.getSharedPreferences("airad", Context.MODE_PRIVATE);
	}

	static synchronized PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
		}
		return instance;
	}

	float getFloat(String key) {
		return this.prefs.getFloat(key, 0f);
	}

	void putFloat(String key, float value) {
		this.prefs.edit().putFloat(key, value).commit();
	}
}
