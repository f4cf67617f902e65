/*
 * 桩代码：代替 iQiyi 内部配置中心客户端的 Spring 接入。由 @EnableCloudConfig 引入：
 * 给每个 @Config 的 CloudConfig 字段注入客户端，把每个 @ConfigListener 方法注册为变更监听器。
 */
package com.iqiyi.solar.config.client.spring;

import com.iqiyi.solar.config.client.CloudConfig;
import com.iqiyi.solar.config.client.spring.annotation.Config;
import com.iqiyi.solar.config.client.spring.annotation.ConfigListener;

import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.util.ReflectionUtils;

public class CloudConfigPostProcessor implements BeanPostProcessor {

	private final CloudConfig cloudConfig = new CloudConfig(System.getProperty("app.id"), System.getProperty("env"));

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) {
		ReflectionUtils.doWithFields(bean.getClass(), field -> {
			ReflectionUtils.makeAccessible(field);
			field.set(bean, cloudConfig);
		}, field -> field.isAnnotationPresent(Config.class) && field.getType() == CloudConfig.class);
		ReflectionUtils.doWithMethods(bean.getClass(),
				method -> cloudConfig.addChangeListener(event -> ReflectionUtils.invokeMethod(method, bean, event)),
				method -> method.isAnnotationPresent(ConfigListener.class));
		return bean;
	}

}
