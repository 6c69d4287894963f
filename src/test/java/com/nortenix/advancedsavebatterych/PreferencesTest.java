/*
 * Robolectric tests drive the preference screen and the ignore list through the default shared
 * preferences, which the tested activities also read and write. Clicks on the preference list flip
 * the "Notification" flag, post or cancel notification 0, and start the ignore-list and layout
 * screens. The ignore list is read from a comma-separated "ignorelist" string. Each package is
 * shown by its label and icon, removed only after a confirming dialog, and all are cleared by a
 * button. Helpers install fake packages, answer the dialog and read the labels an activity builds.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.*;
import static com.nortenix.advancedsavebatterych.AlarmServiceTest.name;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

/** The preference screen and the ignore list. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * The application is fetched again for each test, so every field below is built for the
	 * current test's environment.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same store the activities use, so what a test writes here is what the screen
	 * reads, and what the screen writes can be checked here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void notificationCheckboxShowsOrCancelsAndEntriesOpenTheirScreens() {
		Preferences screen = Robolectric.setupActivity(Preferences.class);
		// Runs anything the activity posted during start-up before the first click.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.getListView();
		ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		list.performItemClick(null, 0, 0); // checked by default: now off
		assertFalse(prefs.getBoolean("Notification", true));
		// The second click turns the flag back on, which must post notification 0; the third turns
		// it off and must cancel it.
		list.performItemClick(null, 0, 0);
		assertNotNull(notes.getNotification(0));
		list.performItemClick(null, 0, 0);
		assertNull(notes.getNotification(0));

		list.performItemClick(null, 1, 0);
		assertEquals(IgnoreListActivity.class.getName(), name(shadowOf(screen).getNextStartedActivity()));
		// The last row is chosen by count rather than a fixed index, so rows added between it and
		// row 1 do not break this check.
		list.performItemClick(null, list.getCount() - 1, 0);
		assertEquals(LayoutSettingsActivity.class.getName(), name(shadowOf(screen).getNextStartedActivity()));
	}

	/** The keys and values are those the code reads: flightSwitch 0-2, viewMode 0-1. */
	@Test
	public void screenHoldsEachPreferenceTheCodeReads() {
		Preferences screen = Robolectric.setupActivity(Preferences.class);
		// The auto-kill key comes from a string resource, unlike the literal keys beside it.
		for (String key : new String[] {"memory", "select_all", app.getString(R.string.key_autokill_screenoff)}) {
			assertTrue(key, screen.findPreference(key) instanceof CheckBoxPreference);
		}
		assertArrayEquals(new String[] {"0", "1", "2"}, ((ListPreference) screen.findPreference("flightSwitch")).getEntryValues());
		assertArrayEquals(new String[] {"0", "1"}, ((ListPreference) screen.findPreference("viewMode")).getEntryValues());
	}

	@Test
	public void ignoreListShowsAppsRemovesTheTappedOneAfterAskingAndClearsAll() {
		install("com.a", "Alpha");
		install("com.b", "Beta");
		// commit() writes at once, so the activity created on the next line already sees both
		// entries.
		prefs.edit().putString("ignorelist", "com.a,com.b").commit();
		IgnoreListActivity screen = Robolectric.setupActivity(IgnoreListActivity.class);
		ListView list = screen.getListView();
		// Index 1 is the second stored entry, "com.b", which must appear under its label "Beta"
		// with an icon.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Beta", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.icon_view)).getDrawable());

		// Cancelling the dialog must leave both rows; confirming removes row 0 ("com.a") and
		// rewrites the string without a comma.
		answer(list, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());
		answer(list, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Beta", list.getAdapter().getItem(0));
		assertEquals("com.b", prefs.getString("ignorelist", null));

		screen.findViewById(R.id.RemoveButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// After clearing, the key holds an empty string rather than being removed, so the null
		// default is not returned.
		assertEquals("", prefs.getString("ignorelist", null));
	}

	/** No entry, one entry without a comma, and a removed app after a known one (shown as "Unknown"). */
	@Test
	public void ignoreListReadsEmptySingleAndCommaSeparatedEntries() {
		install("com.a", "Alpha");
		assertTrue(labels("").isEmpty());
		assertEquals(Arrays.asList("Alpha"), labels("com.a"));
		// "com.gone" is not installed, so its row falls back to "Unknown" while keeping its place
		// after "Alpha".
		assertEquals(Arrays.asList("Alpha", "Unknown"), labels("com.a,com.gone"));
	}

	/**
	 * Always taps row 0, then presses the given button on the dialog that tap opened, and idles so
	 * the button's work is done before the test checks the list.
	 */
	private static void answer(ListView list, int button) {
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Stores the given string, builds a fresh activity over it and returns its appLabels field as
	 * a raw list.
	 */
	private List labels(String stored) {
		prefs.edit().putString("ignorelist", stored).commit();
		return Robolectric.setupActivity(IgnoreListActivity.class).appLabels;
	}

	/**
	 * Registers a package with the shadow package manager; nonLocalizedLabel gives it a display
	 * label without any resources, and both package-name fields are set to the same value.
	 */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
