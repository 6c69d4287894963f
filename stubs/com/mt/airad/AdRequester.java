/*
 * Stand-in for the com.mt.airad ad SDK's ad requester. The ad request and its parameters are the
 * ad network's own, so it adds no parameters and requests no ads.
 */
package com.mt.airad;

import java.util.HashMap;

class AdRequester {
	final AirAD air;

	AdRequester(AirAD air) {
		this.air = air;
	}

	void addLocationParams(HashMap params) {
	}

	void fetchAds(HashMap params) {
	}

	void refresh() {
	}
}
