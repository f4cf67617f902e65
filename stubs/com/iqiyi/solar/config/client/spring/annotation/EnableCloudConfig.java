/*
 * 桩代码：代替 iQiyi 内部配置中心客户端的 @EnableCloudConfig，启动配置客户端。
 */
package com.iqiyi.solar.config.client.spring.annotation;

import com.iqiyi.solar.config.client.spring.CloudConfigPostProcessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Import(CloudConfigPostProcessor.class)
public @interface EnableCloudConfig {
}
