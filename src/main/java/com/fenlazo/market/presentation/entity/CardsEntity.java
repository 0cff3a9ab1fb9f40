/*
 * Holds one gift card record as plain properties on top of BaseEntity, covering card, level,
 * discount, stock and time-window fields, each set through a setter and read back through a getter
 * with no logic in between. Values that may be missing are Integer wrappers, while discounts and
 * time bounds are kept as text.
 */
package com.fenlazo.market.presentation.entity;

public class CardsEntity extends BaseEntity {
    /**
     * Fixes the identifier Java serialization writes for this class; changing it makes instances
     * serialized earlier fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

	private String id;//ID
	
	/**
	 * Integer rather than int, so an unset value stays null, and unboxing it, as in int g =
	 * getGift_id(), throws NullPointerException.
	 */
	private Integer gift_id;//礼品卡ID
	

	private String card_id;

	private Integer card_count;

	private String card_up;

	private String card_down;

	private String card_img;

	private String card_name;
	
	private Integer userd;
	
	/**
	 * Kept as text, so arithmetic needs parsing first, for example with Double.parseDouble, which
	 * throws NumberFormatException on a non-numeric value.
	 */
	private String level1_prob;//一级折扣
	
	private String level2_prob;//二级折扣
	
	private String gift_img;//礼品卡图片
	
	/**
	 * Setters don't compare total_num with sold_num, so sold_num may exceed it: getTotal_num() -
	 * getSold_num() gives -2 for 5 and 7, and throws NullPointerException if either is unset.
	 */
	private Integer total_num;//库存
	
	private Integer sold_num;//已售
	
	/**
	 * Start and end of the collection window are free text; nothing here parses them or checks
	 * that get_start comes before get_end.
	 */
	private String get_start;
	
	private String get_end;//领取结束时间
	
	private String level_name;//等级
	
	private Integer level_type;//等级类型
	    
    /**
     * Each getter and setter returns or stores the field as it is, without copying or validation.
     */
    public Integer getCard_count() {
        return card_count;
    }

    public String getCard_down() {
        return card_down;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_up() {
        return card_up;
    }

    public String getGet_end() {
        return get_end;
    }

    public String getGet_start() {
        return get_start;
    }

    public Integer getGift_id() {
        return gift_id;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getId() {
        return id;
    }

    public String getLevel1_prob() {
        return level1_prob;
    }

    public String getLevel2_prob() {
        return level2_prob;
    }

    public String getLevel_name() {
        return level_name;
    }

    public Integer getLevel_type() {
        return level_type;
    }

    public Integer getSold_num() {
        return sold_num;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public Integer getUserd() {
        return userd;
    }

    public void setCard_count(Integer card_count) {
        this.card_count = card_count;
    }

    public void setCard_down(String card_down) {
        this.card_down = card_down;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_up(String card_up) {
        this.card_up = card_up;
    }

    public void setGet_end(String get_end) {
        this.get_end = get_end;
    }

    public void setGet_start(String get_start) {
        this.get_start = get_start;
    }

    public void setGift_id(Integer gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel1_prob(String level1_prob) {
        this.level1_prob = level1_prob;
    }

    public void setLevel2_prob(String level2_prob) {
        this.level2_prob = level2_prob;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_type(Integer level_type) {
        this.level_type = level_type;
    }

    public void setSold_num(Integer sold_num) {
        this.sold_num = sold_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    public void setUserd(Integer userd) {
        this.userd = userd;
    }
}
