/*
 * Exercises the suite-running endpoint end to end against the running application, with a
 * GreenMail SMTP server receiving the outgoing mail. The first test triggers the inside-api run.
 * It then checks the mailed report link and the index file that link maps to under the local
 * report root, and checks that report.js records only passed steps. The second checks that a
 * project name leaving the report folder is refused and that no mail is sent. The third runs
 * InsideApiCucumberTest directly through JUnit and checks that the run writes its JSON report.
 */
package com.iqiyi.intl.cucumber.controller;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.intl.cucumber.Application;
import com.iqiyi.intl.cucumber.constant.Constants;
import com.iqiyi.intl.cucumber.testboot.InsideApiCucumberTest;
import com.iqiyi.intl.cucumber.util.HttpUtils;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public class CucumberControllerTest {

	/**
	 * A fresh SMTP server on GreenMail's test port is started for each test; mail reaches it only
	 * if the application is configured to send to that port.
	 */
	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Test
	public void runsSuitePublishesReportAndMailsItsLink() throws Exception {
		JSONObject rst = JSONObject.parseObject(HttpUtils.getInstance().doGet("http://localhost:8080/custom/cucumber?projectName=inside-api", null));
		Assert.assertEquals("ok", rst.getString("data"));

		// Waits up to 10 seconds for two messages, because GreenMail stores one copy for each of
		// the two To addresses.
		Assert.assertTrue(greenMail.waitForIncomingEmail(10000, 2));
		MimeMessage message = greenMail.getReceivedMessages()[0];
		Assert.assertEquals("inside-api 测试报告", message.getSubject());
		Assert.assertEquals("[qa-team@example.com, dev-team@example.com]", Arrays.toString(message.getRecipients(Message.RecipientType.TO)));
		String link = GreenMailUtil.getBody(message).trim();
		// The link must sit under the project folder in a directory starting with inside-api-html-
		// and end with index.html; on failure, the assertion message shows the link.
		Assert.assertTrue(link, link.startsWith(Constants.REPORTURL + "inside-api/inside-api-html-") && link.endsWith("/index.html"));
		// Maps the URL back to disk by swapping the REPORTURL prefix for the nginx root, so
		// REPORTURL + inside-api/x/index.html becomes
		// /usr/local/nginx/cucumber/inside-api/x/index.html.
		File index = new File("/usr/local/nginx/cucumber/" + link.substring(Constants.REPORTURL.length()));
		Assert.assertTrue(index.isFile());
		//报告里的步骤都已通过
		String report = new String(Files.readAllBytes(new File(index.getParentFile(), "report.js").toPath()), StandardCharsets.UTF_8);
		// (?s) lets . cross newlines, so a single failed, undefined or skipped status anywhere in
		// the file fails the test.
		Assert.assertTrue(report.contains("\"status\": \"passed\"") && !report.matches("(?s).*\"status\": \"(failed|undefined|skipped)\".*"));
	}

	@Test
	public void projectNameOutsideReportFolderIsRefused() {
		// A project name of .. would resolve to the parent of the report folder.
		String body = HttpUtils.getInstance().doGet("http://localhost:8080/custom/cucumber?projectName=..", null);
		Assert.assertEquals("项目名不合法", JSONObject.parseObject(body).getString("message"));
		// A refused name must not trigger any mail.
		Assert.assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void insideApiJUnitStartPassesAndWritesJsonReport() {
		File json = new File("src/main/resources/static/inside-api/inside-api-json.json");
		// Deleted first so that the isFile check proves this run wrote the file; the result of
		// delete is ignored because the file may not exist yet.
		json.delete();
		// Runs the class through JUnitCore, outside the Spring runner; this Result is JUnit's, not
		// the application's.
		Result result = JUnitCore.runClasses(InsideApiCucumberTest.class);
		Assert.assertTrue(result.getFailures().toString(), result.wasSuccessful());
		// Ignored scenarios also fail the test, not only failures.
		Assert.assertEquals(0, result.getIgnoreCount());
		Assert.assertTrue(json.isFile());
	}

}
