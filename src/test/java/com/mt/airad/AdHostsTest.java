package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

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
		HashMap params = new HashMap();
		params.put("HN", "http://h.test/");
		params.put("BU", "b");
		adView.urlLoadHandler.obtainMessage(0, params).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://h.test/b", shadowOf(adView.webView).getLastLoadedUrl());

		AdLayout layout = new AdLayout(activity);
		layout.addView(new View(activity));
		layout.addView(new WebView(activity));
		layout.addView(new View(activity));
		layout.button.performClick();
		assertEquals(View.INVISIBLE, layout.getChildAt(1).getVisibility());

		MultiAD ad = new MultiAD(activity);
		ad.webView.getWebViewClient().shouldOverrideUrlLoading(ad.webView, "tel:1");
		assertEquals("tel:1", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
