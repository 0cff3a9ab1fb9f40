package com.jalvazo.customerview.rxbus;

import com.jalvazo.customerview.bus.EventBus;

/**
 * RxBus：与EventBus是同一条总线（RxBus发的事件EventBus的订阅者能收到，反之亦然）。
 */
public class RxBus {

	private RxBus() {
	}

	public static EventBus getInstance() {
		return EventBus.getInstance();
	}
}
