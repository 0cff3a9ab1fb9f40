/*
 * Models a response made of a data block and a status, where the data block carries one record's
 * display, price, stock, address and timing values together with the list of orders attached to
 * it. Control runs only through setters and getters, each touching one field with no validation. A
 * caller reads getData, then getOrders on it, to reach each OrdersEntity. Most values, including
 * counts, prices and times, are Strings, so any arithmetic or comparison needs the caller to parse
 * them first. Only p_count, pt_status and OrdersEntity.create_time are numeric.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class PinTuanOrderInfoEntity{


   /**
    * Null until setData is called, so getData().getOrders() on a fresh object throws
    * NullPointerException.
    */
   private DataEntity data;
   private StatusEntity status;

public void setData(DataEntity data){
	this.data = data;
}
public DataEntity getData(){
	return this.data;
}
public void setStatus(StatusEntity status){
	this.status = status;
}
public StatusEntity getStatus(){
	return this.status;
}

/**
 * Declared static, so it can be created without an enclosing PinTuanOrderInfoEntity instance, for
 * example with new PinTuanOrderInfoEntity.DataEntity(). Code that builds objects from a
 * no-argument constructor depends on this.
 */
public static class DataEntity {
   private String accept_name;
   private String address;
   private String area_id;
   private String click_url;
   private String distribution;
   /**
    * Start and end times are plain Strings with no format enforced here. Ordering them as text
    * matches time order only if every value has the same fixed-width layout.
    */
   private String endtime;
   private String freight_pay;
   private String goods_id;
   private String goods_info;
   private String goods_name;
   private String http_url;
   /**
    * The id is a String here but an Integer in PinTuanOrderEntity, so moving it between the two
    * needs an explicit parse or toString.
    */
   private String id;
   private String incount;
   private String is_del;
   /**
    * Prices are Strings, so no rounding happens in this class. A value such as "19.90" keeps its
    * trailing zero exactly as it was set.
    */
   private String mark_price;
   private String mobile;
   private String opencount;
   /**
    * Holds the list reference as given. It stays null unless set, and an empty list and a missing
    * list are different states to callers.
    */
   private List<OrdersEntity> orders;
   /**
    * Both are primitive ints, so unset values read 0. A pt_status of 0 may therefore mean either
    * an explicit 0 or that the value was never set.
    */
   private int p_count;
   private int pt_status;
   private String push_url;
   private String rest_time;
   private String sell_city;
   private String sell_price;
   private String share_img;
   private String show_img;
   private String sold_nums;
   private String sort;
   private String starttime;
   private String store_name;
   private String store_nums;
   private String textinfo;
   private String textstatus;
   private String tips_img;
   private String unit;

public void setAccept_name(String accept_name){
	this.accept_name = accept_name;
}
public String getAccept_name(){
	return this.accept_name;
}
public void setAddress(String address){
	this.address = address;
}
public String getAddress(){
	return this.address;
}
public void setArea_id(String area_id){
	this.area_id = area_id;
}
public String getArea_id(){
	return this.area_id;
}
public void setClick_url(String click_url){
	this.click_url = click_url;
}
public String getClick_url(){
	return this.click_url;
}
public void setDistribution(String distribution){
	this.distribution = distribution;
}
public String getDistribution(){
	return this.distribution;
}
public void setEndtime(String endtime){
	this.endtime = endtime;
}
public String getEndtime(){
	return this.endtime;
}
public void setFreight_pay(String freight_pay){
	this.freight_pay = freight_pay;
}
public String getFreight_pay(){
	return this.freight_pay;
}
public void setGoods_id(String goods_id){
	this.goods_id = goods_id;
}
public String getGoods_id(){
	return this.goods_id;
}
public void setGoods_info(String goods_info){
	this.goods_info = goods_info;
}
public String getGoods_info(){
	return this.goods_info;
}
public void setGoods_name(String goods_name){
	this.goods_name = goods_name;
}
public String getGoods_name(){
	return this.goods_name;
}
public void setHttp_url(String http_url){
	this.http_url = http_url;
}
public String getHttp_url(){
	return this.http_url;
}
public void setId(String id){
	this.id = id;
}
public String getId(){
	return this.id;
}
public void setIncount(String incount){
	this.incount = incount;
}
public String getIncount(){
	return this.incount;
}
public void setIs_del(String is_del){
	this.is_del = is_del;
}
public String getIs_del(){
	return this.is_del;
}
public void setMark_price(String mark_price){
	this.mark_price = mark_price;
}
public String getMark_price(){
	return this.mark_price;
}
public void setMobile(String mobile){
	this.mobile = mobile;
}
public String getMobile(){
	return this.mobile;
}
public void setOpencount(String opencount){
	this.opencount = opencount;
}
public String getOpencount(){
	return this.opencount;
}
public void setOrders(List<OrdersEntity> orders){
	this.orders = orders;
}
/**
 * Returns the stored list itself, not a copy. Adding or removing entries through it changes this
 * entity's orders.
 */
public List<OrdersEntity> getOrders(){
	return this.orders;
}
public void setP_count(int p_count){
	this.p_count = p_count;
}
public int getP_count(){
	return this.p_count;
}
public void setPt_status(int pt_status){
	this.pt_status = pt_status;
}
public int getPt_status(){
	return this.pt_status;
}
public void setPush_url(String push_url){
	this.push_url = push_url;
}
public String getPush_url(){
	return this.push_url;
}
public void setRest_time(String rest_time){
	this.rest_time = rest_time;
}
public String getRest_time(){
	return this.rest_time;
}
public void setSell_city(String sell_city){
	this.sell_city = sell_city;
}
public String getSell_city(){
	return this.sell_city;
}
public void setSell_price(String sell_price){
	this.sell_price = sell_price;
}
public String getSell_price(){
	return this.sell_price;
}
public void setShare_img(String share_img){
	this.share_img = share_img;
}
public String getShare_img(){
	return this.share_img;
}
public void setShow_img(String show_img){
	this.show_img = show_img;
}
public String getShow_img(){
	return this.show_img;
}
public void setSold_nums(String sold_nums){
	this.sold_nums = sold_nums;
}
public String getSold_nums(){
	return this.sold_nums;
}
public void setSort(String sort){
	this.sort = sort;
}
public String getSort(){
	return this.sort;
}
public void setStarttime(String starttime){
	this.starttime = starttime;
}
public String getStarttime(){
	return this.starttime;
}
public void setStore_name(String store_name){
	this.store_name = store_name;
}
public String getStore_name(){
	return this.store_name;
}
public void setStore_nums(String store_nums){
	this.store_nums = store_nums;
}
public String getStore_nums(){
	return this.store_nums;
}
public void setTextinfo(String textinfo){
	this.textinfo = textinfo;
}
public String getTextinfo(){
	return this.textinfo;
}
public void setTextstatus(String textstatus){
	this.textstatus = textstatus;
}
public String getTextstatus(){
	return this.textstatus;
}
public void setTips_img(String tips_img){
	this.tips_img = tips_img;
}
public String getTips_img(){
	return this.tips_img;
}
public void setUnit(String unit){
	this.unit = unit;
}
public String getUnit(){
	return this.unit;
}

/**
 * Nested static inside DataEntity, so its full name is
 * PinTuanOrderInfoEntity.DataEntity.OrdersEntity. It can be created without any outer instance.
 */
public static class OrdersEntity {
   /**
    * create_time is a primitive long while end_time in the next field is a String. Code comparing
    * the two must convert one to the other's form.
    */
   private long create_time;
   private String end_time;
   private String head_ico;
   /**
    * Every identifier here, including pt_goods_id and store_id, is a String, whereas
    * PinTuanOrderEntity keeps them as Integer. A copy between the two needs parsing, which fails
    * on non-numeric text.
    */
   private String id;
   private String mobile_phone;
   private String openid;
   private String order_no;
   private String parent_order_no;
   private String pt_goods_id;
   private String pt_id;
   private String pt_no;
   /**
    * A primitive int, defaulting to 0 when unset, unlike the String sort and store_id beside it.
    */
   private int pt_status;
   private String sort;
   private String store_id;
   private String user_id;

public void setCreate_time(long create_time){
	this.create_time = create_time;
}
public long getCreate_time(){
	return this.create_time;
}
public void setEnd_time(String end_time){
	this.end_time = end_time;
}
public String getEnd_time(){
	return this.end_time;
}
public void setHead_ico(String head_ico){
	this.head_ico = head_ico;
}
public String getHead_ico(){
	return this.head_ico;
}
public void setId(String id){
	this.id = id;
}
public String getId(){
	return this.id;
}
public void setMobile_phone(String mobile_phone){
	this.mobile_phone = mobile_phone;
}
public String getMobile_phone(){
	return this.mobile_phone;
}
public void setOpenid(String openid){
	this.openid = openid;
}
public String getOpenid(){
	return this.openid;
}
public void setOrder_no(String order_no){
	this.order_no = order_no;
}
public String getOrder_no(){
	return this.order_no;
}
public void setParent_order_no(String parent_order_no){
	this.parent_order_no = parent_order_no;
}
public String getParent_order_no(){
	return this.parent_order_no;
}
public void setPt_goods_id(String pt_goods_id){
	this.pt_goods_id = pt_goods_id;
}
public String getPt_goods_id(){
	return this.pt_goods_id;
}
public void setPt_id(String pt_id){
	this.pt_id = pt_id;
}
public String getPt_id(){
	return this.pt_id;
}
public void setPt_no(String pt_no){
	this.pt_no = pt_no;
}
public String getPt_no(){
	return this.pt_no;
}
public void setPt_status(int pt_status){
	this.pt_status = pt_status;
}
public int getPt_status(){
	return this.pt_status;
}
public void setSort(String sort){
	this.sort = sort;
}
public String getSort(){
	return this.sort;
}
public void setStore_id(String store_id){
	this.store_id = store_id;
}
public String getStore_id(){
	return this.store_id;
}
public void setUser_id(String user_id){
	this.user_id = user_id;
}
public String getUser_id(){
	return this.user_id;
}

}

}

}
