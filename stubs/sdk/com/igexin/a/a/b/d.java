// Stand-in for the Getui SDK's internal task manager com.igexin.a.a.b.d (obfuscated name kept, as
// com.igexin.push.f.a.a calls it): a singleton (c()) that queues finished work (a(Object)) and hands it on
// (d(): here the queue is only emptied, there is no push service behind it).
package com.igexin.a.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {

	private static final d INSTANCE = new d();

	private final List<Object> queue = new ArrayList<Object>();

	private d() {
	}

	/** 单例 */
	public static d c() {
		return INSTANCE;
	}

	/** 排入队列 */
	public synchronized boolean a(Object item) {
		return queue.add(item);
	}

	/** 分发队列 */
	public synchronized void d() {
		queue.clear();
	}
}
