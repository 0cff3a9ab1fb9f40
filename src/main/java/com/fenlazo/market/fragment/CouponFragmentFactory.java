package com.fenlazo.market.fragment;

import android.util.SparseArray;

/**
 * 我的优惠券各页签的列表页：0 未使用 1 已使用 2 已过期，同一页签复用同一个页面
 */
public class CouponFragmentFactory {

    private static final SparseArray<FragmentCoupon> fragments = new SparseArray<>();

    public static FragmentCoupon getFragment(int position) {
        FragmentCoupon fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new FragmentCoupon(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 清除缓存的页面(优惠券数量变化后页签重建)
     */
    public static void clearCache() {
        fragments.clear();
    }
}
