package com.jalvazo.customerview.notifier;

import com.jalvazo.customerview.bus.EventBus;

/**
 * 数据变化通知：notifyChanged(key, value)把变化发到EventBus，用EventBus按key注册的订阅者接收。
 */
public class DataChangeNotifier {

	private static DataChangeNotifier instance;

	private DataChangeNotifier() {
	}

	public static synchronized DataChangeNotifier getInstance() {
		if (instance == null) {
			instance = new DataChangeNotifier();
		}
		return instance;
	}

	public void notifyChanged(Object key, Object value) {
		EventBus.getInstance().post(key, value);
	}
}
