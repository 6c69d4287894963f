/*
 * Shows the license text from a raw resource in a dialog and records acceptance. Accepting stores
 * "eulaAccepted" in the application's preferences and opens MainSettingsActivity. Any answer
 * finishes this activity. onCreate skips the dialog entirely once the flag is set. onResume builds
 * and shows the dialog that onPause dismisses.
 */
package com.nortenix.advancedsavebatterych;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaActivity extends Activity {
	private AlertDialog dialog;

	/**
	 * Reads the whole resource as UTF-8 in 4096-char chunks until read returns -1. IOException is
	 * rethrown unchecked, the stream is closed in finally, and errors on close are ignored.
	 */
	private String readEula() {
		StringBuilder buffer = new StringBuilder();
		InputStream in = getResources().openRawResource(R.raw.eula);
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			char[] chunk = new char[4096];
			for (int read = reader.read(chunk); read != -1; read = reader.read(chunk)) {
				buffer.append(chunk, 0, read);
			}
			return buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * False only finishes the activity. True commits the flag before starting settings, so the
	 * next launch takes the onCreate shortcut.
	 */
	final void onAnswered(boolean accepted) {
		if (accepted) {
			((SettingsApplication) getApplication()).getPrefs().edit()
					.putBoolean("eulaAccepted", true).commit();
			startActivity(new Intent(this, MainSettingsActivity.class));
		}
		finish();
	}

	/**
	 * Once the EULA is accepted, later launches go straight to the settings screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (((SettingsApplication) getApplication()).getPrefs().getBoolean("eulaAccepted", false)) {
			onAnswered(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// dialog is assigned in onResume, which always precedes onPause, so it is set here.
		dialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// View and dialog are rebuilt on every resume because onPause dismissed the previous one.
		View wv = getLayoutInflater().inflate(R.layout.eula, null);
		((TextView) wv.findViewById(R.id.text1)).setText(readEula());
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.txt_eula)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(true)
				.setPositiveButton(R.string.btn_accept,
						new EulaAcceptListener(this))
				.setNegativeButton(R.string.btn_decline,
						new EulaDeclineListener(this))
				.setOnCancelListener(new EulaCancelListener(this)).setView(wv)
				.create();
		dialog.show();
	}

}
