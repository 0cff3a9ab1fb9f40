package com.fenlazo.market.presentation.model.entity;

/**
 * 订单商品
 */
public class IndentDetailsDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String goods_name;
    private String goods_nums;
    private String price;
    /** GoodsArray 的 json */
    private String goods_array;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_nums() {
        return goods_nums;
    }

    public void setGoods_nums(String goods_nums) {
        this.goods_nums = goods_nums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_array() {
        return goods_array;
    }

    public void setGoods_array(String goods_array) {
        this.goods_array = goods_array;
    }
}
