/*
 * Tests open MainSettingsActivity or its dialog subclass, wait for its start-up scan, and then
 * click a tab. Each tab's list holds rows with a divider after each row, so rows are read at even
 * child positions. Checks cover how rows are split between tabs, also when the order is stored in
 * "modes". They also cover reuse of row views by a newer screen, the Wi-Fi, GPS and torch rows,
 * and the brightness slider and automatic mode. The last test covers how a changed "viewMode"
 * finishes the screen and starts the other kind through a broadcast.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nortenix.advancedsavebatterych.model.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The settings tabs as MainSettingsActivity builds them, and the view-mode restart.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabsTest {
	/**
	 * Each test writes system settings and preferences through this application, which is also
	 * cast to SettingsApplication to reach stored modes and items.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the main screen, lets its start-up finish and clicks a tab button. */
	public static MainSettingsActivity open(Class<? extends MainSettingsActivity> type, int tab)
			throws InterruptedException {
		// setup() creates, starts and resumes the activity, so its scan dialog may already be
		// showing.
		MainSettingsActivity activity = Robolectric.buildActivity(type).setup().get();
		// Sleeping in real time between idles lets work outside the main looper finish and post
		// back. The loop gives up after 500 passes of 10 ms, about 5 s, instead of hanging.
		for (int i = 0; i < 500 && activity.scanDialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Moves the paused looper clock 600 ms forward so delayed posts from start-up run before
		// the tab is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		activity.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Row k of a tab's list: rows and dividers alternate. */
	public static View row(Activity activity, int list, int k) {
		// Child 2k is row k and child 2k+1 is its divider; for example k = 2 reads child 4, the
		// third row.
		return ((ViewGroup) activity.findViewById(list)).getChildAt(2 * k);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void drag(SeekBar bar, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now, and the touch is placed at the bar's vertical middle,
		// so only x decides the position.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
	}

	@Test
	public void rightTabShowsItemsBeforeSeparatorMiddleTabThoseAfter() throws Exception {
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_other);
		// Opening on one tab and then clicking another checks that switching tabs keeps both lists
		// filled.
		activity.findViewById(R.id.button_bar_screen).performClick();
		ViewGroup right = activity.findViewById(R.id.ohter_list);
		// 6 children mean 3 rows and 3 dividers: Wi-Fi, GPS, Torch.
		assertEquals(6, right.getChildCount());
		String[] titles = {"Wi-Fi", "GPS", "Torch"};
		for (int k = 0; k < 3; k++) {
			assertEquals(titles[k], text(row(activity, R.id.ohter_list, k), R.id.title_view));
			assertTrue(right.getChildAt(2 * k + 1) instanceof ImageView);
		}
		// 4 children mean 2 rows: the brightness slider row, then "Screen light".
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.settings_list)).getChildCount());
		assertNotNull(row(activity, R.id.settings_list, 0).findViewById(R.id.slider_view));
		assertEquals("Screen light", text(row(activity, R.id.settings_list, 1), R.id.title_view));
	}

	@Test
	public void aStoredOrderWithMoreRowsAfterTheSeparatorShowsThemAllInTheMiddleTab() throws Exception {
		((SettingsApplication) app).getPrefs().edit().putString("modes", "100,1,101,2,3,4,5").commit();
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_screen);
		assertEquals(8, ((ViewGroup) activity.findViewById(R.id.settings_list)).getChildCount());
		assertEquals("GPS", text(row(activity, R.id.settings_list, 0), R.id.title_view));
		assertEquals("Screen light", text(row(activity, R.id.settings_list, 3), R.id.title_view));
	}

	@Test
	public void aNewScreenTakesTheRowsOverFromTheOldOneAndShowsTheNewState() throws Exception {
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(false);
		// Wi-Fi is off while the first screen reads its state, so its row says "Off".
		MainSettingsActivity first = open(MainSettingsActivity.class, R.id.button_bar_other);
		View wifi = row(first, R.id.ohter_list, 0);
		assertEquals("Off", text(wifi, R.id.descr_view));
		wifiManager.setWifiEnabled(true);
		MainSettingsActivity second = open(MainSettingsActivity.class, R.id.button_bar_other);
		// The second screen takes the row views away from the first, leaving the first list empty.
		// The same Wi-Fi row view is then refreshed to "On" with its toggle checked.
		assertEquals(0, ((ViewGroup) first.findViewById(R.id.ohter_list)).getChildCount());
		assertEquals(6, ((ViewGroup) second.findViewById(R.id.ohter_list)).getChildCount());
		assertSame(wifi, row(second, R.id.ohter_list, 0));
		assertEquals("On", text(wifi, R.id.descr_view));
		assertTrue(((CompoundButton) wifi.findViewById(R.id.clicable_right)).isChecked());
	}

	@Test
	public void wifiToggleSwitchesWifi() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		// Row 0 of the right tab is the Wi-Fi row; clicking its right toggle must enable Wi-Fi and
		// update both the text and the check state.
		View row = row(open(MainSettingsActivity.class, R.id.button_bar_other), R.id.ohter_list, 0);
		assertEquals("Off", text(row, R.id.descr_view));
		row.findViewById(R.id.clicable_right).performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals("On", text(row, R.id.descr_view));
		assertTrue(((CompoundButton) row.findViewById(R.id.clicable_right)).isChecked());
	}

	@Test
	public void gpsShowsStateOpensLocationSettingsAndExplainsOnLongPress() throws Exception {
		// GPS is disabled through the shadow location manager so the row starts as "Off".
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_other);
		View row = row(activity, R.id.ohter_list, 1);
		assertEquals("Off", text(row, R.id.descr_view));
		// A tap on the left part starts the location settings screen, and a long press shows the
		// GPS explanation as a toast.
		row.findViewById(R.id.clickable_left).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		row.findViewById(R.id.clickable_left).performLongClick();
		assertEquals(app.getString(R.string.txt_gps_info), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void torchLitOnOneScreenIsSwitchedOffOnTheNext() throws Exception {
		// Row 2 of the right tab is the torch row.
		View row = row(open(MainSettingsActivity.class, R.id.button_bar_other), R.id.ohter_list, 2);
		View toggle = row.findViewById(R.id.clicable_right);
		toggle.performClick();
		assertEquals("On", text(row, R.id.descr_view));
		assertTrue(((CompoundButton) toggle).isChecked());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		// A second screen takes over the same row, which must still read "On". Clicking the same
		// toggle view then turns the flash off.
		assertSame(row, row(open(MainSettingsActivity.class, R.id.button_bar_other), R.id.ohter_list, 2));
		assertEquals("On", text(row, R.id.descr_view));
		toggle.performClick();
		assertEquals("Off", text(row, R.id.descr_view));
		assertFalse(((CompoundButton) toggle).isChecked());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
	}

	/** The flash mode that Robolectric keeps for camera 0, read through a camera of its own. */
	private static String flashMode() {
		// Opens camera 0 only to read the flash mode and always releases it, so the next open is
		// not blocked.
		Camera camera = Camera.open();
		try {
			return camera.getParameters().getFlashMode();
		} finally {
			camera.release();
		}
	}

	@Test
	public void slidingBrightnessSetsWindowThenSystemOnRelease() throws Exception {
		// The brightness 200 is stored before the screen opens, so the slider must start at 200.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_screen);
		SeekBar bar = row(activity, R.id.settings_list, 0).findViewById(R.id.slider_view);
		assertEquals(200, bar.getProgress());
		drag(bar, MotionEvent.ACTION_DOWN, 0);
		// The drag goes from the left edge to mid-width, so the progress lands strictly between 0
		// and 200.
		drag(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
		int value = bar.getProgress();
		assertTrue(value > 0 && value < 200);
		// While dragging, only the window brightness changes, as progress/255. The system value
		// stays 200 until the finger is lifted.
		assertEquals(value / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		drag(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
		assertEquals(value, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void automaticModeSwitchesTheBrightnessRow() throws Exception {
		// In automatic mode the row's switcher shows the "Automatic" text instead of the slider.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_screen);
		View row = row(activity, R.id.settings_list, 0);
		ViewSwitcher switcher = row.findViewById(R.id.switcher);
		assertEquals("Automatic", text(switcher.getCurrentView(), R.id.descr_view));
		// Each toggle click flips the system mode and the view the switcher shows.
		row.findViewById(R.id.toggle).performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(
				app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertNotNull(switcher.getCurrentView().findViewById(R.id.slider_view));
		row.findViewById(R.id.toggle).performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
				app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals("Automatic", text(switcher.getCurrentView(), R.id.descr_view));
		// A mode read again without a click shows its own row.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// The mode is changed behind the screen's back. Activating the brightness item's handler
		// and refreshing its row factory must still switch to the slider and uncheck the toggle.
		SettingItem brightness = ((SettingsApplication) app).getModes().get(5);
		brightness.getHandler().activate(activity);
		brightness.getRowFactory().refresh();
		assertNotNull(switcher.getCurrentView().findViewById(R.id.slider_view));
		assertFalse(((CompoundButton) row.findViewById(R.id.toggle)).isChecked());
	}

	/** Lets the manifest's receiver take the broadcast; returns what it starts. */
	private Intent deliverBroadcast() {
		// Idling delivers the pending broadcast to the manifest receiver; the activity it starts
		// is then taken from the application's queue.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void changedViewModeRestartsTheSettingsInItsMode() throws Exception {
		MainSettingsActivity activity = open(MainSettingsActivity.class, R.id.button_bar_other);
		// With "viewMode" at "0", a tab click leaves the main screen running.
		activity.sharedPreferences.edit().putString("viewMode", "0").commit();
		activity.findViewById(R.id.button_bar_screen).performClick();
		assertFalse(activity.isFinishing());
		activity.sharedPreferences.edit().putString("viewMode", "1").commit();
		activity.findViewById(R.id.button_bar_other).performClick();
		// After "1" is committed, a tab click finishes the main screen, and the broadcast it
		// leaves starts DialogSettingsActivity.
		assertTrue(activity.isFinishing());
		assertEquals(DialogSettingsActivity.class.getName(), deliverBroadcast().getComponent().getClassName());
		// The dialog kind opens in a floating window. Setting "0" there finishes it on the next
		// tab click and brings back MainSettingsActivity.
		MainSettingsActivity dialog = open(DialogSettingsActivity.class, R.id.button_bar_killer);
		assertTrue(dialog.getWindow().isFloating());
		dialog.sharedPreferences.edit().putString("viewMode", "0").commit();
		dialog.findViewById(R.id.button_bar_screen).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(MainSettingsActivity.class.getName(), deliverBroadcast().getComponent().getClassName());
	}
}
