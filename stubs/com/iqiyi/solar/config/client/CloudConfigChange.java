/*
 * 桩代码：代替 iQiyi 内部配置中心客户端（com.iqiyi.solar.config.client）的 CloudConfigChange，一个配置项的变更。
 */
package com.iqiyi.solar.config.client;

public class CloudConfigChange {

	public enum ChangeType {
		ADDED, MODIFIED, DELETED
	}

	private final String namespace;
	private final String oldValue;
	private final String newValue;

	public CloudConfigChange(String namespace, String oldValue, String newValue) {
		this.namespace = namespace;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public ChangeType getChangeType() {
		if (oldValue == null) {
			return ChangeType.ADDED;
		}
		return newValue == null ? ChangeType.DELETED : ChangeType.MODIFIED;
	}

}
