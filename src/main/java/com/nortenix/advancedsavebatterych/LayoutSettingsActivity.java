/*
 * Shows the application's modes in a list through SettingAdapter. The list is refreshed on each
 * resume, and the modes are saved through SettingsApplication.saveModes whenever the activity
 * stops.
 */
package com.nortenix.advancedsavebatterych;

import android.app.ListActivity;
import android.os.Bundle;

public class LayoutSettingsActivity extends ListActivity {

	private SettingAdapter adapter;
	private SettingsApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);

		app = (SettingsApplication) getApplication();
		adapter = new SettingAdapter(this, app.getModes());
		setListAdapter(adapter);


	}

	@Override
	protected void onPause() {
		super.onPause();
		setVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
		setVisible(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving in onStop persists edits made in the list each time the screen leaves view.
		app.saveModes();
	}

}
