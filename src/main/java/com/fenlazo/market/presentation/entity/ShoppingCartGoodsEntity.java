/*
 * Holds one shopping-cart goods row for the ORM layer, alongside extra per-row state that has no
 * column mapping. Fields marked @Column name columns of the ShoppingCartGoods table. The other
 * fields carry no column annotation and are filled through public fields or setters. Three nested
 * static types describe per-group prices, a redemption offer and a format choice, and each is hung
 * off the row by reference. Row-kind flags such as isSection, isFormat and isRedemption live in
 * the same object, and nothing here stops more than one of them from being true.
 */
package com.fenlazo.market.presentation.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

import java.util.List;

@Table(name = "ShoppingCartGoods")
public class ShoppingCartGoodsEntity extends BaseEntity {

    /**
     * 分组
     */
    public boolean isSection = false;
    /**
     * Meant to be read with isSection (the grouping flag above). Neither constructor sets it, so
     * it is null until setSectionTitle or a direct write.
     */
    public String sectionTitle;
    /**
     * These flags default to false and are both public fields and backed by accessors, so a write
     * through either route changes the same value. The 28-argument constructor sets none of them.
     */
    public boolean isFormat = false;
    public boolean isRedemption = false;
    public boolean isNormalItem = false;
    public boolean isFavourableActivity = false;
    public boolean isPuah = false;
    /**
     * Stays null until setRedemption runs, since neither constructor fills it.
     */
    private RedemptionEntity redemption;
    /**
     * Separate from RedemptionEntity.fromId, and no code here keeps the two in step.
     */
    private String fromId;
    /**
     * The setter stores the caller's list reference and the getter returns it, so later edits to
     * that list show through getGroup_price.
     */
    private List<GroupPriceEntity> group_price;

    /**
     * 商品数量
     */
    @Column(name = "cart_goods_nums")
    private String cart_goods_nums;
    /**
     * 单个价格
     */
    @Column(name = "total_price_one")
    private String total_price_one;
    /**
     * 用户ID
     */
    @Column(name = "userid")
    private String userid;

    public String accessabel;
    public String actname;
    /**
     * This is a boxed Integer that stays null unless set, so unboxing it into an int throws
     * NullPointerException.
     */
    public Integer acttype;

    /**
     * A double kept apart from the String price column. Setting price leaves prices unchanged, and
     * neither constructor sets it, so it starts at 0.0.
     */
    public double prices;
    

    @Column(name = "is_del")
    private String is_del;

    // 勾选框
    private int checked;
    /**
     * checked is an int that starts at 0 and changes only through setChecked. checktxt is stored
     * separately and is never derived from checked.
     */
    private String checktxt;

    /**
     * Because of the wildcard, setCorver accepts a list of any element type. Readers through
     * getCorver see elements only as Object and cannot add non-null elements without a cast.
     */
    private List<?> corver;

    public List<?> getCorver() {
        return corver;
    }

    public void setCorver(List<?> corver) {
        this.corver = corver;
    }

    
    /**
     * Price-like and time-like columns (newprice, price, market_price, up_time, down_time) are
     * Strings. Any arithmetic or comparison needs a parse by the caller, and a malformed value
     * fails at that parse rather than here.
     */
    @Column(name = "goods_type")
    private String goods_type;
    @Column(name = "up_time")
    private String up_time;
    @Column(name = "newprice")
    private String newprice;
    @Column(name = "down_time")
    private String down_time;
    
    @Column(name = "unit")
    private String unit;
    @Column(name = "newimg")
    private String newimg;
    /**
     * Because it is boxed, an entity made with the no-argument constructor has id null rather than
     * 0.
     */
    @Column(name = "id")
    private Integer id;
    @Column(name = "soft_no")
    private String soft_no;
    @Column(name = "title")
    private String title;
    @Column(name = "price")
    private String price;
    @Column(name = "icon")
    private String icon;
    /**
     * This is a different column from store_num below. Both are separate Long fields, and no code
     * here keeps them equal.
     */
    @Column(name = "store_nums")
    private Long store_nums;
    @Column(name = "sold_num")
    private Long sold_num;
    @Column(name = "market_price")
    private String market_price;
    @Column(name = "real_name")
    private String real_name;
    @Column(name = "category_type")
    private String category_type;
    @Column(name = "store_num")
    private Long store_num;
    @Column(name = "selltype")
    private String selltype;
    @Column(name = "tipsimg")
    private String tipsimg;
    @Column(name = "phonetips")
    private String phonetips;
    @Column(name = "starttime")
    private String starttime;
    @Column(name = "endtime")
    private String endtime;
    @Column(name = "show")
    private String show;
    /**
     * A primitive, so it reads 0 when unset, unlike the boxed Long and Integer columns, which read
     * null.
     */
    @Column(name = "amount")
    private int amount;
    public String info;
    /**
     * Held by reference with no column annotation. RedemptionEntity keeps its own separate
     * show_imgs list.
     */
    private List<String> show_imgs;

