/*
 * Cucumber step definitions with Chinese annotations check an HTTP API in three steps: store a
 * request URL, send a GET with parameters from a data table, then compare the JSON response's
 * "code" with the expected value. The url and result fields carry state between steps, so a
 * scenario must run them in that order.
 */
package com.iqiyi.intl.cucumber.steps;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.intl.cucumber.util.HttpUtils;

import cucumber.api.DataTable;
import cucumber.api.java.zh_cn.假设;
import cucumber.api.java.zh_cn.当;
import cucumber.api.java.zh_cn.那么;

import java.util.Map;

import org.junit.Assert;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 此类为通用类，供所有需要进行test self-check的接口提供。
 *
 */
public class GetApiCommonStepdefs {
    private static final Logger log = LoggerFactory.getLogger(GetApiCommonStepdefs.class);
    private String url;
    private String result;

    @假设("^输入请求链接为\"([^\"]*)\"$")
    public void 输入请求链接为(String link) throws Throwable {
        Assert.assertNotNull(link);
        Assert.assertNotEquals(link, "");
        this.url = link;
    }

    @当("^Get方法请求链接使用下面的参数:$")
    public void get方法请求链接使用下面的参数(DataTable table) {
        Map<String, String> params = null;
        // A first header cell holding the literal text "null" leaves params null, so the GET is
        // sent without parameters.
        if (!"null".equals(table.topCells().get(0))) {
            params = table.asMap(String.class, String.class);
        }
        //执行Get请求操作，并保存请求结果
        this.result = HttpUtils.getInstance().doGet(url, params);
    }

    @那么("^检查请求结果使用下面的参数:$")
    public void 检查请求结果使用下面的参数(DataTable table) {
        Map<String, String> rstParams = table.asMap(String.class, String.class);
        // Parses the body saved by the GET step, so that step must have run first.
        JSONObject rst = JSONObject.parseObject(this.result);
        String code = rst.getString("code");
        Assert.assertNotNull(code);
        Assert.assertEquals(code, rstParams.get("code"));
    }
}
