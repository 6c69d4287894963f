/*
 * Builds a new, hidden banner for the ad view's current ad, makes it the view's current banner,
 * adds it at the view's banner size with no margins, and passes the old and new banners to
 * switchBanner.
 */
package com.evranex.adsdk;

import android.view.View;
import android.widget.RelativeLayout;

class AdViewUpdater implements Runnable {
    final CaseeAdView.RefreshTask holder;

    AdViewUpdater(CaseeAdView.RefreshTask holder) {
        this.holder = holder;
    }

    public void run() {
        AdBannerView adsContainer = new AdBannerView(holder.adView.getContext(), holder.adView.adInfo, holder.adView);
        adsContainer.setVisibility(View.GONE);
        // The old banner is read before the field is overwritten, so switchBanner gets both
        // banners.
        AdBannerView oldContainer = holder.adView.currentBanner;
        holder.adView.currentBanner = adsContainer;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.adView.bannerWidth, holder.adView.bannerHeight);

        params.setMargins(0, 0, 0, 0);

        holder.adView.addView(adsContainer, params);

        holder.adView.switchBanner(oldContainer, adsContainer);
    }
}
