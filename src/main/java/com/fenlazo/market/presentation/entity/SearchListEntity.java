/*
 * Goods record for search results. Each field carries a Column annotation naming its column, and
 * id is also marked as the Id. Getters and setters do no validation, so prices, times and flags
 * stay as strings and any parsing or comparison is left to callers.
 */
package com.fenlazo.market.presentation.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;

public class SearchListEntity extends BaseEntity {

	
	private static final long serialVersionUID = 1L;
	/**
	 * The column names in these annotations are separate strings from the getter and setter names,
	 * so renaming a field does not by itself change its tag.
	 */
	@Column(name="endtime")
	private String endtime;
	@Column(name="favorite")
	private String favorite;
	@Column(name="format")
	private String format;
	@Column(name="goods_type")
	private String goods_type;
	@Column(name="icon")
	private String icon;
	@Id
	@Column(name="id")
	private Integer id = 0;
	@Column(name="laouser")
	private String laouser;
	@Column(name="market_price")
	private String market_price;
	@Column(name = "newimg")
	private String newimg;
	@Column(name = "newuserprice")
	private String newuserprice;
	/**
	 * This column name is camel-case, unlike the snake_case names around it; keep its spelling
	 * exactly as written when editing.
	 */
	@Column(name = "oldPrice")
	private String oldPrice;
	@Column(name = "phonetips")
	private String phonetips;
	/**
	 * Price fields are strings, so this class performs no arithmetic or rounding on them.
	 */
	@Column(name = "price")
	private String price;
	@Column(name = "selltype")
	private String selltype;
	@Column(name = "show") 
	private String show;
	/**
	 * Primitive int, so an unset count reads as 0 and a missing value cannot be told apart from a
	 * real zero; the same holds for store_nums.
	 */
	@Column(name = "sold_num")
	private int sold_num;
	@Column(name = "starttime")
	private String starttime;
	@Column(name = "store_nums")
	private int store_nums;
	@Column(name = "tipsimg")
	private String tipsimg;
	@Column(name = "title")
	private String title;
	@Column(name = "unit")
	private String unit ;
	/**
	 * Static, so it returns the class-wide constant and reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getFavorite() {
		return favorite;
	}
	public String getFormat() {
		return format;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public String getIcon() {
		return icon;
	}
	public Integer getId() {
		return id;
	}
	public String getLaouser() {
		return laouser;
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
	public String getOldPrice() {
		return oldPrice;
	}
	public String getPhonetips() {
		return phonetips;
	}
	public String getPrice() {
		return price;
	}
	public String getSelltype() {
		return selltype;
	}
	public String getShow() {
		return show;
	}
	
	public int getSold_num() {
		return sold_num;
	}
	public String getStarttime() {
		return starttime;
	}
	public int getStore_nums() {
		return store_nums;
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
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setLaouser(String laouser) {
		this.laouser = laouser;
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
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public void setPhonetips(String phonetips) {
		this.phonetips = phonetips;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSelltype(String selltype) {
		this.selltype = selltype;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public void setSold_num(int sold_num) {
		this.sold_num = sold_num;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setStore_nums(int store_nums) {
		this.store_nums = store_nums;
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

	
	
}
