/*
 * Gives a button backgrounds that change with its state, shown on press or on selection. The
 * background is either two supplied drawables or rounded, stroked GradientDrawable shapes built
 * from colors, combined into a StateListDrawable. The two constructors that take an AttributeSet
 * read the XML attributes once, and the setBackGround overloads later rebuild the background from
 * color resource ids. The stateDrawable and cornerRadius fields are shared: setEnabled swaps in a
 * plain disabled fill and puts stateDrawable back on enabling, and that fill is rounded with
 * whatever cornerRadius the attributes or the last setBackGround call left.
 */
package com.jalvazo.customerview.otherwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.jalvazo.customerview.ResIds;

/***
 * Button：在提供 支持高亮背景的同时，也支持平常状态下的背景色
 */
public class CarouseButton extends Button {
	/**
	 * 描边宽度
	 */
	private int strokeWidth = 2;
	/***
	 * button背景 圆角半径 ，设置后 原有每个角的半径失效
	 */
	private int cornerRadius;
	/***
	 * button背景
	 */
	private StateListDrawable stateDrawable;

	public CarouseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public CarouseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	/**
	 * Does not call applyAttributes, so stateDrawable stays null and cornerRadius stays 0 until a
	 * setBackGround overload runs.
	 */
	public CarouseButton(Context context) {
		super(context);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		// In the layout editor preview nothing is read or applied, so the button keeps the plain
		// Button look there.
		if (!isInEditMode()) {
			TypedArray attAr =context.obtainStyledAttributes(attrs,ResIds.Styleable.customButton);
			
			// Color attributes default to 0, and the code below treats 0 as "not set" when it
			// chooses strokes and pressed layers.
			int normalColor = attAr.getColor(ResIds.Styleable.customButton_normalSolid, 0);
			int pressedColor = attAr.getColor(ResIds.Styleable.customButton_pressedSolid, 0);
			int strokeColor = attAr.getColor(ResIds.Styleable.customButton_stroke, 0);
			cornerRadius = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_roundButtonRadius, 0);
			final int leftTopRadius = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_roundButtonLeftTopRadius, 0);
			final int leftBottomRadius = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_roundButtonLeftBottomRadius, 0);
			final int rightTopRadius = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_roundButtonRightTopRadius, 0);
			final int rightBottomRadius = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_roundButtonRightBottomRadius, 0);
			final Drawable normalDrawable =attAr.getDrawable(ResIds.Styleable.customButton_normalDrawable);
			final Drawable pressedDrawable =attAr.getDrawable(ResIds.Styleable.customButton_pressedDrawable);
			final boolean selected=attAr.getBoolean(ResIds.Styleable.customButton_isSelected, false);
			final int normalText = attAr.getColor(ResIds.Styleable.customButton_normalTextColor, 0);
			final int selectedText = attAr.getColor(ResIds.Styleable.customButton_selectedTextColor, 0);
			// Stroke width is in pixels and falls back to 2 when the attribute is absent. It is
			// also reused by the setBackGround overloads.
			strokeWidth = attAr.getDimensionPixelSize(ResIds.Styleable.customButton_strokWidth, 2);
			final int highNormalColor = attAr.getColor(ResIds.Styleable.customButton_normalStroke, 0);
			final int highPressedColor = attAr.getColor(ResIds.Styleable.customButton_pressedStroke, 0);
			
			// Every attribute is read into locals before recycling, because the TypedArray must
			// not be read after recycle.
			attAr.recycle();
			stateDrawable = new StateListDrawable();
			// The supplied drawables are used only when both are present. Otherwise shapes are
			// built from the color attributes, and only that branch applies the text color
			// attributes.
			if (normalDrawable != null&&pressedDrawable != null) {
				//选中状态的drawable
				if(selected){
					stateDrawable.addState(new int[] { android.R.attr.state_selected }, pressedDrawable);
				}else{
					stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
				}
				//正常状态的 drawable 
				stateDrawable.addState(new int[] {}, normalDrawable);
				this.setBackgroundDrawable(stateDrawable);
			} else {
				
				GradientDrawable normalConner = new GradientDrawable();
				normalConner.setColor(normalColor);
				// A uniform radius wins over the per-corner radii, which are used only if at least
				// one is nonzero. For example, radius 0 with leftTop 8 rounds just the top-left
				// corner.
				if (cornerRadius != 0) {
					normalConner.setCornerRadius(cornerRadius);
				} else
				if(leftTopRadius != 0 || leftBottomRadius != 0 || rightTopRadius != 0 || rightBottomRadius != 0){
					// GradientDrawable takes eight values as x/y pairs in the order top-left,
					// top-right, bottom-right, bottom-left, so each radius is repeated to give
					// circular corners.
					normalConner.setCornerRadii(new float[] { leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
							rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius });
				}
				// The normalStroke attribute overrides stroke. If both are 0, a fully transparent
				// stroke of strokeWidth is still set.
				if(highNormalColor!=0){
					
					normalConner.setStroke(strokeWidth, highNormalColor);
				}else{
					
					normalConner.setStroke(strokeWidth, strokeColor);
				}
				// A pressed layer is built only if a pressed fill or a pressed stroke is given.
				// With pressedColor 0 but highPressedColor set, the highlight is a transparent
				// fill with a colored border.
				if(pressedColor!=0 || highPressedColor!=0){
					GradientDrawable pressConner = new GradientDrawable();
					pressConner.setColor(pressedColor);
					if (cornerRadius != 0) {
						pressConner.setCornerRadius(cornerRadius);
					} else
						if(leftTopRadius != 0 || leftBottomRadius != 0 || rightTopRadius != 0 || rightBottomRadius != 0){
							pressConner.setCornerRadii(new float[] { leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
									rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius });
						}
					if(highPressedColor!=0){
					pressConner.setStroke(strokeWidth, highPressedColor);
					}else{
						pressConner.setStroke(strokeWidth, strokeColor);
					}
					if(selected){
						stateDrawable.addState(new int[] { android.R.attr.state_selected }, pressConner);
					}else{
						stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressConner);
					}
				}
				// StateListDrawable uses the first entry whose state set matches. The empty set
				// matches every state, so it must be added after the highlight entry or the
				// highlight would never show.
				stateDrawable.addState(new int[] {}, normalConner);
				this.setBackgroundDrawable(stateDrawable);

				// Text colors apply only when both are nonzero. Selected and pressed share
				// selectedText, and the catch-all normal entry goes last for the same first-match
				// reason.
				if(normalText!=0&&selectedText!=0){
					final int texts[][] = new int[3][1];
					int selectText[] = new int[] { android.R.attr.state_selected };
					int pressText[] = new int[] { android.R.attr.state_pressed };
					int normal[] = new int[] {};
					texts[0] = selectText;
					texts[1] = pressText;
					texts[2] = normal;
					this.setTextColor(new ColorStateList(texts, new int[] { selectedText, selectedText, normalText }));
				}
			}
		}
	}
	
	/***
	 * 设置button背景
	 *
	 * @param normalSolid 背景正常状态
	 * @param pressedSolid   背景高亮状态
	 * @param normalStroke 边线正常状态
	 * @param pressedStroke 边线高亮状态
	 * @param corner 圆角
	 * @param setSelected 设置当前是选中状态还是高亮状态
	 */
	public void setBackGround(int normalSolid, int pressedSolid, int normalStroke, int pressedStroke, int corner,
			boolean setSelected) {
		// The arguments are color resource ids resolved here, not color values.
		int normalColor = getResources().getColor(normalSolid);
		int pressedColor = getResources().getColor(pressedSolid);
		int normalStrokeColor = getResources().getColor(normalStroke);
		int pressedStrokeColor = getResources().getColor(pressedStroke);
		stateDrawable = new StateListDrawable();
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(normalColor);

		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);

		// A negative corner keeps the current cornerRadius. Any other value replaces the field,
		// which also changes the rounding of the disabled background in setEnabled.
		if (corner < 0) {

			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		} else {
			cornerRadius = corner;
			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		}
		
		// Strokes are drawn only when both resolved colors are nonzero, so a transparent color
		// resource for either one leaves both shapes without a border.
		if(normalStrokeColor!=0 && pressedStrokeColor != 0){
			
			normal.setStroke(strokeWidth, normalStrokeColor);
			pressed.setStroke(strokeWidth, pressedStrokeColor);
		}
		// With setSelected the highlight is bound to both selected and pressed. Otherwise only
		// pressing shows it.
		if(setSelected){
			stateDrawable.addState(new int[] { android.R.attr.state_selected }, pressed);
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}else{
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		stateDrawable.addState(new int[] {}, normal);

		setBackgroundDrawable(stateDrawable);
	}
	
	/***
	 * 设置button背景
	 *
	 * @param normalSolid 背景正常状态
	 * @param pressedSolid   背景高亮状态
	 * @param stroke 边线正常状态
	 * @param corner 圆角
	 * @param setSelected 设置当前是选中状态还是高亮状态
	 */
	public void setBackGround(int normalSolid, int pressedSolid, int stroke, int corner,
			boolean setSelected) {
		// Like the four-color overload, but the single stroke color is applied to both states and
		// is skipped only when it resolves to 0.
		int normalColor = getResources().getColor(normalSolid);
		int pressedColor = getResources().getColor(pressedSolid);
		int normalStrokeColor = getResources().getColor(stroke);
		stateDrawable = new StateListDrawable();
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(normalColor);

		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);

		if (corner < 0) {

			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		} else {
			cornerRadius = corner;
			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		}
		
		if(normalStrokeColor!=0){
			
			normal.setStroke(strokeWidth, normalStrokeColor);
			pressed.setStroke(strokeWidth, normalStrokeColor);
		}
		if(setSelected){
			stateDrawable.addState(new int[] { android.R.attr.state_selected }, pressed);
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}else{
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		stateDrawable.addState(new int[] {}, normal);

		setBackgroundDrawable(stateDrawable);
	}
	
	/***
	 * 设置button背景
	 *
	 *
	 * @param normalSolid  背景正常状态
	 * @param pressedSolid 背景高亮状态
	 * @param corner       圆角
	 * @param setSelected  是否是选中状态
	 */
	public void setBackGround(int normalSolid, int pressedSolid, int corner,
			boolean setSelected) {
		// Builds the same two rounded fills with no stroke at all.
		int normalColor = getResources().getColor(normalSolid);
		int pressedColor = getResources().getColor(pressedSolid);
		stateDrawable = new StateListDrawable();
		GradientDrawable normal = new GradientDrawable();
		normal.setColor(normalColor);

		GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(pressedColor);

		if (corner < 0) {

			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		} else {
			cornerRadius = corner;
			normal.setCornerRadius(cornerRadius);
			pressed.setCornerRadius(cornerRadius);
		}
		
		if(setSelected){
			stateDrawable.addState(new int[] { android.R.attr.state_selected }, pressed);
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}else{
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		stateDrawable.addState(new int[] {}, normal);

		setBackgroundDrawable(stateDrawable);
	}
	
	/**
	 * Disabling replaces the background with a gray_4 fill, rounded by cornerRadius when that is
	 * nonzero. Enabling restores stateDrawable, which is null after the single-argument
	 * constructor or in edit mode, hence the check.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			
			if (stateDrawable != null) {
				setBackgroundDrawable(stateDrawable);
			}
		} else {
			
			if(cornerRadius!=0){
				GradientDrawable unNavible = new GradientDrawable();
				unNavible.setColor(getResources().getColor(ResIds.Color2.gray_4));
				unNavible.setCornerRadius(cornerRadius);
				setBackgroundDrawable(unNavible);
			}else{
				
				setBackgroundColor(getResources().getColor(ResIds.Color2.gray_4));
			}
		}
		// The background is swapped before the base call updates the enabled state.
		super.setEnabled(enabled);
	}
	
	/**
	 * Same as setEnabled(boolean), but the disabled fill comes from the caller's color resource
	 * id.
	 */
	public void setEnabled(boolean enabled,int disableColorId) {
		if (enabled) {
			
			setBackgroundDrawable(stateDrawable);
		} else {
			
			if(cornerRadius!=0){
				GradientDrawable unNavible = new GradientDrawable();
				unNavible.setColor(getResources().getColor(disableColorId));
				unNavible.setCornerRadius(cornerRadius);
				setBackgroundDrawable(unNavible);
			}else{
				
				setBackgroundColor(getResources().getColor(disableColorId));
			}
		}
		super.setEnabled(enabled);
	}
	
	/****
	 * 设置button 字体颜色
	 *
	 * @param normalColor   设置字体 正常状态下 的 颜色传，比如：R.color.white
	 * @param selectedColor 设置字体 按下状态 下的 颜色传，比如：R.color.black
	 */
	public void setTextColor(int normalColor, int selectedColor) {
		// The three state sets are checked in order and the first match wins, so selected and
		// pressed come before the empty default set.
		final int texts[][] = new int[3][1];
		int selectText[] = new int[] { android.R.attr.state_selected };
		int pressText[] = new int[] { android.R.attr.state_pressed };
		int normal[] = new int[] {};
		texts[0] = selectText;
		texts[1] = pressText;
		texts[2] = normal;
		
		// Both arguments are color resource ids and are resolved here before building the
		// ColorStateList.
		int normalColor2 = getResources().getColor(normalColor);
		int selectedColor2 = getResources().getColor(selectedColor);
		this.setTextColor(new ColorStateList(texts, new int[] { selectedColor2, selectedColor2, normalColor2 }));
	}
}
