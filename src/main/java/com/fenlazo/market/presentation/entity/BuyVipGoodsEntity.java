/*
 * Holds a VIP purchase response: a StatusEntity plus a DataEntity. The DataEntity groups an
 * introduction text, one MemberBannerImgEntity and a list of GoodsListEntity. The nested types are
 * static, so each is created on its own and attached through a setter. None of these classes
 * extends BaseEntity.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class BuyVipGoodsEntity {

    private DataEntity data;
    private StatusEntity status;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Every field is null until its setter runs. getGoods returns the stored list itself rather
     * than a copy.
     */
    public static class DataEntity {

        private String member_introduction;
        private MemberBannerImgEntity member_banner_img;
        private List<GoodsListEntity> goods;

        public String getMember_introduction() {
            return member_introduction;
        }

        public void setMember_introduction(String member_introduction) {
            this.member_introduction = member_introduction;
        }

        public List<GoodsListEntity> getGoods() {
            return goods;
        }

        public MemberBannerImgEntity getMember_banner_img() {
            return member_banner_img;
        }

        public void setMember_banner_img(MemberBannerImgEntity member_banner_img) {
            this.member_banner_img = member_banner_img;
        }

        public void setGoods(List<GoodsListEntity> goods) {
            this.goods = goods;
        }


        /**
         * Has the same fields as BannerEntity plus fromId, but here bannertype is a boxed Integer.
         * It stays null when unset instead of defaulting to -1. Unboxing it to compare with
         * BannerType.getValue() therefore throws NullPointerException while it is null.
         */
        public static class MemberBannerImgEntity {

            private String img;
            private String starttime;
            private String endtime;
            private Integer bannertype;
            private String message;
            private String fromId;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public Integer getBannertype() {
                return bannertype;
            }

            public void setBannertype(Integer bannertype) {
                this.bannertype = bannertype;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getFromId() {
                return fromId;
            }

            public void setFromId(String fromId) {
                this.fromId = fromId;
            }

        }
    }
}
