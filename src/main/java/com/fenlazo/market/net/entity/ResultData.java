/*
 * Generic holder for a decoded server reply. It carries the return code and status, optional
 * paging, and a payload of type T in whichever shape an endpoint uses, from a single object or a
 * list up to nested lists and maps. Only plain getters and setters are defined, so any field the
 * reply did not fill stays null. Callers must check the shape they expect.
 */
package com.fenlazo.market.net.entity;

import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.ReturnStatus;
import com.fenlazo.market.module.dal.netword.Status;

import java.util.List;
import java.util.Map;

public class ResultData<T> {

	//返回码
	private ReturnStatus returnStatus;
	
	//状态信息
	private Status status;

	//分页
	private Page page;
	
	//单个实体类对象
	private T data;
	
	//数据组
	private List<T> dataList;
	
	//商品Map
	private Map<String,Map<String,List<T>>> splashMap;
	
	//首页列表标题
	private List<String> titleList;
	
	//首页列表
	private List<List<List<T>>> mainList;
	
	//卡券
	private List<List<? extends T>> cardOutList;
	
	//分类
	private List<List<T>> classifyList;

	//首页列表
	private Map<String,List<T>> mainMap;
	
	public ReturnStatus getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(ReturnStatus returnStatus) {
		this.returnStatus = returnStatus;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public Map<String,Map<String, List<T>>> getSplashMap() {
		return splashMap;
	}

	public void setSplashMap(Map<String, Map<String, List<T>>> splashMap) {
		this.splashMap = splashMap;
	}

	public List<String> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<String> titleList) {
		this.titleList = titleList;
	}

	/**
	 * Three list levels deep, so one element is reached as getMainList().get(i).get(j).get(k).
	 */
	public List<List<List<T>>> getMainList() {
		return mainList;
	}

	public void setMainList(List<List<List<T>>> mainList) {
		this.mainList = mainList;
	}

	/**
	 * Inner lists may hold any subtype of T. Through this type, callers can read elements as T but
	 * cannot add a T to an inner list.
	 */
	public List<List<? extends T>> getCardOutList() {
		return cardOutList;
	}

	public void setCardOutList(List<List<? extends T>> cardOutList) {
		this.cardOutList = cardOutList;
	}
	
	public List<List<T>> getClassifyList() {
		return classifyList;
	}

	public void setClassifyList(List<List<T>> classifyList) {
		this.classifyList = classifyList;
	}

	public Map<String, List<T>> getMainMap() {
		return mainMap;
	}

	public void setMainMap(Map<String, List<T>> mainMap) {
		this.mainMap = mainMap;
	}

}
