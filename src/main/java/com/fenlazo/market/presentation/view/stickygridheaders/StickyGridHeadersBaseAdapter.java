package com.fenlazo.market.presentation.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Items are grouped into sections by header index, and getCountForHeader gives each section's
 * size.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter{
	/**
	 * @return The number of headers in this adapter
	 */
	int getNumHeaders();
	
	/**
	 * Return the number of items in the section indexed by headerID 
	 */
	int getCountForHeader(int headerId);
	
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
