package com.fenlazo.market.appbase.photo.config;

/**
 * 选择图片的配置
 */
public class PhotoConfig {

    /** 最多可选图片数 */
    public static int maxSelectCount = 9;
}
