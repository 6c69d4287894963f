/*
 * Tests LayoutSettingsActivity, reached from the last entry of the Preferences screen. Its list
 * mixes disabled separator rows with setting rows that carry a wrench button opening the matching
 * system settings screen, and its adapter swaps a recycled row's layout according to item type.
 * The order of SettingsApplication's modes is saved when the activity stops and read back by a new
 * application object attached to the same base context.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortenix.advancedsavebatterych.model.SettingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LayoutSettingsActivityTest {
	private ActivityController<LayoutSettingsActivity> controller;

	/** Opens the screen from its Preferences entry, the last one. */
	@Before
	public void openFromPreferences() {
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		// The count minus one is the last preference; the clicked view is null and its id is 0.
		prefs.getListView().performItemClick(null, prefs.getPreferenceScreen().getPreferenceCount() - 1, 0);
		Intent intent = shadowOf(prefs).getNextStartedActivity();
		assertEquals(LayoutSettingsActivity.class.getName(), intent.getComponent().getClassName());
		// The captured intent is reused, so the activity starts exactly as the Preferences click
		// launched it.
		controller = Robolectric.buildActivity(LayoutSettingsActivity.class, intent).setup();
	}

	@Test
	public void listsAllItemsAndTheWrenchOpensTheItemsScreen() {
		ListView list = controller.get().getListView();
		String[] titles = {"Settings", "Wi-Fi", "GPS", "Torch", "Display", "Brightness", "Screen light"};
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			// Rows 0 and 4 are separators that use R.id.title, and the others use title_view and
			// are the only enabled rows.
			TextView title = list.getChildAt(i).findViewById(i == 0 || i == 4 ? R.id.title : R.id.title_view);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(i != 0 && i != 4, list.getAdapter().isEnabled(i));
		}
		// Row 3, Torch, shows no wrench.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.wrench).getVisibility());
		list.getChildAt(1).findViewById(R.id.wrench).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS,
				shadowOf(controller.get()).getNextStartedActivity().getAction());
	}

	@Test
	public void recycledRowsSwapTheirContentByItemType() {
		ListView list = controller.get().getListView();
		ListAdapter adapter = list.getAdapter();
		// Asking for position 0 with row 1's view makes the adapter swap a setting row for a
		// separator row instead of reusing it as it is.
		View row = adapter.getView(0, list.getChildAt(1), list);
		assertNotNull(row.findViewById(R.id.separator));
		assertNull(row.findViewById(R.id.settings));
		row = adapter.getView(5, row, list);
		assertNull(row.findViewById(R.id.separator));
		assertEquals("Brightness", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
	}

	@Test
	public void stopSavesTheOrderThatTheNextStartUses() {
		SettingsApplication app = (SettingsApplication) controller.get().getApplication();
		// The swap is made in the list the application holds, and it is saved only when the
		// activity stops.
		Collections.swap(app.getModes(), 1, 2); // GPS before Wi-Fi
		controller.pause().stop();

		SettingsApplication next = new SettingsApplication();
		// attachBaseContext is protected, so it is called by reflection to give the fresh
		// application the same preferences as the first one.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
				ClassParameter.from(Context.class, app.getBaseContext()));
		StringBuilder ids = new StringBuilder();
		for (SettingItem item : next.getModes()) {
			ids.append(item.id).append(' ');
		}
		// Wi-Fi (id 1) and GPS (id 2) come back swapped, and the separators 100 and 101 stay in
		// their places.
		assertEquals("100 2 1 3 101 4 5 ", ids.toString());
	}
}
