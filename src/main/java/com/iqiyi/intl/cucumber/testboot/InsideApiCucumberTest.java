/*
 * JUnit entry point that runs the inside-api feature files through Cucumber, binding steps from
 * the steps package and writing HTML and JSON reports.
 */
package com.iqiyi.intl.cucumber.testboot;

import cucumber.api.CucumberOptions;
import cucumber.api.junit.Cucumber;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;

/**
 * @Description 此类为 cucumber 自动化测试启动类
 *
 */
@RunWith(Cucumber.class)
@CucumberOptions(
        plugin = {"html:src/main/resources/static/inside-api/inside-api-html", "json:src/main/resources/static/inside-api/inside-api-json.json"},
        features = "src/main/resources/feature/inside-api",
        glue = "com/iqiyi/intl/cucumber/steps",
        monochrome = true)
public class InsideApiCucumberTest {
    private static RunNotifier runNotifier;

    public static RunNotifier getRunNotifier() {
        // The RunNotifier is created on first call; the second check inside the lock stops two
        // concurrent first callers from each creating one.
        if (null == runNotifier) {
            synchronized (InsideApiCucumberTest.class) {
                if (null == runNotifier) {
                    runNotifier = new RunNotifier();
                }
            }
        }
        return runNotifier;
    }

    @BeforeClass
    public static void beforeClass() {
        //nothing to do
    }

    @AfterClass
    public static void tearDown() {
        //nothing to do
    }
}
