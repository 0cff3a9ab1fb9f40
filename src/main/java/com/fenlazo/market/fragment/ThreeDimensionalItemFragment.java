/*
 * Builds a rotating 3D carousel of banner items from the segdata list held in segment, with a row
 * of indicator dots and optional per-item countdown timers. inflateRootView must run first because
 * it sets the views and context that refreshView and its helpers use. refreshView cancels pending
 * callbacks, creates a fresh Handler and clears both containers. When there is data it then
 * configures the switch view, adds the dots, builds the item views and links carousel selection to
 * the dots. Each countdown reposts itself every second on the shared handler until refreshView or
 * onDestroyView removes the handler's callbacks.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.looprotaryswitchview.listener.OnItemSelectedListener;
import com.jalvazo.customerview.looprotaryswitchview.view.LoopRotarySwitchView;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.presentation.listener.AdvertClickListener;
import com.fenlazo.market.presentation.entity.TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean;
import com.fenlazo.market.presentation.entity.TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean.SegdataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 3D顶部轮播图片
 */

@SuppressLint("ValidFragment")
public class ThreeDimensionalItemFragment extends BaseFragment {

    /**
     * Inflated by inflateRootView and returned as this fragment's view.
     */
    private View rootView;

    private int screenWidth;
    private int screenHeight;

    /**
     * Set from getActivity() in inflateRootView; item inflation, Glide and the click listeners all
     * use it.
     */
    private Context context;

    /**
     * Holds one dot view per segdata entry; refreshView empties it before rebuilding.
     */
    private LinearLayout pointGroup;

    private LoopRotarySwitchView switchView;

    /**
     * Filled by initPointGroup from segment; initItemViews reads this field, so initPointGroup has
     * to run first.
     */
    private List<SegdataBean> segDataList;

    /**
     * Index of the dot last enabled by the selection listener; it starts at 0 and refreshView does
     * not reset it.
     */
    private int selectedIndex = 0;
    private int pageIndex = 1;

    /**
     * Replaced on every refreshView call; all countdown runnables post to it, so removing its
     * callbacks stops every countdown at once.
     */
    private Handler handler;

    /**
     * Source of the carousel entries; if it is null, or its segdata is null or empty, refreshView
     * hides the carousel and the dots.
     */
    private SegmentBean segment;

    private ArrayList<ThreeDimensionalItemFragment> fragmentList = new ArrayList<ThreeDimensionalItemFragment>();

