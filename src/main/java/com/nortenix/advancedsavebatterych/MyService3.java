/*
 * Kills background apps when the screen turns off, using ScreenOffReceiver. onCreate registers
 * that receiver only if the screen-off auto-kill preference is on at that moment, so later changes
 * need the service to be recreated. onCreate also sets prefs and activityManager, which
 * killBackgroundApps and getIgnoreList depend on. The kill logic matches BootBroadcastReceiver's,
 * except the skip list is cleared on each call.
 */
package com.nortenix.advancedsavebatterych;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyService3 extends Service {
	SharedPreferences prefs;
	private List ignoreList = new ArrayList();
	private ArrayList loadedIgnores = new ArrayList();
	private String processName;
	private List killedList;
	private ActivityManager activityManager;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if  (prefs.getBoolean(getString(R.string.key_autokill_screenoff), false)) 
		{
			// screenOffReceiver is a field initializer, so it is already built when onCreate runs.
			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}

	}

	@Override
	public void onDestroy() {
		// Not registered when the auto-kill preference was off at creation.
		try {
			unregisterReceiver(screenOffReceiver);
		} catch (IllegalArgumentException ex) {
		}
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent, int startId) {      
	}
	private Handler handler = new Handler();

	public void killBackgroundApps() {
		killedList = new ArrayList();
		// Killed names are added to ignoreList for de-duplication. Without this clear, a package
		// killed once would be skipped on every later screen-off.
		ignoreList.clear();
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = 
			activityManager.getRunningAppProcesses();

		//initializing the ignore-list
		if(loadedIgnores.isEmpty()){

			ignoreList.add("system");
			ignoreList.add("com.android.launcher2");
			ignoreList.add("com.android.phone");
			ignoreList.add("com.android.wallpaper");
			ignoreList.add("com.google.process.gapps");
			ignoreList.add("android.process.acore");
			ignoreList.add("android.process.media");
			ignoreList.add("com.google.android.inputmethod.pinyin");
			ignoreList.add("com.nortenix.advancedsavebatterych");

			String ignorelist[]=getIgnoreList();
			for(int i=0;i<ignorelist.length;i++){
				ignoreList.add(ignorelist[i]);
				Log.v("IGNOREList",ignorelist[i]);
			}
		}

		Iterator iterator = runningAppProcessInfo.iterator();
		//collecting the background processes to kill
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
			// "com.example.app:remote" becomes "com.example.app", so restartPackage gets a package
			// name.
			processName = localRunningAppProcessInfo.processName.split(":")[0];
			if(ignoreList.contains(processName))continue;
			if(processName.contains("com.google.android.inputmethod"))continue;
			// Marks the package as handled so a second process of it is not queued twice.
			ignoreList.add(processName);
			killedList.add(processName);
		}

		//killing all background applications except of the ignore-list
		for (int i = 0; i < killedList.size(); i ++) {
			String processName = (String)killedList.get(i);
			activityManager.restartPackage(processName);
		}

	}
	public String[] getIgnoreList() {
		// An unset or empty preference yields [""], adding one empty entry to the skip list.
		String s=prefs.getString("ignorelist", "");

		String ignorelist[] = s.split(",");
		return ignorelist;
	}

	/**
	 * The receiver is given this service instance.
	 */
	private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);


}
