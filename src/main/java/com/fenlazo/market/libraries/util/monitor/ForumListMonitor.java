package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 论坛列表刷新
 */
public class ForumListMonitor {

	public interface ForumListMonitorCallback {
		public void AppOperation(boolean isForumList);
	}

	private static Map<String, ForumListMonitorCallback> mMonitorMap = new HashMap<String, ForumListMonitorCallback>();
	private static ForumListMonitor mMonitor;

	public void IssuedMonitor(boolean isForumList) {
		Iterator<Map.Entry<String, ForumListMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ForumListMonitorCallback> entry = iter.next();
			ForumListMonitorCallback val = entry.getValue();
			val.AppOperation(isForumList);
		}
	}

	public static ForumListMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new ForumListMonitor();
		}
		return mMonitor;
	}

	public void register(ForumListMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
}
