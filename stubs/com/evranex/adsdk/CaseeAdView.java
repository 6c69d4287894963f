/*
 * Stand-in for the com.evranex.adsdk ad SDK's banner host view: it holds the current ad and
 * banner, swaps banners, and its RefreshTask runs AdViewUpdater. It requests no ads; its app id
 * is empty, as the app configures none.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.TimerTask;

class CaseeAdView extends RelativeLayout {
	private static String appId = "";

	AdInfo adInfo;

	AdBannerView currentBanner;

	int bannerWidth = LayoutParams.MATCH_PARENT;

	int bannerHeight = LayoutParams.WRAP_CONTENT;

	CaseeAdView(Context context) {
		super(context);
	}

	static String getAppId() {
		return appId;
	}

	void switchBanner(AdBannerView oldBanner, AdBannerView newBanner) {
		if (oldBanner != null) {
			removeView(oldBanner);
		}
		newBanner.setVisibility(View.VISIBLE);
	}

	static class RefreshTask extends TimerTask {
		final CaseeAdView adView;

		RefreshTask(CaseeAdView adView) {
			this.adView = adView;
		}

		@Override
		public void run() {
			adView.post(new AdViewUpdater(this));
		}
	}
}
