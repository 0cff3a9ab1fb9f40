/*
 * Pairs a status object with a list of PinTuanOrderEntity items. Both fields start as null, and
 * setData stores the given list itself rather than a copy.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class TeamOrderEntity {

	private List<PinTuanOrderEntity> data;
	private StatusEntity status;
	
	public void setData(List<PinTuanOrderEntity> data) {
		this.data = data;
	}
	public void setStatus(StatusEntity status) {
		this.status = status;
	}
	
	public List<PinTuanOrderEntity> getData() {
		return data;
	}
	public StatusEntity getStatus() {
		return status;
	}
	
	
}
