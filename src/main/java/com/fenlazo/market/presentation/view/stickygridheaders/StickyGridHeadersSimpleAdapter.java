/*
 * List adapter that also maps each item position to a header id and supplies the header view for a
 * position.
 */
package com.fenlazo.market.presentation.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter{
	/**
	 * @return The header ID
	 */
	long getHeaderId(int position);
	
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
