/*
 * Holds one response as a tree of plain value objects. The outer object pairs a status with a
 * DataBeanX, which carries a zhou string and a list of DataBean items. Each item may nest a
 * PtGoodsBean plus a tips object made of txt, f_color and b_color. No method computes anything:
 * each getter returns the stored reference and each setter replaces it, so the tree is filled
 * field by field and read back as getData().getData().get(i). Every class here implements
 * Serializable, so the whole tree can go through Java object serialization as long as the objects
 * placed in its fields are also serializable at runtime.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the tree. No serialVersionUID is declared, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written before the change
 * then fail to read back with InvalidClassException. The same holds for every nested class below.
 */
public class AllFreighGoodsEntity implements Serializable{

    /**
     * Null until setData is called, so a reader going down to the item list must check it before
     * calling getData on it.
     */
    private DataBeanX data;
    /**
     * StatusEntity's own code is not in this file. When this object is serialized with a non-null
     * status, that object must be serializable too, or writing throws NotSerializableException.
     */
    private StatusEntity status;

    /**
     * Returns the held reference itself, not a copy, so changes made through it are seen by every
     * other holder of this object.
     */
    public DataBeanX getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    /**
     * Replaces the whole DataBeanX. Null is accepted, and a later getData().getData() chain then
     * fails with NullPointerException.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Middle layer between the outer object and the item list. Because it is a static nested
     * class, it can be created with new AllFreighGoodsEntity.DataBeanX() without an outer
     * instance.
     */
    public static class DataBeanX implements Serializable {

        /**
         * Kept as an unparsed string; nothing here gives it a format or range.
         */
        private String zhou;
        /**
         * Same name as the outer data field but a different type: the outer one is a DataBeanX,
         * while this one is the list of items. Null and an empty list are both possible, and they
         * are different states for a caller that checks only size.
         */
        private List<DataBean> data;

        public String getZhou() {
            return zhou;
        }

