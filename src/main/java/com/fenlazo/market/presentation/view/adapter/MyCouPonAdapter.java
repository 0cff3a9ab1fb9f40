/*
 * Binds a list of CouponDto records into coupon card rows and reuses inflated rows through a
 * tagged ViewHolder. setData swaps the list and triggers a redraw. getView picks one of two amount
 * layouts: a large numeric value with a currency sign, or a short text label split over two lines.
 * It also picks one of three states: unused and valid, unused and expired, or used. The expiry
 * check and the end-date label both parse the coupon end time with the shared yyyy-MM-dd
 * formatter.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.presentation.model.entity.CouponDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 此类描述的是： 我的优惠券 adapter
 */
public class MyCouPonAdapter extends BaseAdapter {

    /**
     * Used only to resolve color resources while styling rows.
     */
    private Context mContext;
    public LayoutInflater mInflater;
    private List<CouponDto> mDataList;
    /**
     * Shared by the expiry check and the end-date label. SimpleDateFormat is not thread-safe, so
     * this single instance suits only the thread that calls getView.
     */
    private SimpleDateFormat format;
    private int state = 0;

    public List<CouponDto> getmDataList() {
        return mDataList;
    }

    /**
     * Stores the given list by reference and asks the view to redraw; passing null empties the
     * list through getCount.
     */
    public void setData(List<CouponDto> couponList) {
        mDataList = couponList;
        notifyDataSetChanged();
    }

