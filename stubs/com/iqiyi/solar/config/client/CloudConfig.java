/*
 * 桩代码：代替 iQiyi 内部配置中心客户端（com.iqiyi.solar.config.client）的 CloudConfig。
 * 配置服务器由本地文件 config/{app.id}-{env}.properties 代替，每隔几秒重读一次，有变更时通知监听器。
 */
package com.iqiyi.solar.config.client;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudConfig {

	private static final Logger log = LoggerFactory.getLogger(CloudConfig.class);

	private final String namespace;
	private final File file;
	private final List<Consumer<CloudConfigEvent>> listeners = new CopyOnWriteArrayList<>();
	private volatile Properties properties;

	public CloudConfig(String appId, String env) {
		namespace = appId + "-" + env;
		file = new File("config/" + namespace + ".properties");
		properties = load();
		Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, "cloud-config-reload");
			thread.setDaemon(true);
			return thread;
		}).scheduleWithFixedDelay(this::reload, 2, 2, TimeUnit.SECONDS);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public void addChangeListener(Consumer<CloudConfigEvent> listener) {
		listeners.add(listener);
	}

	private Properties load() {
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			props.load(reader);
		} catch (IOException e) {
			log.error("读取配置文件失败: " + file, e);
		}
		return props;
	}

	//与上次读到的配置比较，有增、改、删时通知每个监听器一次
	private void reload() {
		Properties old = properties;
		Properties now = load();
		Set<String> keys = new HashSet<>(old.stringPropertyNames());
		keys.addAll(now.stringPropertyNames());
		Map<String, CloudConfigChange> changes = new HashMap<>();
		for (String key : keys) {
			String oldValue = old.getProperty(key);
			String newValue = now.getProperty(key);
			if (!Objects.equals(oldValue, newValue)) {
				changes.put(key, new CloudConfigChange(namespace, oldValue, newValue));
			}
		}
		properties = now;
		if (changes.isEmpty()) {
			return;
		}
		CloudConfigEvent event = new CloudConfigEvent(changes);
		for (Consumer<CloudConfigEvent> listener : listeners) {
			try {
				listener.accept(event);
			} catch (RuntimeException e) {
				log.error("配置变更监听器出错: ", e);
			}
		}
	}

}
