/*
 * Holds one dream card as plain fields with getters and setters, serializable through BaseDto.
 * Counts and ids use Integer, so any of them may be null when unset. The level probabilities and
 * the start and end times are held as strings, not numbers or dates.
 */
package com.fenlazo.market.presentation.model.entity;

/**
 * 梦想卡片实体
 * 
 */
public class CardsEntity extends BaseDto{
	/**
	 * Kept fixed so that serialized forms stay compatible as long as field types change
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;
	//主键id
	private String id;
	//梦想卡主key
	private Integer gift_id;
	/**梦想卡上架总名额*/
	private Integer total_num;
	/**梦想卡已售出名额*/
	private Integer sold_num;
	/**梦想卡级别*/
	private Integer level_type;
	/**梦想卡级别名字*/
	private String level_name;
	/**梦想卡等级一概率*/
	private String level1_prob;
	/**梦想卡等级二概率*/
	private String level2_prob;
	/**梦想卡上提示*/
	private String card_up;
	/**梦想卡下提示*/
	private String card_down;
	/**梦想卡操作key*/
	private String card_id;
	/**总卡片图*/
	private String card_img;
	/**梦想卡名称*/
	private String card_name;
	/**梦想卡创建时间*/
	private String get_start;
	/**梦想卡结束时间*/
	private String get_end;
	/**梦想卡最终商品图*/
	private String gift_img;
	/**可购买该类型梦想卡数量*/
	private Integer card_count;
	/**用户已有的梦想卡数量*/
	private Integer userd;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns an Integer; unboxing a null result into an int throws NullPointerException.
	 */
	public Integer getUserd() {
		return userd;
	}
	public void setUserd(Integer userd) {
		this.userd = userd;
	}
	public Integer getCard_count() {
		return card_count;
	}
	public void setCard_count(Integer card_count) {
		this.card_count = card_count;
	}
	/**
	 * gift_id is an Integer here, while UserCardsEntity stores its gift_id as a String.
	 */
	public Integer getGift_id() {
		return gift_id;
	}
	public void setGift_id(Integer gift_id) {
		this.gift_id = gift_id;
	}
	public String getCard_img() {
		return card_img;
	}
	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}
	/**
	 * The total and sold counts are set separately; no method here relates one to the other.
	 */
	public Integer getTotal_num() {
		return total_num;
	}
	public void setTotal_num(Integer total_num) {
		this.total_num = total_num;
	}
	public Integer getSold_num() {
		return sold_num;
	}
	public void setSold_num(Integer sold_num) {
		this.sold_num = sold_num;
	}
	public Integer getLevel_type() {
		return level_type;
	}
	public void setLevel_type(Integer level_type) {
		this.level_type = level_type;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	/**
	 * The probabilities are strings, so any numeric use requires parsing by the caller.
	 */
	public String getLevel1_prob() {
		return level1_prob;
	}
	public void setLevel1_prob(String level1_prob) {
		this.level1_prob = level1_prob;
	}
	public String getLevel2_prob() {
		return level2_prob;
	}
	public void setLevel2_prob(String level2_prob) {
		this.level2_prob = level2_prob;
	}
	public String getCard_up() {
		return card_up;
	}
	public void setCard_up(String card_up) {
		this.card_up = card_up;
	}
	public String getCard_down() {
		return card_down;
	}
	public void setCard_down(String card_down) {
		this.card_down = card_down;
	}
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	/**
	 * Start and end times are plain strings, with no format enforced by this class.
	 */
	public String getGet_start() {
		return get_start;
	}
	public void setGet_start(String get_start) {
		this.get_start = get_start;
	}
	public String getGet_end() {
		return get_end;
	}
	public void setGet_end(String get_end) {
		this.get_end = get_end;
	}
	/**
	 * Setters only assign; none of them validates or trims its argument.
	 */
	public String getGift_img() {
		return gift_img;
	}
	public void setGift_img(String gift_img) {
		this.gift_img = gift_img;
	}


}
