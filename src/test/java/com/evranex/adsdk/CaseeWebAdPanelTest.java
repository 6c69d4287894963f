/*
 * Drives CaseeWebAdPanel's click handling inside a Robolectric activity. A click either hands the
 * ad target to another app through an intent or, for an http target, opens a dialog holding a
 * WebView whose icon regions are tapped by touch coordinates. A failing APK download runs against
 * a local HTTP server that answers 404, and the test checks the toast and the empty download
 * folder.
 */
package com.evranex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaseeWebAdPanelTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Only the click target, placed in adurl, varies between panels; the other JSON fields are
	 * fixed or empty.
	 */
	private CaseeWebAdPanel panel(String target) {
		AdInfo info = AdInfo.fromJson(activity, "{\"ulogo\":\"\",\"adtext1\":\"\",\"adurl\":\""
				+ target + "\",\"url\":\"\",\"adid\":\"1\",\"asq\":\"a\",\"ssq\":\"s\"}");
		return new CaseeWebAdPanel(activity, info, new CaseeAdView(activity));
	}

	private Intent click(String target) {
		panel(target).onClick(null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * AdBannerView.opening is static and outlives a single test in the same JVM, so it is cleared,
	 * and lastcleartime is set to now, before the click opens the panel.
	 */
	private CaseeWebAdPanel openPanel() {
		AdBannerView.opening = false;
		activity.getSharedPreferences("AdClickListenerShaPreF", 0).edit()
				.putLong("lastcleartime", System.currentTimeMillis()).commit();
		CaseeWebAdPanel panel = panel("http://ad.test/$(sid)");
		panel.onClick(null);
		return panel;
	}

	private void tap(CaseeWebAdPanel panel, ClickRegion region) {
		// Sends a single ACTION_UP at the centre of the region's rect straight to the dialog with
		// no ACTION_DOWN before it, so the panel is expected to act on the up event alone.
		panel.dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				region.rect.centerX(), region.rect.centerY(), 0));
	}

	@Test
	public void clickOpensTelMailtoAndGeoTargets() {
		// click() reads the most recently started intent, so each target is checked right after
		// its own click.
		Intent call = click("tel:123");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:123", call.getDataString());
		Intent mail = click("mailto:a@b.test");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:a@b.test", mail.getDataString());
		Intent map = click("geo:1,2");
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:1,2", map.getDataString());
	}

	@Test
	public void httpClickOpensPanel() {
		assertTrue(openPanel().dialog.isShowing());
	}

	@Test
	public void iconTapsGoBackAndExit() {
		CaseeWebAdPanel panel = openPanel();
		// Two history entries give the WebView a page to go back to, so the back tap records one
		// goBack call.
		shadowOf(panel.webView).pushEntryToHistory("http://a.test");
		shadowOf(panel.webView).pushEntryToHistory("http://b.test");
		tap(panel, panel.backRegion);
		assertEquals(1, shadowOf(panel.webView).getGoBackInvocations());
		tap(panel, panel.exitRegion);
		// Idling for a second lets any delayed work posted by the exit tap run before the dialog
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(panel.dialog.isShowing());
	}

	@Test
	public void failedDownloadShowsToast() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system choose a free port, read back through getAddress; the handler
		// answers 404 with no body, signalled by length -1.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		try {
			new ApkDownloader(panel("tel:1"),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/a.apk").run();
		} finally {
			server.stop(0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载失败....", ShadowToast.getTextOfLatestToast());
		// list() returns null for a missing folder, so this asserts that the download folder
		// exists and that the failed download left no file in it.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "download").list().length);
	}
}