    public MyCouPonAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        format = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for rows before setData
        // supplies data.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public CouponDto getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per newly inflated row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon, null);
            holder = new ViewHolder();
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_coupon_endtime = (TextView) convertView.findViewById(R.id.tv_coupon_endtime);
            holder.tv_coupon_using_range = (TextView) convertView.findViewById(R.id.tv_coupon_using_range);
            holder.iv_coupons_state = (ImageView) convertView.findViewById(R.id.iv_coupons_state);
            holder.ll_coupon_bg = (LinearLayout) convertView.findViewById(R.id.ll_coupon_bg);
            holder.tv_money_icon = (TextView) convertView.findViewById(R.id.tv_money_icon);
            holder.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mDataList != null) {
            CouponDto couponDto = mDataList.get(position);
            // Amount and state styling run only when the show name or the pay value is present
            // according to Tools.isNull; otherwise only the type, range and end date below are
            // set.
            if (!Tools.isNull(couponDto.getShowname()) || !Tools.isNull(couponDto.getPay_value())) {
                boolean boo = Tools.isNumeric(couponDto.getShowname());
                // A coupon counts as a money amount when Tools.isNumeric accepts its show name or
                // its pay value parses above zero. For example, show name "10" takes this branch
                // with a 30 sp currency sign and a 60 sp amount, while a text label goes to the
                // else branch.
                if (boo || isPositive(couponDto.getPay_value())) {
                    holder.tv_amount.setText(couponDto.getShowname());
                    holder.tv_money_icon.setTextSize(30);
                    holder.tv_amount.setTextSize(60);
                    holder.tv_money_icon.setVisibility(View.VISIBLE);

                    //未使用
                    if (couponDto.getUse_one() == 0) {
                        // 判断是否过期
                        try {
                            // The end time parses to midnight at the start of that day in the
                            // device time zone, so a coupon shows as expired once its end date
                            // begins. An end time that does not parse throws ParseException, and
                            // the state styling for this row is skipped.
                            if (System.currentTimeMillis() > format.parse(couponDto.getEndtime()).getTime()) {
                                holder.iv_coupons_state.setVisibility(View.VISIBLE);
                                holder.iv_coupons_state.setBackgroundResource(R.drawable.yiguoqi);
                                holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_gray);
                                holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                                holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                                holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                            } else {
                                holder.iv_coupons_state.setVisibility(View.GONE);
                                // Valid money coupons get the green background and text, with the
                                // state stamp hidden.
                                holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_green);
                                holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_green)));
                                holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_green)));
                                holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_green)));
                            }
                        } catch (ParseException e) {
                        }

                    } else {
                        // Any nonzero use_one is shown as used, with a gray card and the used
                        // stamp, and expiry is not checked.
                        holder.iv_coupons_state.setVisibility(View.VISIBLE);
                        holder.iv_coupons_state.setBackgroundResource(R.drawable.yishiyong);
                        holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_gray);
                        holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                        holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                        holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                    }
                } else {
                    // Text labels drop the currency sign and keep the amount at 30 sp.
                    holder.tv_money_icon.setVisibility(View.GONE);
                    // Labels longer than two characters are split at length/2 into two lines. For
                    // example, the five-character label "ABCDE" gives "AB" over "CDE", while one
                    // or two characters stay on one line.
                    if (couponDto.getShowname().length() > 2) {
                        String coupon_one = couponDto.getShowname().substring(0, couponDto.getShowname().length() / 2);
                        String coupon_two = couponDto.getShowname().substring(couponDto.getShowname().length() / 2, couponDto.getShowname().length());
                        holder.tv_amount.setText(coupon_one + "\n" + coupon_two);
                        holder.tv_amount.setTextSize(30);
                    } else {
                        holder.tv_amount.setText(couponDto.getShowname());
                        holder.tv_amount.setTextSize(30);
                    }

                    // Same state rules as the money branch, except that valid text-label coupons
                    // are orange instead of green.
                    if (couponDto.getUse_one() == 0) {
                        // 判断是否过期
                        try {
                            if (System.currentTimeMillis() > format.parse(couponDto.getEndtime()).getTime()) {
                                holder.iv_coupons_state.setVisibility(View.VISIBLE);
                                holder.iv_coupons_state.setBackgroundResource(R.drawable.yiguoqi);
                                holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_gray);
                                holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                                holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                                holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                            } else {
                                holder.iv_coupons_state.setVisibility(View.GONE);
                                holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_orange);
                                holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_orange)));
                                holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_orange)));
                                holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_orange)));
                            }
                        } catch (ParseException e) {
                        }
                    } else {
                        holder.iv_coupons_state.setVisibility(View.VISIBLE);
                        holder.iv_coupons_state.setBackgroundResource(R.drawable.yishiyong);
                        holder.ll_coupon_bg.setBackgroundResource(R.drawable.youhuiquan_bg_gray);
                        holder.tv_amount.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                        holder.tv_coupon_type.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                        holder.tv_money_icon.setTextColor(Color.parseColor(mContext.getString(R.color.coupons_gray)));
                    }
                }
            }
            // These fields are set on every bound row, whichever branch ran above.
            holder.tv_coupon_type.setText(couponDto.getTypename());
            holder.tv_coupon_type.setTextSize(35);
            holder.tv_coupon_using_range.setText(couponDto.getCname());
            try {
                // Parsing and then reformatting keeps only the yyyy-MM-dd part, because parse
                // ignores trailing text such as a time. Any failure here leaves the end-date text
                // unchanged.
                Date date = format.parse(couponDto.getEndtime());
                holder.tv_coupon_endtime.setText("有效期" + format.format(date));
            } catch (Exception e) {

            }
        }
        return convertView;
    }

    /**
     * Returns true only for text that parses as a double greater than zero after trimming. For
     * example, " 5.5 " gives true, and "0" or "abc" give false. A null value throws
     * NullPointerException from trim, which the RuntimeException catch turns into false.
     */
    private static boolean isPositive(String value) {
        try {
            return Double.parseDouble(value.trim()) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_amount;
        TextView tv_coupon_type;
        TextView tv_coupon_using_range;
        TextView tv_coupon_endtime;
        ImageView iv_coupons_state;
        LinearLayout ll_coupon_bg;
        TextView tv_money_icon;
    }
}
