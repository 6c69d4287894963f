/*
 * Finds the app's launcher activity through the package manager, builds it with Robolectric, and
 * moves on from each activity that finishes while opening to the next one it started. Each opened
 * activity gets about two seconds of real time and of main-looper time, so background work and
 * delayed posts can finish. The last activity's visible texts are printed: first the window area
 * outside the content frame, then the content, then the latest dialog if it is still showing.
 */
package com.nortenix.advancedsavebatterych;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER entry, lets its main
 * looper run, and prints what the screen shows. Not a test: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first matching activity; if the manifest has no launcher entry, get(0) throws.
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		// Makes the intent explicit, because open loads the class from getComponent, which is null
		// on an implicit intent.
		launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		Activity activity = open(launch);
		// An activity that finishes at once hands on to the one it started.
		Intent next;
		// Stops at the first activity that is still running, or when no start is queued; each
		// getNextStartedActivity call takes one intent off the queue.
		while (activity.isFinishing()
				&& (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			activity = open(next);
		}

		System.out.println("== Activity: " + activity.getClass().getName());
		View decor = activity.getWindow().getDecorView();
		View content = decor.findViewById(android.R.id.content);
		System.out.println("== Window title:");
		// Skipping the content frame leaves only the views around it, such as a title bar.
		print(decor, content);
		System.out.println("== Screen:");
		print(content, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog:");
			print(dialog.getWindow().getDecorView(), null);
		}
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		// Twenty rounds give 2 s in all: the sleep lets other threads run in real time, and
		// idleFor runs the main-looper tasks that fall due within each 100 ms.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return controller.get();
	}

	/** Prints the texts of the visible views under view, leaving out the skipped branch. */
	private static void print(View view, View skip) {
		// A view that is invisible or gone hides its whole subtree; skip is matched by identity.
		if (view == skip || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), skip);
			}
		}
	}
}
