/*
 * Sends mail through Spring's JavaMailSender and reads recipients from the cloud config client.
 * The two send methods use the configured sender address and log failures instead of rethrowing
 * them. createImageAttachMail only builds a JavaMail message with an inline image and a file
 * attachment; the caller sends it through its own session.
 */
package com.iqiyi.intl.cucumber.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.intl.cucumber.config.IqiyiConfig;
import com.iqiyi.solar.config.client.CloudConfig;

import java.io.File;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

@Service
public class MailService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MailService.class);

    /**
     * Sender address from spring.mail.sender; createImageAttachMail does not use it.
     */
    @Value("${spring.mail.sender}")
    private String sender;

    @Autowired
    private JavaMailSender mailSender;
    
    /**
     * Any exception from send is logged and not rethrown, so the caller carries on whether or not
     * the mail went out.
     */
    public void sendPlainMail(String[] to,String subject,String content) {
        SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom(sender);
		message.setTo(to);
		message.setSubject(subject);
		message.setText(content);
		try {
			mailSender.send(message);
			LOGGER.info("sendPlainMail success");
		}catch (Exception e) {
			LOGGER.error("sendPlainMail error: ", e);
		}
    }
    
    public void sendAttachmentsMail(String[] to,String subject,String content,String[] filePaths){
		MimeMessage message = mailSender.createMimeMessage();
		try {
			//true表示需要创建一个multipart message
			MimeMessageHelper helper = new MimeMessageHelper(message, true);
			helper.setFrom(sender);
			helper.setTo(to);
			helper.setSubject(subject);
			// true marks the content as HTML.
			helper.setText(content, true);
			if (filePaths != null) {
				for (String filePath : filePaths) {
					FileSystemResource file = new FileSystemResource(new File(filePath));
					// The name is the text after the last platform separator, e.g.
					// /tmp/r/report.zip gives report.zip on Unix; with no separator, lastIndexOf
					// returns -1 and the whole path is kept.
					String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
					helper.addAttachment(fileName, file);
				}
			}
			mailSender.send(message);
			LOGGER.info("sendAttachmentsMail success");
		} catch (MessagingException e) {
			LOGGER.error("sendAttachmentsMail error: ", e);
		}
    }
    
    public MimeMessage createImageAttachMail(Session session, Address[] addresses, String subject, String content, String imgPath,
    		String attachPath) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress("report-sender@mail.example"));
        message.setRecipients(Message.RecipientType.TO, addresses);
        message.setSubject(subject);
        
        MimeBodyPart text = new MimeBodyPart();
        // The cid in the HTML must match the image part's content ID set below for the image to
        // show inline.
        text.setContent("<img src='cid:xxx.jpg'></br><p>" + content + "</p>", "text/html;charset=UTF-8");
        
        MimeBodyPart image = new MimeBodyPart();
        DataHandler dh = new DataHandler(new FileDataSource(imgPath));
        image.setDataHandler(dh);
        image.setContentID("xxx.jpg");

        MimeBodyPart attach = new MimeBodyPart();
        DataHandler dh2 = new DataHandler(new FileDataSource(attachPath));
        attach.setDataHandler(dh2);
        attach.setFileName(dh2.getName());

        // Text and image form a related part so the cid link resolves; that part is then nested
        // beside the attachment in a mixed outer part.
        MimeMultipart mm = new MimeMultipart();
        mm.addBodyPart(text);
        mm.addBodyPart(image);
        mm.setSubType("related");

        MimeMultipart mm2 = new MimeMultipart();
        mm2.addBodyPart(attach);
        MimeBodyPart body = new MimeBodyPart();
        body.setContent(mm);

        mm2.addBodyPart(body);
        mm2.setSubType("mixed");

        message.setContent(mm2);
        // Updates the headers to match the assembled content before the message is returned.
        message.saveChanges();
        return message;
    }

    public String[] getMailTosFromCloudConfig(){
		CloudConfig cloudConfig = IqiyiConfig.getCloudConfigClient();
		// The value is JSON such as {"mailTo":["first","second"]}, giving two recipients; the
		// default yields an empty array when the key is missing.
		String mailToStr = cloudConfig.getProperty("intl.cucumber.test.mailto", "{\"mailTo\":[]}");
		LOGGER.info(mailToStr);

		JSONObject mailToJo = JSONObject.parseObject(mailToStr);
		JSONArray mailToArray = mailToJo.getJSONArray("mailTo");

		// Serializing the array and parsing it again turns each element into a String.
		List<String> mailTos = JSONObject.parseArray(mailToArray.toJSONString(), String.class);

		return mailTos.toArray(new String[mailTos.size()]);
	}

}
