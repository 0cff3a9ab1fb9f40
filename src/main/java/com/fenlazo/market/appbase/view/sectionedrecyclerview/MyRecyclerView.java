/*
 * A RecyclerView subclass that adds only a context-only constructor and no behaviour of its own.
 */
package com.fenlazo.market.appbase.view.sectionedrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {


	public MyRecyclerView(Context context) {
		super(context);

	}
}
