package com.jalvazo.customerview.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 基于RxJava的事件总线：按key注册，得到一个Observable；post(key, value)把value发给该key下所有类型相符的订阅者。
 */
public class EventBus {

	private static EventBus instance;

	/** key -> 该key下注册的所有Subject */
	private final Map<Object, List<Receiver>> receivers = new HashMap<>();

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	/**
	 * 注册事件
	 *
	 * @param key   事件的key
	 * @param clazz 接收的事件类型，只有该类型(或null)的事件会发给这个订阅者
	 */
	public synchronized <T> Observable<T> register(Object key, Class<T> clazz) {
		List<Receiver> list = receivers.get(key);
		if (list == null) {
			list = new ArrayList<>();
			receivers.put(key, list);
		}
		Subject<Object, Object> subject = PublishSubject.create().toSerialized();
		list.add(new Receiver(clazz, subject));
		@SuppressWarnings("unchecked")
		Observable<T> observable = (Observable<T>) (Observable<?>) subject;
		return observable;
	}

	/**
	 * 取消注册，observable为register返回的对象
	 */
	public synchronized void unregister(Object key, Observable<?> observable) {
		List<Receiver> list = receivers.get(key);
		if (list == null) {
			return;
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).subject == observable) {
				list.get(i).subject.onCompleted();
				list.remove(i);
			}
		}
		if (list.isEmpty()) {
			receivers.remove(key);
		}
	}

	/**
	 * 发送事件
	 */
	public void post(Object key, Object value) {
		List<Receiver> targets;
		synchronized (this) {
			List<Receiver> list = receivers.get(key);
			if (list == null) {
				return;
			}
			targets = new ArrayList<>(list);
		}
		for (Receiver receiver : targets) {
			if (value == null || receiver.type.isInstance(value)) {
				receiver.subject.onNext(value);
			}
		}
	}

	private static class Receiver {
		final Class<?> type;
		final Subject<Object, Object> subject;

		Receiver(Class<?> type, Subject<Object, Object> subject) {
			this.type = type;
			this.subject = subject;
		}
	}
}
