package com.ads.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdBrowseActivityTest
{
	/**
	 * Ids passed to findViewById to reach the activity's four buttons.
	 */
	private static final int BACK = 2131296272, FORWARD = 2131296273, EXIT = 2131296275, SEARCH = 2131296276;

	private AdBrowseActivity start()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdBrowseActivity.class)
				.putExtra("url", "first.test/page").putExtra("feeuri", "");
		// setup drives the activity through its creation lifecycle, so the views exist before any
		// test touches them.
		return Robolectric.buildActivity(AdBrowseActivity.class, intent).setup().get();
	}

	private static void search(AdBrowseActivity activity, String text)
	{
		activity.urlEditText.setText(text);
		activity.findViewById(SEARCH).performClick();
	}

	@Test
	public void loadsIntentUrl()
	{
		assertEquals("http://first.test/page", shadowOf(start().webView).getLastLoadedUrl());
	}

	@Test
	public void searchBoxLoadsTypedAddress()
	{
		AdBrowseActivity activity = start();
		search(activity, "second.test");
		assertEquals("http://second.test", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void backForwardAndExitButtons()
	{
		AdBrowseActivity activity = start();
		ShadowWebView web = shadowOf(activity.webView);
		// Gives the shadow web view two history entries before the clicks. The assertions count
		// the goBack and goForward calls, not the page shown.
		web.pushEntryToHistory("http://first.test/page");
		web.pushEntryToHistory("http://second.test");
		activity.findViewById(BACK).performClick();
		assertEquals(1, web.getGoBackInvocations());
		activity.findViewById(FORWARD).performClick();
		assertEquals(1, web.getGoForwardInvocations());
		activity.findViewById(EXIT).performClick();
		assertTrue(activity.isFinishing());
	}
}
