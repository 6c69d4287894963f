/*
 * Stand-in for the com.mt.airad ad SDK's multi-ad view: the page flags and button that
 * MultiAdWebViewClient uses, and the start of activities for links it cannot show.
 */
package com.mt.airad;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;

class MultiAD extends RelativeLayout {
	final Button button;
	boolean loadFailed = false;

	MultiAD(Context context) {
		super(context);
		this.button = new Button(context);
	}

	void onPageStarted() {
	}

	void onPageLoaded() {
	}

	void startActivity(Intent intent) {
		getContext().startActivity(intent);
	}
}
