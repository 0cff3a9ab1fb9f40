package com.fenlazo.market.presentation.listener;

import android.content.Context;
import android.view.View;

import com.fenlazo.market.presentation.router.ClickRouter;

/**
 * 广告点击：按bannertype跳转
 */
public class AdvertClickListener implements View.OnClickListener {

    private final Context context;
    private final int bannerType;
    private final String message;
    private final String fromId;

    public AdvertClickListener(Context context, int bannerType, String message, String fromId) {
        this.context = context;
        this.bannerType = bannerType;
        this.message = message;
        this.fromId = fromId;
    }

    @Override
    public void onClick(View v) {
        ClickRouter.route(context, bannerType, message, fromId);
    }
}
