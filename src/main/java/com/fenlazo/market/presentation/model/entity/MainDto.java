/*
 * Groups home page data into four named lists of BaseListDto plus a map from string keys to
 * further lists. It neither implements Serializable nor extends BaseDto.
 */
package com.fenlazo.market.presentation.model.entity;

import java.util.List;
import java.util.Map;

/**
 * 首页整合
 * 
 */
public class MainDto  {

	// 我售流展示数据
	private List<BaseListDto> mysylist;

	// 我折扣页展示数据
	private List<BaseListDto> zklist;

	// 六小时后逛逛展示数据
	private List<BaseListDto> sixhourslist;

	// 商品货架图列表展示数据

	private List<BaseListDto> goodsshelflist;

	/**
	 * Keys are strings chosen by whoever fills the map; this class assumes none.
	 */
	private Map<String, List<BaseListDto>> mainMap;

	/**
	 * Getters return the stored references, so callers share, and can change, the same lists.
	 */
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
