package com.evranex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaseeWebAdPanelTest {
	private Intent click(String target) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdInfo info = AdInfo.fromJson(activity, "{\"ulogo\":\"\",\"adtext1\":\"\",\"adurl\":\""
				+ target + "\",\"url\":\"\",\"adid\":\"\",\"asq\":\"\",\"ssq\":\"\"}");
		new CaseeWebAdPanel(activity, info, new CaseeAdView(activity)).onClick(null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void clickOpensTelMailtoAndGeoTargets() {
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
}
