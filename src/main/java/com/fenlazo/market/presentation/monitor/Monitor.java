package com.fenlazo.market.presentation.monitor;

/**
 * 各监听器分发的事件类型
 */
public class Monitor {

    /**
     * 收货地址事件
     */
    public enum AddressCartEnum {
        /** 查询所有地址 */
        QUERY_ALL_ADDRESSES,
        /** 地图选址后取回地址 */
        CHOOSE_TO_RETRIEVE_THE_ADDRESS,
        /** 切换收货地址 */
        SWITCH_ADDRESS,
        /** 删除地址 */
        DELETE_THE_ADDRESS,
        /** 设定默认地址 */
        SELECT_THE_DEFAULT_ADDRESS
    }

    /**
     * 购物车事件
     */
    public enum ShoppingCartEnum {
        /** 清空购物车 */
        EMPTY_THE_SHOPPING_CART,
        /** 更新购物车 */
        UPDATE_THE_SHOPPING_CART,
        /** 计算购物车数量 */
        COUNT_CART_NUMBER
    }

    /**
     * 用户信息事件
     */
    public enum UserEnum {
        /** 刷新用户信息 */
        REFRESH_USER_INFORMATION,
        /** 清空用户信息(退出登录) */
        EMPTY_USER_INFORMATION
    }

    /**
     * 选择图片事件
     */
    public enum PhotoEnum {
        /** 确定已选图片 */
        CONFIRM,
        /** 删除图片后更新 */
        DELETE_PICTURES_UPDATED,
        /** 选择的相册更新 */
        CHOOSE_ALBUM_UPDATES
    }
}
