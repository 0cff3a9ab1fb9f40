package com.fenlazo.market.presentation.manager;

import android.content.Context;

/**
 * 持有页面的Context
 */
public class ContextManager {

    private final Context context;

    public ContextManager(Context context) {
        this.context = context;
    }
}
