/*
 * Holds one order-confirmation response as a tree of plain data holders: a status object beside a
 * DataEntity, which owns the activity, the store activity, the address, and the lists of goods,
 * discounts, companies, sendorder lines and coupon groups. Every type here only stores what its
 * setters receive and returns the same reference or value from its getters; no method computes,
 * checks or converts anything. Callers reach inner data by chaining getters, for example
 * getData().getGoodslist() for goods lines and getData().getYouhui_arr() followed by
 * getCoupon_arr() for coupons.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class SureOrderEntity extends BaseEntity
{

	/**
	 * Stays null until setData runs, and getData then returns null, so code that chains into the
	 * nested lists must check it first.
	 */
	private DataEntity data;
	private StatusEntity status;
	
	public void setData(DataEntity data) {
		this.data = data;
	}
	public void setStatus(StatusEntity status) {
		this.status = status;
	}
	
	public DataEntity getData() {
		return data;
	}
	public StatusEntity getStatus() {
		return status;
	}
	
	
	/**
	 * The payload of the response. The numeric totals here are primitive doubles that read 0.0
	 * when never set, so an absent price looks the same as a zero one. Text amounts such as
	 * user_balance and freighttext stay strings and must be parsed by the caller.
	 */
	public static class DataEntity extends BaseEntity {

		private ActivityEntity activity;
		/**
		 * This count is an int here but a String in YuhuiArrEntity, so the two need a conversion
		 * before they can be compared.
		 */
		private int use_coupon_count;
		/**
		 * Each list setter in this file stores the caller's list itself rather than a copy, so
		 * later changes to that list show through the getter, and a null passed in comes back as
		 * null.
		 */
		private List<DiscountInfoEntity> discountInfo;
		private StoreActivityEntity store_activity;
		private List<GoodslistEntity> goodslist;
		private AddressEntity address;
		private List<FreightEntity> companies;
		/**
		 * discount, total_price and real_price are stored independently. Nothing here derives
		 * real_price from total_price and discount, so whatever fills the object must keep them
		 * consistent.
		 */
		private double discount;
		private String user_balance;
		private String freighttext;
		private String freight_store_id;
		private List<SendOrderEntity> sendorder;
		private double total_price;
		private double real_price;
		/**
		 * The element class is YuhuiArrEntity, while JavaBeans derive the property name youhui_arr
		 * from the setYouhui_arr/getYouhui_arr pair; the two spellings are independent of each
		 * other.
		 */
		private List<YuhuiArrEntity> youhui_arr;
		
		public void setActivity(ActivityEntity activity) {
			this.activity = activity;
		}
		public void setUse_coupon_count(int use_coupon_count) {
			this.use_coupon_count = use_coupon_count;
		}
		public void setDiscountInfo(List<DiscountInfoEntity> discountInfo) {
			this.discountInfo = discountInfo;
		}
		public void setStore_activity(StoreActivityEntity store_activity) {
			this.store_activity = store_activity;
		}
		public void setGoodslist(List<GoodslistEntity> goodslist) {
			this.goodslist = goodslist;
		}
		public void setAddress(AddressEntity address) {
			this.address = address;
		}
		public void setCompanies(List<FreightEntity> companies) {
			this.companies = companies;
		}
		public void setDiscount(double discount) {
			this.discount = discount;
		}
		public void setUser_balance(String user_balance) {
			this.user_balance = user_balance;
		}
		public void setFreighttext(String freighttext) {
			this.freighttext = freighttext;
		}
		public void setFreight_store_id(String freight_store_id) {
			this.freight_store_id = freight_store_id;
		}
		public void setSendorder(List<SendOrderEntity> sendorder) {
			this.sendorder = sendorder;
		}
		public void setTotal_price(double total_price) {
			this.total_price = total_price;
		}
		public void setReal_price(double real_price) {
			this.real_price = real_price;
		}
		public void setYouhui_arr(List<YuhuiArrEntity> youhui_arr) {
			this.youhui_arr = youhui_arr;
		}
		
		public ActivityEntity getActivity() {
			return activity;
		}
		public int getUse_coupon_count() {
			return use_coupon_count;
		}
		public List<DiscountInfoEntity> getDiscountInfo() {
			return discountInfo;
		}
		public StoreActivityEntity getStore_activity() {
			return store_activity;
		}
		public List<GoodslistEntity> getGoodslist() {
			return goodslist;
		}
		public AddressEntity getAddress() {
			return address;
		}
		public List<FreightEntity> getCompanies() {
			return companies;
		}
		public double getDiscount() {
			return discount;
		}
		public String getUser_balance() {
			return user_balance;
		}
		public String getFreighttext() {
			return freighttext;
		}
		public String getFreight_store_id() {
			return freight_store_id;
		}
		public List<SendOrderEntity> getSendorder() {
			return sendorder;
		}
		public double getTotal_price() {
			return total_price;
		}
		public double getReal_price() {
			return real_price;
		}
		public List<YuhuiArrEntity> getYouhui_arr() {
			return youhui_arr;
		}

		/**
		 * Holds four values as raw strings, with no parsing or validation.
		 */
		public static class ActivityEntity extends BaseEntity {

			private String z;
			private String other;
			private String w;
			private String qb;
			
			public void setZ(String z) {
				this.z = z;
			}
			public void setOther(String other) {
				this.other = other;
			}
			public void setW(String w) {
				this.w = w;
			}
			public void setQb(String qb) {
				this.qb = qb;
			}
			
			public String getZ() {
				return z;
			}
			public String getOther() {
				return other;
			}
			public String getW() {
				return w;
			}
			public String getQb() {
				return qb;
			}

		}
		
		/**
		 * amount is a boxed Double, so unlike the primitive totals in DataEntity it stays null
		 * when unset. Unboxing it in double arithmetic then throws NullPointerException.
		 */
		public static class StoreActivityEntity extends BaseEntity {

			private Double amount;
			private String intro;
			
			public void setAmount(Double amount) {
				this.amount = amount;
			}
			public void setIntro(String intro) {
				this.intro = intro;
			}
			
			public Double getAmount() {
				return amount;
			}
			public String getIntro() {
				return intro;
			}

		}
		
		/**
		 * One line of the goods list. Only goodsPrice and count are numeric primitives, reading
		 * 0.0 and 0 when unset, and id is a boxed Integer that may be null. Every other price,
		 * stock or quantity field is text, so a price of "12.50" must be parsed before it can be
		 * multiplied by a count of 3 to get 37.5.
		 */
		public static class GoodslistEntity extends BaseEntity {

			/**
			 * goodsPrice is a double while price, newprice, market_price and total_price_one are
			 * strings. The class never keeps these values in step with each other.
			 */
			private double goodsPrice;
			private String activity_id;
			private String soft_no;
			private String usecoupon;
			private String newprice;
			private String point;
			private String sold_num;
			private int count;
			private String total_price_one;
			private String title;
			private String icon;
			private String realcount;
			private String main_name;
			private String tipsimg;
			/**
			 * The accessors for show_imgs, up_time, down_time and goods_type sit below the nested
			 * RedemptionEntity instead of with the other accessors, but they behave the same way.
			 */
			private List<String> show_imgs;
			private String newimg;
			private RedemptionEntity redemption;
			private String market_price;
			private String store_nums;
			private String category_type;
			private String exp;
			private String weight;
			private String price;
			private String goods_type;
			/**
			 * Because this is a boxed Integer, calling getId() where an int is expected throws
			 * NullPointerException if the id was never set.
			 */
			private Integer id;
			private String real_name;
			private String unit;
			private String down_time;
			private String up_time;
			
			public void setGoodsPrice(double goodsPrice) {
				this.goodsPrice = goodsPrice;
			}
			public void setActivity_id(String activity_id) {
				this.activity_id = activity_id;
			}
			public void setSoft_no(String soft_no) {
				this.soft_no = soft_no;
			}
			public void setUsecoupon(String usecoupon) {
				this.usecoupon = usecoupon;
			}
			public void setNewprice(String newprice) {
				this.newprice = newprice;
			}
			public void setPoint(String point) {
				this.point = point;
			}
			public void setSold_num(String sold_num) {
				this.sold_num = sold_num;
			}
			public void setCount(int count) {
				this.count = count;
			}
			public void setTotal_price_one(String total_price_one) {
				this.total_price_one = total_price_one;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public void setRealcount(String realcount) {
				this.realcount = realcount;
			}
			public void setMain_name(String main_name) {
				this.main_name = main_name;
			}
			public void setTipsimg(String tipsimg) {
				this.tipsimg = tipsimg;
			}
			public void setNewimg(String newimg) {
				this.newimg = newimg;
			}
			public void setRedemption(RedemptionEntity redemption) {
				this.redemption = redemption;
			}
			public void setMarket_price(String market_price) {
				this.market_price = market_price;
			}
			public void setStore_nums(String store_nums) {
				this.store_nums = store_nums;
			}
			public void setCategory_type(String category_type) {
				this.category_type = category_type;
			}
			public void setExp(String exp) {
				this.exp = exp;
			}
			public void setWeight(String weight) {
				this.weight = weight;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public void setId(Integer id) {
				this.id = id;
			}
			public void setReal_name(String real_name) {
				this.real_name = real_name;
			}
			public void setUnit(String unit) {
				this.unit = unit;
			}
			
			public double getGoodsPrice() {
				return goodsPrice;
			}
			public String getActivity_id() {
				return activity_id;
			}
			public String getSoft_no() {
				return soft_no;
			}
			public String getUsecoupon() {
				return usecoupon;
			}
			public String getNewprice() {
				return newprice;
			}
			public String getPoint() {
				return point;
			}
			public String getSold_num() {
				return sold_num;
			}
			public int getCount() {
				return count;
			}
			public String getTotal_price_one() {
				return total_price_one;
			}
			public String getTitle() {
				return title;
			}
			public String getIcon() {
				return icon;
			}
			public String getRealcount() {
				return realcount;
			}
			public String getMain_name() {
				return main_name;
			}
			public String getTipsimg() {
				return tipsimg;
			}
			public String getNewimg() {
				return newimg;
			}
			public RedemptionEntity getRedemption() {
				return redemption;
			}
			public String getMarket_price() {
				return market_price;
			}
			public String getStore_nums() {
				return store_nums;
			}
			public String getCategory_type() {
				return category_type;
			}
			public String getExp() {
				return exp;
			}
			public String getWeight() {
				return weight;
			}
			public String getPrice() {
				return price;
			}
			public Integer getId() {
				return id;
			}
			public String getReal_name() {
				return real_name;
			}
			public String getUnit() {
				return unit;
			}
			
			/**
			 * Has the same eight fields under the same names as SendOrderEntity, but the two are
			 * separate types. An instance of one cannot be used where the other is expected, and
			 * copying between them takes one setter call per field.
			 */
			public static class RedemptionEntity extends BaseEntity {
				private String format_img;
				private String goodsid;
				private String goodsimg;
				private String goodsnum;
				private String goodsprice;
				/**
				 * This field belongs to the nested class and is separate from the enclosing
				 * GoodslistEntity's show_imgs field of the same name.
				 */
				private List<String> show_imgs;
				private String title;
				private String unit;
				public String getFormat_img() {
					return format_img;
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
				public String getTitle() {
					return title;
				}
				public String getUnit() {
					return unit;
				}
				public void setFormat_img(String format_img) {
					this.format_img = format_img;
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
				public void setTitle(String title) {
					this.title = title;
				}
				public void setUnit(String unit) {
					this.unit = unit;
				}
			}
			public String getUp_time() {
				return up_time;
			}
			public void setUp_time(String up_time) {
				this.up_time = up_time;
			}
			public String getDown_time() {
				return down_time;
			}
			public void setDown_time(String down_time) {
				this.down_time = down_time;
			}
			public List<String> getShow_imgs() {
				return show_imgs;
			}
			public void setShow_imgs(List<String> show_imgs) {
				this.show_imgs = show_imgs;
			}
			public String getGoods_type() {
				return goods_type;
			}
			public void setGoods_type(String goods_type) {
				this.goods_type = goods_type;
			}

		}
		
		/**
		 * money is a primitive double and reads 0.0 when not set; the three text fields are stored
		 * exactly as received.
		 */
		public static class DiscountInfoEntity extends BaseEntity {
			
			private String decr;
			private String intro;
			private double money;
			private String title;
			
			public void setDecr(String decr) {
				this.decr = decr;
			}
			public void setIntro(String intro) {
				this.intro = intro;
			}
			public void setMoney(double money) {
				this.money = money;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			
			public String getDecr() {
				return decr;
			}
			public String getIntro() {
				return intro;
			}
			public double getMoney() {
				return money;
			}
			public String getTitle() {
				return title;
			}

		}
		/**
		 * The element type of DataEntity.sendorder. goodsnum and goodsprice are strings, so any
		 * total over these lines must parse them first.
		 */
		public static class SendOrderEntity extends BaseEntity{
			private String goodsid;
			private String format_img;
			private String unit;
			private String goodsnum;
			private String goodsprice;
			private String title;
			private String goodsimg;
			private List<String> show_imgs;
			public String getFormat_img() {
				return format_img;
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
			public String getTitle() {
				return title;
			}
			public String getUnit() {
				return unit;
			}
			public void setFormat_img(String format_img) {
				this.format_img = format_img;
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
			public void setTitle(String title) {
				this.title = title;
			}
			public void setUnit(String unit) {
				this.unit = unit;
			}
		}
		/**
		 * One group in youhui_arr. selected is an int that reads 0 when unset, and nothing here
		 * limits it to particular values or ties it to the contents of coupon_arr.
		 */
		public static class YuhuiArrEntity extends BaseEntity{
			private String use_coupon_count;
			private String id;
			private String title;
			private int selected;
			/**
			 * The CouponEntity elements are kept by reference, the same as every other list in
			 * this file.
			 */
			private List<CouponEntity> coupon_arr;
			public List<CouponEntity> getCoupon_arr() {
				return coupon_arr;
			}
			public String getId() {
				return id;
			}
			public int getSelected() {
				return selected;
			}
			public String getTitle() {
				return title;
			}
			public String getUse_coupon_count() {
				return use_coupon_count;
			}
			public void setCoupon_arr(List<CouponEntity> coupon_arr) {
				this.coupon_arr = coupon_arr;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setSelected(int selected) {
				this.selected = selected;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setUse_coupon_count(String use_coupon_count) {
				this.use_coupon_count = use_coupon_count;
			}
		}
	}
	
}
