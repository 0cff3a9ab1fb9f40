/*
 * Holds one goods item as a flat set of mutable properties with a getter and setter per field,
 * plus three nested holders: TipsEntity and CategoryTipsEntity carry colored text labels, and
 * SellactsEntity wraps a StoreEntity of further sale settings. Every value passes through
 * unchanged, because no method converts, validates or copies anything, so lists and nested objects
 * stay shared with whoever set them. Prices, times and most identifiers are kept as strings.
 * Counts mix primitives, which start at 0, with boxed Long and Integer values, which stay null
 * until set. Several fields are public and can be written directly, bypassing their setters.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 商品
 */
public class GoodsListEntity extends BaseEntity {
    private String real_name;
    private String category_id;
    /**
     * Held as text like every other price here, so ordering or summing needs parsing first;
     * compared as strings, "9.90" sorts after "10" because '9' is greater than '1'.
     */
    private String cost_price;//成本价格
    /**
     * Primitive int, so a never-set count reads 0 and cannot be told apart from a real zero.
     */
    private int count;
    private String details2;
    private String endtime;
    private String favorite;
    /**
     * Read and written through getFromId and setFromId; the accessor spelling differs from the
     * field name, and the setter's parameter is called formId.
     */
    private String fromid;
    private String goods_type;
    private String heyue;
    private String icon;
    /**
     * Boxed Integer that stays null until set; unboxing it into an int while null throws
     * NullPointerException.
     */
    private Integer id;
    /**
     * Primitive, so it reads 0 until setKill_goods_type is called.
     */
    private int kill_goods_type;
    private String laouser;
    /**
     * Unlike last_limited (int) and sold_limited (String), this is a boxed Long and stays null
     * until set.
     */
    private Long limited;
    private String main_name;
    private String market_price;
    private String newimg;
    private String newuserprice;
    private String otherspay;
    private String phonetips;
    private String price;
    private String price_info;
    private int push_goods_head;
    private String push_goods_title;
    /**
     * Primitive long, unlike sold_num and store_nums, so it can never be null and starts at 0.
     */
    private long remember_nums;
    private String rulestips;
    private String selltype;
    private String show;
    private String sold_img;
    private String sold_limited;
    private Long sold_num;
    private String starttime;
    /**
     * Boxed, so null means never set; a stock check such as store_nums > 0 unboxes it and throws
     * NullPointerException while it is null.
     */
    private Long store_nums;// 库存
    /**
     * Stored by reference: the list passed to setShow_imgs is the same object getShow_imgs
     * returns.
     */
    private List<String> show_imgs;
    private String tipsimg;
    private String title;
    private String unit;
    private String up_time;
    /**
     * Null until setCategory_tips is called; readers must check before calling getTxt or the color
     * getters.
     */
    private CategoryTipsEntity category_tips;
    private String ruleIntro;
    /**
     * Store settings are reached through getSellacts().getStore(), and either step can return
     * null.
     */
    private SellactsEntity sellacts;
    private String seckill_id;
    private List<TipsEntity> tips;
    /**
     * Public, so it can be assigned directly as well as through setSectionTitle; both write this
     * same field.
     */
    public String sectionTitle;//区段
    /**
     * Starts at 0, unlike remind_status, which starts at 3.
     */
    private int seckillStatus;
    private int last_limited;
    private String vip_price_str;
    /**
     * Public and also exposed through getViewlimit and setViewlimit; all three touch the same int.
     */
    public int viewlimit;
    /**
     * Public with an explicit false start value; the accessor is_open() shares the field's name,
     * which Java allows because methods and fields are looked up separately.
     */
    public boolean is_open = false;
    public boolean is_normal_item = false;


    //提醒状态，默认为3
    private int remind_status = 3;
    /**
     * isSection and isLimit are public, so direct writes and setIsSection or setIsLimit change the
     * same field.
     */
    public boolean isSection = false;
    public boolean isLimit = false;

    public String getCategory_id() {
        return category_id;
    }

    public CategoryTipsEntity getCategory_tips() {
        return category_tips;
    }

    public String getCost_price() {
        return cost_price;
    }

    public int getCount() {
        return count;
    }

