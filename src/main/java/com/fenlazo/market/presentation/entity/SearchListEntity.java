package com.fenlazo.market.presentation.entity;

import com.fenlazo.market.appbase.a.a.a.a_2;
import com.fenlazo.market.appbase.a.a.a.b_2;

public class SearchListEntity extends BaseEntity {

	
	private static final long serialVersionUID = 1L;
	@a_2(a="endtime")
	private String endtime;
	@a_2(a="favorite")
	private String favorite;
	@a_2(a="format")
	private String format;
	@a_2(a="goods_type")
	private String goods_type;
	@a_2(a="icon")
	private String icon;
	@b_2
	@a_2(a="id")
	private Integer id = 0;
	@a_2(a="laouser")
	private String laouser;
	@a_2(a="market_price")
	private String market_price;
	@a_2(a = "newimg")
	private String newimg;
	@a_2(a = "newuserprice")
	private String newuserprice;
	@a_2(a = "oldPrice")
	private String oldPrice;
	@a_2(a = "phonetips")
	private String phonetips;
	@a_2(a = "price")
	private String price;
	@a_2(a = "selltype")
	private String selltype;
	@a_2(a = "show") 
	private String show;
	@a_2(a = "sold_num")
	private int sold_num;
	@a_2(a = "starttime")
	private String starttime;
	@a_2(a = "store_nums")
	private int store_nums;
	@a_2(a = "tipsimg")
	private String tipsimg;
	@a_2(a = "title")
	private String title;
	@a_2(a = "unit")
	private String unit ;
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
