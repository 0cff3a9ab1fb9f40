package com.fenlazo.market.presentation.entity;

/**
 * 优惠券数量
 */
public class CouponNumEntity extends ResponseEntity<CouponNumEntity.DataEntity> {

    public static class DataEntity extends BaseEntity {

        /** 未使用的优惠券数量 */
        private String c;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }
    }
}
