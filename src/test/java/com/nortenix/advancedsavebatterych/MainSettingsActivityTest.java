/*
 * Covers MainSettingsActivity under Robolectric: a list of running apps that can be chosen and
 * killed, a per-app context menu, a battery drawer whose estimates come from stored factors, three
 * tabs over a ViewFlipper, the options menu, the ad banner and the window title. Test data enters
 * as fake processes installed in the shadow package manager and as sticky battery broadcasts, and
 * start() waits for the background loading thread and the delayed set-up before any check.
 * ModifyActivity is tested here too, and the factor it saves is then read by the drawer.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admogo.AdMogoLayout;
import com.adwhirl.AdWhirlLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * The ActivityManager shadow supplies the fake processes and records the last package passed
	 * to killBackgroundProcesses.
	 */
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	/** Runs these processes, each an installed app labelled with its name's last part. */
	private void running(String... names) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : names) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
			process.processName = name;
			processes.add(process);
			PackageInfo info = new PackageInfo();
			// A process name such as com.x.beta:remote maps to the package com.x.beta, so two
			// processes can share one installed package.
			info.packageName = name.split(":")[0];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			// The label is the text after the last dot, so com.x.alpha is listed as alpha.
			info.applicationInfo.nonLocalizedLabel = info.packageName.substring(info.packageName.lastIndexOf('.') + 1);
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		shadowOf(am).setProcesses(processes);
	}

	private void battery(int level, int temperature) {
		// Scale is fixed at 100, so level is the percentage; temperature is in tenths of a degree
		// Celsius, so 315 is shown below as 31 ℃.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", 100).putExtra("temperature", temperature)
				.putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the main screen and lets the loading thread and the delayed set-up run. */
	private MainSettingsActivity start() throws InterruptedException {
		MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
		// Polls up to 200 times every 10 ms, idling the looper each time, until killerAdapter is
		// set; 600 ms of simulated time then lets the delayed set-up run.
		for (int i = 0; i < 200 && activity.killerAdapter == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return activity;
	}

	private String text(MainSettingsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private List<String> labels(MainSettingsActivity activity) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < activity.killerListView.getCount(); i++) {
			labels.add((String) activity.killerListView.getItemAtPosition(i));
		}
		return labels;
	}

	private void contextItem(MainSettingsActivity activity, int id, final int position) {
		// The anonymous item returns AdapterContextMenuInfo holding the given position, so the
		// handler sees the menu as opened on that row, while the item id picks the action.
		activity.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		});
	}

	@Test
	public void startListsRunningAppsWithTitleAndBanner() throws Exception {
		// The stored ignore list hides com.x.stored; system, the :remote process and the launcher
		// are also expected to be left out, and com.x.beta appears only once.
		prefs.edit().putString("ignorelist", "com.x.stored").commit();
		running("system", "com.x.alpha", "com.x.beta:remote", "com.x.beta", "com.x.stored",
				"com.android.launcher2");
		battery(45, 315);
		MainSettingsActivity activity = start();

		assertFalse(activity.scanDialog.isShowing());
		assertEquals(Arrays.asList("alpha", "beta"), labels(activity));
		assertEquals(Arrays.asList("com.x.alpha", "com.x.beta"), activity.packageNames);
		String title = shadowOf(activity.getWindow()).getTitle().toString();
		// The title ends with three spaces and the battery percentage, after a value of the form
		// a/b whose content is not checked.
		assertTrue(title, title.matches(".+/.+   Battery: 45%"));
		// With no stored ad type, the banner container's first child is an AdMogoLayout.
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0) instanceof AdMogoLayout);
	}

	@Test
	public void bannerHandlerCallbacksChooseTheAdType() throws Exception {
		MainSettingsActivity activity = start();
		// The waps callback stores showadsType 0, and a fresh start that reads that value adds no
		// banner at all.
		new MobClixBannerHandler(new AdWhirlLayout(activity, "key"), activity).waps();
		assertEquals(0, prefs.getInt("showadsType", -1));
		assertEquals(0, ((ViewGroup) start().findViewById(R.id.ad)).getChildCount());
	}

	@Test
	public void tappingRowsChoosesThemAndKillRestartsChosenThenAll() throws Exception {
		running("com.x.alpha", "com.x.beta", "com.x.gamma");
		MainSettingsActivity activity = start();
		// Choosing position 1, beta, switches the button from killing all to killing the chosen
		// rows.
		activity.killerListView.performItemClick(null, 1, 1);
		assertEquals("Kill chosen", activity.killButton.getText().toString());
		View row = activity.killerAdapter.getView(1, null, activity.killerListView);
		assertEquals("beta", text(row, R.id.title_view));
		// A chosen row's mark shows R.drawable.row.
		assertEquals(R.drawable.row, shadowOf(((ImageView) row.findViewById(R.id.mark_view)).getDrawable())
				.getCreatedFromResId());
		activity.killerListView.performItemClick(null, 2, 2);
		// Tapping row 2 twice chooses and then unchooses it, so only index 1 remains, stored as
		// the string "1".
		activity.killerListView.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("1"), activity.selectedIndexes);

		activity.killButton.performClick();
		// Kill chosen kills only beta and removes its row; with nothing chosen afterwards the
		// button reads Kill all again.
		assertEquals("com.x.beta", shadowOf(am).getBackgroundPackage());
		assertEquals(Arrays.asList("alpha", "gamma"), labels(activity));
		assertEquals("Kill all", activity.killButton.getText().toString());

		activity.killButton.performClick();
		// Gamma is the last package killed; once the list is empty it shows a single row with the
		// app name.
		assertEquals("com.x.gamma", shadowOf(am).getBackgroundPackage());
		assertEquals(Arrays.asList(activity.getString(R.string.app_name)), labels(activity));
	}

	@Test
	public void contextMenuKillsIgnoresAndOpensAppScreens() throws Exception {
		running("com.x.a", "com.x.b", "com.x.c", "com.x.d");
		MainSettingsActivity activity = start();
		activity.killerListView.performItemClick(null, 1, 1);
		activity.killerListView.performItemClick(null, 3, 3);

		// Killing row 1 drops its selection and moves the selection of row 3 to row 2.
		contextItem(activity, 0, 1);
		assertEquals("com.x.b", shadowOf(am).getBackgroundPackage());
		assertEquals(Arrays.asList("a", "c", "d"), labels(activity));
		assertEquals(Arrays.asList("2"), activity.selectedIndexes);
		assertEquals("Kill chosen", activity.killButton.getText().toString());

		// An emptied list, as read back from storage, is not the "" literal.
		prefs.edit().putString("ignorelist", new String("")).commit();
		// Item id 1 on row 0 adds that row's package to the ignore list and removes the row, so
		// two calls ignore a and then c, which has moved up to row 0.
		contextItem(activity, 1, 0);
		contextItem(activity, 1, 0);
		assertEquals("com.x.a,com.x.c", prefs.getString("ignorelist", ""));
		assertEquals(Arrays.asList("d"), labels(activity));
		// The choice on d follows its row as the rows above it are removed, from index 2 to 0.
		assertEquals(Arrays.asList("0"), activity.selectedIndexes);

		// Item 3 opens the app-details screen with the package in the pkg extra, and item 4 asks
		// to uninstall it through a package: URI.
		contextItem(activity, 3, 0);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.settings.InstalledAppDetails", details.getComponent().getClassName());
		assertEquals("com.x.d", details.getStringExtra("pkg"));
		contextItem(activity, 4, 0);
		Intent uninstall = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.x.d", uninstall.getDataString());
	}

	@Test
	public void drawerShowsBatteryStateEstimatesAndGrowingBar() throws Exception {
		battery(45, 315);
		MainSettingsActivity activity = start();
		assertEquals("Battery: 45%", text(activity, R.id.bat_text));
		assertEquals("Health: Good", text(activity, R.id.bat_health));
		assertEquals("Temperature: 87\u2109/31\u2103", text(activity, R.id.bat_temp));
		assertEquals(7, activity.mAdapter.getCount() + 1);
		// These six strings come from the default factors at 45 %, because no factor is stored in
		// this test.
		assertEquals(Arrays.asList("1:57", "3:04", "4:30", "2:20", "4:30", "157:00"), activity.timeValues);
		View row = activity.mAdapter.getView(0, null, null);
		assertEquals(activity.getString(R.string.threegtime), text(row, R.id.title_view));
		assertEquals("1:57", text(row, R.id.descr_view));

		// The bar grows on another thread; the loop waits until progress reaches 45, and the sleep
		// and idle then let the work it posted to the main looper run.
		for (int i = 0; i < 300 && activity.progress < 45; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		// At 45 % the battery image's bitmap is 81 pixels wide.
		assertEquals(81, ((BitmapDrawable) activity.batteryImage.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void estimatesFormatEachRowByItsRule() throws Exception {
		// 3G rounds (2:05), 2G truncates (3:25), music and video stay under an hour, web is whole
		// hours and standby prints the product before ":00".
		prefs.edit().putFloat("tgtime3", 2.5f).putFloat("tgtime", 4.1f).putFloat("musictime", 1.0f)
				.putFloat("videotime", 0.1f).putFloat("webtime", 6.0f).putFloat("idletime", 3.5f).commit();
		battery(50, 250);
		// At level 50: 3G 2.5 × 50 = 125 min gives 2:05, 2G 4.1 × 50 = 205 gives 3:25, music 1.0 ×
		// 50 = 50 gives 00:50, video 0.1 × 50 = 5 gives 00:05, web 6.0 × 50 = 300 gives 5:00, and
		// standby 3.5 × 50 = 175 gives 175:00.
		assertEquals(Arrays.asList("2:05", "3:25", "00:50", "00:05", "5:00", "175:00"), start().timeValues);
		// A product of 60 minutes, reached exactly or by rounding (10 × 5.98), is one hour.
		prefs.edit().putFloat("tgtime3", 5.98f).putFloat("tgtime", 6.0f).putFloat("videotime", 6.0f)
				.putFloat("musictime", 6.0f).commit();
		battery(10, 250);
		// At level 10: 5.98 × 10 = 59.8 rounds to 60 for 3G, 6.0 × 10 = 60 for 2G, music, video
		// and the still-stored web factor, and standby 3.5 × 10 = 35 gives 35:00.
		assertEquals(Arrays.asList("1:00", "1:00", "1:00", "1:00", "1:00", "35:00"), start().timeValues);
	}

	@Test
	public void temperatureTextFromBatteryAndSensor() throws Exception {
		// 750 tenths is 75 degrees, above 70, so no Fahrenheit value is shown until a sensor
		// reading arrives.
		battery(50, 750);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_TEMPERATURE);
		shadowOf(sensors).addSensor(sensor);
		MainSettingsActivity activity = start();
		// Above 70 degrees only the Celsius number is shown.
		assertEquals("Temperature: 75", text(activity, R.id.bat_temp));
		// A temperature-sensor reading of 25.5 switches the text back to both units, with 25.5 ℃
		// shown as 77 ℉.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {25.5f}).build());
		assertEquals("Temperature: 77\u2109/25.5\u2103", text(activity, R.id.bat_temp));
	}

	@Test
	public void modifySavesTheFactorsThatTheDrawerUses() throws Exception {
		prefs.edit().putFloat("tgtime", 4.5f).commit();
		ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		// The stored factor 4.5 is split into the whole part 4 and the tenths digit 5.
		assertEquals("4", modify.minutes2g.getText().toString());
		assertEquals("5", modify.points2g.getText().toString());
		modify.minutes3g.setText("1");
		// An empty points field is accepted, so minutes 1 with no points saves 1.0, and the
		// untouched 2G factor stays at 4.5.
		modify.points3g.setText("");
		modify.setButton.performClick();
		assertEquals(1.0f, prefs.getFloat("tgtime3", 0), 0);
		assertEquals(4.5f, prefs.getFloat("tgtime", 0), 0);
		assertEquals(MainSettingsActivity.class.getName(),
				shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

		battery(100, 250);
		// 1.0 × 100 = 100 minutes, shown as 1:40.
		assertEquals("1:40", start().timeValues.get(0));
	}

	@Test
	public void tabsSwitchPagesAndBackgrounds() throws Exception {
		MainSettingsActivity activity = start();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.view_flipper);
		// Each tab button switches the flipper page and gives its own button the 2 background,
		// while the other buttons get the 1 background.
		activity.middleButton.performClick();
		assertEquals(1, flipper.getDisplayedChild());
		assertTrue(flipper.getInAnimation() != null);
		assertEquals(R.drawable.middlebutton2, shadowOf(activity.middleButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.leftbutton1, shadowOf(activity.leftButton.getBackground()).getCreatedFromResId());

		activity.rightButton.performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(R.drawable.middlebutton1, shadowOf(activity.middleButton.getBackground()).getCreatedFromResId());
		activity.leftButton.performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(R.drawable.leftbutton2, shadowOf(activity.leftButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.rightbutton1, shadowOf(activity.rightButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuOpensPreferencesBatteryScreensAndAbout() throws Exception {
		MainSettingsActivity activity = start();
		// Settings opens Preferences, while moreinfo and useagetrue open the system battery
		// screens by explicit component.
		shadowOf(activity).clickMenuItem(R.id.settings);
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.moreinfo);
		assertEquals("com.android.settings.BatteryInfo", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.useagetrue);
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.about_text), shadowOf(about).getMessage().toString());
		// The about dialog's positive button starts a mailto SENDTO intent; the looper is idled
		// because the button's handling is posted.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		// FroyoClickListener starts only the manage-applications settings screen, as the null read
		// after it confirms.
		new FroyoClickListener(activity).onClick(null);
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ignoreListParsing() throws Exception {
		MainSettingsActivity activity = start();
		// Without a stored ignorelist the result is null rather than an empty array; stored
		// entries are split on commas.
		assertNull(activity.getIgnoreList());
		prefs.edit().putString("ignorelist", "com.x.a").commit();
		assertEquals(Arrays.asList("com.x.a"), Arrays.asList(activity.getIgnoreList()));
		prefs.edit().putString("ignorelist", "com.x.a,com.x.b").commit();
		assertEquals(Arrays.asList("com.x.a", "com.x.b"), Arrays.asList(activity.getIgnoreList()));
	}

	@Test
	public void memoryOffBlanksTheTitle() throws Exception {
		prefs.edit().putBoolean("memory", false).commit();
		// With memory turned off the window title is empty.
		assertEquals("", shadowOf(start().getWindow()).getTitle().toString());
	}
}
