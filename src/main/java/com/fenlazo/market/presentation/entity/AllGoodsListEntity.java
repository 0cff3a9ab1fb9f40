/*
 * Holds one goods record and a status pair as plain mutable objects, under a class that extends
 * BaseEntity. Despite List in the class name, data is a single DataBean object, not a collection.
 * Its DataBean shares most String fields with AllGoodsEntity.DataBean but adds content and
 * nutrition and has no group_level list or nested type, so the tree is only two levels deep.
 * Values go in through setters and come out through getters as the same references. There is no
 * validation, copying or conversion, and unset fields read as null.
 */
package com.fenlazo.market.presentation.entity;

/**
 * Inherits whatever BaseEntity declares alongside the two fields here. AllGoodsEntity has no such
 * parent, so the two classes are not interchangeable even where their nested fields line up.
 */
public class AllGoodsListEntity extends BaseEntity {
    /**
     * One DataBean, null until setData is called, so chained reads through getData() need a null
     * check.
     */
    private DataBean data;
    /**
     * This class's own StatusBean type, distinct from AllGoodsEntity.StatusBean; converting
     * between them means copying code and message one field at a time.
     */
    private StatusBean status;

    /**
     * Returns the stored reference, so edits made through the result change this entity.
     */
    public DataBean getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }

    /**
     * Keeps the passed DataBean without copying; an instance shared between entities is mutated
     * for all of them.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * A flat holder of 52 String fields with only the default constructor, so every field starts
     * null. Compared with AllGoodsEntity.DataBean it lacks details2, group_time, pt_no, pt_status,
     * textinfo, xpimg and group_level, so copying between the two drops those fields one way and
     * leaves content and nutrition null the other way.
     */
    public static class DataBean {
        private String activity_id;
        private String brand_id;
        private String card_img;
        private String category_id;
        private String category_type;
        private String common_text;
        /**
         * Plain text with no length limit or format check applied here.
         */
        private String content;
        /**
         * cost_price and the other price fields are text. Sorting by compareTo puts "100" before
         * "20", so numeric ordering requires parsing first.
         */
        private String cost_price;
        private String create_time;
        private String description;
        private String down_time;
        private String exp;
        private String favorite;
        private String from_city;
        private String goods_no;
        private String goods_type;
        private String icon;
        private String id;
        private String img;
        private String in_out;
        /**
         * is_clear, is_del and is_show_common_price are Strings; put the literal first in equals
         * so that a null field compares false instead of throwing.
         */
        private String is_clear;
        private String is_del;
        private String is_show_common_price;
        private String keywords;
        private String list_img;
        private String main_name;
        private String market_price;
        private String member_text;
        /**
         * Count-like fields such as min_sold_num, sold_num and store_nums are text;
         * Integer.parseInt throws NumberFormatException on null, "" or "3.5".
         */
        private String min_sold_num;
        private String model_id;
        private String name;
        private String newimg;
        private String newprice;
        /**
         * Present only in this DataBean, not in AllGoodsEntity.DataBean, so code reading both
         * types cannot rely on it.
         */
        private String nutrition;
        private String point;
        private String price;
        private String pt_ids;
        private String real_name;
        private String search_words;
        private String sell_city;
        private String sell_price;
        private String small_img;
        private String soft_no;
        private String sold_img;
        private String sold_num;
        private String sort;
        /**
         * A single String; any array form inside it has to be parsed by the reader.
         */
        private String spec_array;
        private String store_nums;
        private String unit;
        private String up_time;
        private String visit;
        /**
         * Text only. Double.parseDouble(null) throws NullPointerException and parseDouble("")
         * throws NumberFormatException, so both cases need guarding before conversion.
         */
        private String weight;

        public String getActivity_id() {
            return activity_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getCard_img() {
            return card_img;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_type() {
            return category_type;
        }

        public String getCommon_text() {
            return common_text;
        }

        public String getContent() {
            return content;
        }

        public String getCost_price() {
            return cost_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDescription() {
            return description;
        }

        public String getDown_time() {
            return down_time;
        }

        public String getExp() {
            return exp;
        }

        public String getFavorite() {
            return favorite;
        }

        public String getFrom_city() {
            return from_city;
        }

        public String getGoods_no() {
            return goods_no;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIn_out() {
            return in_out;
        }

        public String getIs_clear() {
            return is_clear;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getIs_show_common_price() {
            return is_show_common_price;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getList_img() {
            return list_img;
        }

        public String getMain_name() {
            return main_name;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getMember_text() {
            return member_text;
        }

        public String getMin_sold_num() {
            return min_sold_num;
        }

        public String getModel_id() {
            return model_id;
        }

        public String getName() {
            return name;
        }

        public String getNewimg() {
            return newimg;
        }

        public String getNewprice() {
            return newprice;
        }

        public String getNutrition() {
            return nutrition;
        }

        public String getPoint() {
            return point;
        }

        /**
         * Returns the raw text unchanged, for example "19.90", which must be converted with
         * BigDecimal or parseDouble before any arithmetic.
         */
        public String getPrice() {
            return price;
        }

        public String getPt_ids() {
            return pt_ids;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getSearch_words() {
            return search_words;
        }

        public String getSell_city() {
            return sell_city;
        }

        public String getSell_price() {
            return sell_price;
        }

        public String getSmall_img() {
            return small_img;
        }

        public String getSoft_no() {
            return soft_no;
        }

        public String getSold_img() {
            return sold_img;
        }

        public String getSold_num() {
            return sold_num;
        }

        public String getSort() {
            return sort;
        }

        public String getSpec_array() {
            return spec_array;
        }

        public String getStore_nums() {
            return store_nums;
        }

        public String getUnit() {
            return unit;
        }

        public String getUp_time() {
            return up_time;
        }

        public String getVisit() {
            return visit;
        }

        public String getWeight() {
            return weight;
        }
        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_type(String category_type) {
            this.category_type = category_type;
        }

        public void setCommon_text(String common_text) {
            this.common_text = common_text;
        }

        public void setContent(String content) {
            this.content = content;
        }
        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDown_time(String down_time) {
            this.down_time = down_time;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setFavorite(String favorite) {
            this.favorite = favorite;
        }

        public void setFrom_city(String from_city) {
            this.from_city = from_city;
        }

        public void setGoods_no(String goods_no) {
            this.goods_no = goods_no;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIn_out(String in_out) {
            this.in_out = in_out;
        }

        public void setIs_clear(String is_clear) {
            this.is_clear = is_clear;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setIs_show_common_price(String is_show_common_price) {
            this.is_show_common_price = is_show_common_price;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setList_img(String list_img) {
            this.list_img = list_img;
        }

        public void setMain_name(String main_name) {
            this.main_name = main_name;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
        public void setMember_text(String member_text) {
            this.member_text = member_text;
        }

        public void setMin_sold_num(String min_sold_num) {
            this.min_sold_num = min_sold_num;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewimg(String newimg) {
            this.newimg = newimg;
        }

        public void setNewprice(String newprice) {
            this.newprice = newprice;
        }

        /**
         * Stores any text, null included, with no checks.
         */
        public void setNutrition(String nutrition) {
            this.nutrition = nutrition;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPt_ids(String pt_ids) {
            this.pt_ids = pt_ids;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public void setSearch_words(String search_words) {
            this.search_words = search_words;
        }

        public void setSell_city(String sell_city) {
            this.sell_city = sell_city;
        }

        public void setSell_price(String sell_price) {
            this.sell_price = sell_price;
        }

        public void setSmall_img(String small_img) {
            this.small_img = small_img;
        }

        public void setSoft_no(String soft_no) {
            this.soft_no = soft_no;
        }

        public void setSold_img(String sold_img) {
            this.sold_img = sold_img;
        }

        public void setSold_num(String sold_num) {
            this.sold_num = sold_num;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSpec_array(String spec_array) {
            this.spec_array = spec_array;
        }

        public void setStore_nums(String store_nums) {
            this.store_nums = store_nums;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUp_time(String up_time) {
            this.up_time = up_time;
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * Same two-field shape as AllGoodsEntity.StatusBean but a separate type, so neither can stand
     * in for the other.
     */
    public static class StatusBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Accepts null or any text unchecked; compare codes with equals, since == tests reference
         * identity.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
