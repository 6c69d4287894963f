/*
 * Stand-in for the com.mt.airad ad SDK's log: lines go to android.util.Log.
 */
package com.mt.airad;

import android.util.Log;

class Logger {
	static void log(String msg) {
		Log.d("airad", msg);
	}
}
