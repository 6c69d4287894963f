/*
 * Feeds JSON strings to AdInfo.fromJson under Robolectric and checks the getters it fills, and
 * that text which does not parse yields null rather than an exception.
 */
package com.evranex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdInfoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void fromJsonReadsAd() {
		// Numeric fields arrive as JSON strings ("2", "5") and come back as ints; the logo name
		// ends in .gif, the case in which isGif is expected to be true.
		AdInfo info = AdInfo.fromJson(context, "{\"ulogo\":\"http://ads.test/logo.gif\","
				+ "\"adtext1\":\"Hello\",\"adurl\":\"tel:123\",\"url\":\"http://ads.test/c\","
				+ "\"adid\":\"7\",\"asq\":\"a\",\"ssq\":\"s\",\"type\":\"2\",\"pName\":\"p.q\",\"it\":\"5\"}");
		assertEquals("Hello", info.getText());
		assertEquals("tel:123", info.getUrl());
		assertEquals("http://ads.test/c", info.getLinkUrl());
		assertEquals("7", info.getAdId());
		assertEquals(2, info.getType());
		assertEquals(5, info.getIt());
		assertEquals("p.q", info.getPackageName());
		assertTrue(info.isGif());
	}

	@Test
	public void fromJsonRejectsWhatIsNotJson() {
		assertNull(AdInfo.fromJson(context, "not json"));
		assertNull(AdInfo.fromJson(context, "{broken"));
	}
}
