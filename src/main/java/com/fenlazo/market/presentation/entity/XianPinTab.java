package com.fenlazo.market.presentation.entity;

import com.fenlazo.market.R;
import com.fenlazo.market.fragment.XianPinFragment;
import com.fenlazo.market.fragment.XianPinOrderFragment;

/**
 * 鲜品页的标签
 */
public enum XianPinTab {

    /** 鲜品 */
    XIANPIN(0, R.string.xianpin_tab_xianpin, R.drawable.xianpin_tab_xianpin, XianPinFragment.class),
    /** 拼团订单 */
    PinTuanOrder(1, R.string.xianpin_tab_pintuan_order, R.drawable.xianpin_tab_pintuan_order, XianPinOrderFragment.class);

    private final int idx;
    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    private XianPinTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.idx = idx;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getIdx() {
        return idx;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
