/*
 * Stand-in for the AdWhirl ad mediation SDK's layout: it keeps the key and the callback target
 * that the app hands it, and shows no ad and reaches no network.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	/** The app's callback target for custom ad events. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	private final String key;
	private AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		this.adWhirlInterface = adWhirlInterface;
	}
}
