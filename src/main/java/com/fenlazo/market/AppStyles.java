package com.fenlazo.market;

/**
 * 自定义控件读取的属性数组(res/values/rest.xml 的 declare-styleable)，下标即属性在数组中的位置
 */
public final class AppStyles {

    private AppStyles() {
    }

    public static final class Styleable {
        public static final int[] CouponView = R.styleable.CouponView;
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
        public static final int[] SingleSelectCheckBoxsStyle = R.styleable.SingleSelectCheckBoxsStyle;
    }
}
