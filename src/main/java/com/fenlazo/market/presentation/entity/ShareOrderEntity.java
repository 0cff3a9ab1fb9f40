/*
 * Response shape pairing a status with share-order data, where DataEntity groups a message, an
 * OrderInfoEntity and a HongBaoEntity.
 */
package com.fenlazo.market.presentation.entity;

public class ShareOrderEntity {
	private DataEntity data;
	/**
	 * Independent of the hongbao field inside DataEntity; nothing here copies one into the other,
	 * so either may be null while the other is set.
	 */
	private HongBaoEntity hongbao;
	private StatusEntity status;
	public DataEntity getData() {
		return data;
	}
	public HongBaoEntity getHongbao() {
		return hongbao;
	}
	public StatusEntity getStatus() {
		return status;
	}
	public void setData(DataEntity data) {
		this.data = data;
	}
	public void setHongbao(HongBaoEntity hongbao) {
		this.hongbao = hongbao;
	}
	public void setStatus(StatusEntity status) {
		this.status = status;
	}
	
	public static class DataEntity{
		private HongBaoEntity hongbao;
		private String message;
		private OrderInfoEntity orderinfo;
		public HongBaoEntity getHongbao() {
			return hongbao;
		}
		public String getMessage() {
			return message;
		}
		public OrderInfoEntity getOrderinfo() {
			return orderinfo;
		}
		public void setHongbao(HongBaoEntity hongbao) {
			this.hongbao = hongbao;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setOrderinfo(OrderInfoEntity orderinfo) {
			this.orderinfo = orderinfo;
		}
		
		
	}
}
