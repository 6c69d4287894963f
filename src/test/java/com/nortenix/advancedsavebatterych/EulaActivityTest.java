/*
 * Checks EulaActivity's dialog. Accepting stores eulaAccepted in the default shared preferences,
 * finishes the activity and starts MainSettingsActivity; declining or cancelling finishes without
 * starting anything or storing acceptance. Once the EULA is accepted, a later launch finishes
 * during create and goes straight to the main screen.
 */
package com.nortenix.advancedsavebatterych;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EulaActivityTest {
	private EulaActivity launch() {
		return Robolectric.buildActivity(EulaActivity.class).setup().get();
	}

	private boolean accepted() {
		// Reads the flag with false as the default, so a fresh install counts as not accepted.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("eulaAccepted", false);
	}

	@Test
	public void acceptOpensMainScreenAndLaterLaunchesSkipTheEula() {
		EulaActivity first = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.text1)).getText().toString()
				.startsWith("End User License Agreement"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are handled through a posted message, so the looper is idled
		// before the effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(accepted());
		assertTrue(first.isFinishing());
		assertEquals(MainSettingsActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// Only create() runs here, so the skip to the main screen already happens during onCreate.
		EulaActivity later = Robolectric.buildActivity(EulaActivity.class).create().get();
		assertTrue(later.isFinishing());
		Intent next = shadowOf(later).getNextStartedActivity();
		assertEquals(MainSettingsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void declineAndBackCloseWithoutAccepting() {
		EulaActivity declined = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(declined.isFinishing());
		assertNull(shadowOf(declined).getNextStartedActivity());

		EulaActivity backed = launch();
		// Cancelling the dialog, as the back key does, has to leave acceptance unset and start
		// nothing.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backed.isFinishing());
		assertNull(shadowOf(backed).getNextStartedActivity());
		assertFalse(accepted());
	}
}
