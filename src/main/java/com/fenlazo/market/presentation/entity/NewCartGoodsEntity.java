package com.fenlazo.market.presentation.entity;

import java.util.List;

public class NewCartGoodsEntity {

    private ShoppingCartDataEntity data;
    private StatusEntity status;

    public ShoppingCartDataEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(ShoppingCartDataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public static class ShoppingCartDataEntity {

        private String activity_info;
        private double downpay;
        private String is_alert;
        private double order_amount;
        private OrderBuyGoodsEntity order_buy_goods;
        private double prices;
        private UndoactionsEntity undoactions;

        private List<GoodssectionsEntity> goodssections;

        private List<PushEntity> push;

        public String getActivity_info() {
            return activity_info;
        }

        public double getDownpay() {
            return downpay;
        }

        public List<GoodssectionsEntity> getGoodssections() {
            return goodssections;
        }

        public String getIs_alert() {
            return is_alert;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public OrderBuyGoodsEntity getOrder_buy_goods() {
            return order_buy_goods;
        }

        public double getPrices() {
            return prices;
        }

        public List<PushEntity> getPush() {
            return push;
        }

        public UndoactionsEntity getUndoactions() {
            return undoactions;
        }

        public void setActivity_info(String activity_info) {
            this.activity_info = activity_info;
        }

        public void setDownpay(double downpay) {
            this.downpay = downpay;
        }

        public void setGoodssections(List<GoodssectionsEntity> goodssections) {
            this.goodssections = goodssections;
        }

        public void setIs_alert(String is_alert) {
            this.is_alert = is_alert;
        }

        public void setOrder_amount(double order_amount) {
            this.order_amount = order_amount;
        }

        public void setOrder_buy_goods(OrderBuyGoodsEntity order_buy_goods) {
            this.order_buy_goods = order_buy_goods;
        }

        public void setPrices(double prices) {
            this.prices = prices;
        }

        public void setPush(List<PushEntity> push) {
            this.push = push;
        }

        public void setUndoactions(UndoactionsEntity undoactions) {
            this.undoactions = undoactions;
        }

        public static class OrderBuyGoodsEntity {

            private String buyType;
            private String difftype;
            private String format_img;
            private String goodsType;
            private String goodsid;
            private String goodsimg;
            private String goodsnum;
            private String goodsprice;
            private String is_coupon;
            private String reId;
            private String sectionname;
            private List<String> show_imgs;
            private String threshold;
            private String title;
            private String unit;

            public String getBuyType() {
                return buyType;
            }

            public String getDifftype() {
                return difftype;
            }

            public String getFormat_img() {
                return format_img;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public String getGoodsid() {
                return goodsid;
            }

            public String getGoodsimg() {
                return goodsimg;
            }

            public String getGoodsnum() {
                return goodsnum;
            }

            public String getGoodsprice() {
                return goodsprice;
            }

            public String getIs_coupon() {
                return is_coupon;
            }

            public String getReId() {
                return reId;
            }

            public String getSectionname() {
                return sectionname;
            }

            public List<String> getShow_imgs() {
                return show_imgs;
            }

            public String getThreshold() {
                return threshold;
            }

            public String getTitle() {
                return title;
            }

            public String getUnit() {
                return unit;
            }

            public void setBuyType(String buyType) {
                this.buyType = buyType;
            }

            public void setDifftype(String difftype) {
                this.difftype = difftype;
            }

            public void setFormat_img(String format_img) {
                this.format_img = format_img;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public void setGoodsimg(String goodsimg) {
                this.goodsimg = goodsimg;
            }

            public void setGoodsnum(String goodsnum) {
                this.goodsnum = goodsnum;
            }

            public void setGoodsprice(String goodsprice) {
                this.goodsprice = goodsprice;
            }

            public void setIs_coupon(String is_coupon) {
                this.is_coupon = is_coupon;
            }

            public void setReId(String reId) {
                this.reId = reId;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public void setShow_imgs(List<String> show_imgs) {
                this.show_imgs = show_imgs;
            }

            public void setThreshold(String threshold) {
                this.threshold = threshold;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }

        public static class UndoactionsEntity {
            private String sectionname;

            private List<InfoEntity> info;

            public List<InfoEntity> getInfo() {
                return info;
            }

            public String getSectionname() {
                return sectionname;
            }

            public void setInfo(List<InfoEntity> info) {
                this.info = info;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public static class InfoEntity {
                private String actname;
                private Integer acttype;
                private String format_img;
                private Integer goodid;
                private String info;

                public String getActname() {
                    return actname;
                }

                public Integer getActtype() {
                    return acttype;
                }

                public String getFormat_img() {
                    return format_img;
                }

                public Integer getGoodid() {
                    return goodid;
                }

                public String getInfo() {
                    return info;
                }

                public void setActname(String actname) {
                    this.actname = actname;
                }

                public void setActtype(Integer acttype) {
                    this.acttype = acttype;
                }

                public void setFormat_img(String format_img) {
                    this.format_img = format_img;
                }

                public void setGoodid(Integer goodid) {
                    this.goodid = goodid;
                }

                public void setInfo(String info) {
                    this.info = info;
                }
            }
        }

        public static class PushEntity  {
            private int checked;
            private String checktxt;
            private String icon;
            private String id;

            public int getChecked() {
                return checked;
            }

            public String getChecktxt() {
                return checktxt;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public void setChecktxt(String checktxt) {
                this.checktxt = checktxt;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        public static class GoodssectionsEntity {
            private String accessabel;
            private String sectionname;
            private double sgprice;

            private List<ShoppingCartGoodsEntity> goodslist;

            public String getAccessabel() {
                return accessabel;
            }

            public List<ShoppingCartGoodsEntity> getGoodslist() {
                return goodslist;
            }

            public String getSectionname() {
                return sectionname;
            }

            public double getSgprice() {
                return sgprice;
            }

            public void setAccessabel(String accessabel) {
                this.accessabel = accessabel;
            }

            public void setGoodslist(List<ShoppingCartGoodsEntity> goodslist) {
                this.goodslist = goodslist;
            }

            public void setSectionname(String sectionname) {
                this.sectionname = sectionname;
            }

            public void setSgprice(double sgprice) {
                this.sgprice = sgprice;
            }
        }
    }
}