    /**
     * Null until setFormat runs. An attached FormatEntity reports format_type 0 unless its setter
     * changes it.
     */
    private FormatEntity format;

    /**
     * Leaves every field at its Java default: false for the flags, 0 for amount, checked and
     * prices, and null for the rest, including all three nested references.
     */
    public ShoppingCartGoodsEntity() {

    }

    /**
     * Copies 28 column values by position, and the order matches neither the field declarations
     * nor any grouping: is_del is fifth, and cart_goods_nums, total_price_one and userid come
     * last. Many neighbours share the type String, so swapping price and market_price still
     * compiles and silently stores each in the other's field. main_name, the flags and all
     * unannotated fields keep their defaults.
     */
    public ShoppingCartGoodsEntity(String goods_type, String up_time, String newprice, String down_time, String is_del, String unit, String newimg, Integer id, String soft_no, String title, String price, String icon, Long store_nums, Long sold_num, String market_price, String real_name, String category_type, Long store_num, String selltype, String tipsimg, String phonetips, String starttime, String endtime, String show, int amount, String cart_goods_nums, String total_price_one, String userid) {
        this.goods_type = goods_type;
        this.up_time = up_time;
        this.newprice = newprice;
        this.down_time = down_time;
        this.is_del = is_del;
        this.unit = unit;
        this.newimg = newimg;
        this.id = id;
        this.soft_no = soft_no;
        this.title = title;
        this.price = price;
        this.icon = icon;
        this.store_nums = store_nums;
        this.sold_num = sold_num;
        this.market_price = market_price;
        this.real_name = real_name;
        this.category_type = category_type;
        this.store_num = store_num;
        this.selltype = selltype;
        this.tipsimg = tipsimg;
        this.phonetips = phonetips;
        this.starttime = starttime;
        this.endtime = endtime;
        this.show = show;
        this.amount = amount;
        this.cart_goods_nums = cart_goods_nums;
        this.total_price_one = total_price_one;
        this.userid = userid;
    }

    public boolean isFavourableActivity() {
        return isFavourableActivity;
    }

    public String getAccessabel() {
        return accessabel;
    }

    public String getActname() {
        return actname;
    }

    public Integer getActtype() {
        return acttype;
    }

    public int getAmount() {
        return amount;
    }

    public String getCart_goods_nums() {
        return cart_goods_nums;
    }

    public String getCategory_type() {
        return category_type;
    }

    public int getChecked() {
        return checked;
    }

    public String getChecktxt() {
        return checktxt;
    }

    public String getDown_time() {
        return down_time;
    }

    public String getEndtime() {
        return endtime;
    }

