/*
 * Models a ticket listing as serializable data holders. The top level keeps a list of DataEntity
 * groups, a status and a public hongbao field; each DataEntity keeps its own list of InfoEntity
 * entries; and StatusEntity carries a code and a message. All the classes only store and return
 * values, and none checks dates, limits or flags. Inside this class the nested StatusEntity
 * shadows the same-named package type, so status here is a TicketCenterBean.StatusEntity, a
 * different type from the StatusEntity that SureOrderEntity uses.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without an explicit serialVersionUID, so Java derives the identifier from the class
 * structure, and adding or removing a field changes it.
 */
public class TicketCenterBean implements Serializable{
	
	private List<DataEntity> data;
    private StatusEntity status;
    /**
     * A public field with no getter or setter, so JavaBeans introspection sees no property for it
     * and code reads and writes it directly. Serializing this object also requires the object held
     * here to be serializable, or the field to be null.
     */
    public HongBaoEntity hongbao;//幸运红包
	public List<DataEntity> getData() {
		return data;
	}
	public StatusEntity getStatus() {
		return status;
	}
	public void setData(List<DataEntity> data) {
		this.data = data;
	}
	public void setStatus(StatusEntity status) {
		this.status = status;
	}
    
    
	/**
	 * A group entry in which every scalar is a string, including times, flags such as is_del and
	 * is_rand, and limits such as oneday_get and coupon_limit, so any comparison needs parsing
	 * first. It is a different class from SureOrderEntity.DataEntity despite the shared simple
	 * name.
	 */
	public static class DataEntity implements Serializable {
		private String id;
	    private String title ;
	    private String city_id ;
	    private String type ;
	    private String end_time ;
	    private String start_time ;
	    private String coupon_id ;
	    private String activity_channel ;
	    private String is_del ;
	    private String add_time ;
	    private String is_rand ;
	    private String coupon_limit ;
	    private String oneday_get ;
	    /**
	     * Kept by reference, so the list handed to setInfo is the same one getInfo returns.
	     */
	    private List<InfoEntity> info;
		public String getActivity_channel() {
			return activity_channel;
		}
		public String getAdd_time() {
			return add_time;
		}
		public String getCity_id() {
			return city_id;
		}
		public String getCoupon_id() {
			return coupon_id;
		}
		public String getCoupon_limit() {
			return coupon_limit;
		}
		public String getEnd_time() {
			return end_time;
		}
		public String getId() {
			return id;
		}
		public List<InfoEntity> getInfo() {
			return info;
		}
		public String getIs_del() {
			return is_del;
		}
		public String getIs_rand() {
			return is_rand;
		}
		public String getOneday_get() {
			return oneday_get;
		}
		public String getStart_time() {
			return start_time;
		}
		public String getTitle() {
			return title;
		}
		public String getType() {
			return type;
		}
		public void setActivity_channel(String activity_channel) {
			this.activity_channel = activity_channel;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public void setCity_id(String city_id) {
			this.city_id = city_id;
		}
		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}
		public void setCoupon_limit(String coupon_limit) {
			this.coupon_limit = coupon_limit;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setInfo(List<InfoEntity> info) {
			this.info = info;
		}
		public void setIs_del(String is_del) {
			this.is_del = is_del;
		}
		public void setIs_rand(String is_rand) {
			this.is_rand = is_rand;
		}
		public void setOneday_get(String oneday_get) {
			this.oneday_get = oneday_get;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(String type) {
			this.type = type;
		}
		
		/**
		 * Only coupon_validity, hasget and limit are ints, and they read 0 when never set.
		 * pay_value and the other fields stay text and are stored as received.
		 */
		public static class InfoEntity implements Serializable {

			private String add_time;
			private String coupon_channel;
			private String coupon_channel_restrictive;
			private String coupon_city;
			private String coupon_detail;
			private String coupon_img;
			private String coupon_name;
			private String coupon_type;
			private int coupon_validity;
			private int hasget;
			private String id;
			private String is_all;
			private String is_del;
			private int limit;
			private String pay_value;
			private String restrictive;
			private String shareUrl;
			public String getAdd_time() {
				return add_time;
			}
			public String getCoupon_channel() {
				return coupon_channel;
			}
			public String getCoupon_channel_restrictive() {
				return coupon_channel_restrictive;
			}
			public String getCoupon_city() {
				return coupon_city;
			}
			public String getCoupon_detail() {
				return coupon_detail;
			}
			public String getCoupon_img() {
				return coupon_img;
			}
			public String getCoupon_name() {
				return coupon_name;
			}
			public String getCoupon_type() {
				return coupon_type;
			}
			public int getCoupon_validity() {
				return coupon_validity;
			}
			public int getHasget() {
				return hasget;
			}
			public String getId() {
				return id;
			}
			public String getIs_all() {
				return is_all;
			}
			public String getIs_del() {
				return is_del;
			}
			public int getLimit() {
				return limit;
			}
			public String getPay_value() {
				return pay_value;
			}
			public String getRestrictive() {
				return restrictive;
			}
			public String getShareUrl() {
				return shareUrl;
			}
			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}
			public void setCoupon_channel(String coupon_channel) {
				this.coupon_channel = coupon_channel;
			}
			public void setCoupon_channel_restrictive(String coupon_channel_restrictive) {
				this.coupon_channel_restrictive = coupon_channel_restrictive;
			}
			public void setCoupon_city(String coupon_city) {
				this.coupon_city = coupon_city;
			}
			public void setCoupon_detail(String coupon_detail) {
				this.coupon_detail = coupon_detail;
			}
			public void setCoupon_img(String coupon_img) {
				this.coupon_img = coupon_img;
			}
			public void setCoupon_name(String coupon_name) {
				this.coupon_name = coupon_name;
			}
			public void setCoupon_type(String coupon_type) {
				this.coupon_type = coupon_type;
			}
			public void setCoupon_validity(int coupon_validity) {
				this.coupon_validity = coupon_validity;
			}
			public void setHasget(int hasget) {
				this.hasget = hasget;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setIs_all(String is_all) {
				this.is_all = is_all;
			}
			public void setIs_del(String is_del) {
				this.is_del = is_del;
			}
			public void setLimit(int limit) {
				this.limit = limit;
			}
			public void setPay_value(String pay_value) {
				this.pay_value = pay_value;
			}
			public void setRestrictive(String restrictive) {
				this.restrictive = restrictive;
			}
			public void setShareUrl(String shareUrl) {
				this.shareUrl = shareUrl;
			}

			
		}
	}
	/**
	 * code is a primitive int, so a status whose code was never set reads 0, which looks the same
	 * as an explicit 0. message stays null in that case.
	 */
	public static class StatusEntity implements Serializable {

		private int code;
		private String message;

		public void setCode(int code) {
			this.code = code;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		
		public int getCode() {
			return code;
		}
		public String getMessage() {
			return message;
		}
	}
}
