package com.jalvazo.customerview.refreshlayout;

import android.content.Context;

/**
 * 旧名字的刷新头部(BGA)，与RefreshViewHolder相同
 */
public class BGARefreshViewHolder extends RefreshViewHolder {

	public BGARefreshViewHolder(Context context, boolean loadingMoreEnabled) {
		super(context, loadingMoreEnabled);
	}
}