    public FormatEntity getFormat() {
        return format;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public List<GroupPriceEntity> getGroup_price() {
        return group_price;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getIs_del() {
        return is_del;
    }

    public boolean isNormalItem() {
        return isNormalItem;
    }

    public boolean isPuah() {
        return isPuah;
    }

    /**
     * main_name is declared at the end of the class and is not a constructor argument, so this
     * returns null until setMain_name runs.
     */
    public String getMain_name() {
        return main_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getNewimg() {
        return newimg;
    }

    public String getNewprice() {
        return newprice;
    }

    public String getPhonetips() {
        return phonetips;
    }

    public String getPrice() {
        return price;
    }

    public double getPrices() {
        return prices;
    }

    public String getReal_name() {
        return real_name;
    }

    public RedemptionEntity getRedemption() {
        return redemption;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSelltype() {
        return selltype;
    }

    public String getShow() {
        return show;
    }

    public List<String> getShow_imgs() {
        return show_imgs;
    }

    public String getSoft_no() {
        return soft_no;
    }

    public Long getSold_num() {
        return sold_num;
    }

    public String getStarttime() {
        return starttime;
    }

    public Long getStore_num() {
        return store_num;
    }

    public Long getStore_nums() {
        return store_nums;
    }

    public String getTipsimg() {
        return tipsimg;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_price_one() {
        return total_price_one;
    }

    public String getUnit() {
        return unit;
    }

    public String getUp_time() {
        return up_time;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isFormat() {
        return isFormat;
    }

    public boolean isRedemption() {
        return isRedemption;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setAccessabel(String accessabel) {
        this.accessabel = accessabel;
    }

    public void setActname(String actname) {
        this.actname = actname;
    }

    public void setActtype(Integer acttype) {
        this.acttype = acttype;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCart_goods_nums(String cart_goods_nums) {
        this.cart_goods_nums = cart_goods_nums;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setChecktxt(String checktxt) {
        this.checktxt = checktxt;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFormat(FormatEntity format) {
        this.format = format;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setGroup_price(List<GroupPriceEntity> group_price) {
        this.group_price = group_price;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The flag setters use the setIsX form while their getters use isX, so both names have to be
     * searched when tracing writes.
     */
    public void setIsFavourableActivity(boolean isFavourableActivity) {
        this.isFavourableActivity = isFavourableActivity;
    }

    public void setIsFormat(boolean isFormat) {
        this.isFormat = isFormat;
    }

    public void setIsNormalItem(boolean isNormalItem) {
        this.isNormalItem = isNormalItem;
    }

    public void setIsRedemption(boolean isRedemption) {
        this.isRedemption = isRedemption;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    /**
     * The only flag setter without the Is prefix. It writes the isPuah field.
     */
    public void setPuah(boolean isPuah) {
        this.isPuah = isPuah;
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

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public void setPhonetips(String phonetips) {
        this.phonetips = phonetips;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrices(double prices) {
        this.prices = prices;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRedemption(RedemptionEntity redemption) {
        this.redemption = redemption;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSelltype(String selltype) {
        this.selltype = selltype;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setShow_imgs(List<String> show_imgs) {
        this.show_imgs = show_imgs;
    }

    public void setSoft_no(String soft_no) {
        this.soft_no = soft_no;
    }

    public void setSold_num(Long sold_num) {
        this.sold_num = sold_num;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStore_num(Long store_num) {
        this.store_num = store_num;
    }

    public void setStore_nums(Long store_nums) {
        this.store_nums = store_nums;
    }

    public void setTipsimg(String tipsimg) {
        this.tipsimg = tipsimg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_price_one(String total_price_one) {
        this.total_price_one = total_price_one;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * One group's price for a goods item, with price kept as a String like the outer columns.
     * Being static, it is built without an outer instance, and it has no column annotations.
     */
    public static class GroupPriceEntity extends BaseEntity {

        private String goods_id;
        private String group_id;
        private String group_name;
        private String price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getPrice() {
            return price;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

    /**
     * A redemption offer attached to a cart row through setRedemption. Numbers such as goodsnum,
     * goodsprice and threshold are held as Strings.
     */
    public static class RedemptionEntity extends BaseEntity {
        private String difftype;
        private String goodsid;
        private String goodsnum;
        private String goodsprice;
        private String goodsimg;
        private String threshold;
        private String goodsType;
        private String title;
        private String from;
        private String fromId;
        private String format_img;
        private String unit;
        private List<String> show_imgs;

        public RedemptionEntity() {
        }

        /**
         * Sets 11 of the 13 fields, leaving from and fromId null until their setters run.
         * show_imgs keeps the caller's list reference rather than a copy.
         */
        public RedemptionEntity(String difftype, String goodsid, String goodsnum, String goodsprice, String goodsimg, String threshold, String goodsType, String title, String format_img, String unit, List<String> show_imgs) {
            this.difftype = difftype;
            this.goodsid = goodsid;
            this.goodsnum = goodsnum;
            this.goodsprice = goodsprice;
            this.goodsimg = goodsimg;
            this.threshold = threshold;
            this.goodsType = goodsType;
            this.title = title;
            this.format_img = format_img;
            this.unit = unit;
            this.show_imgs = show_imgs;
        }

        public String getDifftype() {
            return difftype;
        }

        public String getFormat_img() {
            return format_img;
        }

        public String getFrom() {
            return from;
        }

        public String getFromId() {
            return fromId;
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

        public void setDifftype(String difftype) {
            this.difftype = difftype;
        }

        public void setFormat_img(String format_img) {
            this.format_img = format_img;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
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

    /**
     * The format choice for a row, attached through setFormat. It holds a numeric type code plus
     * image, intro and id text.
     */
    public static class FormatEntity extends BaseEntity {

        /**
         * Starts at 0, and both constructors leave it there. Only setFormat_type changes it.
         */
        private int format_type = 0;
        private String format_img;
        private String format_intro;
        private String format_id;

        public FormatEntity() {
        }

        /**
         * Sets only format_id, leaving format_img and format_intro null and format_type at 0.
         */
        public FormatEntity(String format_id) {
            this.format_id = format_id;
        }

        public String getFormat_id() {
            return format_id;
        }

        public String getFormat_img() {
            return format_img;
        }

        public String getFormat_intro() {
            return format_intro;
        }

        public int getFormat_type() {
            return format_type;
        }

        public void setFormat_id(String format_id) {
            this.format_id = format_id;
        }

        public void setFormat_img(String format_img) {
            this.format_img = format_img;
        }

        public void setFormat_intro(String format_intro) {
            this.format_intro = format_intro;
        }

        public void setFormat_type(int format_type) {
            this.format_type = format_type;
        }

    }

    /**
     * Declared after the nested classes, yet an ordinary instance column of the outer entity. It
     * is read and written only through getMain_name and setMain_name.
     */
    @Column(name = "main_name")
    private String main_name;
}
