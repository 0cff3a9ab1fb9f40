package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 可用优惠券列表(按商品分组)
 */
public class CouponListEntity extends ResponseEntity<List<CouponListEntity.DataEntity>> {

    public static class DataEntity extends BaseEntity {

        private String title;
        /** 可选张数 */
        private int limited;
        /** all: 全选 one: 单选 */
        private String check;
        private List<CouponEntity> couponlist;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLimited() {
            return limited;
        }

        public void setLimited(int limited) {
            this.limited = limited;
        }

        public String getCheck() {
            return check;
        }

        public void setCheck(String check) {
            this.check = check;
        }

        public List<CouponEntity> getCouponlist() {
            return couponlist;
        }

        public void setCouponlist(List<CouponEntity> couponlist) {
            this.couponlist = couponlist;
        }
    }
}
