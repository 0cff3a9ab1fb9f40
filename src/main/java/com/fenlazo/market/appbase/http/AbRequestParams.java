package com.fenlazo.market.appbase.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数(按加入顺序保存的键值对),POST时作为表单体
 */
public class AbRequestParams {

    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParams.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        return urlParams.toString();
    }
}
