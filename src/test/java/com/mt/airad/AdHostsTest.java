/*
 * Checks three AirAD pieces that pass work on to Android objects: AdView's urlLoadHandler loads a
 * URL into its WebView, AdLayout's button changes a child's visibility, and MultiAD's
 * WebViewClient turns a tel: link into a started activity. A second test reads a GPS fix through
 * LocationTracker's private getGpsLocation by reflection.
 */
package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHostsTest {
	@Test
	public void hostsHandOnToHandlerButtonListenerAndWebClient() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView adView = new AdView(new AirAD(activity));
		// The message carries a raw HashMap; the loaded URL is expected to be the HN value
		// followed by the BU value.
		HashMap params = new HashMap();
		params.put("HN", "http://h.test/");
		params.put("BU", "b");
		adView.urlLoadHandler.obtainMessage(0, params).sendToTarget();
		// sendToTarget only queues the message, so the main looper has to be idled before the
		// WebView is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://h.test/b", shadowOf(adView.webView).getLastLoadedUrl());

		AdLayout layout = new AdLayout(activity);
		// Three children put the WebView at index 1, the child the button click is expected to
		// hide.
		layout.addView(new View(activity));
		layout.addView(new WebView(activity));
		layout.addView(new View(activity));
		layout.button.performClick();
		assertEquals(View.INVISIBLE, layout.getChildAt(1).getVisibility());

		MultiAD ad = new MultiAD(activity);
		ad.webView.getWebViewClient().shouldOverrideUrlLoading(ad.webView, "tel:1");
		assertEquals("tel:1", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void gpsFixIsUsed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Grants the location permission and enables the GPS provider before the fix is stored, so
		// the private method is able to read it.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.5);
		fix.setLongitude(121.5);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Method gps = LocationTracker.class.getDeclaredMethod("getGpsLocation");
		gps.setAccessible(true);
		Location location = (Location) gps.invoke(new LocationTracker(new AirAD(activity)));
		assertEquals(31.5, location.getLatitude(), 0);
	}
}
