package com.jalvazo.customerview.event;

import com.jalvazo.customerview.bus.EventBus;

/**
 * 事件中心：send(key, value)把事件发到EventBus，用EventBus按key注册的订阅者接收。
 */
public class EventCenter {

	private static EventCenter instance;

	private EventCenter() {
	}

	public static synchronized EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	public void send(Object key, Object value) {
		EventBus.getInstance().post(key, value);
	}
}
