/*
 * Records the ad-network choice as an integer under "showadsType" in the default preferences: waps
 * 0, lsense 1, adview 2, adtouch 3. noti sets "show_notis" to 1. One editor is created in the
 * constructor and reused, and every method commits at once. adWhirlGeneric does nothing.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;

public class MobClixBannerHandler implements AdWhirlInterface{
	private final AdWhirlLayout adWhirlLayout;
	private final Activity activity;
	public static final String SHOWADSTYPE="showadsType";
	SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;

	public MobClixBannerHandler(AdWhirlLayout adWhirlLayout, Activity act) {
		this.adWhirlLayout = adWhirlLayout;
		this.activity = act;
		mPreferences=PreferenceManager.getDefaultSharedPreferences(act);
		mEditor=mPreferences.edit();
	}

	public void lsense(){
		mEditor.putInt(SHOWADSTYPE, 1);
		mEditor.commit();
	}

	public void adview(){
		mEditor.putInt(SHOWADSTYPE, 2);
		mEditor.commit();
	}

	public void waps(){
		mEditor.putInt(SHOWADSTYPE, 0);
		mEditor.commit();
	}
	public void adtouch(){
		mEditor.putInt(SHOWADSTYPE, 3);
		mEditor.commit();
	}
	public void noti() {
		mEditor.putInt("show_notis", 1);
		mEditor.commit();
	}

	@Override
	public void adWhirlGeneric() {
	}

}
