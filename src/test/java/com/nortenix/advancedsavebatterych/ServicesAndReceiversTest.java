/*
 * Tests reach the services and receivers only through broadcasts and the main screen, as the
 * manifest wires them. Each broadcast is followed by idling the main looper so receivers run
 * before assertions. Boot starts the notification service or the screen-off service depending on
 * two flags. Task-kill and screen-off broadcasts restart background packages, skipping ignored
 * ones. The shadow activity manager keeps only the latest package restarted, so checks look at the
 * last one in the process order.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.*;
import static com.nortenix.advancedsavebatterych.AlarmServiceTest.name;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** MyService2, MyService3 and BootBroadcastReceiver, reached through the manifest and broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * The auto-kill key is read from resources, so these tests follow whatever key the app itself
	 * uses.
	 */
	private final String autoKill = app.getString(R.string.key_autokill_screenoff);
	/**
	 * A fake process list is set on this shadow through processes(), and the shadow records the
	 * last background package killed.
	 */
	private final ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

	@Test
	public void bootStartsTheNotificationAndScreenOffServicesPerPrefs() {
		// Notification on and auto-kill off must start MyService2 and nothing else, as the null on
		// the next started service shows.
		prefs.edit().putBoolean("Notification", true).putBoolean(autoKill, false).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService2.class.getName(), name(started));
		assertNull(shadowOf(app).getNextStartedService());
		// startCommand(0, 1) passes flags 0 and start id 1. The service must post notification 0
		// and then stop itself.
		MyService2 notification = Robolectric.buildService(MyService2.class, started).create().startCommand(0, 1).get();
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
		assertTrue(shadowOf(notification).isStoppedBySelf());

		// With the flags swapped, boot starts only MyService3.
		prefs.edit().putBoolean("Notification", false).putBoolean(autoKill, true).commit();
		send(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(MyService3.class.getName(), name(shadowOf(app).getNextStartedService()));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Skipped: the built-in and stored ignore entries, input methods, a package's second process. */
	@Test
	public void taskKillRestartsEachBackgroundPackageNotIgnoredAndToastsTheCount() {
		// "com.x" has no running process and "com.ignored" has one. Only the latter shows that
		// stored entries are skipped.
		prefs.edit().putString("ignorelist", "com.x,com.ignored").commit();
		processes("system", "com.a", "com.b:remote", "com.b", "com.ignored",
				"com.google.android.inputmethod.latin", app.getPackageName());
		send("TASK_KILL_ACTION");
		assertEquals("com.b", am.getBackgroundPackage()); // the last one restarted
		assertEquals("杀掉   2     应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainScreenStartsOrStopsTheScreenOffKillerWhichKillsOnEveryScreenOff() throws Exception {
		prefs.edit().putBoolean(autoKill, true).putString("ignorelist", "com.ignored").commit();
		// With auto-kill on, opening the main screen starts MyService3.
		ActivityController<MainSettingsActivity> main = AlarmServiceTest.openMain();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyService3.class.getName(), name(started));
		// The started service is run with the same intent, so it is live when the screen-off
		// broadcasts arrive.
		Robolectric.buildService(MyService3.class, started).create().startCommand(0, 1);
		processes("com.a", "com.ignored");
		send(Intent.ACTION_SCREEN_OFF);
		// "com.ignored" is skipped, so "com.a" is the only package restarted.
		assertEquals("com.a", am.getBackgroundPackage());
		// The next screen-off restarts the new com.b and, last, com.a again.
		processes("com.b", "com.a", "com.ignored");
		send(Intent.ACTION_SCREEN_OFF);
		assertEquals("com.a", am.getBackgroundPackage());

		prefs.edit().putBoolean(autoKill, false).commit();
		// Pausing and resuming makes the main screen re-read the flag, and with auto-kill off it
		// stops MyService3.
		main.pause().resume();
		assertEquals(MyService3.class.getName(), name(shadowOf(app).getNextStoppedService()));
		// Created with auto-kill off, it has no receiver to unregister.
		Robolectric.buildService(MyService3.class).create().destroy();
	}

	/**
	 * Replaces the shadow's whole process list. Each entry gets pid 1 and no package list, so a
	 * process is known only by its name.
	 */
	private void processes(String... names) {
		List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		for (String name : names) {
			list.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
		}
		am.setProcesses(list);
	}

	private void send(String action) {
		// The broadcast goes through the application, so it reaches receivers declared in the
		// manifest.
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
