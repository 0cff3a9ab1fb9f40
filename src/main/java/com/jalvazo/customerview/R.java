package com.jalvazo.customerview;

/**
 * 本控件库的资源id。控件库的资源放在应用自己的资源里(res/values/cview.xml、res/layout)，
 * 这里把库里用到的名字对应到 com.fenlazo.market.R。
 */
public final class R {

	private R() {
	}

	public static final class dimen {
		public static final int vertical_view_group_height = com.fenlazo.market.R.dimen.vertical_view_group_height;
	}

	public static final class layout {
		public static final int vertical_view_group_view = com.fenlazo.market.R.layout.vertical_view_group_view;
		public static final int vertical_view_group_anim_view = com.fenlazo.market.R.layout.vertical_view_group_anim_view;
	}

	public static final class id {
		public static final int first_content_TV = com.fenlazo.market.R.id.first_content_TV;
		public static final int second_content_TV = com.fenlazo.market.R.id.second_content_TV;
		public static final int al_vertical_view_group_first = com.fenlazo.market.R.id.al_vertical_view_group_first;
		public static final int al_vertical_view_group_second = com.fenlazo.market.R.id.al_vertical_view_group_second;
		public static final int anim_first_content_TV = com.fenlazo.market.R.id.anim_first_content_TV;
		public static final int anim_second_content_TV = com.fenlazo.market.R.id.anim_second_content_TV;
	}

	public static final class string {
		public static final int cview_refresh_pull_down = com.fenlazo.market.R.string.cview_refresh_pull_down;
		public static final int cview_refresh_release = com.fenlazo.market.R.string.cview_refresh_release;
		public static final int cview_refresh_refreshing = com.fenlazo.market.R.string.cview_refresh_refreshing;
		public static final int cview_load_more_loading = com.fenlazo.market.R.string.cview_load_more_loading;
		public static final int cview_notice_label = com.fenlazo.market.R.string.cview_notice_label;
	}
}
