/*
 * Runs one project's Cucumber features on request, renames the HTML report folder with a
 * timestamp, hands it to copyFileTo and mails the link. Order matters: the rename needs the folder
 * the run wrote, and both the move and the link reuse the timestamp the rename returned.
 */
package com.iqiyi.intl.cucumber.controller;

import com.iqiyi.intl.cucumber.base.Result;
import com.iqiyi.intl.cucumber.constant.Constants;
import com.iqiyi.intl.cucumber.core.CucumberStaticRunner;
import com.iqiyi.intl.cucumber.exception.IntlRuntimeException;
import com.iqiyi.intl.cucumber.service.MailService;
import com.iqiyi.intl.cucumber.service.UpdateFileService;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CucumberController {

	private static final Logger log = LoggerFactory.getLogger(CucumberController.class);

	@Autowired
	MailService mailService;

	@Autowired
	UpdateFileService updateFileService;

	@RequestMapping(value = "/custom/cucumber", method = RequestMethod.GET)
	public void customCucumberTest(Result<String> rst, String projectName) {
		// The name becomes part of file paths, so names such as .. or an empty string are
		// rejected.
		if (!isInsideReportFolder(projectName)) {
			throw new IntlRuntimeException("项目名不合法");
		}

		String steps = "com/iqiyi/intl/cucumber/steps";

		// For project demo the report goes to src/main/resources/static/demo/demo-html, the folder
		// the rename below expects.
		String plugins = "html:" + Constants.FILEPATH + projectName + "/" + projectName + Constants.FILENAMESUFFIX;
		String features = "classpath:feature/" + projectName;

		String[] cucumberOptions = {"--glue", steps, "--plugin", plugins, "--no-dry-run", "--monochrome", features};
		// A failed run is only printed, and the method goes on to look for the report folder.
		try {
			CucumberStaticRunner.startTests(cucumberOptions);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		// 改名
		String filePath = Constants.FILEPATH + projectName + "/";
		String fileName = projectName + Constants.FILENAMESUFFIX;
		String timestamp = updateFileService.reNameWithTimestamp(filePath, fileName);

		if (StringUtils.isEmpty(timestamp)) {
			throw new IntlRuntimeException("要改名的文件不存在");
		}

		updateFileService.copyFileTo(projectName, filePath, fileName, timestamp);

		String[] mailTo = mailService.getMailTosFromCloudConfig();
		// The link ends in demo-html-<timestamp>/index.html, matching the renamed folder.
		mailService.sendPlainMail(mailTo, projectName + " 测试报告", Constants.REPORTURL + projectName + "/" + fileName + "-" + timestamp + "/index.html");
		rst.setSuccessResult("ok");

	}

	/**
	 * Requires the normalized path to lie strictly inside the absolute report base; String.valueOf
	 * turns null into the text null.
	 */
	private static boolean isInsideReportFolder(String projectName) {
		Path base = Paths.get(Constants.FILEPATH).toAbsolutePath().normalize();
		Path target = base.resolve(String.valueOf(projectName)).normalize();
		return target.startsWith(base) && !target.equals(base);
	}
	
}
