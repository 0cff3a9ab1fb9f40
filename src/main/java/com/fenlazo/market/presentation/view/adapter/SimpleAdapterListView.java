/*
 * Renders sectioned product rows, two per row, for a pinned-section list. setData supplies a
 * three-level list of section, then row, then the products in that row, plus one title per
 * section. getSectionCount and getCountForSection read their sizes from that list, getItemView
 * fills a row's two cells, and getSectionHeaderView builds each header from titleArray by section
 * index. Each cell shows the image, the price with a struck-through market price, a
 * purchased-count badge read from DetailsDb under the stored user id, a sold-out mark and a tip
 * image, and a click opens the details screen. This adapter creates its own DetailsDb, and setData
 * sends no change notification.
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
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.Item;
import com.fenlazo.market.presentation.view.listview.XPinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdapterListView extends SectionedBaseAdapter implements XPinnedSectionListView.PinnedSectionListAdapter{ 
    private Context context;
	/** 图片加载工具 **/
	private  ImageLoader imageLoad;
	/** 屏幕宽度 **/
    private int width;
	/** 数据库操作 **/
	private DetailsDb detailsDb;
	/** 分组 -> 行 -> 行内商品 **/
	private List<List<List<BaseListDto>>> mUltimatelyList;
	private List<String> titleArray = new ArrayList<String>();

	public SimpleAdapterListView(Context context ) {
		this.context   = context;
		// Each adapter instance opens its own DetailsDb rather than receiving one from outside.
		this.detailsDb = new DetailsDb(context); 
		imageLoad      = ImageLoader.getInstance();
	    width = ScreenUtils.getScreenWidth(context);
	}
	
	/**
	 * Only the references are stored. The caller must refresh the list itself, because no change
	 * notification is sent here. titleArray.get(i) supplies the header for section i, so both
	 * lists should line up by index.
	 */
	public void setData(List<List<List<BaseListDto>>> mUltimatelyList , List<String> titleArray){
		this.titleArray = titleArray;
		this.mUltimatelyList = mUltimatelyList;
	}
	
	class LayoutHolder
	{
	private LinearLayout layout;
	}
	class GridItemHolder
	{
	/**第一块**/
     private RelativeLayout rl_grid_item_01;
     private RelativeLayout rl_grid_item_02;
     
     private RelativeLayout sold_out_icon_img1;
     private RelativeLayout sold_out_icon_img2;
     
     
     private RelativeLayout  main_list_item1;
	private RelativeLayout  main_list_item2;
		
	private ImageView grid_item_image1;
	private TextView grid_item_count1;
	private TextView grid_item_text1;
	private ImageView grid_item_image2;
	private TextView grid_item_count2;
	private TextView grid_item_text2;
	private TextView grid_price_text1;
	private TextView grid_original_price_text1;
	private TextView grid_original_price_text2;
	private TextView grid_price_text2;
//	显示和隐藏
	private RelativeLayout  main_list_item_show1;
	private RelativeLayout  main_list_item_show2;
	
	private ImageView iv_tipsimg1;
	private ImageView iv_tipsimg2;
	}
	
	class ViewHolder
	{
		TextView title;
		LinearLayout mMainMoreClick;
	}
	
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only rows whose view type is 1 stay pinned while the list scrolls.
		return viewType == 1;
	}

	protected void prepareSections(int sectionsNumber) {
	}

	protected void onSectionAdded(Item section, int sectionPosition) {	
	}
	
	@Override
	public Object getItem(int section, int position) {
		// No item object is exposed. Row data is read straight from mUltimatelyList in
		// getItemView.
		return null;
	}
	@Override
	public int getViewTypeCount() {
		// The type count equals the number of sections but never drops below 2. For example, 5
		// sections give 5, while 1 section or no data gives 2.
		if (mUltimatelyList != null ){
			if (mUltimatelyList.size() >= 2) {
				return mUltimatelyList.size();
			}else {
				return 2;
			}
		}else {
			return 2;
		}
	
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}
	
	@Override
	public int getSectionCount() {
		return mUltimatelyList != null ? mUltimatelyList.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		// Returns the number of rows in the section. The section index must be within
		// mUltimatelyList once data is set.
		return mUltimatelyList != null ? mUltimatelyList.get(section).size() : 0;
	}
	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
	GridItemHolder griditem;
	if (convertView == null) {
	griditem = new GridItemHolder();
	// The row is inflated without a parent, and its two cells are sized explicitly below.
	convertView = View.inflate(context, R.layout.gridview_item_listview, null);
	
	
	griditem.rl_grid_item_01        = (RelativeLayout)           convertView.findViewById(R.id.rl_grid_item_01);
	griditem.rl_grid_item_02        = (RelativeLayout)           convertView.findViewById(R.id.rl_grid_item_02);
	
	//第一块，第二块
	griditem.main_list_item1        = (RelativeLayout)           convertView.findViewById(R.id.main_list_item1);
	griditem.main_list_item2        = (RelativeLayout)           convertView.findViewById(R.id.main_list_item2);
		
	griditem.grid_item_image1        = (ImageView) convertView.findViewById(R.id.grid_item_image1);
	griditem.grid_item_text1         = (TextView)  convertView.findViewById(R.id.grid_item_text1);
	griditem.grid_item_image2        = (ImageView) convertView.findViewById(R.id.grid_item_image2);
	griditem.grid_item_text2         = (TextView)  convertView.findViewById(R.id.grid_item_text2);
	griditem.grid_price_text1        = (TextView)  convertView.findViewById(R.id.grid_price_text1);
	griditem.grid_original_price_text1        = (TextView)  convertView.findViewById(R.id.grid_original_price_text1);
	griditem.grid_original_price_text2        = (TextView) convertView.findViewById(R.id.grid_original_price_text2);
	griditem.grid_price_text2        = (TextView)  convertView.findViewById(R.id.grid_price_text2);
	griditem.grid_item_count1        = (TextView)  convertView.findViewById(R.id.grid_item_count1);
	griditem.grid_item_count2        = (TextView)  convertView.findViewById(R.id.grid_item_count2);
	griditem.main_list_item_show1 =  (RelativeLayout)  convertView.findViewById(R.id.main_list_item_show1);
	griditem.main_list_item_show2 =  (RelativeLayout)  convertView.findViewById(R.id.main_list_item_show2);
	
	griditem.sold_out_icon_img1                     = (RelativeLayout) convertView.findViewById(R.id.sold_out_icon_img1);
	griditem.sold_out_icon_img2                     = (RelativeLayout) convertView.findViewById(R.id.sold_out_icon_img2);
	//	角标小图片
	griditem.iv_tipsimg1        = (ImageView)               convertView.findViewById(R.id.iv_tipsimg1);
	griditem.iv_tipsimg2        = (ImageView)               convertView.findViewById(R.id.iv_tipsimg2);
	
	
	convertView.setTag(griditem);
	//宽
	int w 				= width/2;
	//高
	int h 				= w/4*3;
	
	// Each cell is half the screen wide and three quarters of that tall. A 1080 px screen gives
	// 540 x 405, and the sold-out marks get 540/2 x (540/16*9)/2 = 270 x 148. This runs only on
	// first inflation.
	AbViewUtil.setViewWH(griditem.rl_grid_item_01, w , h);
	AbViewUtil.setViewWH(griditem.rl_grid_item_02, w , h);
//完成售抢
	AbViewUtil.setViewWH(griditem.sold_out_icon_img1, w/2 , (w/16*9)/2);
	AbViewUtil.setViewWH(griditem.sold_out_icon_img2, w/2 , (w/16*9)/2);
	
	}else {
	griditem = (GridItemHolder) convertView.getTag();
	}
	if (griditem != null) {
	
	// Index 0 fills the left cell and index 1 the right. Any product after the second is not
	// drawn.
	for (int i = 0; i < mUltimatelyList.get(section).get(position).size(); i++) {
	BaseListDto dto = mUltimatelyList.get(section).get(position).get(i);
	int count = 0;
	if (i == 0) {
		// The right cell is hidden while the left one is filled. A row with a single product
		// therefore shows one cell, even when the recycled view last held two.
		griditem.main_list_item_show1.setVisibility(View.VISIBLE);
		griditem.main_list_item_show2.setVisibility(View.GONE);
	griditem.grid_item_text1.setText(dto.getTitle());
	imageLoad.displayImage(dto.getIcon(), griditem.grid_item_image1, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
	griditem.grid_price_text1.setText(context.getString(R.string.list_axe_text,dto.getPrice()));//价格
	griditem.grid_original_price_text1.setText(context.getString(R.string.list_axe_text_02,dto.getMarket_price()));
	//	中划线
	griditem.grid_original_price_text1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	//	内容id
	griditem.main_list_item1.setId(i);
	
	// The purchased count is looked up by product id under the user id saved in preferences, which
	// defaults to "0".
	DetailsDto dto2 = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"), mUltimatelyList.get(section).get(position).get(i).getId());
	//	如果是null就是未选购,0也就是未选购
	count = 0;
    if (dto2 != null) {
      count = dto2.getCount();
       // The left badge shows only for a non-zero count. In every other case it is reset and
       // hidden, so a recycled row does not keep an old number.
       if (count != 0) {
        griditem.grid_item_count1.setVisibility(View.VISIBLE);
        griditem.grid_item_count1.setText(""+count);
       }else {           
         griditem.grid_item_count1.setText(""+count);          
         griditem.grid_item_count1.setVisibility(View.GONE);
       }
    } else {
      griditem.grid_item_count1.setText("" + count);
      griditem.grid_item_count1.setVisibility(View.GONE);
    }
	//如果完成售抢
	if (dto.getStore_nums() - dto.getSold_num() <= 0) {
		griditem.sold_out_icon_img1.setVisibility(View.VISIBLE);
	}else {
		griditem.sold_out_icon_img1.setVisibility(View.GONE);
	}
	
	
//tipsimg
if (!AbStrUtil.isEmpty(dto.getTipsimg())) {
	griditem.iv_tipsimg1.setVisibility(View.VISIBLE);
	// The tip image is loaded with a display listener built from the screen width.
	imageLoad.displayImage(
			dto.getTipsimg(), griditem.iv_tipsimg1, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg), new AnimateFirstDisplayListenerTipsimg(this.width));
		
	}else {
	griditem.iv_tipsimg1.setVisibility(View.GONE);
	}
	
	}
	
	
//	第二个Item
if (i == 1) {
	// A second product exists, so both cells are made visible.
	griditem.main_list_item_show1.setVisibility(View.VISIBLE);
	griditem.main_list_item_show2.setVisibility(View.VISIBLE);
	DetailsDto dto2 = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"), mUltimatelyList.get(section).get(position).get(i).getId());
//	如果是null就是未选购,0也就是未选购
	count = 0;
	if (dto2 != null) {
		count = dto2.getCount();
				// The badge is shown first, then hidden again when the count is 0. The result
				// matches the left cell: visible only for a non-zero count.
				griditem.grid_item_count2.setVisibility(View.VISIBLE);
		if (count != 0) {
		griditem.grid_item_count2.setText(""+count);
		}else {        	
		griditem.grid_item_count2.setText(""+count);          	
		griditem.grid_item_count2.setVisibility(View.GONE);
		}
	}else {
		griditem.grid_item_count2.setText(""+count);
		griditem.grid_item_count2.setVisibility(View.GONE);
	}
	
	
		//如果完成售抢
    if (dto.getStore_nums() - dto.getSold_num() <= 0) {
    	//	第二个商品完成售抢
      griditem.sold_out_icon_img2.setVisibility(View.VISIBLE);
    }else {
      // Reached when stock minus sold is positive. For example, store_nums 5 and sold_num 2 leaves
      // 3, so no sold-out mark is shown.
      griditem.sold_out_icon_img2.setVisibility(View.GONE);      
    }
	
	griditem.grid_item_text2.setText(dto.getTitle());
	imageLoad.displayImage(dto.getIcon(), griditem.grid_item_image2, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
	griditem.grid_price_text2.setText(context.getString(R.string.list_axe_text,dto.getPrice()));//价格
	
	griditem.grid_original_price_text2.setText(context.getString(R.string.list_axe_text_02,dto.getMarket_price()));//市场价格
	//中划线
	griditem.grid_original_price_text2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	
	// Cell ids 0 and 1 are the product's index within the row, and the click listener reads them
	// back.
	griditem.main_list_item2.setId(i);	
	
	if (!AbStrUtil.isEmpty(dto.getTipsimg())) {
	griditem.iv_tipsimg2.setVisibility(View.VISIBLE);
	imageLoad.displayImage(
			dto.getTipsimg(), griditem.iv_tipsimg2, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg), new AnimateFirstDisplayListenerTipsimg(this.width));
		
	}else {
	griditem.iv_tipsimg2.setVisibility(View.GONE);
	}
	}
	
	}
	
	// 点击的View的id即行内商品的下标
	View.OnClickListener clickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) { 
						try {
						      // One listener serves both cells. It uses the section and position
						      // captured at this bind, plus the clicked cell's id, to pick the
						      // product. The count is queried at click time, and any exception is
						      // swallowed, so nothing opens on failure.
						      DetailsDto detailsDto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(context, LoginActivity.USER_ID, "0"), mUltimatelyList.get(section).get(position).get(arg0.getId()).getId());
		              int count = 0;
		              int id = 0;
		              if (detailsDto != null) {
		                //某个产品被选择的数量
		                count = detailsDto.getCount();
		                //某个产品的id
		                id = detailsDto.get_id();
		                //如果没有选购产品
		                if (count == 0) {
		                  count = 0;
		                }
		              }
		              // The details screen gets the product, its stored count and the record's
		              // _id. Both numbers are 0 when no record exists.
		              ActivityUtil.startDetailsActivity(context , (BaseListDto)mUltimatelyList.get(section).get(position).get(arg0.getId()) , count , id); 
						} catch (Exception e) {
						  }
					}
				};
	
	// Both cells get the listener, including a right cell that is hidden for a one-product row.
	griditem.main_list_item1.setOnClickListener(clickListener);
	griditem.main_list_item2.setOnClickListener(clickListener);
	
	}	
	return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
	// A new header view is inflated on every call. convertView is ignored, so headers are never
	// recycled.
	ViewHolder holder = new ViewHolder();
	
	View view1        = View.inflate(context, R.layout.title_layout, null);  
	
	holder.title = (TextView) view1.findViewById(R.id.text1);
    holder.mMainMoreClick =  (LinearLayout)view1.findViewById(R.id.main_more_click);
    holder.mMainMoreClick.setVisibility(View.GONE);
    // The "more" link is hidden and given an id and a listener that does nothing.
    holder.mMainMoreClick.setId(section);
    holder.mMainMoreClick.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
      }
    });
		// Known group keys map to string resources, and any other title is shown as it is. A
		// missing index or null title is swallowed, leaving the layout's default text.
		try {
	//获取分组信息
	String title = titleArray.get(section);
	if (title.equals("goodsshelflist")) {
		holder.title.setText(context.getResources().getString(R.string.mGoodsshelfListDto));
	}else if (title.equals("sixhourslist")) {
		holder.title.setText(context.getResources().getString(R.string.mSixhourslist));
		} else if (title.equals("mysylist")) {
	    holder.title.setText(context.getResources().getString(R.string.mysy_list_title));
	  } else if (title.equals("zklist")) {
	    holder.title.setText(context.getResources().getString(R.string.zk_list_title));
	  } else {   
		holder.title.setText(title);
	}
	} catch (Exception e) {
	} 
	return view1;
	}
}
