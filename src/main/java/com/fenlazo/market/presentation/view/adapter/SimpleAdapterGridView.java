/*
 * Builds a sticky-header product grid from a map of group keys to product lists. setData flattens
 * the map through setMainMap, which stamps each item with its group key and a section number
 * shared by its whole group, and then refreshes the grid. getHeaderId returns that section number,
 * and getHeaderView turns the group key into a title. getView fills one product cell with the
 * image, prices, a purchased-count badge from DetailsDb, a tip image and a sold-out mark, and
 * opens the details screen on click. setDetailsDb must be called before any cell is drawn, because
 * getView queries the database without a null check.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
    * StickyGridHeaders的头的展示
 */
public class SimpleAdapterGridView extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
  /** 分组的数据 **/
  private List<BaseListDto> list;
  private Context mContext;
  private LayoutInflater mInflater;
  /** 图片加载工具 **/
  private ImageLoader imageLoad;
  /** 屏幕宽度 **/
  private int screenWidth;
  /** 数据库操作 **/
  private DetailsDb detailsDb;
  /**
   * The screen width is read once here, and every cell and icon size below is derived from it.
   */
  public SimpleAdapterGridView(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    imageLoad = ImageLoader.getInstance();
    screenWidth = ScreenUtils.getScreenWidth(context); 
  }
  
  /**
   * maplist must not be null, because setMainMap iterates its entries. The whole list is replaced,
   * then the grid is told to redraw.
   */
  public void setData(Map<String , List<BaseListDto>> maplist){
    this.list = setMainMap(maplist);
    this.notifyDataSetChanged();
  }
  /**
   * GridView详情操作数据库
   * @param detailsDb
   */
  public void setDetailsDb(DetailsDb detailsDb){
    this.detailsDb = detailsDb;
  }
  
  /** 系统推荐数据处理 **/
  public List<BaseListDto> setMainMap(Map<String , List<BaseListDto>> maplist){
    //记录每个Key对应的Section值
  Map<String, Integer> firstPositionList = new HashMap<String, Integer>();             
  // Sections start at 1 and go up by one for each key, in the map's iteration order. For example,
  // key "a" with 3 items followed by key "b" with 2 items gives sections 1,1,1,2,2.
  int currentPosition = 1;
  List<BaseListDto> datalist = new ArrayList<BaseListDto>();
  for (Map.Entry<String, List<BaseListDto>> entry : maplist.entrySet()) {  
    String key = entry.getKey();  
    List<BaseListDto> list = entry.getValue();  
    int size = list.size();
    //相同key的数据分为一组
    for (int i = 0; i < size ; i++) {
      BaseListDto mainListP = list.get(i);
      // The DTOs are changed in place, so the caller's map objects also carry the group title and
      // section.
      mainListP.setGrouptitle(key);
    if (!firstPositionList.containsKey(key)) {
      //设置Section的值
      mainListP.setSection(currentPosition);
       firstPositionList.put(key, currentPosition);
       currentPosition++;
    }else{
      mainListP.setSection(firstPositionList.get(key));
    }
    }
    // Each group's items are appended as one run, so equal section numbers sit next to each other
    // under a single header.
    datalist.addAll(list);
  }
  return datalist;
  }
  
  
  @Override
  public int getCount() {
    // A null or empty list yields zero cells, so the grid draws nothing before setData.
    return (list == null || list.isEmpty()) ? 0 : list.size();
  }

  @Override
  public BaseListDto getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  
  
  @SuppressLint("ViewHolder") @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    GridItemHolder griditem;
    if (convertView == null) {
      griditem = new GridItemHolder();
      // Sizing happens only when a view is first inflated. Recycled views keep the sizes set here.
      convertView = mInflater.inflate(R.layout.gridview_item_gridview, parent, false);
      griditem.grid_item_image1        = (ImageView) convertView.findViewById(R.id.grid_item_image1);
      griditem.grid_item_count1        = (TextView)  convertView.findViewById(R.id.grid_item_count1);
      griditem.grid_item_text1         = (TextView)  convertView.findViewById(R.id.grid_item_text1);
      griditem.grid_price_text1        = (TextView)  convertView.findViewById(R.id.grid_price_text1);
      griditem.iv_tipsimg1             = (ImageView)convertView.findViewById(R.id.iv_tipsimg1);
      griditem.grid_original_price_text1        = (TextView) convertView.findViewById(R.id.grid_original_price_text1);
      griditem.sold_out_icon_img1                    = (ImageView) convertView.findViewById(R.id.sold_out_icon_img1);
      convertView.setTag(griditem);
      //宽
      int w 				= screenWidth/2;
      //高
      int h 				= w/4*3;
      // The image is half the screen wide and three quarters of that tall, using integer division.
      // A 1080 px screen gives w=540 and h=540/4*3=405, and the sold-out icon gets 270 x
      // (540/16*9)/2 = 270 x 148.
      AbViewUtil.setViewWH(griditem.grid_item_image1, w , h);
//      完成售抢
      AbViewUtil.setViewWH(griditem.sold_out_icon_img1, w/2 , (w/16*9)/2);
//    角标小图片
     int ww =  w/4;
     int hh = ww/4;
      // The tip badge is a quarter of w wide and a quarter of that tall. With w=540 this is 135 x
      // 33.
      AbViewUtil.setViewWH(griditem.iv_tipsimg1,ww, hh);
    }else {
      griditem = (GridItemHolder) convertView.getTag();
    }
    BaseListDto mainListDto            = list.get(position);
    imageLoad.displayImage(mainListDto.getIcon(), griditem.grid_item_image1, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_newimg));
    griditem.grid_item_text1.setText(mainListDto.getTitle());
    griditem.grid_price_text1.setText(mContext.getString(R.string.list_axe_text,mainListDto.getPrice()));
    griditem.grid_original_price_text1.setText(mContext.getString(R.string.list_axe_text_02,mainListDto.getMarket_price()));
