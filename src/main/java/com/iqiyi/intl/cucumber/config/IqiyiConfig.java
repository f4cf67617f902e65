/*
 * Logs every key changed in a config update pushed to the listener. It also keeps the cloud config
 * client in a static field so that code without a bean reference can reach it through the static
 * getter.
 */
package com.iqiyi.intl.cucumber.config;

import com.iqiyi.solar.config.client.CloudConfig;
import com.iqiyi.solar.config.client.CloudConfigChange;
import com.iqiyi.solar.config.client.CloudConfigEvent;
import com.iqiyi.solar.config.client.spring.annotation.Config;
import com.iqiyi.solar.config.client.spring.annotation.ConfigListener;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class IqiyiConfig implements InitializingBean {
	
	private Logger LOGGER = LoggerFactory.getLogger(IqiyiConfig.class);

	/**
	 * Static so getCloudConfigClient can return it without an instance.
	 */
	@Config
	private static CloudConfig cloudConfig;

	@Override
	public void afterPropertiesSet() throws Exception {
	}

	@ConfigListener
	public void setCallback(CloudConfigEvent event) {
		// Writes one log line per changed key, with its namespace, old and new value and change
		// type.
		Iterator<String> keys = event.changedKeys().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			CloudConfigChange change = event.getChange(key);
			LOGGER.info("namespace = {}, event: key = {}, old value = {}, new value = {}, type = {}.", 
					change.getNamespace(), key, change.getOldValue(), change.getNewValue(),
					change.getChangeType());
		}
	}

	public static CloudConfig getCloudConfigClient() {
		return cloudConfig;
	}

}
