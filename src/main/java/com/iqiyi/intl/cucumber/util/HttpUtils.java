/*
 * A process-wide singleton that sends every GET through one shared java.net.http HttpClient. doGet
 * appends the URL-encoded parameters, logs the final URL, sends the request and returns the body
 * as a string whatever the status code. Failures and interrupts are wrapped in IntlHttpException.
 */
package com.iqiyi.intl.cucumber.util;

import com.iqiyi.intl.cucumber.exception.IntlHttpException;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {

	private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

	private static final HttpUtils INSTANCE = new HttpUtils();

	private final HttpClient client = HttpClient.newHttpClient();

	public static HttpUtils getInstance() {
		return INSTANCE;
	}

	//GET 请求，params 为 null 时不带参数，返回响应体
	public String doGet(String url, Map<String, String> params) {
		if (params != null) {
			StringJoiner query = new StringJoiner("&", url.contains("?") ? "&" : "?", "");
			// Keys and values are form-encoded in UTF-8, so a space becomes + and & becomes %26; a
			// null key or value throws NullPointerException.
			params.forEach((k, v) -> query.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)));
			url += query;
		}
		log.info("GET " + url);
		try {
			return client.send(HttpRequest.newBuilder(URI.create(url)).GET().build(), HttpResponse.BodyHandlers.ofString()).body();
		} catch (IOException | IllegalArgumentException e) {
			throw new IntlHttpException("GET 请求失败: " + url, e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before wrapping so that callers further up can still see
			// the interrupt.
			Thread.currentThread().interrupt();
			throw new IntlHttpException("GET 请求被中断: " + url, e);
		}
	}

}
