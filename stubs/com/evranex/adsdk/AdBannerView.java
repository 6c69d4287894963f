/*
 * Stand-in for the com.evranex.adsdk ad SDK's banner: it shows the ad's text, and a click on it
 * goes to CaseeWebAdPanel. Its class also locates the panel's images on the class path.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdBannerView extends RelativeLayout {
	static boolean opening = false;

	static boolean shown = false;

	AdBannerView(Context context, AdInfo adInfo, CaseeAdView adView) {
		super(context);
		TextView text = new TextView(context);
		text.setText(adInfo.getText());
		addView(text);
		setOnClickListener(new CaseeWebAdPanel(context, adInfo, adView));
	}
}
