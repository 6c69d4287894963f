package com.ads.adlib_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
			f.setLastModified(now - (10 - i) * 60000L);
		}
		assertTrue(new File(dir, "notes.txt").createNewFile());
		AdFileCache.loadFiles();
		assertNotNull(AdFileCache.findFile("ad3"));
		assertNull(AdFileCache.findFile("notes"));

		AdFileCache.addFile("fresh.ad");
		assertFalse(new File(dir, "ad0.ad").exists());
		assertNull(AdFileCache.findFile("ad0"));
		assertNotNull(AdFileCache.findFile("fresh"));
		assertNotNull(AdFileCache.findFile("ad1"));
	}
}
