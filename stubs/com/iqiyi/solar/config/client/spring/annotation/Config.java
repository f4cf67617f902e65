/*
 * 桩代码：代替 iQiyi 内部配置中心客户端的 @Config，标注要注入 CloudConfig 的字段。
 */
package com.iqiyi.solar.config.client.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Config {
}
