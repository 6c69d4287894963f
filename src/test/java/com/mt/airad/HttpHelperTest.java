/*
 * Runs HttpHelper.postData against a local HTTP server on a free port and checks what it sends and
 * what it returns. The first test captures the request body and parses a JSON reply. The second
 * answers 500 to every path except /ad, and checks that failed posts return null and that the
 * shared helper can still complete a later post.
 */
package com.mt.airad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	@Test
	public void postDataSendsFormAndReadsJsonReply() throws Exception {
		// A one-element array lets the handler lambda, which runs on the server's thread, pass the
		// body back, since captured locals must be effectively final.
		final String[] received = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad", exchange -> {
			received[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] reply = "{\"id\":42}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
			JSONObject result = HttpHelper.getInstance(null).postData(false, null, 5000, url, "a b");
			assertEquals(42, result.getInt("id"));
			// The body is form-encoded under the data key, so the space in "a b" becomes a plus
			// sign.
			assertEquals("data=a+b", received[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postsAnsweredWithErrorsFreeTheirConnections() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = "{\"id\":1}".getBytes(StandardCharsets.UTF_8);
			// Every path but /ad gets 500 with the same valid JSON body, so a null result comes
			// from the status and not from the content.
			exchange.sendResponseHeaders("/ad".equals(exchange.getRequestURI().getPath()) ? 200 : 500, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			HttpHelper helper = HttpHelper.getInstance(null);
			assertNull(helper.postData(true, null, 5000, url + "/err", "x"));
			assertNull(helper.postData(false, null, 5000, url + "/err", "x"));
			assertEquals(1, helper.postData(false, null, 5000, url + "/ad", "x").getInt("id"));
		} finally {
			server.stop(0);
		}
	}
}
