/*
 * 桩代码：代替 iQiyi 内部配置中心客户端（com.iqiyi.solar.config.client）的 CloudConfigEvent，一次重读中的全部变更。
 */
package com.iqiyi.solar.config.client;

import java.util.Map;
import java.util.Set;

public class CloudConfigEvent {

	private final Map<String, CloudConfigChange> changes;

	public CloudConfigEvent(Map<String, CloudConfigChange> changes) {
		this.changes = changes;
	}

	public Set<String> changedKeys() {
		return changes.keySet();
	}

	public CloudConfigChange getChange(String key) {
		return changes.get(key);
	}

}