    public String getDetails2() {
        return details2;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFromId() {
        return fromid;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getHeyue() {
        return heyue;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * May return null, because id is a boxed Integer with no start value.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Method and public field share the name isLimit; either reads the same boolean.
     */
    public boolean isLimit() {
        return isLimit;
    }

    public boolean isSection() {
        return isSection;
    }

    public int getKill_goods_type() {
        return kill_goods_type;
    }

    public String getLaouser() {
        return laouser;
    }

    public int getLast_limited() {
        return last_limited;
    }

    public Long getLimited() {
        return limited;
    }

    public String getMain_name() {
        return main_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getNewimg() {
        return newimg;
    }

    public String getNewuserprice() {
        return newuserprice;
    }

    public String getOtherspay() {
        return otherspay;
    }

    public String getPhonetips() {
        return phonetips;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_info() {
        return price_info;
    }

    public int getPush_goods_head() {
        return push_goods_head;
    }

    public String getPush_goods_title() {
        return push_goods_title;
    }

    public String getReal_name() {
        return real_name;
    }

    public long getRemember_nums() {
        return remember_nums;
    }

    /**
     * An object whose setRemind_status was never called reports 3 here, not 0 like the other int
     * fields.
     */
    public int getRemind_status() {
        return remind_status;
    }

    public String getRuleIntro() {
        return ruleIntro;
    }

    public String getRulestips() {
        return rulestips;
    }

    public int getSeckillStatus() {
        return seckillStatus;
    }

    public String getSeckill_id() {
        return seckill_id;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public SellactsEntity getSellacts() {
        return sellacts;
    }

    public String getSelltype() {
        return selltype;
    }

    public String getShow() {
        return show;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes what every
     * other holder of this object sees.
     */
    public List<String> getShow_imgs() {
        return show_imgs;
    }

    public String getSold_img() {
        return sold_img;
    }

    public String getSold_limited() {
        return sold_limited;
    }

    /**
     * Returns a boxed Long that is null until setSold_num is called.
     */
    public Long getSold_num() {
        return sold_num;
    }

    public String getStarttime() {
        return starttime;
    }

    /**
     * Returns null for an object whose stock was never set; check before unboxing.
     */
    public Long getStore_nums() {
        return store_nums;
    }

    public List<TipsEntity> getTips() {
        return tips;
    }

    public String getTipsimg() {
        return tipsimg;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getUp_time() {
        return up_time;
    }

    public int getViewlimit() {
        return viewlimit;
    }

    public String getVip_price_str() {
        return vip_price_str;
    }

    /**
     * Named after the public field is_normal_item rather than with an is- or get- prefix, and the
     * matching writer is setIs_normal_item.
     */
    public boolean is_normal_item() {
        return is_normal_item;
    }

    public boolean is_open() {
        return is_open;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_tips(CategoryTipsEntity category_tips) {
        this.category_tips = category_tips;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetails2(String details2) {
        this.details2 = details2;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * Stores into fromid even though the parameter is named formId; getFromId reads the same field
     * back.
     */
    public void setFromId(String formId) {
        this.fromid = formId;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setHeyue(String heyue) {
        this.heyue = heyue;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Has the same effect as assigning the public isLimit field directly.
     */
    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

    public void setIs_normal_item(boolean is_normal_item) {
        this.is_normal_item = is_normal_item;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public void setKill_goods_type(int kill_goods_type) {
        this.kill_goods_type = kill_goods_type;
    }

    public void setLaouser(String laouser) {
        this.laouser = laouser;
    }

    public void setLast_limited(int last_limited) {
        this.last_limited = last_limited;
    }

    public void setLimited(Long limited) {
        this.limited = limited;
    }

    public void setMain_name(String main_name) {
        this.main_name = main_name;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setNewimg(String newimg) {
        this.newimg = newimg;
    }

    public void setNewuserprice(String newuserprice) {
        this.newuserprice = newuserprice;
    }

    public void setOtherspay(String otherspay) {
        this.otherspay = otherspay;
    }

    public void setPhonetips(String phonetips) {
        this.phonetips = phonetips;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_info(String price_info) {
        this.price_info = price_info;
    }

    public void setPush_goods_head(int push_goods_head) {
        this.push_goods_head = push_goods_head;
    }

    public void setPush_goods_title(String push_goods_title) {
        this.push_goods_title = push_goods_title;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRemember_nums(long remember_nums) {
        this.remember_nums = remember_nums;
    }

    /**
     * Replaces the starting value of 3; there is no range check, so any int is kept as given.
     */
    public void setRemind_status(int remind_status) {
        this.remind_status = remind_status;
    }

    public void setRuleIntro(String ruleIntro) {
        this.ruleIntro = ruleIntro;
    }

    public void setRulestips(String rulestips) {
        this.rulestips = rulestips;
    }

    public void setSeckillStatus(int seckillStatus) {
        this.seckillStatus = seckillStatus;
    }

    public void setSeckill_id(String seckill_id) {
        this.seckill_id = seckill_id;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSellacts(SellactsEntity sellacts) {
        this.sellacts = sellacts;
    }

    public void setSelltype(String selltype) {
        this.selltype = selltype;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * Keeps the caller's list without copying; passing null makes getShow_imgs return null.
     */
    public void setShow_imgs(List<String> show_imgs) {
        this.show_imgs = show_imgs;
    }

    public void setSold_img(String sold_img) {
        this.sold_img = sold_img;
    }

    public void setSold_limited(String sold_limited) {
        this.sold_limited = sold_limited;
    }

    public void setSold_num(Long sold_num) {
        this.sold_num = sold_num;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * Accepts null, which leaves stock in the same state as an object never given a value.
     */
    public void setStore_nums(Long store_nums) {
        this.store_nums = store_nums;
    }

    public void setTips(List<TipsEntity> tips) {
        this.tips = tips;
    }

    public void setTipsimg(String tipsimg) {
        this.tipsimg = tipsimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setViewlimit(int viewlimit) {
        this.viewlimit = viewlimit;
    }

    public void setVip_price_str(String vip_price_str) {
        this.vip_price_str = vip_price_str;
    }

    /**
     * One entry of the tips list: two color strings, the text and a type, all kept exactly as
     * given.
     */
    public static class TipsEntity extends BaseEntity {
        private String b_color;
        private String f_color;
        private String txt;
        private String type;

        public String getB_color() {
            return b_color;
        }

        public String getF_color() {
            return f_color;
        }

        public String getTxt() {
            return txt;
        }

        public String getType() {
            return type;
        }

        public void setB_color(String b_color) {
            this.b_color = b_color;
        }

        public void setF_color(String f_color) {
            this.f_color = f_color;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Carries the same color and text fields as TipsEntity but no type; the two classes share no
     * code, so a change to one does not reach the other.
     */
    public static class CategoryTipsEntity extends BaseEntity {
        private String b_color;
        private String f_color;
        private String txt;

        public String getB_color() {
            return b_color;
        }

        public String getF_color() {
            return f_color;
        }

        public String getTxt() {
            return txt;
        }

        public void setB_color(String b_color) {
            this.b_color = b_color;
        }

        public void setF_color(String f_color) {
            this.f_color = f_color;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * Only a wrapper around one StoreEntity; getStore returns null until setStore is called.
     */
    public static class SellactsEntity extends BaseEntity {
        private StoreEntity store;

        public StoreEntity getStore() {
            return store;
        }

        public void setStore(StoreEntity store) {
            this.store = store;
        }

        /**
         * Every field here is a String, including down_count, limited, sell_price and the start
         * and end times, so numeric or time use needs parsing. Names such as limited, endtime,
         * starttime, phonetips, tipsimg and show repeat outer fields but have their own storage,
         * and limited here is text while the outer one is a Long.
         */
        public static class StoreEntity extends BaseEntity {
            private String calculate_model;
            private String down_count;
            private String endtime;
            private String goods_id;
            /**
             * Text, unlike the Integer id of the outer goods item.
             */
            private String id;
            private String intro;
            private String limited;
            private String meal_no;
            private String moretips;
            private String oldphoneimg;
            private String onebuy;
            private String phonetips;
            private String restrictive;
            /**
             * Text like every other price, so parse it before any arithmetic.
             */
            private String sell_price;
            private String show;
            private String starttime;
            private String store_id;
            private String system_id;
            private String tipsimg;
            private String user_type;

            public String getCalculate_model() {
                return calculate_model;
            }

            public String getDown_count() {
                return down_count;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            public String getLimited() {
                return limited;
            }

            public String getMeal_no() {
                return meal_no;
            }

            public String getMoretips() {
                return moretips;
            }

            public String getOldphoneimg() {
                return oldphoneimg;
            }

            public String getOnebuy() {
                return onebuy;
            }

            public String getPhonetips() {
                return phonetips;
            }

            public String getRestrictive() {
                return restrictive;
            }

            public String getSell_price() {
                return sell_price;
            }

            public String getShow() {
                return show;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getSystem_id() {
                return system_id;
            }

            public String getTipsimg() {
                return tipsimg;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setCalculate_model(String calculate_model) {
                this.calculate_model = calculate_model;
            }

            public void setDown_count(String down_count) {
                this.down_count = down_count;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setLimited(String limited) {
                this.limited = limited;
            }

            public void setMeal_no(String meal_no) {
                this.meal_no = meal_no;
            }

            public void setMoretips(String moretips) {
                this.moretips = moretips;
            }

            public void setOldphoneimg(String oldphoneimg) {
                this.oldphoneimg = oldphoneimg;
            }

            public void setOnebuy(String onebuy) {
                this.onebuy = onebuy;
            }

            public void setPhonetips(String phonetips) {
                this.phonetips = phonetips;
            }

            public void setRestrictive(String restrictive) {
                this.restrictive = restrictive;
            }

            public void setSell_price(String sell_price) {
                this.sell_price = sell_price;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setSystem_id(String system_id) {
                this.system_id = system_id;
            }

            public void setTipsimg(String tipsimg) {
                this.tipsimg = tipsimg;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }
        }
    }
}
