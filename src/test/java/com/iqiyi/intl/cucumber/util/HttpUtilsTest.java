/*
 * Tests doGet against a JDK HttpServer that echoes the raw query string, and against a closed port
 * to check that errors are wrapped.
 */
package com.iqiyi.intl.cucumber.util;

import com.iqiyi.intl.cucumber.exception.IntlHttpException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class HttpUtilsTest {

	@Test
	public void paramsGoEncodedIntoQueryString() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		//原样返回收到的查询串
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getRawQuery().getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// LinkedHashMap keeps insertion order, so the expected query string is deterministic.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("id", "1");
		params.put("name", "a b&c");
		try {
			String query = HttpUtils.getInstance().doGet("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", params);
			// The space encodes to + and the & to %26, so the value cannot split into an extra
			// parameter.
			Assert.assertEquals("id=1&name=a+b%26c", query);
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = IntlHttpException.class)
	public void failedRequestThrowsIntlHttpException() {
		// Nothing is expected to listen on port 1, so the connection fails with an IOException
		// that doGet wraps.
		HttpUtils.getInstance().doGet("http://127.0.0.1:1/health", null);
	}

}
