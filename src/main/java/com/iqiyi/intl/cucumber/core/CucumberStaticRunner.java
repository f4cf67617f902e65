/*
 * Returns cucumber's exit status byte and loads classpath resources through the calling thread's
 * context class loader.
 */
package com.iqiyi.intl.cucumber.core;

import cucumber.api.cli.Main;

/**
 * @Description 在本进程中按命令行参数运行 cucumber，不退出进程
 *
 */
public class CucumberStaticRunner {

	public static byte startTests(String[] argv) throws Throwable {
		return Main.run(argv, Thread.currentThread().getContextClassLoader());
	}

}
