/*
 * Generic response holder carrying one value of type T, flat, nested and keyed collections of T, a
 * message, paging details and two kinds of status object. Each field is filled and read only
 * through its own setter and getter, which store and return the same reference without copying. A
 * caller that mutates a returned list therefore changes this object too, and any field never set
 * reads back as null.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;
import java.util.Map;

public class ResultDataEntity<T> {
	/**
	 * Inner lists use an upper-bounded wildcard, so elements read out are typed as T but the
	 * compiler rejects adding a T to an inner list obtained from here.
	 */
	private List<List<? extends T>> cardOutList;
	private List<List<T>> classifyList;
	private T data;
	private List<T> dataList;
	/**
	 * Raw List with no element type, so the compiler does not check what goes in and reads need
	 * casts.
	 */
	private List data_List;
	private HongBaoEntity hongBaoEntity;
	/**
	 * Three levels deep: an outer list of groups, each of which is a list of lists of T.
	 */
	private List<List<List<T>>> mainList;
	private Map<String, List<T>> mainMap;
	private String message;
	private PageEntity page;
	private ReturnStatusEntity returnStatus;
	private Map<String, Map<String, List<T>>> splashMap;
	private StatusEntity status;
	private List<String> titleList;

	public List<List<? extends T>> getCardOutList() {
		return cardOutList;
	}

	public List<List<T>> getClassifyList() {
		return classifyList;
	}

	public T getData() {
		return data;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public List getData_List() {
		return data_List;
	}

	public HongBaoEntity getHongBaoEntity() {
		return hongBaoEntity;
	}

	public List<List<List<T>>> getMainList() {
		return mainList;
	}

	public Map<String, List<T>> getMainMap() {
		return mainMap;
	}

	public String getMessage() {
		return message;
	}

	public PageEntity getPage() {
		return page;
	}

	public ReturnStatusEntity getReturnStatus() {
		return returnStatus;
	}

	public Map<String, Map<String, List<T>>> getSplashMap() {
		return splashMap;
	}

	public StatusEntity getStatus() {
		return status;
	}

	public List<String> getTitleList() {
		return titleList;
	}

	public void setCardOutList(List<List<? extends T>> cardOutList) {
		this.cardOutList = cardOutList;
	}

	public void setClassifyList(List<List<T>> classifyList) {
		this.classifyList = classifyList;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public void setData_List(List data_List) {
		this.data_List = data_List;
	}

	public void setHongBaoEntity(HongBaoEntity hongBaoEntity) {
		this.hongBaoEntity = hongBaoEntity;
	}

	public void setMainList(List<List<List<T>>> mainList) {
		this.mainList = mainList;
	}

	public void setMainMap(Map<String, List<T>> mainMap) {
		this.mainMap = mainMap;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}

	public void setReturnStatus(ReturnStatusEntity returnStatus) {
		this.returnStatus = returnStatus;
	}

	public void setSplashMap(Map<String, Map<String, List<T>>> splashMap) {
		this.splashMap = splashMap;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
	}

}
