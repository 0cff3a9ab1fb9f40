package com.fenlazo.market;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
