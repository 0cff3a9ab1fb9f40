package com.fenlazo.market.presentation.monitor;

import com.fenlazo.market.presentation.entity.AddressEntity;

/**
 * 登录后通知收货地址相关页面刷新：转发到AddressEventBus
 */
public class AddressCartMonitor {

    private static final AddressCartMonitor INSTANCE = new AddressCartMonitor();

    public static AddressCartMonitor getInstance() {
        return INSTANCE;
    }

    public void dispatch(Monitor.AddressCartEnum event, AddressEntity address) {
        AddressEventBus.getInstance().post(event, address);
    }
}
