/*
 * Serializable holder for a single signature string.
 */
package com.fenlazo.market.module.comm.sign;

import java.io.Serializable;

/**
 * @Description 订单信息.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 8716099653368912001L;

    public String signMsg;
}
