/*
 * Hands a ForumListDetails object to every listener kept in a static HashMap keyed by string. All
 * instances share that map, including the one getInstance creates lazily. register and
 * cancelRegister add and remove entries, and IssuedMonitor calls each current entry's
 * AppOperation.
 */
package com.fenlazo.market.libraries.util.monitor;

import com.fenlazo.market.presentation.model.entity.ForumListDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ForumReplyMonitor {
	public static final int INSTALL_KEY = 0;
	public static final int UNINSTALL_KEY = 1;
	private static Map<String, ForumReplyeMonitorCallback> mMonitorMap = new HashMap<String, ForumReplyeMonitorCallback>();
	private static ForumReplyMonitor mMonitor;
	public static Map<String, ForumReplyeMonitorCallback> getmMonitorMap() {
		return mMonitorMap;
	}

	public void IssuedMonitor(ForumListDetails forumListDetails) {
		Iterator<Map.Entry<String, ForumReplyeMonitorCallback>> iter = mMonitorMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ForumReplyeMonitorCallback> entry = iter.next();
			ForumReplyeMonitorCallback val = entry.getValue();
			// Every listener receives the same object reference, so a change one listener makes to
			// it is seen by listeners called later.
			val.AppOperation(forumListDetails);
		}
	}

	public static ForumReplyMonitor getInstance() {
		if (mMonitor == null) {
			mMonitor = new ForumReplyMonitor();
		}
		return mMonitor;
	}

	public void register(ForumReplyeMonitorCallback listener, String key) {
		mMonitorMap.put(key, listener);
	}
	
	public boolean isRegister ( String key) {
		// get returns null both for an absent key and for a key stored with a null listener, so
		// both read as not registered.
		return mMonitorMap.get(key) != null ;
	}

	public void cancelRegister(String key) {
		mMonitorMap.remove(key);
	}

	public interface ForumReplyeMonitorCallback {
		public void AppOperation(ForumListDetails forumListDetails);
	}
}
