package com.jalvazo.customerview.bus;

/**
 * 消息总线：与EventBus是同一条总线（发到这里的消息，用EventBus注册的订阅者也能收到）。
 */
public class MessageBus {

	private MessageBus() {
	}

	public static EventBus getInstance() {
		return EventBus.getInstance();
	}
}
