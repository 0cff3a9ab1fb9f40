package com.fenlazo.market.presentation.view.widgets.cardgameview;

/**
 * CardGameType 当前动画的状态类型
 * Description:CardGameType 当前动画的状态类型
 */

public enum CardGameType {

    UNREADY,// 尚未设置好所有参数
    READY,// 所有参数设置好，位置固定，可以接受触摸事件
    ROTATIONALL,// 整体旋转
    /**
     * One picked card flips; SINGLESHOW then keeps it shown.
     */
    ROTATIONSINGLESHOW,
    SINGLESHOW,
    MOVE,// 两张牌位置互换位移
    ROTATIONALLSHOW,//整体显示图片并旋转
    ALLSHOW,//整体显示图片不旋转
    CLOSE,//关闭动画

}
