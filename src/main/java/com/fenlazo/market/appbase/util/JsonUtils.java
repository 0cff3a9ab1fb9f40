package com.fenlazo.market.appbase.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
