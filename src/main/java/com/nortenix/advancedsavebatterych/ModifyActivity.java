/*
 * Edit screen for six float time preferences: tgtime, tgtime3, videotime, musictime, webtime and
 * idletime. loadTimes shows each value as two fields, the digits before and after the decimal
 * point. onClick rejoins each pair with parseTime, writes all six in one commit, and opens
 * MainSettingsActivity. loadTimes must run after setContentView because it looks up the views, and
 * before the listener is set because it assigns setButton.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class ModifyActivity extends Activity implements View.OnClickListener{
	EditText minutes2g;
	EditText points2g;
	EditText minutes3g;
	EditText points3g;
	EditText minutesVideo;
	EditText pointsVideo;
	EditText minutesAudio;
	EditText pointsAudio;
	EditText minutesSurfing;
	EditText pointsSurfing;
	EditText minutesIdle;
	EditText pointsIdle;
	Button setButton;
	private SharedPreferences prefs;

	/**
	 * Joins the fields as text: "3" and "20" give "3.20", or 3.2. Empty fields become "0", so ""
	 * and "5" give 0.5. The second field is decimal digits, not minutes: "6","10" and "6","1" both
	 * give 6.1. Non-numeric text makes parseFloat throw NumberFormatException.
	 */
	public float parseTime(String level, String minute) {
		if (level.equals(""))
			level = "0";
		if (minute.equals(""))
			minute = "0";
		String value = level + "." + minute;
		return Float.parseFloat(value);
	}

	public void loadTimes() {
		minutes2g = (EditText) findViewById(R.id.edit_min_2g);
		points2g = (EditText) findViewById(R.id.edit_point_2g);
		// Float.toString writes a dot for any finite value, so index 1 exists: 4.0 gives "4.0",
		// shown as "4" and "0".
		String time2gs= Float.toString(prefs.getFloat("tgtime", (float) 4.0));
		String[] time2g = time2gs.split("\\.");
		Log.e("length",""+time2g.length+" "+time2gs);
		minutes2g.setText(time2g[0]);
		points2g.setText(time2g[1]);
		minutes3g = (EditText) findViewById(R.id.edit_min_3g);
		points3g = (EditText) findViewById(R.id.edit_point_3g);
		String[] time3g = Float.toString(prefs.getFloat("tgtime3",(float) 2.5)).split("\\.");
		minutes3g.setText(time3g[0]);
		points3g.setText(time3g[1]);
		minutesVideo = (EditText) findViewById(R.id.edit_min_vedio);
		pointsVideo = (EditText) findViewById(R.id.edit_point_vedio);
		// Trailing zeros are dropped, so the default 3.20 is shown as "3" and "2".
		String[] timeVedio = Float.toString(prefs.getFloat("videotime", (float) 3.20)).split("\\.");
		minutesVideo.setText(timeVedio[0]);
		pointsVideo.setText(timeVedio[1]);
		minutesAudio = (EditText) findViewById(R.id.edit_min_audio);
		pointsAudio = (EditText) findViewById(R.id.edit_point_audio);
		String[] timeAudio = Float.toString(prefs.getFloat("musictime", (float) 6.10)).split("\\.");
		minutesAudio.setText(timeAudio[0]);
		pointsAudio.setText(timeAudio[1]);
		minutesSurfing = (EditText) findViewById(R.id.edit_min_surfing);
		pointsSurfing = (EditText) findViewById(R.id.edit_point_surfing);
		String[] timeSurf = Float.toString(prefs.getFloat("webtime", (float) 6.10)).split("\\.");
		minutesSurfing.setText(timeSurf[0]);
		pointsSurfing.setText(timeSurf[1]);
		minutesIdle = (EditText) findViewById(R.id.edit_min_idle);
		pointsIdle = (EditText) findViewById(R.id.edit_point_idle);
		String[] timeIdle = Float.toString(prefs.getFloat("idletime", (float) 4.00)).split("\\.");
		minutesIdle.setText(timeIdle[0]);
		pointsIdle.setText(timeIdle[1]);
		setButton = (Button) findViewById(R.id.button_set);
	}

	public void onClick(View paramView) {
		SharedPreferences.Editor editor = prefs.edit();
		// Every field pair is read even if unchanged, so all six keys are rewritten on each press.
		float tg2g = parseTime(minutes2g.getText().toString(), points2g.getText().toString());
		editor.putFloat("tgtime", tg2g);
		float tg3g = parseTime(minutes3g.getText().toString(), points3g.getText().toString());
		editor.putFloat("tgtime3", tg3g);
		float tgVideo = parseTime(minutesVideo.getText().toString(), pointsVideo.getText().toString());
		editor.putFloat("videotime", tgVideo);
		float tgAudio = parseTime(minutesAudio.getText().toString(), pointsAudio.getText().toString());
		editor.putFloat("musictime", tgAudio);
		float tgSurf = parseTime(minutesSurfing.getText().toString(), pointsSurfing.getText().toString());
		editor.putFloat("webtime", tgSurf);
		float tgIdle = parseTime(minutesIdle.getText().toString(), pointsIdle.getText().toString());
		editor.putFloat("idletime", tgIdle);
		editor.commit();

		Intent localIntent = new Intent();
		localIntent.setClass(this, MainSettingsActivity.class);
		// Settings is started on top without finishing this activity.
		startActivity(localIntent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_layout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		loadTimes();
		setButton.setOnClickListener(this);
	}

}
