/*
 * Lists the packages saved in the "ignorelist" preference with their labels and icons. appLabels
 * and appIcons are parallel lists filled in onCreate and given to AppListAdapter. Tapping a row
 * asks for confirmation, and RemoveIgnoreItemListener receives that row's position. The remove
 * button clears both lists and empties the stored preference.
 */
package com.nortenix.advancedsavebatterych;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class IgnoreListActivity extends ListActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	PackageManager packageManager;
	ListView listView;
	Button removeButton;
	SharedPreferences prefs;
	ApplicationInfo appInfo;
	ArrayList appLabels = new ArrayList();
	List appIcons = new ArrayList();
	String[] selectedPackages;
	BaseAdapter adapter;
	String[] ignoredPackages;

	/**
	 * Returns null when the value is missing or empty. Otherwise it splits on commas: "a,b" gives
	 * ["a","b"], and "a" gives ["a"].
	 */
	public String[] getIgnoreList() {
		String ignorelist;
		ignorelist = prefs.getString("ignorelist", "");
		if (ignorelist!=null && !ignorelist.equals("")){
			if (ignorelist.contains(",") || ignorelist.equals("")) {
				return ignorelist.split(",");
			} else {
				return new String[] {ignorelist};
			}
		}
		return null;
	}

	public void refreshList(){
		adapter.notifyDataSetChanged();
	}
	/**
	 * Storing "" makes getIgnoreList return null on the next onCreate, so the screen stays empty
	 * after relaunch.
	 */
	public void onClick(View paramView) {
		appLabels.clear();
		appIcons.clear();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ignorelist", "");
		editor.commit();
		refreshList();
		Log.v("share is", prefs.getString("ignorelist", ""));
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.ignorelist);
		listView = getListView();
		removeButton = (Button) findViewById(R.id.RemoveButton);
		packageManager = getApplicationContext().getPackageManager();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		ignoredPackages = getIgnoreList();
		if(ignoredPackages != null) {
			Log.v("length", "is" + ignoredPackages.length);
			for (int i = 0; i < ignoredPackages.length; i++) {
				try {
					appInfo = packageManager.getApplicationInfo(ignoredPackages[i], 1);
				} catch (PackageManager.NameNotFoundException e) {
					// A null appInfo makes both lookups below throw. The catches then add
					// "Unknown" and the default icon, keeping both lists the same length as
					// ignoredPackages.
					appInfo = null;
					e.printStackTrace();
				}
				try {
					appLabels.add(packageManager.getApplicationLabel(appInfo).toString());
				} catch (Exception e) {
					appLabels.add("Unknown");
				}
				try {
					appIcons.add(packageManager.getApplicationIcon(appInfo));
				} catch (Exception e) {
					appIcons.add(getResources().getDrawable(R.drawable.icon));
				}
			}
		}
		adapter = new AppListAdapter(this, appLabels, appIcons);
		setListAdapter(adapter);
		listView.setOnItemClickListener(this);
		removeButton.setOnClickListener(this);
	}

	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int position, long paramLong) {
		// The positive button gets the tapped position so the listener knows which entry to
		// remove.
		new AlertDialog.Builder(this)
				.setNegativeButton(getString(R.string.cancel),
						new IgnoreNoOpListener(this)).setPositiveButton(
						getString(R.string.sure), new RemoveIgnoreItemListener(this,position)).setTitle(
						R.string.app_name).setMessage(
						getString(R.string.exit)).show();
	}

}