        public void setZhou(String zhou) {
            this.zhou = zhou;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Stores the caller's list itself, so later adds or removes on that list change what
         * getData returns here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry of the item list. Apart from pt_goods, its fields match those of PtGoodsBean
         * by name and type, except that category_tips uses CategoryTipsBean here and
         * CategoryTipsBeanX there.
         */
        public static class DataBean implements Serializable{

            private String id;
            private String category_id;
            /**
             * Optional nested item of type PtGoodsBean. That class has no pt_goods field of its
             * own, so the nesting stops after one level.
             */
            private PtGoodsBean pt_goods;
            private String pt_ids;
            /**
             * This price, along with market_price, newuserprice, oldPrice and vip_price_str below,
             * is a string. No parsing or rounding happens in this class, so any arithmetic is left
             * to callers, which must handle null and non-numeric text.
             */
            private String price;
            private String sold_num;
            private String icon;
            private String title;
            private String laouser;
            private String price_info;
            private String favorite;
            private String details2;
            private String selltype;
            private String real_name;
            private String fromid;
            /**
             * starttime and endtime are plain strings with no format enforced here. Comparing them
             * as strings orders them correctly only if they share a fixed-width format.
             */
            private String starttime;
            private String endtime;
            private String market_price;
            private String main_name;
            private String unit;
            private String tipsimg;
            private String newimg;
            /**
             * The only primitive in the item. It starts at 0 when never set, so a 0 cannot be told
             * apart from a missing value, unlike the String fields, which stay null.
             */
            private int store_num;
            private CategoryTipsBean category_tips;
            private String phonetips;
            private String show;
            private String newuserprice;
            /**
             * Separate from store_num above: this is a string kept alongside the int, and nothing
             * in this class keeps the two in step.
             */
            private String store_nums;
            private String oldPrice;
            private String goods_type;
            /**
             * The element type of corver and group_price is left open as List<?>. Readers get
             * Object elements and must cast them, and nothing but null can be added through these
             * references.
             */
            private List<?> corver;
            private List<?> group_price;
            private String vip_price_str;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public PtGoodsBean getPt_goods() {
                return pt_goods;
            }

            /**
             * Stores the reference as given, so one PtGoodsBean object may be shared by several
             * items, and a change through one is seen by all.
             */
            public void setPt_goods(PtGoodsBean pt_goods) {
                this.pt_goods = pt_goods;
            }

            public String getPt_ids() {
                return pt_ids;
            }

            public void setPt_ids(String pt_ids) {
                this.pt_ids = pt_ids;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSold_num() {
                return sold_num;
            }

            public void setSold_num(String sold_num) {
                this.sold_num = sold_num;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLaouser() {
                return laouser;
            }

            public void setLaouser(String laouser) {
                this.laouser = laouser;
            }

            public String getPrice_info() {
                return price_info;
            }

            public void setPrice_info(String price_info) {
                this.price_info = price_info;
            }

            public String getFavorite() {
                return favorite;
            }

            public void setFavorite(String favorite) {
                this.favorite = favorite;
            }

            public String getDetails2() {
                return details2;
            }

            public void setDetails2(String details2) {
                this.details2 = details2;
            }

            public String getSelltype() {
                return selltype;
            }

            public void setSelltype(String selltype) {
                this.selltype = selltype;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getFromid() {
                return fromid;
            }

            public void setFromid(String fromid) {
                this.fromid = fromid;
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

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getMain_name() {
                return main_name;
            }

            public void setMain_name(String main_name) {
                this.main_name = main_name;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getTipsimg() {
                return tipsimg;
            }

            public void setTipsimg(String tipsimg) {
                this.tipsimg = tipsimg;
            }

            public String getNewimg() {
                return newimg;
            }

            public void setNewimg(String newimg) {
                this.newimg = newimg;
            }

            /**
             * Returns 0 for an item whose store_num was never set.
             */
            public int getStore_num() {
                return store_num;
            }

            public void setStore_num(int store_num) {
                this.store_num = store_num;
            }

            public CategoryTipsBean getCategory_tips() {
                return category_tips;
            }

            public void setCategory_tips(CategoryTipsBean category_tips) {
                this.category_tips = category_tips;
            }

            public String getPhonetips() {
                return phonetips;
            }

            public void setPhonetips(String phonetips) {
                this.phonetips = phonetips;
            }

            public String getShow() {
                return show;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public String getNewuserprice() {
                return newuserprice;
            }

            public void setNewuserprice(String newuserprice) {
                this.newuserprice = newuserprice;
            }

            public String getStore_nums() {
                return store_nums;
            }

            public void setStore_nums(String store_nums) {
                this.store_nums = store_nums;
            }

            public String getOldPrice() {
                return oldPrice;
            }

            public void setOldPrice(String oldPrice) {
                this.oldPrice = oldPrice;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            /**
             * Returns the stored list reference. Element casts made by callers are unchecked here,
             * so a wrong type shows up as ClassCastException at the point of use.
             */
            public List<?> getCorver() {
                return corver;
            }

            /**
             * Accepts a list of any element type because the parameter is List<?>; nothing here
             * checks what the elements are.
             */
            public void setCorver(List<?> corver) {
                this.corver = corver;
            }

            public List<?> getGroup_price() {
                return group_price;
            }

            public void setGroup_price(List<?> group_price) {
                this.group_price = group_price;
            }

            public String getVip_price_str() {
                return vip_price_str;
            }

            public void setVip_price_str(String vip_price_str) {
                this.vip_price_str = vip_price_str;
            }

            /**
             * Item shape nested inside DataBean. It has the same field list minus pt_goods, with
             * vip_price_str declared before group_price.
             */
            public static class PtGoodsBean implements Serializable {

                private String id;
                private String category_id;
                private String pt_ids;
                private String price;
                private String sold_num;
                private String icon;
                private String title;
                private String laouser;
                private String price_info;
                private String favorite;
                private String details2;
                private String selltype;
                private String real_name;
                private String fromid;
                private String starttime;
                private String endtime;
                private String market_price;
                private String main_name;
                private String unit;
                private String tipsimg;
                private String newimg;
                /**
                 * Same default rule as DataBean.store_num: the value is 0 when never set.
                 */
                private int store_num;
                /**
                 * Typed as CategoryTipsBeanX, not CategoryTipsBean. The two have the same three
                 * fields but are unrelated classes, so a tips object from one item level cannot be
                 * assigned to the other without copying it field by field.
                 */
                private CategoryTipsBeanX category_tips;
                private String phonetips;
                private String show;
                private String newuserprice;
                private String store_nums;
                private String oldPrice;
                private String goods_type;
                private List<?> corver;
                private String vip_price_str;
                private List<?> group_price;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public String getPt_ids() {
                    return pt_ids;
                }

                public void setPt_ids(String pt_ids) {
                    this.pt_ids = pt_ids;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getSold_num() {
                    return sold_num;
                }

                public void setSold_num(String sold_num) {
                    this.sold_num = sold_num;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getLaouser() {
                    return laouser;
                }

                public void setLaouser(String laouser) {
                    this.laouser = laouser;
                }

                public String getPrice_info() {
                    return price_info;
                }

                public void setPrice_info(String price_info) {
                    this.price_info = price_info;
                }

                public String getFavorite() {
                    return favorite;
                }

                public void setFavorite(String favorite) {
                    this.favorite = favorite;
                }

                public String getDetails2() {
                    return details2;
                }

                public void setDetails2(String details2) {
                    this.details2 = details2;
                }

                public String getSelltype() {
                    return selltype;
                }

                public void setSelltype(String selltype) {
                    this.selltype = selltype;
                }

                public String getReal_name() {
                    return real_name;
                }

                public void setReal_name(String real_name) {
                    this.real_name = real_name;
                }

                public String getFromid() {
                    return fromid;
                }

                public void setFromid(String fromid) {
                    this.fromid = fromid;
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

                public String getMarket_price() {
                    return market_price;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getMain_name() {
                    return main_name;
                }

                public void setMain_name(String main_name) {
                    this.main_name = main_name;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getTipsimg() {
                    return tipsimg;
                }

                public void setTipsimg(String tipsimg) {
                    this.tipsimg = tipsimg;
                }

                public String getNewimg() {
                    return newimg;
                }

                public void setNewimg(String newimg) {
                    this.newimg = newimg;
                }

                public int getStore_num() {
                    return store_num;
                }

                public void setStore_num(int store_num) {
                    this.store_num = store_num;
                }

                public CategoryTipsBeanX getCategory_tips() {
                    return category_tips;
                }

                /**
                 * Only a CategoryTipsBeanX is accepted here, so a DataBean's CategoryTipsBean has
                 * to be copied into a new CategoryTipsBeanX first.
                 */
                public void setCategory_tips(CategoryTipsBeanX category_tips) {
                    this.category_tips = category_tips;
                }

                public String getPhonetips() {
                    return phonetips;
                }

                public void setPhonetips(String phonetips) {
                    this.phonetips = phonetips;
                }

                public String getShow() {
                    return show;
                }

                public void setShow(String show) {
                    this.show = show;
                }

                public String getNewuserprice() {
                    return newuserprice;
                }

                public void setNewuserprice(String newuserprice) {
                    this.newuserprice = newuserprice;
                }

                public String getStore_nums() {
                    return store_nums;
                }

                public void setStore_nums(String store_nums) {
                    this.store_nums = store_nums;
                }

                public String getOldPrice() {
                    return oldPrice;
                }

                public void setOldPrice(String oldPrice) {
                    this.oldPrice = oldPrice;
                }

                public String getGoods_type() {
                    return goods_type;
                }

                public void setGoods_type(String goods_type) {
                    this.goods_type = goods_type;
                }

                public List<?> getCorver() {
                    return corver;
                }

                public void setCorver(List<?> corver) {
                    this.corver = corver;
                }

                public String getVip_price_str() {
                    return vip_price_str;
                }

                public void setVip_price_str(String vip_price_str) {
                    this.vip_price_str = vip_price_str;
                }

                public List<?> getGroup_price() {
                    return group_price;
                }

                public void setGroup_price(List<?> group_price) {
                    this.group_price = group_price;
                }

                /**
                 * Holds three strings: txt, f_color and b_color. No color format is checked;
                 * whatever string was stored is returned.
                 */
                public static class CategoryTipsBeanX implements Serializable {

                    private String txt;
                    private String f_color;
                    private String b_color;

                    /**
                     * Returns null when txt was never set; there is no default text.
                     */
                    public String getTxt() {
                        return txt;
                    }

                    public void setTxt(String txt) {
                        this.txt = txt;
                    }

                    public String getF_color() {
                        return f_color;
                    }

                    public void setF_color(String f_color) {
                        this.f_color = f_color;
                    }

                    public String getB_color() {
                        return b_color;
                    }

                    public void setB_color(String b_color) {
                        this.b_color = b_color;
                    }
                }
            }

            /**
             * Field-for-field twin of CategoryTipsBeanX, used by DataBean.category_tips.
             */
            public static class CategoryTipsBean implements Serializable{

                private String txt;
                private String f_color;
                private String b_color;

                public String getTxt() {
                    return txt;
                }

                public void setTxt(String txt) {
                    this.txt = txt;
                }

                public String getF_color() {
                    return f_color;
                }

                public void setF_color(String f_color) {
                    this.f_color = f_color;
                }

                public String getB_color() {
                    return b_color;
                }

                public void setB_color(String b_color) {
                    this.b_color = b_color;
                }
            }
        }
    }
}