    /**
     * Must run before refreshView, which dereferences pointGroup, switchView and context. Because
     * the layout is inflated with a null parent, the root's own layout_ attributes do not become
     * layout params.
     */
    private View inflateRootView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_three_dimensiona_fragment, null);
        pointGroup = (LinearLayout) rootView.findViewById(R.id.ll_point_group);
        switchView = (LoopRotarySwitchView) rootView.findViewById(R.id.loopswitchview_three_dimensianl);
        context = getActivity();
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        screenHeight = ScreenUtil.getScreenHeight(getActivity());

       return rootView;
    }

    /*
    * 更新倒计时
    * */
    private void updateCountDown(long endTime,TextView hours, TextView minute, TextView second) {
        // endTime is in seconds and is scaled to milliseconds. The difference string is split on
        // colons and read as day, hour, minute and second fields, so it needs at least four
        // integer fields or parsing throws.
        String[] count = DateUtil.getTimeDifference(endTime * 1000, System.currentTimeMillis()).split(":");

        // Days are folded into the hour field, so it can exceed 24: the fields 1, 2, 5, 30 give 1
        // * 24 + 2 = 26 hours.
        int actualHour = Integer.parseInt(count[0]) * 24 + Integer.parseInt(count[1]);

        // A zero or negative hour total shows "00"; a positive total is shown without padding, so
        // 5 hours reads "5".
        if (actualHour <= 0) {
            hours.setText("00");
        } else {
            hours.setText(String.valueOf(actualHour));
        }

        // Minutes below 10 get a leading zero: 5 becomes "05", while 12 is shown as the raw field
        // text.
        int minuteInt = Integer.valueOf(count[2]);
        if (minuteInt < 10) {
            minute.setText("0" + minuteInt);
        } else {
            minute.setText(count[2]);
        }
        int secondInt = Integer.valueOf(count[3]);
        if (secondInt < 10) {
            second.setText("0" + count[3]);
        } else {
            second.setText(count[3]);
        }

    }
    /*
    * 开启倒计时
    * */
    private void startCountDown(final long endTime, final TextView hours, final TextView minute, final TextView second) {

        // The first update runs at once so the fields are filled before the first one-second tick.
        updateCountDown(endTime, hours, minute, second);

        // The runnable reposts itself before each update, so it ticks every second. It does not
        // stop when the target time passes; it runs until refreshView or onDestroyView removes the
        // handler's callbacks.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                handler.postDelayed(this, 1000);

                updateCountDown(endTime, hours, minute, second);
            }
        }, 1000);

    }

    /*
    * 初始化底部点
    * */
    private void initPointGroup() {

        // Sets the shared list that initItemViews reads next.
        segDataList = segment.getSegdata();

        if (segDataList == null || segDataList.isEmpty())
            return;

        // Adds one dot for every list entry, null entries included. Each dot is 60 by 10 pixels,
        // since LinearLayout.LayoutParams takes pixel sizes.
        for (int i = 0; i < segDataList.size(); i++) {

            View point = new View(context);
            point.setBackgroundResource(R.drawable.point_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60,10);

            point.setLayoutParams(params);
            // Dots start disabled; the selection listener set in refreshView enables the current
            // one.
            point.setEnabled(false);

            pointGroup.addView(point);
        }
    }

    /*
    * 生成item View
    * */
    private void initItemViews() {

        if (segDataList == null && segDataList.isEmpty())
            return;

        // Item views are collected first and handed to switchView in list order after the loop.
        List<View> itemViewList = new ArrayList<View>();

        for (int i = 0; i < segDataList.size(); i++) {

            final SegdataBean bean = segDataList.get(i);

            // Null entries produce no item view.
            if (bean == null)
                continue;

            View view = View.inflate(context, R.layout.item_three_dimensional, null);

            ImageView mPicView = (ImageView) view.findViewById(R.id.iv_item_three_dimension_pic);
            // Glide loads the banner image center-cropped, showing default_newimg until it
            // arrives.
            com.bumptech.glide.Glide.with(context).load(bean.getBannerimg())
                    .centerCrop().placeholder(R.drawable.default_newimg).into(mPicView);

            ImageView tipsView = (ImageView) view.findViewById(R.id.iv_item_three_dimensinal_tips);

            TextView nameView = (TextView) view.findViewById(R.id.tv_item_three_dimensional_goods_name);
            // The name and message views are each shown only when their text is non-empty;
            // otherwise they are GONE and take no space.
            if (!TextUtils.isEmpty(bean.getMain_name())) {
                nameView.setVisibility(View.VISIBLE);
                nameView .setText(bean.getMain_name());
            } else {
                nameView.setVisibility(View.GONE);
            }


            TextView priceView = (TextView) view.findViewById(R.id.tv_item_three_dimensional_goods_price);
            if (!TextUtils.isEmpty(bean.getMessage())) {
                priceView.setText(bean.getMessage());
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }

            LinearLayout liHoverRoot = (LinearLayout) view.findViewById(R.id.all_view_count_down_root);
            // A countdown appears only when is_time is exactly "1". The start and end strings are
            // parsed with the "yyyy-MM-dd HH:mm:ss" pattern into seconds, then scaled to
            // milliseconds.
            if (bean.getIs_time() != null && bean.getIs_time().equals("1")) {
                TextView countDownHour = (TextView) view.findViewById(R.id.tv_count_down_hour);
                TextView countDownMinute = (TextView) view.findViewById(R.id.tv_count_down_minute);
                TextView countDownSecond = (TextView) view.findViewById(R.id.tv_count_down_second);
                //需要显示倒计时
                long campareStartTime = DateUtil.parseSeconds(bean.getStarttime(), "yyyy-MM-dd HH:mm:ss") *1000;
                long campareEndTime = DateUtil.parseSeconds(bean.getEndtime(),"yyyy-MM-dd HH:mm:ss") *1000;
                long currentTime = System.currentTimeMillis();
                liHoverRoot.setVisibility(View.VISIBLE);
                // Before the start time, the countdown runs to the start; strictly between start
                // and end, it runs to the end; otherwise the panel is hidden. If the current time
                // equals the start time exactly, neither strict comparison holds and the panel is
                // hidden.
                if (currentTime < campareStartTime) {
                    //准备抢
                    startCountDown(campareStartTime /1000,
                            countDownHour,countDownMinute,countDownSecond);
                }else if (currentTime > campareStartTime && currentTime <campareEndTime){
                    startCountDown(campareEndTime /1000,countDownHour,countDownMinute,countDownSecond);
                }else {
                    //活动结束
                    liHoverRoot.setVisibility(View.GONE);
                }
            } else {
                liHoverRoot.setVisibility(View.GONE);
            }



            //判断链接,处理点击事件
            if (StringUtil.isEmpty(bean.getBannertype())
                    || !StringUtil.isNumeric(bean.getBannertype())) {
                //正常商品item
            } else {
                //有链接的情况下
                final int bannerType = Integer.valueOf(bean.getBannertype());

                // This branch is reached only when bannertype is a numeric string; empty or
                // non-numeric types leave the item without click handling.
                mPicView.setClickable(true);
                mPicView.setFocusable(true);
                mPicView.setFocusableInTouchMode(true);

                // The image and the whole item each get a listener built from the same banner
                // type, message and fromId, so tapping either opens the same target.
                mPicView.setOnClickListener(new AdvertClickListener(context,
                        bannerType, bean.getMessage(), bean.fromId));
                view.setOnClickListener(new AdvertClickListener(context,
                        bannerType, bean.getMessage(), bean.fromId));

            }
            itemViewList.add(view);
        }

        // Carousel positions follow the order of the non-null entries.
        for (int j = 0; j < itemViewList.size(); j++) {
            switchView.addView(itemViewList.get(j));
        }
    }

    /*
    * 动画view的配置
    * */
    private void initSwitchView() {
        // Called before any item is added. It sets scale 3.6, radius 280 and turns auto-rotation
        // off through chained setters.
        switchView.setScaleMultiple(3.6f).setRadius(280f).setAutoRotation(false).setAutoRotationTime(3000L);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // refreshView depends on the views that inflateRootView has just found.
        View v = inflateRootView(inflater, container, savedInstanceState);
        refreshView();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Removing all callbacks stops the countdown runnables before their TextViews go away with
        // the view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }


    @Override
    protected void initViews(View contentView) {

    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // refreshView clears everything before rebuilding, so calling it again does not duplicate
        // items or dots.
        refreshView();
    }

    protected void refreshView() {
        // Callbacks are removed from the old handler before it is replaced; otherwise old
        // countdowns would keep ticking with no reference left to cancel them.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        // Both containers are cleared so a repeat refresh starts from empty.
        switchView.removeAllViews();
        pointGroup.removeAllViews();
        // initPointGroup must precede initItemViews, because it fills segDataList.
        if (segment != null && segment.getSegdata() != null && segment.getSegdata().size() >0) {
            initSwitchView();
            initPointGroup();
            initItemViews();
            switchView.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, View view) {
                    // Turns off the dot at the previous index and turns on the new one. For
                    // example, moving from 0 to 2 disables dot 0 and enables dot 2. Until the
                    // first selection event, no dot is enabled.
                    pointGroup.getChildAt(selectedIndex).setEnabled(false);
                    pointGroup.getChildAt(index).setEnabled(true);
                    selectedIndex = index;
                }
            });

            // With data present, both the dots and the carousel are made visible; the else branch
            // hides both.
            pointGroup.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
        } else {
            pointGroup.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        }
    }

}
