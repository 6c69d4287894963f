/*
 * Exercises ImageCache.loadDrawable against a local HTTP server that serves one bundled PNG for
 * every path and counts requests. The counter shows whether a second load reads the file saved in
 * the context's cache directory instead of the network. A cache pre-filled with thirty dated files
 * shows which file is dropped to make room.
 */
package com.evranex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// The image is a class-path resource next to AdInfo; getResourceAsStream returns null when
		// it is missing, which would fail here with a NullPointerException.
		final byte[] png = AdInfo.class.getResourceAsStream("recommend160.png").readAllBytes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String name) {
		// The cache file is expected to take only the last path segment as its name, as the
		// logo.png check in the cache directory shows.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/" + name;
	}

	@Test
	public void fetchesFromServerOnceThenReadsCache() {
		assertNotNull(ImageCache.loadDrawable(context, url("logo.png")));
		assertTrue(new File(context.getCacheDir(), "logo.png").exists());
		assertNotNull(ImageCache.loadDrawable(context, url("logo.png")));
		assertEquals(1, requests.get());
	}

	@Test
	public void fullCacheDropsOldestFile() throws Exception {
		File dir = context.getCacheDir();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 30; i++) {
			File f = new File(dir, "old" + i + ".png");
			assertTrue(f.createNewFile());
			// File i is stamped 30 − i minutes ago, so old0 is the oldest at 30 minutes and old29
			// the newest at one minute.
			f.setLastModified(now - (30 - i) * 60000L);
		}
		assertNotNull(ImageCache.loadDrawable(context, url("new.png")));
		assertFalse(new File(dir, "old0.png").exists());
		assertTrue(new File(dir, "old1.png").exists());
		// Thirty old files, minus old0, plus new.png keeps the count at 30.
		assertEquals(30, dir.listFiles().length);
	}
}
