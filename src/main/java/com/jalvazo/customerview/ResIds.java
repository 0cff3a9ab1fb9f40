package com.jalvazo.customerview;

/**
 * 控件库读取的自定义属性(res/values/attrs_cview.xml)和颜色，对应到 com.fenlazo.market.R。
 */
public final class ResIds {

	private ResIds() {
	}

	public static final class Styleable {
		public static final int[] customButton = com.fenlazo.market.R.styleable.customButton;
		public static final int customButton_normalSolid = com.fenlazo.market.R.styleable.customButton_normalSolid;
		public static final int customButton_pressedSolid = com.fenlazo.market.R.styleable.customButton_pressedSolid;
		public static final int customButton_stroke = com.fenlazo.market.R.styleable.customButton_stroke;
		public static final int customButton_roundButtonRadius = com.fenlazo.market.R.styleable.customButton_roundButtonRadius;
		public static final int customButton_roundButtonLeftTopRadius = com.fenlazo.market.R.styleable.customButton_roundButtonLeftTopRadius;
		public static final int customButton_roundButtonLeftBottomRadius = com.fenlazo.market.R.styleable.customButton_roundButtonLeftBottomRadius;
		public static final int customButton_roundButtonRightTopRadius = com.fenlazo.market.R.styleable.customButton_roundButtonRightTopRadius;
		public static final int customButton_roundButtonRightBottomRadius = com.fenlazo.market.R.styleable.customButton_roundButtonRightBottomRadius;
		public static final int customButton_normalDrawable = com.fenlazo.market.R.styleable.customButton_normalDrawable;
		public static final int customButton_pressedDrawable = com.fenlazo.market.R.styleable.customButton_pressedDrawable;
		public static final int customButton_isSelected = com.fenlazo.market.R.styleable.customButton_isSelected;
		public static final int customButton_normalTextColor = com.fenlazo.market.R.styleable.customButton_normalTextColor;
		public static final int customButton_selectedTextColor = com.fenlazo.market.R.styleable.customButton_selectedTextColor;
		public static final int customButton_strokWidth = com.fenlazo.market.R.styleable.customButton_strokWidth;
		public static final int customButton_normalStroke = com.fenlazo.market.R.styleable.customButton_normalStroke;
		public static final int customButton_pressedStroke = com.fenlazo.market.R.styleable.customButton_pressedStroke;

		public static final int[] verticaltextview = com.fenlazo.market.R.styleable.verticaltextview;
		public static final int verticaltextview_direction = com.fenlazo.market.R.styleable.verticaltextview_direction;
	}

	public static final class Color2 {
		public static final int gray_4 = com.fenlazo.market.R.color.gray_4;
	}
}
