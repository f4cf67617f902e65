/*
 * Renames a finished report folder with a timestamp suffix and then moves it, through external
 * mkdir and mv processes, into a fixed directory under the project name. reNameWithTimestamp must
 * run first, because copyFileTo rebuilds the suffixed name from the timestamp it returned and does
 * nothing if that folder is missing.
 */
package com.iqiyi.intl.cucumber.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UpdateFileService {

	private static final Logger log = LoggerFactory.getLogger(UpdateFileService.class);

	/**
	 * Returns the suffix used, e.g. demo-html becomes demo-html-yyyy-MM-dd-HHmmss, or null when
	 * the path is absent or not a directory.
	 */
	public String reNameWithTimestamp(String filePath, String fileName) {

		File file = new File(filePath + fileName);

		if (file.exists() && file.isDirectory()) {
			log.info("要修改的文件夹名:"  +file.getName());

			String timestamp = getCurrentTimestamp();

			file.renameTo(new File(filePath + fileName + "-" + timestamp));
			return timestamp;
		}

    return null;
	}

	public void copyFileTo(String projectName, String filePath, String fileName, String timestamp) {
		log.info(filePath + fileName + "-" + timestamp);
		File file = new File(filePath + fileName + "-" + timestamp);

		if (file.exists() && file.isDirectory()) {
			String src = filePath + fileName + "-" + timestamp;
			String destBase = "/usr/local/nginx/cucumber/";
			String dest = destBase + projectName + "/";
			Path basePath = Paths.get(destBase).toAbsolutePath().normalize();
			Path destPath = Paths.get(dest).toAbsolutePath().normalize();
			// Stops when the project name normalizes to the base itself or outside it, so nothing
			// is moved.
			if (!destPath.startsWith(basePath) || destPath.equals(basePath)) {
				log.error("目标目录不在报告目录内: " + dest);
				return;
			}

			// Arguments reach ProcessBuilder without a shell, and -- keeps a name starting with a
			// dash from being read as an option.
			log.info(runCommand("mkdir", "-p", "--", dest));
			log.info(runCommand("mv", "--", src + "/", dest));
		}
	}

	private String runCommand(String... command) {
		try {
			// Merges stderr into stdout and reads it to the end before waitFor, so the child
			// cannot block on a full pipe; returns null on failure.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			StringBuilder output = new StringBuilder();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					output.append(line).append("\n");
				}
			}
			process.waitFor();
			return output.toString();
		} catch (IOException e) {
			log.error("exec command error: ", e);
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			log.error("exec command interrupted: ", e);
			return null;
		}
	}


	public String getCurrentTimestamp() {
		// Precision is one second, so two runs of one project within the same second produce the
		// same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
		return sdf.format(new Date());
	}

}
