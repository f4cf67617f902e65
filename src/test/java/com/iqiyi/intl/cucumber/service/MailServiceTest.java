/*
 * Tests the two MailService message builders against a GreenMail SMTP server, using files created
 * in a per-test temporary folder. The first test sends through the service and inspects the MIME
 * tree of the received message: a mixed multipart whose first part is a related multipart holding
 * the HTML body, followed by one part for each attachment. The second test only builds a message
 * on GreenMail's own session and checks its structure. It then sends the message with Transport to
 * confirm it can be delivered.
 */
package com.iqiyi.intl.cucumber.service;

import com.iqiyi.intl.cucumber.Application;
import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public class MailServiceTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Autowired
	MailService mailService;

	/**
	 * The file lives in the temporary folder, so it is removed after each test; getBytes uses the
	 * platform charset, which does not matter for these ASCII contents.
	 */
	private File file(String name, String content) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	@Test
	public void attachmentsMailKeepsEachFileName() throws Exception {
		String[] paths = {file("report.html", "<html/>").getPath(), file("data.json", "{}").getPath()};
		mailService.sendAttachmentsMail(new String[] {"qa-team@example.com"}, "报告", "<p>报告正文</p>", paths);

		Assert.assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		// The structure is read from the received message, so the test checks what was actually
		// transmitted.
		Multipart mixed = (Multipart) greenMail.getReceivedMessages()[0].getContent();
		Multipart related = (Multipart) mixed.getBodyPart(0).getContent();
		Assert.assertEquals("<p>报告正文</p>", related.getBodyPart(0).getContent());
		// Three parts: the body and then the two attachments, named in the same order as paths.
		Assert.assertEquals(3, mixed.getCount());
		Assert.assertEquals("report.html", mixed.getBodyPart(1).getFileName());
		Assert.assertEquals("data.json", mixed.getBodyPart(2).getFileName());
	}

	@Test
	public void imageAttachMailHoldsInlineImageAndAttachment() throws Exception {
		File img = file("logo.jpg", "jpg");
		File attach = file("report.txt", "report");
		// Built on GreenMail's session so that Transport.send below delivers to the test server;
		// the service only builds the message here.
		MimeMessage message = mailService.createImageAttachMail(greenMail.getSmtp().createSession(),
				new Address[] {new InternetAddress("qa-team@example.com")}, "图片", "正文", img.getPath(), attach.getPath());

		Multipart mixed = (Multipart) message.getContent();
		// In this message the order is reversed: the attachment comes first and the related body
		// part second.
		Assert.assertEquals("report.txt", mixed.getBodyPart(0).getFileName());
		Multipart related = (Multipart) mixed.getBodyPart(1).getContent();
		// The body refers to the inline image by content id xxx.jpg, which matches the image
		// part's Content-ID header regardless of the file name logo.jpg.
		Assert.assertEquals("<img src='cid:xxx.jpg'></br><p>正文</p>", related.getBodyPart(0).getContent());
		Assert.assertArrayEquals(new String[] {"xxx.jpg"}, related.getBodyPart(1).getHeader("Content-ID"));

		Transport.send(message);
		Assert.assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		Assert.assertEquals("图片", greenMail.getReceivedMessages()[0].getSubject());
	}

}
