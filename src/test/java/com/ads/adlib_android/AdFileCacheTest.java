/*
 * Tests AdFileCache on real files. loadFiles indexes only ".ad" files in AdConfig.cachePath, and
 * findFile looks them up by name without the extension. Adding an entry past ten deletes the
 * oldest file from both the index and the disk. A second test checks that AdViewFull makes the
 * context's cache folder the one loadFiles reads, and that handler message 200 turns adData into
 * list rows.
 */
package com.ads.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFileCacheTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsFindsAndEvictsOldestPastTen() throws Exception
	{
		File dir = tmp.getRoot();
		AdConfig.cachePath = dir.getPath();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 10; i++)
		{
			File f = new File(dir, "ad" + i + ".ad");
			assertTrue(f.createNewFile());
			// Ages the files one minute apart: ad0 is ten minutes old and ad9 one minute, so ad0
			// is the oldest and the one to be evicted.
			f.setLastModified(now - (10 - i) * 60000L);
		}
		// A file without the .ad suffix, which loadFiles must skip.
		assertTrue(new File(dir, "notes.txt").createNewFile());
		AdFileCache.loadFiles();
		assertNotNull(AdFileCache.findFile("ad3"));
		assertNull(AdFileCache.findFile("notes"));

		// This makes the eleventh entry; only ad0 may go, and ad1 must stay.
		AdFileCache.addFile("fresh.ad");
		assertFalse(new File(dir, "ad0.ad").exists());
		assertNull(AdFileCache.findFile("ad0"));
		assertNotNull(AdFileCache.findFile("fresh"));
		assertNotNull(AdFileCache.findFile("ad1"));
	}

	@Test
	public void adViewFullSetsCacheFolderAndFillsList() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		AdViewFull viewFull = new AdViewFull(context);
		assertTrue(new File(context.getCacheDir(), "x.ad").createNewFile());
		AdFileCache.loadFiles();
		assertNotNull(AdFileCache.findFile("x"));
		viewFull.adData.add("ad");
		viewFull.handler.sendEmptyMessage(200);
		// Runs the posted message on the main looper before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewFull.listView.getAdapter().getCount());
	}
}
