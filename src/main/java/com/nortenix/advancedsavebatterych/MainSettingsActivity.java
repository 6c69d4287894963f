/*
 * Drives the app's main screen: three pages in a ViewFlipper chosen by tab buttons, a sliding
 * drawer with battery level, health and temperature, a list of running processes that can be
 * killed or ignored, and a toggle that starts MyService after a ringtone is picked. onCreate reads
 * preferences, builds the pager, shows a scan dialog, starts DataLoadThread and posts
 * MainInitRunnable 500 ms later. setupAds then calls initViews and registers the battery receiver,
 * which is why it must follow onCreate. loadProcesses fills parallel per-process lists, and the
 * context menu keeps them index-aligned when it removes rows. Preference keys shared with other
 * classes include activityFlag, width, ignorelist, alarmring and viewMode.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.admogo.AdMogoLayout;
import com.adwhirl.AdWhirlLayout;
import com.mobclick.android.MobclickAgent;
import com.nortenix.advancedsavebatterych.model.SettingItem;
import com.nortenix.advancedsavebatterych.model.SettingHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainSettingsActivity
		extends Activity
		implements CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Obtained in onCreate; loadProcesses, updateTitle and the context-menu kill action use it.
	 */
	ActivityManager am;
	/**
	 * Default preferences, set in onCreate before any other method reads them; this activity is
	 * registered as their change listener.
	 */
	SharedPreferences sharedPreferences;

	int screenWidth;
	int screenHeight;
	private SensorManager mSensorManager;
	TextView batteryTempText;
	ToggleButton toggleButton;

	private SlidingDrawer drawer;

	ImageView drawerHandle;
	private PackageManager pm;

	private ApplicationInfo info;

	private TextView textViewBatteryValue;
	private TextView textViewBatHealth;
	private ListView listTime;
	BaseAdapter mAdapter;
	private ImageButton imgButtonModify;
	private Button froyoButton;

	private ViewFlipper viewFlipper;

	Button leftButton;

	Button middleButton;

	Button rightButton;

	private SettingsApplication mApplication;

	private SettingsApplication otherApplication;

	private int viewMode;

	/**
	 * Set by onSharedPreferenceChanged when viewMode changes; the next setupScreenList or
	 * setupOtherList call then finishes the activity and broadcasts START_QS.
	 */
	private boolean needsRestart;

	private SettingsListController settingsList;

	private SettingsListController settingsListOfOther;

	/**
	 * 1 until the first updateBattery call, then 2, so ProgressThread starts once per activity
	 * instance.
	 */
	private int progressThreadState = 1;

	/**
	 * Starts on the left tab's id; holds a view id, not a page index.
	 */
	int currentTab = R.id.button_bar_killer;

	int progressValue;
	int progressMax;
	int initState;
	int selectedIndexOfOther;
	int batteryLevel;
	int batteryScale;
	int batteryHealthCode;
	int progress;


	/**
	 * Configure menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menuforfile, menu);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids this switch does not handle go to the superclass; handled ones return true.
		switch (item.getItemId()) {
			case R.id.settings:
				startActivity(new Intent(
						MainSettingsActivity.this, Preferences.class));
				break;
			case R.id.moreinfo:
				final Intent viewDetailActivity = new Intent(Intent.ACTION_VIEW);
				// Explicit class names inside the system Settings package; startActivity throws if
				// that activity is absent on the device.
				viewDetailActivity.setClassName("com.android.settings","com.android.settings.BatteryInfo");
				startActivity(viewDetailActivity);
				break;
			case R.id.useagetrue:
				final Intent viewDetaiActivity = new Intent(Intent.ACTION_VIEW);
				viewDetaiActivity.setClassName("com.android.settings","com.android.settings.fuelgauge.PowerUsageSummary");
				startActivity(viewDetaiActivity);
				break;
			case R.id.about:
				new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.about_text))
						.setPositiveButton(getResources().getString(R.string.email_to), new AboutEmailClickListener(this))
						.show();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Skips the first entry; entries without a handler only get one from the entry with id 101 on
	private void activateSettings() {
		List<SettingItem> modes = mApplication.getModes();
		Iterator<SettingItem> it = modes.iterator();
		// Calls next() without hasNext(), so an empty mode list throws NoSuchElementException.
		it.next();
		boolean reachedSeparator = false;
		while (it.hasNext()) {
			SettingItem mode = it.next();
			int modeValue = mode.id;
			SettingHandler handler = mode.getHandler();
			if (handler == null) {
				if (modeValue == 101) {
					reachedSeparator = true;
				}
				if (!reachedSeparator) {
					continue;
				}
				handler = SettingHandler.create(mode);
			}
			if (handler != null) {
				try {
					handler.activate(this);
				} catch (Throwable th) {
					Log.e("ShowSettingsActivity", "cannot activate: " + modeValue, th);
					Toast.makeText(this, getString(R.string.msg_cannot_init_setting, new Object[] {getString(mode.titleResId)}), Toast.LENGTH_LONG).show();
					// Removing through the iterator takes the failed entry out of the
					// application's mode list, so populateList never shows it.
					it.remove();
				}
			}
		}
	}

	// Skips the first entry and stops at the entry with id 101
	private void activateOtherSettings() {
		List<SettingItem> modes = otherApplication.getModes();
		Iterator<SettingItem> it = modes.iterator();
		// Same first-entry skip as activateSettings, with the same need for a non-empty list.
		it.next();
		while (it.hasNext()) {
			SettingItem mode = it.next();
			int modeValue = mode.id;
			// Every entry gets a new handler from SettingHandler.create, so any handler already
			// attached to the item is ignored here.
			SettingHandler handler = null;
			if (handler == null) {
				if (modeValue == 101) {
					return;
				}
				handler = SettingHandler.create(mode);
			}
			if (handler != null) {
				try {
					handler.activate(this);
				} catch (Throwable th) {
					Log.e("ShowSettingsActivity", "cannot activate: " + modeValue, th);
					Toast.makeText(this, getString(R.string.msg_cannot_init_setting, new Object[] {getString(mode.titleResId)}), Toast.LENGTH_LONG).show();
					it.remove();
				}
			}
		}
	}

	public void setupAds() {
		// Defaults to 2 (AdMogo banner); 0 calls the empty onNoAds; any other value adds no banner
		// but still runs initViews and registers the receiver.
		int type = sharedPreferences.getInt("showadsType", 2);
		if (type == 0) {
			onNoAds();
		}else if (type == 2) {
			addAdMogoBanner();
		}
		AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this, "YOUR_ADWHIRL_KEY");
		adWhirlLayout.setAdWhirlInterface(new MobClixBannerHandler(adWhirlLayout,this));
		initViews();
		// The receiver is unregistered in onDestroy; ACTION_BATTERY_CHANGED is sticky, so the
		// current battery state arrives right after registration.
		registerReceiver(mybatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED ));
		
	}
	public void onNoAds() {
		
	}
	public void switchPage(int newPageIndex) {
		// Forward moves (higher index) use the left animations and backward moves use the right
		// ones; asking for the shown page changes nothing.
		final int initPage = viewFlipper.getDisplayedChild();
		if (newPageIndex > initPage) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_out));

			viewFlipper.setDisplayedChild(newPageIndex);
		}
		if(newPageIndex < initPage){
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_out));
			viewFlipper.setDisplayedChild(newPageIndex);
		}
	}

	public void updateBattery(int level, int scale) {
		// Integer percent of scale, e.g. level 150 with scale 200 gives 150*100/200 = 75, shown as
		// "75%"; a scale of 0 throws ArithmeticException.
		batPercent = level * 100 / scale + "%";
		// updateTitle reads batPercent, so it must be assigned first.
		updateTitle();
		textViewBatteryValue.setText(getResources().getText(R.string.batValue)
				+ batPercent);
		textViewBatHealth.setText(getString(R.string.batt_health) + batteryHealth);
		final int percentBat = (level * 100) / scale;
		// The progress thread starts only on the first battery update; the state stays 2 afterwards.
		if (progressThreadState == 1) {
			new ProgressThread(this, percentBat).start();
		}
		progressThreadState = 2;

	}

	public boolean isServiceRunning(Context context, String className) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// Asks for up to Integer.MAX_VALUE entries, so every running service is checked; the match
		// is on the full class name.
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (services.size() > 0) {
			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).service.getClassName().equals(className)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public void updateTabBackground(int id) {
		switch (id) {
			case R.id.button_bar_killer:
				leftButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.leftbutton1));
			case R.id.button_bar_screen:
				middleButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.middlebutton1));
			case R.id.button_bar_other:
				rightButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.rightbutton1));
				break;

		}

	}
	// 加AdMogo廣告
	public void addAdMogoBanner(){
		// Sizes the banner as 60 dp: with density 1.5, 60*1.5+0.5 = 90.5, truncated to 90 px.
		AdMogoLayout adView = new AdMogoLayout(this, "YOUR_ADMOGO_APP_ID");
		LinearLayout layout=(LinearLayout)this.findViewById(R.id.ad);
	      DisplayMetrics dm = getResources().getDisplayMetrics();
	      final float scale = dm.density; //real pixels
	      int adHeight = (int)(60 * scale + 0.5f);
	      adView.setMaxHeight(adHeight);
	      // LinearLayout.addView accepts these RelativeLayout params because any
	      // ViewGroup.LayoutParams is allowed; only width and height are used.
	      layout.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
	          RelativeLayout.LayoutParams.WRAP_CONTENT));
	      layout.invalidate();
	}
	private static final String TAG_AM = "ShowSettingsActivity";

	public boolean startFirstActivity(Intent... intents) {
		// Intents are tried in order and the first one that launches wins; failures before the
		// last are swallowed, and only the last one's exception is logged before returning false.
		for (int i = 0, n = intents.length; i < n; i++) {
			try {
				this.startActivity(intents[i]);
				return true;
			} catch (Exception e) {
				if (i + 1 == n) {
					Log.e(TAG_AM, "cannot launch activity", e);
				}
			}
		}

		return false;
	}

	public void initViews() {
		drawer = (SlidingDrawer) this.findViewById(R.id.drawer);
		drawerHandle= (ImageView)this.findViewById(R.id.handle);
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// The value read is discarded.
		sharedPreferences.getInt("opentime",
				1);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// activityFlag stays 1 while the activity lives; onDestroy writes 0. Other code can read
		// it and the stored width.
		editor.putInt("activityFlag", 1);
		editor.putInt("width", screenWidth);
		editor.commit();

		batteryImage = (ImageView) this.findViewById(R.id.myImageView1);
		powerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.power2);

		listTime = (ListView) this.findViewById(R.id.list_time);
		LayoutInflater lif = LayoutInflater.from(this);
		footerView = lif.inflate(R.layout.list_footer_process, null);
		// The inflated view is added as a header even though it is named as a footer, so it
		// appears above the rows and shifts adapter positions by one.
		listTime.addHeaderView(footerView);
		// The adapter holds the three time lists by reference, so later edits to them show after
		// notifyDataSetChanged, as onResume calls.
		mAdapter = new BatteryListAdapter(this, timeLabels, timeValues,
				timeIcons);
		listTime.setAdapter(mAdapter);
		toggleButton = (ToggleButton) this.findViewById(R.id.toggleButton);
		// The listener is attached before setChecked, so a running service fires
		// onCheckedChanged(true); that only builds serviceintent because the running check skips
		// the picker. A stopped service leaves the unchecked button unchanged and fires nothing.
		toggleButton.setOnCheckedChangeListener(this);
		toggleButton.setChecked(isServiceRunning(this,
				"com.nortenix.advancedsavebatterych.MyService"));
		imgButtonModify = (ImageButton) this
				.findViewById(R.id.img_button_modify);
		textViewBatteryValue = (TextView) this.findViewById(R.id.bat_text);
		batteryTempText = (TextView) this.findViewById(R.id.bat_temp);
		textViewBatHealth = (TextView) this.findViewById(R.id.bat_health);

		mSensorManager = (SensorManager) MainSettingsActivity.this
				.getSystemService(Context.SENSOR_SERVICE);
		// Paired with unregisterListener in onDestroy.
		mSensorManager.registerListener(mListener, mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE),
				SensorManager.SENSOR_DELAY_NORMAL);

		imgButtonModify.setOnClickListener(new ModifyClickListener(this));

	}
	public void initPager() {
		viewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
		leftButton = (Button) this.findViewById(R.id.button_bar_killer);
		middleButton = (Button) this.findViewById(R.id.button_bar_screen);
		rightButton = (Button) this.findViewById(R.id.button_bar_other);
		LayoutInflater inflater = getLayoutInflater();
		final View view1 = inflater.inflate(R.layout.killer_list, null);
		final View view2 = inflater.inflate(R.layout.screen_view, null);
		final View view3 = inflater.inflate(R.layout.other_view, null);
		// Page indexes 0, 1 and 2 match the left, middle and right tab buttons, which is what
		// switchPage compares against.
		viewFlipper.addView(view1, 0);
		viewFlipper.addView(view2, 1);
		viewFlipper.addView(view3, 2);
		viewFlipper.setDisplayedChild(0);
		leftButton.setOnClickListener(new LeftTabClickListener(this));
		middleButton.setOnClickListener(new MiddleTabClickListener(this));
		rightButton.setOnClickListener(new RightTabClickListener(this));

	}

	public void setupScreenList() {
		mApplication = (SettingsApplication) getApplication();
		// Only the first call builds the list and activates settings; later calls only check
		// needsRestart.
		if (this.settingsList == null) {
			this.settingsList = new SettingsListController(
					findViewById(R.id.settings_list), mApplication);
			activateSettings();
			this.settingsList.populateList(this);
		}
		if (needsRestart) {
			finish();
			// finish() does not stop this method, so the broadcast is still sent from the
			// finishing activity.
			sendBroadcast(new Intent("com.bwx.bequick.START_QS"));
		}
	}

	public void setupOtherList() {
		// Both this field and mApplication are set from getApplication(), so after both setup
		// methods have run they hold the same object and only the controller and mode handling
		// differ.
		otherApplication = (SettingsApplication) getApplication();
		if (this.settingsListOfOther == null) {
			this.settingsListOfOther = new SettingsListController(
					this.findViewById(R.id.ohter_list), otherApplication);
			activateOtherSettings();
			this.settingsListOfOther.populateList(this);

		}
		if (needsRestart) {
			finish();
			this.sendBroadcast(new Intent("com.bwx.bequick.START_QS"));
		}

	}

	public SettingsApplication getCurrentApp() {
		// Before the matching setup method has run, the chosen field is still null and is returned
		// as such.
		if (SharedCounter.value == 1) {
			return otherApplication;
		} else {
			return mApplication;
		}
	}

	/**
	 * Shown by updateBattery as "Unknown" until other code assigns a reading.
	 */
	String batteryHealth = "Unknown";
	private String batPercent;
	Intent serviceintent;

	Handler uiHandler = new BatteryBarHandler(this);
	ImageView batteryImage;
	Bitmap powerBitmap;
	private String processName;
	/**
	 * Process names hidden from the killer list; loadProcesses fills it with built-in names, the
	 * stored ignorelist and every process already listed.
	 */
	private List<String> ignoredProcesses = new ArrayList<String>();

	List<Drawable> appIcons = new ArrayList<Drawable>();
	List<Drawable> rowIcons = new ArrayList<Drawable>();
	ArrayList<String> appLabels = new ArrayList<String>();
	/**
	 * packageNames, appLabels, appIcons and rowIcons are parallel lists: index i in each describes
	 * the same process row.
	 */
	List<String> packageNames = new ArrayList<String>();
	List<String> selectedPackages = new ArrayList<String>();
	/**
	 * Row positions stored as decimal strings, e.g. "3"; onContextItemSelected renumbers them when
	 * a row is removed.
	 */
	List<String> selectedIndexes = new ArrayList<String>();
	/**
	 * 1 marks a preselected process and 0 an unselected one, keyed by process name.
	 */
	Map<String, Integer> selectionMap = new HashMap<String, Integer>();

	private ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

	/**
	 * Scratch buffer reused by readMemInfo for each chunk of /proc/meminfo.
	 */
	private byte[] buffer = new byte[512];
	Handler mHandler = new MainSettingsHandler(this);
	BaseAdapter killerAdapter;
	List timeLabels = new ArrayList();
	List timeValues = new ArrayList();
	List timeIcons = new ArrayList();

	ProgressDialog scanDialog;
	private String totalMem;
	String killAll;
	String killChosen;
	Button killButton;
	ListView killerListView;
	/**
	 * Request code for the ringtone picker started in onCheckedChanged and checked in
	 * onActivityResult.
	 */
	private static final int ACTIVITY_CREATE = 0;

	private BroadcastReceiver mybatteryReceiver = new BatteryReceiver(this);
	private final SensorEventListener mListener = new TemperatureSensorListener(
			this);
	View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);


		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		MobclickAgent.onError(this);


		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		// viewMode is stored as a string, so it is parsed here; a non-numeric value throws
		// NumberFormatException.
		viewMode = Integer.parseInt(sharedPreferences.getString("viewMode", "0"));
		am = (ActivityManager) MainSettingsActivity.this
				.getSystemService(Context.ACTIVITY_SERVICE);

		/* 初始化Pager */
		initPager();

		sharedPreferences.getInt("firstopen", 1);

		try {

			// Failures showing the dialog are swallowed, so scanDialog may be null when other code
			// dismisses it.
			scanDialog = ProgressDialog.show(this, "扫描...", "扫描...",
					true);
		} catch (Exception e) {
		}

		new DataLoadThread(this).start();
		// Runs 500 ms after onCreate; DataLoadThread may or may not be finished by then.
		mHandler.postDelayed(new MainInitRunnable(this), 500);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.app_name);
		menu.add(0, 0, 0, R.string.kill);
		menu.add(0, 1, 0, R.string.ignore);
		menu.add(0, 2, 0, R.string.switchto);
		menu.add(0, 3, 0, R.string.app_detail);
		menu.add(0, 4, 0, R.string.uninstall);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Row position in the list, used as the index into the parallel lists below; case 1 uses
		// it the same way.
		final int n = acmi.position;
		switch (item.getItemId()) {
			case 0:
				// Removing the same index from each list keeps them aligned; packageNames is
				// shortened after its name is read.
				appLabels.remove(n);
				appIcons.remove(n);
				rowIcons.remove(n);

				if (packageNames.get(n).equals("com.nortenix.advancedsavebatterych")) {
					// Killing this app's own package only finishes the activity instead of calling
					// restartPackage.
					finish();
				} else {
					am.restartPackage(packageNames.get(n));
				}

				// 删除当前进程
				String killedPackage = packageNames.get(n);
				// Removes by value, so the first entry with this name goes; because loadProcesses
				// adds each name once, that is the row at index n.
				packageNames.remove(killedPackage);
				selectedPackages.remove(killedPackage);
				selectedIndexes.remove(Integer.toString(n));
				// Shifts later positions down by one: selected ["1","3","4"] with n = 3 becomes
				// ["1","4"], then ["1","3"].
				for (int i = 0; i < selectedIndexes.size(); i++) {
					if (Integer.parseInt(selectedIndexes.get(i)) > n) {
						selectedIndexes.set(i,
								Integer.toString(Integer.parseInt(selectedIndexes
										.get(i)) - 1));
					}
				}

				// The button says kill-chosen while anything is selected and kill-all when nothing
				// is.
				if (!selectedPackages.isEmpty()) {
					killButton.setText(killChosen);
				} else {
					killButton.setText(killAll);
				}
				updateTitle();
				killerAdapter.notifyDataSetChanged();

				break;
			case 1:
				// Ignore简写添加记录
				String ignorelist = this.sharedPreferences.getString("ignorelist", "");
				SharedPreferences.Editor edit = this.sharedPreferences.edit();
				// ignorelist is a comma-joined string: "" becomes "a.b", then "a.b,c.d";
				// getIgnoreList splits it again.
				if (ignorelist.equals("")) {
					edit.putString("ignorelist", packageNames.get(n));
				} else {
					edit.putString("ignorelist", ignorelist + "," + packageNames.get(n));
				}
				edit.commit();
				appLabels.remove(n);
				appIcons.remove(n);
				rowIcons.remove(n);
				// 删除该进程
				String ignoredPackage = packageNames.get(n);
				packageNames.remove(ignoredPackage);
				selectedPackages.remove(ignoredPackage);
				selectedIndexes.remove(Integer.toString(n));
				for (int i = 0; i < selectedIndexes.size(); i++) {
					if (Integer.parseInt(selectedIndexes.get(i)) > n) {
						selectedIndexes.set(i,
								Integer.toString(Integer.parseInt(selectedIndexes
										.get(i)) - 1));
					}
				}

				if (!selectedPackages.isEmpty()) {
					killButton.setText(killChosen);
				} else {
					killButton.setText(killAll);
				}
				killerAdapter.notifyDataSetChanged();

				break;
			case 2:
				// getLaunchIntentForPackage can return null for packages without a launcher
				// activity; the catch also swallows that case and nothing opens.
				try // 切换到该程序运行
				{
					Intent resultIntent = pm.getLaunchIntentForPackage(packageNames
							.get(n));
					resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(resultIntent);
				} catch (Exception e) {
				}
				break;
			case 3:// 显示其应用程序详细信息//android.intent.action.VIEW
				// From Froyo on, the package goes in the "pkg" extra; older releases use the
				// longer extra name.
				if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra("pkg", packageNames.get(n));
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClassName("com.android.settings",
							"com.android.settings.InstalledAppDetails");
					intent.putExtra("com.android.settings.ApplicationPkgName",
							packageNames.get(n));
					startActivity(intent);
				}

				break;
			case 4:// 实现卸载功能
				// Builds a "package:<name>" URI for the system uninstall screen.
				Uri uri = Uri.fromParts("package", packageNames.get(n), null);
				Intent it = new Intent(Intent.ACTION_DELETE, uri);
				startActivity(it);
				break;

		}
		// Every item still goes to the superclass, whose result is returned.
		return super.onContextItemSelected(item);
	}

	public void loadProcesses() {

		readMemInfo();

		killAll = getString(R.string.kill_all);
		killChosen = getString(R.string.kill_choosed);

		killerListView = (ListView) this.findViewById(R.id.list_killer);
		killButton = (Button) this.findViewById(R.id.button_kill);

		// The extra button is shown only on Froyo through Gingerbread MR1 (API 8 to 10).
		if (Integer.parseInt(android.os.Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO
				&& Integer.parseInt(android.os.Build.VERSION.SDK) <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			froyoButton = (Button) this.findViewById(R.id.button_froyo);
			froyoButton.setVisibility(View.VISIBLE);
			froyoButton.setOnClickListener(new FroyoClickListener(this));
		}
		pm = getApplicationContext().getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();

		// Built-in names and the stored ignorelist are added only on the first load, while no rows
		// exist.
		if (appLabels.isEmpty()) {
			// 忽略列表
			ignoredProcesses.add("system");
			ignoredProcesses.add("com.android.launcher2");
			ignoredProcesses.add("com.android.phone");
			ignoredProcesses.add("com.android.wallpaper");
			ignoredProcesses.add("com.google.process.gapps");
			ignoredProcesses.add("android.process.acore");
			ignoredProcesses.add("android.process.media");
			ignoredProcesses.add("com.google.android.inputmethod.pinyin");

			String[] storedIgnores = getIgnoreList();
			if (storedIgnores != null) {
				for (int i = 0; i < storedIgnores.length; i++) {
					ignoredProcesses.add(storedIgnores[i]);
					Log.v("IGNOREList", storedIgnores[i]);
				}
			}

		}
		Iterator<ActivityManager.RunningAppProcessInfo> it = infos.iterator();
		int j = 0;
		while (it.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = it.next();
			// Drops the process suffix, e.g. "com.example.app:remote" becomes "com.example.app",
			// so several processes of one package match one entry.
			processName = appProcess.processName.split(":")[0];
			if (ignoredProcesses.contains(processName)
					|| processName.contains("com.google.android.inputmethod")
					|| processName.contains("com.android.inputmethod")
					|| processName.contains("launcher")
					|| processName.startsWith("com.sec.android"))
				continue;

			// Adding the listed name to the ignore list makes later processes of the same package
			// skip it, so each name gets one row.
			ignoredProcesses.add(processName);
			packageNames.add(processName);

			try {
				// A name with no installed package leaves info null; the label and icon lookups
				// below then fall back to "Unknown" and the app icon.
				info = pm.getApplicationInfo(processName, 1);
			} catch (PackageManager.NameNotFoundException e) {
				info = null;
				e.printStackTrace();
			}

			// Read once per process; when true, every listed process starts selected.
			boolean full = sharedPreferences.getBoolean("select_all", false);

			if (full) {
				selectionMap.put(processName, Integer.valueOf(1));
				rowIcons.add(getResources().getDrawable(R.drawable.row));
				selectedPackages.add(processName);
				// j counts only preselected rows; it equals the row index only when the lists were
				// empty before this call.
				selectedIndexes.add(Integer.toString(j++));

				// Sent once for each preselected row.
				mHandler.sendEmptyMessage(1002);
			} else {
				selectionMap.put(processName, Integer.valueOf(0));
				rowIcons.add(getResources().getDrawable(R.drawable.frame));
			}

			try {
				appLabels.add(pm.getApplicationLabel(info).toString());
			} catch (Exception e) {
				appLabels.add("Unknown");
			}

			try {
				appIcons.add(pm.getApplicationIcon(info));
			} catch (Exception e) {
				appIcons.add(getResources().getDrawable(R.drawable.icon));
			}
		}
		killerListView.setOnItemClickListener(new ItemSelectListener(this));
		killButton.setOnClickListener(new ConfirmClickListener(this));

		registerForContextMenu(killerListView);

	}

	public String[] getIgnoreList() {
		String ignorlist = sharedPreferences.getString("ignorelist", "");// 我们先取出现存的，如果没有默认为空数据

		String[] newignorelistarray = null;
		if (ignorlist != null && !ignorlist.equals("")) {
			// A value without a comma becomes a one-element array; an empty or missing value
			// returns null, which loadProcesses checks.
			if (ignorlist.contains(",") && !ignorlist.equals("")) {
				newignorelistarray = ignorlist.split(",");// 以","分割转成为数组
			} else
				newignorelistarray = new String[]{ignorlist};
		}
		return newignorelistarray;
	}

	public void updateTitle() {
		try {
			// Blocks the calling thread for 200 ms, including when called from onResume or the
			// context menu.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The "memory" preference, default true, chooses between the "available/total   battery%"
		// title and an empty one.
		boolean show = sharedPreferences.getBoolean("memory", true);
		if (show) {
			am.getMemoryInfo(memoryInfo);
			String advan = Formatter
					.formatFileSize(this, memoryInfo.availMem);
			getWindow().setTitle(
					advan + "/" + totalMem + "   "
							+ getResources().getText(R.string.batValue)
							+ batPercent);
		} else {
			getWindow().setTitle("");
		}

	}

	public void readMemInfo() {
		InputStream memInfoStream = null;
		try {
			// The path string has a doubled slash, which the file system treats as one.
			memInfoStream = new FileInputStream("/proc/" + "/" + "meminfo");

			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

			while (true) {
				final int count = memInfoStream.read(buffer);
				if (count == -1) {
					break;
				}
				arrayOutputStream.write(buffer, 0, count);

			}

			arrayOutputStream.close();
			String IMemInfo = arrayOutputStream.toString();

			// 第一行 "MemTotal:" 与 "kB" 之间的数值
			int index1 = IMemInfo.indexOf("l");
			int index2 = IMemInfo.indexOf("k");
			String subMemString = IMemInfo.substring(index1 + 1, index2)
					.trim();
			String TotalMemd = subMemString.replace(":", "").trim();

			// 内存信息以kB为单位，因此×1024
			totalMem = Formatter
					.formatFileSize(this, Integer.parseInt(TotalMemd) * 1024L);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != memInfoStream) {
				try {
					memInfoStream.close();
				} catch (IOException e) {
					Log.e(MainSettingsActivity.class.getName(), e
							.getLocalizedMessage(), e);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_CREATE) {
			// The toggle was disabled before the picker opened; it is enabled again whether a
			// ringtone was chosen or not.
			toggleButton.setEnabled(true);
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri uri = (Uri) data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					Log.v("ringUri", uri + "");
					// Silent comes back without a uri; the stored or default ringtone stays.
					if (uri != null) {
						SharedPreferences.Editor edit = this.sharedPreferences.edit();
						String ringuri = uri.getScheme() + "://"
								+ uri.getAuthority() + uri.getPath();
						edit.putString("alarmring", ringuri);
						edit.commit();
					}

					// serviceintent was built in onCheckedChanged just before the picker opened;
					// an exception here, for example from missing data, is swallowed and the
					// service does not start.
					startService(serviceintent);
				} catch (Exception e) {

				}

			} else {
				try {

					// A cancelled picker still starts the service with the stored or default
					// ringtone.
					startService(serviceintent);

				} catch (Exception e) {

				}

			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Built on every change so onActivityResult can start the service later with it.
		serviceintent = new Intent(MainSettingsActivity.this, MyService.class);

		if (isChecked) {

			// When the service already runs, checking does nothing; otherwise the start waits for
			// the picker result.
			if (!isServiceRunning(MainSettingsActivity.this,
					"com.nortenix.advancedsavebatterych.MyService")) {
				toggleButton.setEnabled(false);
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "");
				startActivityForResult(intent, ACTIVITY_CREATE);

			}
		} else {
			try {
				stopService(serviceintent);
				serviceintent = null;
				toggleButton.setEnabled(true);
			} catch (Exception e) {

			}
		}

	}

	@Override
	public void onDestroy() {

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clears the flag that initViews set to 1.
		editor.putInt("activityFlag", 0);
		editor.commit();

		try {
			// Unregistering throws if setupAds never registered the receiver; that case is
			// swallowed.
			unregisterReceiver(mybatteryReceiver);
		} catch (Exception e) {
		}
		if (mSensorManager != null)
			mSensorManager.unregisterListener(mListener);

		super.onDestroy();

	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The screen-off auto-kill preference is re-read on each resume, so changes made in
		// Preferences take effect on return.
		boolean autokill = sharedPreferences.getBoolean(
				getString(R.string.key_autokill_screenoff), false);
		if (autokill) {
			Intent startIntent = new Intent(this, MyService3.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.v("autoKillScreenOffFlag", "come to here");
			startService(startIntent);

		}
		if (!autokill) {

			Intent stopIntent = new Intent(this, MyService3.class);
			Log.v("!autoKillScreenOffFlag", "come to here");
			stopService(stopIntent);

		}

		// mAdapter is null until initViews runs.
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		updateTitle();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										  String key) {
		if ("viewMode".equals(key)) {
			String value = sharedPreferences.getString("viewMode", "0");
			final int mode = Integer.parseInt(value);
			// Compared with the value loaded in onCreate: switching from "0" to "1" sets
			// needsRestart, and switching back before a setup call clears it.
			needsRestart = (mode != viewMode);
			viewMode = mode;
		} else if ("flashlight".equals(key)) {

		}
	}

}
