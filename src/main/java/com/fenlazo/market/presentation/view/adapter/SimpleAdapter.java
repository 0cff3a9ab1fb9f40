/*
 * Feeds a pinned-section list from a three-level list of sections, rows in each section and up to
 * two products per row, each row drawn as a two-cell grid. setData must supply that list and the
 * matching section titles before the list is drawn. getSectionCount and getCountForSection read
 * the outer two levels, getItemView fills one row from the innermost list, and
 * getSectionHeaderView turns a title key into header text. Each cell looks up a per-user count in
 * DetailsDb under the stored user id, and a click on a cell reads the product index back from the
 * cell's view id before passing that product, count and record id to
 * ActivityUtil.startDetailsActivity.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.Item;
import com.fenlazo.market.presentation.view.listview.PinnedSectionListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimpleAdapter extends SectionedBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Parses each product's start and end time strings, which must match this pattern exactly to
	 * be read.
	 */
	private SimpleDateFormat format;
	private Context context;
	/**
	 * Screen width in pixels, read once at construction; cell sizes and the tip image listener are
	 * derived from it.
	 */
	private int width;
	private DetailsDb detailsDb;
	/**
	 * Indexed as [section][row][cell]; each innermost list holds the one or two products of a grid
	 * row. Stays null until setData is called.
	 */
	private List<List<List<BaseListDto>>> mUltimatelyList;
	/**
	 * Read by the same index as the sections, so it must have at least as many entries as
	 * mUltimatelyList has sections.
	 */
	private List<String> titleArray=new ArrayList<String>();
	public SimpleAdapter(Context context) {
		super();
		this.context = context;
		detailsDb = new DetailsDb(context);
		width = ScreenUtils.getScreenWidth(context);
		format = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Only stores the two references and does not refresh the list, so the caller decides when the
	 * new data is redrawn.
	 */
	public void setData(List<List<List<BaseListDto>>> data, List<String> title) {
		this.titleArray=title;
		this.mUltimatelyList = data;
	}

	protected void prepareSections(int sectionsNumber) {
	}

	protected void onSectionAdded(Item section, int sectionPosition) {
	}

	/**
	 * Never returns less than 2; with two or more sections it returns the section count. Example:
	 * 0 or 1 sections gives 2, 5 sections gives 5.
	 */
	@Override
	public int getViewTypeCount() {
		int type = 2;
		if (mUltimatelyList != null) {
			int ss = mUltimatelyList.size();
			if(ss >=2){
				type = mUltimatelyList.size();
			}
		}
		return type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	/**
	 * Always returns null, so products cannot be looked up through this method; the click
	 * listeners read mUltimatelyList directly.
	 */
	public Object getItem(int section, int position) {
		return null ;
	}

	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mUltimatelyList != null ? mUltimatelyList.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		// Counts rows, not products: a section holding five products in rows of 2, 2 and 1 returns
		// 3. An index beyond the outer list throws.
		return mUltimatelyList != null ? mUltimatelyList.get(section).size() : 0;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
		final GridItemHolder griditem;
		// Views are inflated and sized only once; a recycled convertView brings back its holder
		// through the tag.
		if (convertView == null) {
			griditem = new GridItemHolder();
			convertView = View.inflate(context, R.layout.gridview_item, null);
			griditem.rl_grid_item_01 = (RelativeLayout) convertView.findViewById(R.id.rl_grid_item_01);
			griditem.rl_grid_item_02 = (RelativeLayout) convertView.findViewById(R.id.rl_grid_item_02);
			griditem.main_list_item1 = (RelativeLayout) convertView.findViewById(R.id.main_list_item1);
			griditem.main_list_item2 = (RelativeLayout) convertView.findViewById(R.id.main_list_item2);
			griditem.grid_item_image1 = (ImageView) convertView.findViewById(R.id.grid_item_image1);
			griditem.grid_item_text1 = (TextView) convertView.findViewById(R.id.grid_item_text1);
			griditem.grid_item_image2 = (ImageView) convertView.findViewById(R.id.grid_item_image2);
			griditem.grid_item_text2 = (TextView) convertView.findViewById(R.id.grid_item_text2);
			griditem.grid_price_text1 = (TextView) convertView.findViewById(R.id.grid_price_text1);
			griditem.grid_original_price_text1 = (TextView) convertView.findViewById(R.id.grid_original_price_text1);
			griditem.grid_original_price_text2 = (TextView) convertView.findViewById(R.id.grid_original_price_text2);
			griditem.grid_price_text2 = (TextView) convertView.findViewById(R.id.grid_price_text2);
			griditem.grid_item_count1 = (TextView) convertView.findViewById(R.id.grid_item_count1);
			griditem.grid_item_count2 = (TextView) convertView.findViewById(R.id.grid_item_count2);
			griditem.main_list_item_show1 = (RelativeLayout) convertView.findViewById(R.id.main_list_item_show1);
			griditem.main_list_item_show2 = (RelativeLayout) convertView.findViewById(R.id.main_list_item_show2);
			griditem.sold_out_icon_img1 = (RelativeLayout) convertView.findViewById(R.id.sold_out_icon_img1);
			griditem.sold_out_icon_img2 = (RelativeLayout) convertView.findViewById(R.id.sold_out_icon_img2);
			griditem.iv_tipsimg1=(ImageView) convertView.findViewById(R.id.iv_tipsimg1);
			griditem.iv_tipsimg2=(ImageView) convertView.findViewById(R.id.iv_tipsimg2);
			convertView.setTag(griditem);
			
			// Each cell is half the screen wide and three quarters as tall, in integer steps.
			// Example: width 1080 gives w 540, cell height 540/4*3 = 405, and a sold-out badge 270
			// wide and (540/16)*9/2 = 33*9/2 = 148 tall. Any exception leaves the sizes from the
			// layout file.
			try{
				int w = width/2;
				ViewGroup.LayoutParams lp = griditem.rl_grid_item_01.getLayoutParams();
				lp.width = w;
				lp.height = (w/4 *3);
				griditem.rl_grid_item_01.setLayoutParams(lp);
				
				lp = griditem.rl_grid_item_02.getLayoutParams();
				lp.width = w;
				lp.height = (w/4 *3);
				griditem.rl_grid_item_02.setLayoutParams(lp);
				
				lp = griditem.sold_out_icon_img1.getLayoutParams();
				lp.width = (w/2);
				lp.height = (w/16)*9/2;
				griditem.sold_out_icon_img1.setLayoutParams(lp);
				
				lp = griditem.sold_out_icon_img2.getLayoutParams();
				lp.width = (w/2);
				lp.height = (w/16)*9/2;
				griditem.sold_out_icon_img2.setLayoutParams(lp);
			}catch(Exception e){}
			
		} else {
			griditem = (GridItemHolder) convertView.getTag();
		}
		if(griditem!=null){
			// Only indices 0 and 1 are handled: index 0 fills the left cell and hides the right,
			// and index 1 then shows the right one, so a one-product row keeps its right cell
			// hidden.
			for (int i = 0; i < mUltimatelyList.get(section).get(position).size(); i++) {
				BaseListDto dto = mUltimatelyList.get(section).get(position).get(i);
				if (i == 0) {
					griditem.main_list_item_show1.setVisibility(View.VISIBLE);
					griditem.main_list_item_show2.setVisibility(View.GONE);
					griditem.grid_item_text1.setText(dto.getTitle());
					ImageLoader.getInstance().displayImage(dto.getIcon(), griditem.grid_item_image1, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
					griditem.grid_price_text1.setText(context.getString(R.string.list_axe_text, dto.getPrice()));
					griditem.grid_original_price_text1.setText(context.getString(R.string.list_axe_text_02, dto.getMarket_price()));
					griditem.grid_original_price_text1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// the view id holds the item's index in the row, read back by the click listener
					griditem.main_list_item1.setId(i);
					// With no stored user id the lookup uses "0", so counts are still read for
					// that key.
					DetailsDto query = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"),mUltimatelyList.get(section).get(position).get(i).getId());
					// The count badge shows only when a record exists and its count is nonzero.
					// The text is set in every branch so a recycled view never keeps an older
					// product's number.
					int count = 0;
					if (query != null) {
						count = query.getCount();
						if (count != 0) {
							griditem.grid_item_count1.setVisibility(View.VISIBLE);
							griditem.grid_item_count1.setText(count + "");
						} else {
							griditem.grid_item_count1.setText(count + "");
							griditem.grid_item_count1.setVisibility(View.GONE);
						}
					} else {
						griditem.grid_item_count1.setText(count + "");
						griditem.grid_item_count1.setVisibility(View.GONE);
					}
					
					// Stock minus sold at or below zero marks the product as sold out; for example
					// 10 in stock with 10 sold gives 0 and shows the badge.
					if(dto.getStore_nums()-dto.getSold_num()<=0){
						griditem.sold_out_icon_img1.setVisibility(View.VISIBLE);
					}else{
						griditem.sold_out_icon_img1.setVisibility(View.GONE);
					}
					
					// The tip image needs a non-empty image address and both times, and shows only
					// while the current time lies strictly between start and end; a product
					// exactly at its start or end time hides it.
					if(!Tools.isNull(dto.getTipsimg())){
						if(!Tools.isNull(dto.getStarttime()) && !Tools.isNull(dto.getEndtime())){
							try {
								Date parse = format.parse(dto.getStarttime());
								Date parse2 =format.parse(dto.getEndtime());
								long startTiem = parse.getTime();
								long endTiem = parse2.getTime();
								long currentTiem = System.currentTimeMillis();
								if(currentTiem > startTiem && currentTiem < endTiem){
									griditem.iv_tipsimg1.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(dto.getTipsimg(), griditem.iv_tipsimg1,
											MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg), 
											new AnimateFirstDisplayListenerTipsimg(width));
								}else{
									griditem.iv_tipsimg1.setVisibility(View.GONE);
								}
							} catch (ParseException e) {
							}
						}else{
							griditem.iv_tipsimg1.setVisibility(View.GONE);
						}
					}else{
						griditem.iv_tipsimg1.setVisibility(View.GONE);
					}
				}
				// The right cell repeats the left cell's rules; its count view is made visible
				// first and hidden again when the count is 0, which gives the same result as the
				// left cell.
				if (i == 1) {
					griditem.main_list_item_show1.setVisibility(View.VISIBLE);
					griditem.main_list_item_show2.setVisibility(View.VISIBLE);
					DetailsDto query = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"),
							mUltimatelyList.get(section).get(position).get(i).getId());
					int count = 0;
					if (query != null) {
						count = query.getCount();
						griditem.grid_item_count2.setVisibility(View.VISIBLE);
						if (count != 0) {
							griditem.grid_item_count2.setText(count + "");
						} else {
							griditem.grid_item_count2.setText(count + "");
							griditem.grid_item_count2.setVisibility(View.GONE);
						}
					} else {
						griditem.grid_item_count2.setText(count + "");
						griditem.grid_item_count2.setVisibility(View.GONE);
					}
					if(dto.getStore_nums()-dto.getSold_num()<=0){
						griditem.sold_out_icon_img2.setVisibility(View.VISIBLE);
					}else{
						griditem.sold_out_icon_img2.setVisibility(View.GONE);
					}
					griditem.grid_item_text2.setText(dto.getTitle());
					ImageLoader.getInstance().displayImage(dto.getIcon(), griditem.grid_item_image2, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
					griditem.grid_price_text2.setText(context.getString(R.string.list_axe_text, dto.getPrice()));
					griditem.grid_original_price_text2.setText(context.getString(R.string.list_axe_text_02, dto.getMarket_price()));
					griditem.grid_original_price_text2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					griditem.main_list_item2.setId(i);
					if(!Tools.isNull(dto.getTipsimg())){
						if(!Tools.isNull(dto.getStarttime()) && !Tools.isNull(dto.getEndtime())){
							try {
								Date parse = format.parse(dto.getStarttime());
								Date parse2 =format.parse(dto.getEndtime());
								long startTiem = parse.getTime();
								long endTiem = parse2.getTime();
								long currentTiem = System.currentTimeMillis();
								if(currentTiem > startTiem && currentTiem < endTiem){
									griditem.iv_tipsimg2.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(dto.getTipsimg(), griditem.iv_tipsimg2,
											MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg), 
											new AnimateFirstDisplayListenerTipsimg(width));
								}else{
									griditem.iv_tipsimg2.setVisibility(View.GONE);
								}
							} catch (ParseException e) {
							}
						}else{
							griditem.iv_tipsimg2.setVisibility(View.GONE);
						}
					}else{
						griditem.iv_tipsimg2.setVisibility(View.GONE);
					}
				}
				
			}
			// A new listener is set on every bind, so it captures this call's section and
			// position, and the clicked view's id picks the product in the row. Any exception,
			// such as a row that has changed since binding, is swallowed and nothing opens.
			griditem.main_list_item1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try{
						// The count and record id are read again at click time so the details
						// screen gets the values stored now rather than those shown when the row
						// was bound.
						DetailsDto query = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"),mUltimatelyList.get(section).get(position).get(arg0.getId()).getId());
						int count = 0;
						int _id = 0;
						if (query != null) {
							count = query.getCount();
							_id = query.get_id();
							if (count == 0) {
								count = 0;
							}
						}
						ActivityUtil.startDetailsActivity(context, mUltimatelyList.get(section).get(position).get(arg0.getId()), count, _id);
					}catch(Exception e){}
				}
			});

			griditem.main_list_item2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try{
						DetailsDto query = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"),mUltimatelyList.get(section).get(position).get(arg0.getId()).getId());
						int count = 0;
						int _id = 0;
						if (query != null) {
							count = query.getCount();
							_id = query.get_id();
							if (count == 0) {
								count = 0;
							}
						}
						ActivityUtil.startDetailsActivity(context, mUltimatelyList.get(section).get(position).get(arg0.getId()), count, _id);
					}catch(Exception e){}
				}
			});
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		convertView = View.inflate(context, R.layout.title_layout, null);
		holder.title = (TextView) convertView.findViewById(R.id.text1);
		holder.mMainMoreClick = (LinearLayout) convertView.findViewById(R.id.main_more_click);
		// The more link is hidden and given an empty listener, so it has no effect in any header.
		holder.mMainMoreClick.setVisibility(View.GONE);
		holder.mMainMoreClick.setId(section);
		holder.mMainMoreClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// The four known keys map to string resources and any other title is shown as is. A
		// missing title entry throws inside the try and leaves the layout's own text.
		try{
			String title = titleArray.get(section);
			if(title.equals("goodsshelflist")){
				holder.title.setText(context.getResources().getString(R.string.mGoodsshelfListDto));
			}else if(title.equals("sixhourslist")){
				holder.title.setText(context.getResources().getString(R.string.mSixhourslist));
			}else if(title.equals("mysylist")){
				holder.title.setText(context.getResources().getString(R.string.mysy_list_title));
			}else if(title.equals("zklist")){
				holder.title.setText(context.getResources().getString(R.string.zk_list_title));
			}else{
				holder.title.setText(title);
			}
		}catch(Exception e){}
		return convertView;
	}

	/**
	 * Holds the header's views for a single call; it is not stored as a view tag.
	 */
	class ViewHolder {
		public TextView title;
		public LinearLayout mMainMoreClick;
	}

	/**
	 * Stored as the row view's tag, pairing the left cell (suffix 1) with the right cell (suffix
	 * 2) so a recycled row skips the view lookups.
	 */
	class GridItemHolder {
		RelativeLayout rl_grid_item_01;
		RelativeLayout rl_grid_item_02;
		RelativeLayout main_list_item1;
		RelativeLayout main_list_item2;
		ImageView grid_item_image1;
		TextView grid_item_text1;
		ImageView grid_item_image2;
		TextView grid_item_text2;
		TextView grid_price_text1;
		TextView grid_original_price_text1;
		TextView grid_original_price_text2;
		TextView grid_price_text2;
		TextView grid_item_count1;
		TextView grid_item_count2;
		RelativeLayout main_list_item_show1;
		RelativeLayout main_list_item_show2;
		RelativeLayout sold_out_icon_img1;
		RelativeLayout sold_out_icon_img2;
		ImageView iv_tipsimg1;
		ImageView iv_tipsimg2;
	}

	class LayoutHolder {
		LinearLayout layout;
	}
}
