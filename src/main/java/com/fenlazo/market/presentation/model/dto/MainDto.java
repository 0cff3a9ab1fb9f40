/*
 * Holds the homepage sections as four named lists of BaseListDto plus a string-keyed map of lists.
 * It has only plain accessors and no logic linking the map to the lists.
 */
package com.fenlazo.market.presentation.model.dto;

import java.util.List;
import java.util.Map;

public class MainDto {
	
	private List<BaseListDto> mysylist;
	private List<BaseListDto> zklist;
	private List<BaseListDto> sixhourslist;
	private List<BaseListDto> goodsshelflist;
	
	/**
	 * Independent of the four list fields: setting a list does not update this map, and the map is
	 * null until set.
	 */
	private Map<String,List<BaseListDto>> mainMap;
	
	public List<BaseListDto> getMysylist() {
		return mysylist;
	}
	public void setMysylist(List<BaseListDto> mysylist) {
		this.mysylist = mysylist;
	}
	public List<BaseListDto> getZklist() {
		return zklist;
	}
	public void setZklist(List<BaseListDto> zklist) {
		this.zklist = zklist;
	}
	public List<BaseListDto> getSixhourslist() {
		return sixhourslist;
	}
	public void setSixhourslist(List<BaseListDto> sixhourslist) {
		this.sixhourslist = sixhourslist;
	}
	public List<BaseListDto> getGoodsshelflist() {
		return goodsshelflist;
	}
	public void setGoodsshelflist(List<BaseListDto> goodsshelflist) {
		this.goodsshelflist = goodsshelflist;
	}
	public Map<String, List<BaseListDto>> getMainMap() {
		return mainMap;
	}
	public void setMainMap(Map<String, List<BaseListDto>> mainMap) {
		this.mainMap = mainMap;
	}
	
}
