/*
 * Paths and suffixes the controller joins to build report folder names and the mailed report link.
 */
package com.iqiyi.intl.cucumber.constant;

public class Constants {
	//网页测试报告文件存储路径前缀
	public static final String FILEPATH = "src/main/resources/static/";
	//网页测试报告文件夹名后缀
	public static final String FILENAMESUFFIX = "-html";
	//网页测试报告名后缀
	public static final String FILESUFFIX = ".html";
	//网页访问路径前缀
	public static final String REPORTURL = "http://203.0.113.12:9876/cucumber/";
	
}
