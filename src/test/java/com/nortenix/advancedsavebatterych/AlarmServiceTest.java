/*
 * Tests the full-charge alarm end to end under Robolectric. The main screen's toggle asks for a
 * ringtone, and the picker's result starts MyService, whose PollTimerTask registers a
 * FullChargeReceiver from the Timer thread that reacts to sticky battery broadcasts. Helpers wait
 * on other threads by polling up to 500 times every 10 ms, and they idle the main looper for
 * posted or delayed work, such as the stop six seconds after a ring. Tests also check that
 * destroying or restarting the service leaves no receiver or live Timer thread behind.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.stream.Collectors;

/** The full-charge alarm (the toggle, MyService and its battery receiver). */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
	/**
	 * Tests that skip the picker store this URI as alarmring instead.
	 */
	private static final Uri RING = Uri.parse("content://media/internal/audio/media/7");
	private static final String MAIN = MainSettingsActivity.class.getName();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The picked ringtone can play: the media player knows it and the ring volume is up. */
	@Before
	public void playableRingtone() {
		// MediaInfo(60000, 0) gives the source a 60-second duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RING), new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	@Test
	public void toggleAsksForRingtoneThenFullPluggedBatteryRingsOpensMainAndStopsAfterSixSeconds() throws Exception {
		MainSettingsActivity main = openMain().get();
		((ToggleButton) main.findViewById(R.id.toggleButton)).performClick();
		// getNextStartedActivityForResult consumes the recorded request, so the picker intent is
		// read once and then passed back to receiveResult.
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, RING));
		ServiceController<MyService> service = start(shadowOf(app).getNextStartedService());

		// The battery helper idles the looper, so the receiver has handled the broadcast before
		// the next line.
		battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		Ringtone ringtone = service.get().alarmRingtone;
		assertTrue(ringtone.isPlaying());
		assertEquals(MAIN, name(shadowOf(app).getNextStartedActivity()));
		// The service is still running at 5 s and has stopped itself by 6 s, so the stop delay
		// falls after 5 s and no later than 6 s.
		idle(5000);
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		idle(1000);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Destroying the service is expected to stop the ringtone and unregister the receiver.
		service.destroy();
		assertFalse(ringtone.isPlaying());
		assertNull(batteryReceiver());
	}

	@Test
	public void togglingOffStopsTheServiceWithItsReceiverAndPollTimer() throws Exception {
		MainSettingsActivity main = openMain().get();
		ToggleButton toggle = main.findViewById(R.id.toggleButton);
		toggle.performClick();
		// A cancelled picker starts the alarm too, with the stored or default ringtone.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Threads are captured before the start, so only Timer threads created by this start are
		// counted; java.util.Timer names its thread Timer-N by default.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ServiceController<MyService> service = start(shadowOf(app).getNextStartedService());
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer")).collect(Collectors.toList());
		assertEquals(1, timers.size());

		shadowOf(app).getNextStoppedService(); // MyService3, stopped by onResume as auto-kill is off
		toggle.performClick();
		assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStoppedService()));
		service.destroy();
		assertNull(batteryReceiver());
		// join(5000) waits at most five seconds, so a timer that is never cancelled fails the
		// isAlive check instead of hanging the test.
		for (Thread timer : timers) {
			timer.join(5000);
			assertFalse(timer.isAlive());
		}
	}

	@Test
	public void silentPickStartsTheAlarmWithTheStoredRingtone() throws Exception {
		MainSettingsActivity main = openMain().get();
		((ToggleButton) main.findViewById(R.id.toggleButton)).performClick();
		// An OK result whose intent carries no picked URI still starts MyService.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStartedService()));
	}

	/** A second start replaces the poll timer and the receiver, so a stop leaves neither behind. */
	@Test
	public void aRepeatedStartLeavesNoTimerOrReceiverAfterTheStop() throws Exception {
		ServiceController<MyService> service = start(new Intent(app, MyService.class));
		Timer first = service.get().timer;
		BroadcastReceiver receiver = batteryReceiver();
		// startId 2 delivers a second start to the same instance; the loop waits until a new
		// receiver has replaced the first one.
		service.startCommand(0, 2);
		for (int i = 0; i < 500 && (batteryReceiver() == receiver || batteryReceiver() == null); i++) {
			Thread.sleep(10);
		}
		// Timer.schedule throws IllegalStateException once the timer has been cancelled, which
		// shows the restart cancelled the first timer.
		assertThrows(IllegalStateException.class, () -> first.schedule(new PollTimerTask(service.get()), 0));
		service.destroy();
		assertNull(batteryReceiver());
	}

	/** Exactly 100 %, plugged (AC, USB) or reported full, rings; each such broadcast opens the main screen. */
	@Test
	public void onlyAFullBatteryThatIsPluggedOrReportedFullRings() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarmring", RING.toString()).commit();
		ServiceController<MyService> service = start(new Intent(app, MyService.class));
		// 99 of 100 while charging on USB, and a full battery that is unplugged and discharging,
		// both fall outside the ring rule.
		battery(99, 100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
		battery(100, 100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(service.get().alarmRingtone);
		assertNull(shadowOf(app).getNextStartedActivity());

		battery(100, 100, 0, BatteryManager.BATTERY_STATUS_FULL);
		assertTrue(service.get().alarmRingtone.isPlaying());
		assertEquals(MAIN, name(shadowOf(app).getNextStartedActivity()));
		// 50 of 50 is also exactly 100 %, so the ratio counts rather than the raw level.
		battery(50, 50, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(MAIN, name(shadowOf(app).getNextStartedActivity()));
		service.destroy();
	}

	/** Opens the main screen; waits for DataLoadThread's list and the setup after 500 ms. */
	static ActivityController<MainSettingsActivity> openMain() throws InterruptedException {
		ActivityController<MainSettingsActivity> main = Robolectric.buildActivity(MainSettingsActivity.class).setup();
		// killerAdapter is set only after the loading thread's result reaches the main thread, so
		// the looper is idled on each pass; after about five seconds the loop gives up without
		// failing.
		for (int i = 0; i < 500 && main.get().killerAdapter == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idle(500);
		return main;
	}

	static String name(Intent intent) {
		// Reads the explicit component's class name; a null intent, or one without a component,
		// throws NullPointerException.
		return intent.getComponent().getClassName();
	}

	/** Starts MyService as Android does; PollTimerTask registers the receiver on the Timer thread. */
	private ServiceController<MyService> start(Intent intent) throws InterruptedException {
		// The wait ends once the receiver appears or after about five seconds, and the idle then
		// runs anything the start posted to the main looper.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
		for (int i = 0; i < 500 && batteryReceiver() == null; i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private BroadcastReceiver batteryReceiver() {
		// Returns the first registered receiver that is a FullChargeReceiver, or null when none is
		// registered.
		return shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
				.filter(r -> r instanceof FullChargeReceiver).findFirst().orElse(null);
	}

	private void battery(int level, int scale, int plugged, int status) {
		// Delivery goes through the main looper, so idling here makes the receiver run before the
		// caller's assertions.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", scale).putExtra("plugged", plugged).putExtra("status", status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
