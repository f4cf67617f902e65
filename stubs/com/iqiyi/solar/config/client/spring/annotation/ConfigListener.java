/*
 * 桩代码：代替 iQiyi 内部配置中心客户端的 @ConfigListener，标注接收 CloudConfigEvent 的变更监听方法。
 */
package com.iqiyi.solar.config.client.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigListener {
}