//    如果是null就是未选购,0也就是未选购
    int count = 0;
    // The record is looked up by product id under the user id saved in preferences. When no user
    // is stored, the id falls back to "0".
    DetailsDto detailsDto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(mContext, LoginActivity.USER_ID, "0"), list.get(position).getId());
    //设置小图标
    if (!AbStrUtil.isEmpty(mainListDto.getTipsimg())) {
      griditem.iv_tipsimg1.setVisibility(View.VISIBLE);
      imageLoad.displayImage(mainListDto.getTipsimg(),griditem.iv_tipsimg1,MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
    }else {
      griditem.iv_tipsimg1.setVisibility(View.GONE);      
    }
    
    // The badge shows only when a record exists and its count is non-zero. In every other case the
    // text is reset and the badge hidden, so a recycled cell drops a stale number.
    if (detailsDto != null) {
      count = detailsDto.getCount();
      //如果没有选购产品
      if (count != 0) {
        griditem.grid_item_count1.setVisibility(View.VISIBLE);
        griditem.grid_item_count1.setText(""+count);
      }else {
        griditem.grid_item_count1.setText(""+count);
        griditem.grid_item_count1.setVisibility(View.GONE);
      }
    }else {
      griditem.grid_item_count1.setText(""+count);
      griditem.grid_item_count1.setVisibility(View.GONE);
    }
//  如果完成售抢
    if (mainListDto.getStore_nums() - mainListDto.getSold_num() <= 0) {
      //      商品完成售抢
      griditem.sold_out_icon_img1.setVisibility(View.VISIBLE);
    }else {
      // Reached when store_nums exceeds sold_num. For example, 10 stocked and 7 sold leaves 3, so
      // the sold-out icon is hidden.
      griditem.sold_out_icon_img1.setVisibility(View.GONE);      
    }
//    设置背景
    convertView.setBackgroundResource(R.drawable.light_yellow_selector);
    // The view id carries the position so the click listener can find its item. It is overwritten
    // on each bind, so recycled views point at their current item.
    convertView.setId(position);
    //点击事件
    convertView.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View arg0) {
        //如果数据库为空就出错了
        try {
          // The database is queried again at click time, so the count reflects changes made after
          // the cell was drawn. Any exception is swallowed, and then nothing opens.
          DetailsDto detailsDto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(mContext, LoginActivity.USER_ID, "0"), list.get(arg0.getId()).getId());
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
          // The details screen gets the item, its stored count and the record's _id. Both numbers
          // are 0 when no record exists.
          ActivityUtil.startDetailsActivity(mContext , list.get(arg0.getId()) , count , id);          
        } catch (Exception e) {
        } 
      }
    });
    return convertView;
  }


  @Override
  public long getHeaderId(int position) {
      // The header id is the section number set in setMainMap, so every item of a group maps to
      // the same header.
      return list.get(position).getSection();
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
      ViewHolder headerHolder;
      if (convertView == null) {
          headerHolder = new ViewHolder();
          convertView = mInflater.inflate(R.layout.title_layout, parent, false);
          headerHolder.title = (TextView) convertView.findViewById(R.id.text1);
          headerHolder.mMainMoreClick =  (LinearLayout)convertView.findViewById(R.id.main_more_click);
          // The "more" link is hidden in every header this adapter builds.
          headerHolder.mMainMoreClick.setVisibility(View.GONE);
          convertView.setTag(headerHolder);
      } else {
          headerHolder = (ViewHolder) convertView.getTag();
      }
      try {
        // Known group keys map to string resources, and any other key is shown as it is. An
        // exception, such as a null title, is swallowed and leaves a recycled header's old text in
        // place.
        String gridTitle = list.get(position).getGrouptitle();
        //获取分组信息
        if (gridTitle.equals("goodsshelflist")) {
          headerHolder.title.setText(mContext.getResources().getString(R.string.mGoodsshelfListDto));
        }else if (gridTitle.equals("sixhourslist")) {
          headerHolder.title.setText(mContext.getResources().getString(R.string.mSixhourslist));          
        }else if (gridTitle.equals("mysylist")) {
          headerHolder.title.setText(mContext.getResources().getString(R.string.mysy_list_title));          
        }else if (gridTitle.equals("zklist")) {
          headerHolder.title.setText(mContext.getResources().getString(R.string.zk_list_title));          
        }else {
          headerHolder.title.setText(gridTitle);
        }
      } catch (Exception e) {
      }
      return convertView;
  }
  
  /**
   * Caches the header's title and "more" link so a recycled header skips findViewById.
   */
  class ViewHolder {
      TextView title;
      LinearLayout mMainMoreClick;
  }
  
  /**
   * 九宫格的绑定类
   */
  class GridItemHolder
  {
    private ImageView             grid_item_image1;
    private TextView              grid_item_count1;
    private TextView              grid_item_text1;
    private TextView              grid_price_text1;
    private ImageView             iv_tipsimg1;
    private TextView              grid_original_price_text1;
    private ImageView              sold_out_icon_img1;
  }
}
