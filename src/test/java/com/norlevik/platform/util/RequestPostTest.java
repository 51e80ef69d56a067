/*
 * Checks that Request.requestPost sends a form to a local HTTP server and shows the reply in a
 * WebView on the main thread. It also checks that a failed request loads nothing. The server
 * echoes the decoded request body inside a paragraph, so the loaded HTML shows exactly what was
 * posted.
 */
package com.norlevik.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

@RunWith(RobolectricTestRunner.class)
public class RequestPostTest {
	/**
	 * Set by the WebView override to the thread that loaded the reply. It is static so the
	 * anonymous subclass can write it and the test can read it.
	 */
	static Thread loadThread;

	@Test
	public void requestPostShowsReplyOnUiThread() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// body, e.g. jsons={"cli_id":"c42"} once decoded.
			String form = URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
			byte[] page = ("<p>" + form + "</p>").getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
				@Override
				public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
					loadThread = Thread.currentThread();
					super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
				}
			};
			Request.requestPost(webView, url, "c42");
			LoadDataWithBaseURL load = null;
			// Polls up to 200 times with 50 ms waits, about 10 seconds, idling the main looper
			// each round so tasks posted to it run.
			for (int i = 0; i < 200 && load == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				load = shadowOf(webView).getLastLoadDataWithBaseURL();
			}
			assertNotNull(load);
			assertEquals(url, load.baseUrl);
			assertEquals("text/html", load.mimeType);
			assertEquals("<p>jsons={\"cli_id\":\"c42\"}</p>", load.data);
			assertEquals(Looper.getMainLooper().getThread(), loadThread);

			// With the server stopped the next post fails, and after about a second of idling the
			// WebView must have loaded nothing.
			server.stop(0);
			WebView failed = new WebView(RuntimeEnvironment.getApplication());
			Request.requestPost(failed, url, "c43");
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNull(shadowOf(failed).getLastLoadDataWithBaseURL());
		} finally {
			server.stop(0);
		}
	}
}
