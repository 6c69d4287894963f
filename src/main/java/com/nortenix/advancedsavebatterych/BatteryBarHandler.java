/*
 * Redraws the battery bar on each message by stretching a one-pixel-wide column of the activity's
 * powerBitmap to a width proportional to activity.progress.
 */
package com.nortenix.advancedsavebatterych;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class BatteryBarHandler extends Handler {
	BatteryBarHandler(final MainSettingsActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		Resources r = activity.getResources();
		// 180 dp converted to pixels and rounded; this is the bar width at progress 100.
		float px = 180 * r.getDisplayMetrics().density + 0.5f;
		int bitmapHeight = activity.powerBitmap.getHeight();
		// Width in pixels for the current progress, e.g. density 1.5 gives px 270.5, and progress
		// 40 then gives 108.2.
		float x = px / 100.0F * activity.progress;
		Matrix m = new Matrix();
		m.postScale(x, 1.0F);

		Bitmap finalBitMap = Bitmap.createBitmap(activity.powerBitmap, 0, 0,
				1, bitmapHeight, m, true);
		activity.batteryImage.setImageBitmap(finalBitMap);
		super.handleMessage(msg);
	}

	private final MainSettingsActivity activity;
}
