/*
 * Shows shopping-cart items as rows of title, price, count and a tip image, and keeps two external
 * total-price TextViews in step with the list. The caller passes those TextViews through setPrice
 * and setOrderTotalPrice and then calls setData, which sums price times count into mPriceCount and
 * writes the sum to both views. setAmount later subtracts a discount from that sum for the order
 * total only. getView sizes a row icon from the screen width read in the constructor.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.DetailsDto;

import java.util.List;

/**
 * 此类描述的是： 购物车adapter
 */
public class ShoppingAdapter extends BaseAdapter {

    private List<DetailsDto> mDto;
    TextView mShoppingCartAlwaysPrice;
    private Context mContext;

    /**
     * Cart total from the last setData; it stays null until setData runs, so setAmount has to come
     * after it.
     */
    private Double mPriceCount;
    private int width;
    
    TextView orderTotalPrice;
    
    public void setData(List<DetailsDto> dto) {
        mDto = dto;
        // The total restarts at zero on each call; for example, price "12.50" with count 2 plus
        // price "3" with count 1 gives 28.0. An unparsable price or an unset TextView throws
        // inside the try and is swallowed, so the labels are not updated and mPriceCount keeps the
        // partial sum.
        mPriceCount = 0.00;
        try {
            if (mDto != null) {
                for (DetailsDto dtoMoney : mDto) {
                    mPriceCount = mPriceCount + Double.valueOf(dtoMoney.getPrice()) * dtoMoney.getCount();
                }
                mShoppingCartAlwaysPrice.setText("￥" + Tools.getDecimalFormat(mPriceCount));
                orderTotalPrice.setText("￥" + Tools.getDecimalFormat(mPriceCount));
            }
        } catch (Exception e) {

        }
        notifyDataSetChanged();
    }
    
    /**
     * Subtracts a discount amount from the cart total and shows the result, floored at zero, in
     * the order total only. With a total of 28.0, "5" shows the formatted 23.0, "30" shows 0.00,
     * and an amount that AbStrUtil.isEmpty reports as empty restores the full total.
     */
    public void setAmount(String amount){
        if(!AbStrUtil.isEmpty(amount)){
        	if(mPriceCount-Double.valueOf(amount)<=0){
        		orderTotalPrice.setText("￥" + "0.00");
        	}else {
        		orderTotalPrice.setText("￥" + Tools.getDecimalFormat((Double)(mPriceCount-Double.valueOf(amount))));
        	}
        }else {
        	orderTotalPrice.setText("￥" + Tools.getDecimalFormat(mPriceCount));
        }
    }


    public ShoppingAdapter(Context context) {
        this.mContext = context;
        // Screen width is read once here and drives both the icon height and the tip-image
        // listener.
        width = ScreenUtils.getScreenWidth(mContext);
    }

    public void setPrice(TextView shoppingCartAlwaysPrice) {
        mShoppingCartAlwaysPrice = shoppingCartAlwaysPrice;
    }
    
    public void setOrderTotalPrice(TextView order_total_price){
         orderTotalPrice = order_total_price;
    }

    @Override
    public int getCount() {
        return mDto != null ? mDto.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCarHolder holder = null;
        if (convertView == null) {
            holder = new ShoppingCarHolder();
            convertView = View.inflate(mContext, R.layout.expandable_list_item, null);
            holder.expandable_item_title = (TextView) convertView.findViewById(R.id.expandable_item_title);
            holder.expandable_commodity_icon = (ImageView) convertView.findViewById(R.id.expandable_commodity_icon);
            holder.expandable_price_title = (TextView) convertView.findViewById(R.id.expandable_price_title);
            holder.expandable_axe_text = (TextView) convertView.findViewById(R.id.expandable_axe_text);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.expandable_icon = (ImageView) convertView.findViewById(R.id.expandable_icon);
            holder.iv_shop_car_tipsimg = (ImageView) convertView.findViewById(R.id.iv_shop_car_tipsimg);

            convertView.setTag(holder);

            // Integer division runs left to right: a 1080-pixel screen gives 360, then 360/16 =
            // 22, then 22 * 9 = 198 pixels high. These params are set only on freshly inflated
            // rows, and recycled rows keep them.
            int tempWidth = width / 3;
            int tempHeight = tempWidth / 16 * 9;
            ViewGroup.LayoutParams para = (ViewGroup.LayoutParams) holder.expandable_icon.getLayoutParams();
            para.width = 1;
            para.height = tempHeight;
            holder.expandable_icon.setLayoutParams(para);
        } else {
            holder = (ShoppingCarHolder) convertView.getTag();
        }
        if (mDto != null) {

            holder.expandable_item_title.setText(mDto.get(position).getTitle());
            // Price and count are each formatted into a string resource as its single argument.
            holder.expandable_price_title.setText(mContext.getString(R.string.indent_price_text, mDto.get(position).getPrice()));
            holder.expandable_axe_text.setText(mContext.getString(R.string.list_axe_text_03, mDto.get(position).getCount()));

            // Tip images that are not empty load with a placeholder drawable. Both branches call
            // displayImage on the view, so a recycled row always gets a request for its own value.
            if (!Tools.isNull(mDto.get(position).getTipsimg())) {
                ImageLoader.getInstance().displayImage(mDto.get(position).getTipsimg(), holder.iv_shop_car_tipsimg, MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg),
                        new AnimateFirstDisplayListenerTipsimg(width));
            } else {
                ImageLoader.getInstance().displayImage(mDto.get(position).getTipsimg(), holder.iv_shop_car_tipsimg, new AnimateFirstDisplayListenerTipsimg(width));
            }

        }
        return convertView;

    }

    class ShoppingCarHolder {
        TextView expandable_item_title;
        ImageView expandable_commodity_icon;
        TextView expandable_price_title;
        TextView expandable_axe_text;
        ImageView expandable_icon;
        RelativeLayout item;
        ImageView iv_shop_car_tipsimg;
    }

}
