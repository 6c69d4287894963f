/*
 * Starts services at boot and kills background apps on request. On boot completed it starts
 * MyService2 if the "Notification" preference is on, and MyService3 if the screen-off auto-kill
 * preference is on. On "TASK_KILL_ACTION" it builds a skip list, collects the running process
 * names not on it, and calls restartPackage for each. It then shows the kill count. onReceive sets
 * activityManager and prefs, and killBackgroundApps and getIgnoreList use both, so they only work
 * after onReceive has assigned them.
 */
package com.nortenix.advancedsavebatterych;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private ActivityManager activityManager;
	private List killedList;
	private List ignoreList = new ArrayList();
	private String processName;
	private ArrayList loadedIgnores = new ArrayList();
	SharedPreferences prefs;

	public void killBackgroundApps() {
		killedList = new ArrayList();
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = activityManager
				.getRunningAppProcesses();

		//initializing the ignore-list
		if (loadedIgnores.isEmpty()) {

			ignoreList.add("system");
			ignoreList.add("com.android.launcher2");
			ignoreList.add("com.android.phone");
			ignoreList.add("com.android.wallpaper");
			ignoreList.add("com.google.process.gapps");
			ignoreList.add("android.process.acore");
			ignoreList.add("android.process.media");
			ignoreList.add("com.google.android.inputmethod.pinyin");
			ignoreList.add("com.nortenix.advancedsavebatterych");

			String ignorelist[] = getIgnoreList();
			for (int i = 0; i < ignorelist.length; i++) {
				ignoreList.add(ignorelist[i]);
				Log.v("IGNOREList", ignorelist[i]);
			}
		}

		Iterator iterator = runningAppProcessInfo.iterator();
		//collecting the background processes to kill
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
			// Only the part before the first colon is kept, so "com.example.app:remote" becomes
			// "com.example.app" and sub-processes map to their package.
			processName = localRunningAppProcessInfo.processName.split(":")[0];
			if (ignoreList.contains(processName))
				continue;
			if (processName.contains("com.google.android.inputmethod"))
				continue;
			// Adding the name to ignoreList queues a package once even if several of its processes
			// run, e.g. "pkg" and "pkg:svc".
			ignoreList.add(processName);
			killedList.add(processName);
		}

		//killing all background applications except of the ignore-list
		for (int i = 0; i < killedList.size(); i++) {
			String processName = (String) killedList.get(i);
			// restartPackage takes a package name, which is why colon suffixes were stripped
			// above.
			activityManager.restartPackage(processName);
		}

	}

	public String[] getIgnoreList() {
		// The preference is one comma-joined string, e.g. "a,b" gives ["a","b"]; an unset or empty
		// value gives [""], so one empty entry is added to the skip list.
		String s = prefs.getString("ignorelist", "");
		String ignorelist[] = s.split(",");
		return ignorelist;
	}

	public void onReceive(Context paramContext, Intent intent) {
		activityManager = (ActivityManager) paramContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
		boolean isNoti = prefs.getBoolean("Notification", false);
		boolean isShowScreenOff = prefs.getBoolean(paramContext.getString(R.string.key_autokill_screenoff), false);
		Log.v("Batteryimprove", "BootBroadcastReceiver");
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			if (isNoti) {
				Intent i = new Intent(paramContext, MyService2.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startService(i);
			}
			if (isShowScreenOff) {
				Intent i = new Intent(paramContext, MyService3.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				paramContext.startService(i);
			}
		}
		if(intent.getAction().equals("TASK_KILL_ACTION")){
			killBackgroundApps();
			// The count is the number of distinct package names passed to restartPackage in this
			// call.
			Toast.makeText(paramContext,"杀掉   "+killedList.size()+"     应用",Toast.LENGTH_LONG).show();
		}
	}
}
