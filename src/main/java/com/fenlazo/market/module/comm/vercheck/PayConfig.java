/*
 * Fixed string and integer constants for the payment integration: a package name, intent action,
 * APK file name, result key and a request code; no logic.
 */
package com.fenlazo.market.module.comm.vercheck;

/**
 * Pay 配置
 */
public class PayConfig {
    public static final String PACKAGE_NAME = "com.sinapay.wqb";
    public static final String ACTION_NAME = "com.sinapay.wqb.cashier.desk";
    public static final String APK_NAME = "SinaWqbSdk.apk";
    public static final String RESULT = "result";
    public static final int REQUEST_CODE = 2003;
}
