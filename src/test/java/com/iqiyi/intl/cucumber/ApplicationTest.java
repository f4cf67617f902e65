/*
 * Integration tests against the running Spring Boot application. One checks that /health answers
 * with the Result JSON, carrying the success code and the data ok. One checks the key format
 * produced by the commonNameSpaceKeyGenerator bean. The last appends a property to the local
 * config file and waits for the change listener's log line in captured stdout, then restores the
 * file in finally so that later runs start from the same content.
 */
package com.iqiyi.intl.cucumber;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.intl.cucumber.util.HttpUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.OutputCaptureRule;
import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * DEFINED_PORT starts the real server on its configured port; the URLs below assume that port is
 * 8080.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public class ApplicationTest {

	@Rule
	public OutputCaptureRule output = new OutputCaptureRule();

	@Autowired
	KeyGenerator commonNameSpaceKeyGenerator;

	@Test
	public void healthAnswersSuccessResultAsJson() {
		JSONObject rst = JSONObject.parseObject(HttpUtils.getInstance().doGet("http://localhost:8080/health", null));
		Assert.assertEquals("A00000", rst.getString("code"));
		Assert.assertEquals("ok", rst.getString("data"));
	}

	@Test
	public void keyGeneratorJoinsClassMethodAndParams() throws Exception {
		// Target "abc", method String.substring(int, int), params 1 and 2: the key joins the
		// target's class name, a colon, the method name, and each param after an underscore.
		Object key = commonNameSpaceKeyGenerator.generate("abc", String.class.getMethod("substring", int.class, int.class), 1, 2);
		Assert.assertEquals("java.lang.String:substring_1_2", key);
	}

	@Test
	public void configChangeIsLoggedByCallback() throws Exception {
		Path file = Paths.get("config/intl-cucumber-test-dev.properties");
		String original = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		// The probe key did not exist before, so its old value is null and the change is reported
		// as ADDED.
		String expected = "namespace = intl-cucumber-test-dev, event: key = intl.cucumber.test.probe, old value = null, new value = 1, type = ADDED.";
		try {
			Files.write(file, (original + "intl.cucumber.test.probe=1\n").getBytes(StandardCharsets.UTF_8));
			// Polls up to 100 times at 100 ms, about 10 seconds, because the config file is only
			// reread on a background timer.
			for (int i = 0; i < 100 && !output.getOut().contains(expected); i++) {
				Thread.sleep(100);
			}
		} finally {
			Files.write(file, original.getBytes(StandardCharsets.UTF_8));
		}
		// Asserted only after the file is restored, so a timeout still leaves the config
		// unchanged.
		Assert.assertTrue(output.getOut().contains(expected));
	}

}
