package com.fenlazo.market.presentation.view.widgets.cardgameview;

/**
 * CardType 牌的动画类型
 * Description:CardType 牌的动画类型
 */

public enum CardType {

    /**
     * CardGameView only passes ROTATION and MOVING to sprite updates.
     */
    STATICFACE, // 固定显示牌面
    STATICBACK, // 固定显示牌背
    ROTATION, // 水平翻转
    MOVING// 移动
}
