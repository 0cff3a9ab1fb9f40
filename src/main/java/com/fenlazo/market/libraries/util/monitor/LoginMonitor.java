/*
 * Keyed registry of callbacks that are all told one boolean at once. The map is static, so every
 * instance from getInstance shares the same registrations. Callers register under a string key,
 * check with isRegister, remove with cancelRegister, and IssuedMonitor passes its flag to each
 * stored callback.
 */
package com.fenlazo.market.libraries.util.monitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginMonitor {

    public interface LoginMonitorCallback {
        void AppOperation(boolean isInstalled);
    }

    public static final int INSTALL_KEY = 0;
    public static final int UNINSTALL_KEY = 1;

    private static LoginMonitor mMonitor;

    /**
     * Shared by all instances because it is static; a HashMap, so dispatch order follows no
     * registration order.
     */
    private static Map<String, LoginMonitorCallback> mMonitorMap = new HashMap<String, LoginMonitorCallback>();

    public static Map<String, LoginMonitorCallback> getmMonitorMap() {
        return mMonitorMap;
    }

    /**
     * Callbacks must not register or cancel during this loop, since changing the map while
     * iterating it makes the iterator throw ConcurrentModificationException.
     */
    public void IssuedMonitor(boolean isInstalled) {

        Iterator<Map.Entry<String, LoginMonitorCallback>> iter = mMonitorMap
                .entrySet().iterator();

        while (iter.hasNext()) {

            Map.Entry<String, LoginMonitorCallback> entry = iter.next();
            LoginMonitorCallback val = entry.getValue();
            val.AppOperation(isInstalled);

        }

    }

    public static LoginMonitor getInstance() {

        if (mMonitor == null) {

            mMonitor = new LoginMonitor();

        }
        return mMonitor;

    }

    /**
     * A second registration under the same key replaces the first listener.
     */
    public void register(LoginMonitorCallback listener, String key) {
        mMonitorMap.put(key, listener);
    }

    public boolean isRegister(String key) {

        // A key mapped to a null listener reports false, the same as an absent key.
        return mMonitorMap.get(key) == null ? false : true;
    }

    public void cancelRegister(String key) {
        mMonitorMap.remove(key);
    }

}
