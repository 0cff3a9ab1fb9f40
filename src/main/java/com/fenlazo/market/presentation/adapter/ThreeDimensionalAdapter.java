/*
 * Builds a ViewPager page for each segment, holding a LoopRotarySwitchView carousel of product
 * cards, a row of indicator points and an optional "more" button. instantiateItem inflates the
 * page and configures the carousel. bindSegmentHeader adds one point per segdata entry, and
 * bindSegmentItems builds the cards in code. The carousel's selection listener moves the focus
 * drawable across the points. Cards with is_time "1" get a countdown overlay that startCountDown
 * refreshes each second through the shared Handler. updateCountDown turns the remaining time into
 * hour, minute and second text. Clicks on the more button and on card images go to ClickRouter
 * when the banner type is numeric.
 */
package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.looprotaryswitchview.listener.OnItemSelectedListener;
import com.jalvazo.customerview.looprotaryswitchview.view.LoopRotarySwitchView;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.entity.TopShelfItemHeaderEntity;
import com.fenlazo.market.presentation.view.widgets.CustomerImageView;

import java.util.ArrayList;
import java.util.List;

public class ThreeDimensionalAdapter extends PagerAdapter {

    private final Context context;
    /**
     * One entry per pager page, read directly by getCount and instantiateItem. Changing it
     * requires notifying the adapter, as PagerAdapter expects.
     */
    public List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean> segments;
    /**
     * Bound to the Looper of the thread that constructs the adapter, so every countdown tick runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private int position = 0;
    private final int height;
    /**
     * Base for all card sizes in bindSegmentItems.
     */
    private final int width;

    public ThreeDimensionalAdapter(
            Context context,
            List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean> segments,
            int height, int width) {
        this.segments = segments;
        this.context = context;
        this.height = height;
        this.width = width;
    }

    /**
     * Takes the target instant in milliseconds and paints the remaining time at once. It then
     * re-paints once a second until that target has passed.
     */
    private void startCountDown(long millis,TextView hour, TextView minute,TextView second) {
        // Integer division drops the sub-second part. For example, 1500 ms becomes 1 s, which
        // updateCountDown multiplies back by 1000.
        final long time = millis / 1000L;
        updateCountDown(time, hour, minute, second);
        //倒计时
        final Runnable ticker = new Runnable() {
            @Override
            public void run() {
                updateCountDown(time,hour,minute,second);
                // The ticker reschedules itself only while the target is still in the future. Once
                // the target passes, one last update is drawn and the loop stops.
                if (time * 1000L > System.currentTimeMillis()) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(ticker, 1000);
        // The hour view's attach state drives the loop. Detaching, for example when destroyItem
        // removes the page, cancels the pending ticker. Attaching removes it first and then
        // re-posts it, so it is not queued twice.
        hour.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(ticker);
                handler.postDelayed(ticker, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(ticker);
            }
        });
    }

    /**
     * The radius is a third of the screen width, so 1080 px gives 360. Auto rotation is disabled,
     * while its interval is still set to 3000 ms.
     */
    private void setupSwitchView(LoopRotarySwitchView switchView) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        LogUtil.debug("screenWidth",screenWidth+"");
        switchView.setScale(2.8f)
                .setRadius(screenWidth / 3)
                .setAutoRotation(false)
                .setAutoRotationTime(3000);
    }

    /**
     * Fills the page header: the indicator points under the carousel and the optional "more"
     * button with its routing click.
     */
    private void bindSegmentHeader(final TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean segment,
                                   LinearLayout pointGroup,ImageView moreImg,RelativeLayout moreImgRl) {

        final List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean.SegdataBean> segdatas = segment.getSegdata();
        // Adds one point per segdata entry, null entries included, with the first one starting
        // highlighted. Points are appended to pointGroup without clearing it first.
        if (segdatas != null && !segdatas.isEmpty()) {
            //那点点点点点
            for (int i = 0; i < segdatas.size(); i++) {
                View point = new View(context);
                //generate the point width 25 height 8
                LinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(25, 8);
                if (i == 0) {
                    point.setBackgroundResource(R.drawable.point_squar_focus);
                } else {
                    point.setBackgroundResource(R.drawable.point_squar_normal);
                }
                point.setLayoutParams(params);
                pointGroup.addView(point);
            }
        }

        // The more button shows only when the segment has a banner type. Its image is a local
        // drawable loaded through Glide, with the same drawable as the error fallback.
        if (TextUtils.isEmpty(segment.getBannertype())) {
            moreImg.setVisibility(View.GONE);
        }else {
            moreImg.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.ic_item_three_dimensional_all)
                    .centerCrop()
                    .error(R.drawable.ic_item_three_dimensional_all)
                    .into(moreImg);
            moreImgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-numeric banner type makes the click do nothing. The ""+getMessage()
                    // concatenation turns a null message into the text "null".
                    if (!StringUtil.isNumber(segment.getBannertype())) {
                        return;
                    }
                    int bannertype = Integer.valueOf(segment.getBannertype());
                   ClickRouter.route(context,bannertype,""+segment.getMessage(),segment.getFromId());
                }
            });
        }
    }

    /**
     * Builds one card per non-null segdata entry entirely in code and then adds the cards to the
     * carousel.
     */
    private void bindSegmentItems(
            TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean segment,
                                  LoopRotarySwitchView switchView) {
        List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean.SegdataBean> segdatas = segment.getSegdata();
        // Cards are collected in a list first and added to the switch view in segdata order at the
        // end.
        if (!(segdatas == null && segdatas.isEmpty())) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < segdatas.size(); i++) {
                final TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean.SegdataBean segdata = segdatas.get(i);
                if (segdata != null) {
                    // generate RelativeLayout layout width 65/100 ,height 73/100
                    AutoRelativeLayout.LayoutParams rlllp = new AutoRelativeLayout.LayoutParams(width / 100 * 65, width / 100 * 73);
                    rlllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    //初始化view
                    AutoLinearLayout allll = new AutoLinearLayout(context);
                    allll.setBackgroundColor(context.getResources().getColor(R.color.white));
                    allll.setLayoutParams(rlllp);
                    allll.setOrientation(LinearLayout.VERTICAL);

                    //LinearLayout generate layout width match parent ,height 3/4
                    AutoLinearLayout.LayoutParams alllp = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 100 * 65 * 3 / 4);
                    //初始化view
                    AutoRelativeLayout arl = new AutoRelativeLayout(context);
                    arl.setLayoutParams(alllp);
                    //添加布局
                    allll.addView(arl);

                    //RelativeLayout generate imageview layout width match parent ,height 3/4
                    AutoRelativeLayout.LayoutParams rllp = new AutoRelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 100 * 65 * 3 / 4);
                    //初始化view
                    CustomerImageView iv = new CustomerImageView(context);
                    //设置view填充方式
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(rllp);
                    //glide加载图片

                        com.bumptech.glide.Glide.with(context)
                                .load(segdata.getBannerimg())
                                .centerCrop()
                                .placeholder(R.drawable.default_newimg)
                                .error(R.drawable.default_newimg)
                                .into(iv);

                    //添加布局
                    arl.addView(iv);

                    //RelativeLayout generate imageview layout width 120 ,height 30
                    AutoRelativeLayout.LayoutParams ivrllp = new AutoRelativeLayout.LayoutParams(120, 30);
                    //初始化view
                    ImageView iv2 = new ImageView(context);
                    //设置view填充方式
                    iv2.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The tip image is 120 by 30 with 10 margins at the bottom-left of the image
                    // area. It is hidden when sale_tipsimg is empty.
                    ivrllp.leftMargin = 10;
                    ivrllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ivrllp.bottomMargin = 10;
                    iv2.setLayoutParams(ivrllp);
                    //glide加载图片
                    if (TextUtils.isEmpty(segdata.getSale_tipsimg())) {
                        iv2.setVisibility(View.GONE);
                    } else {
                        iv2.setVisibility(View.VISIBLE);
                        com.bumptech.glide.Glide.with(context)
                                .load(segdata.getSale_tipsimg())
                                .centerCrop()
                                .placeholder(R.drawable.default_newimg)
                                .error(R.drawable.default_newimg)
                                .into(iv2);
                    }
                    //添加布局
                    arl.addView(iv2);

                    // The countdown appears only when is_time is exactly "1".
                    if (TextUtils.equals(segdata.getIs_time(), "1")) {
                        RelativeLayout.LayoutParams countdown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        countdown.addRule(RelativeLayout.CENTER_IN_PARENT);
                        View v = ViewUtil.inflate(R.layout.view_count_down);
                        TextView tv_hour = (TextView) v.findViewById(R.id.tv_count_down_hour);
                        TextView tv_minute = (TextView) v.findViewById(R.id.tv_count_down_minute);
                        TextView tv_second = (TextView) v.findViewById(R.id.tv_count_down_second);
                        // Start and end are parsed with the yyyy-MM-dd HH:mm:ss pattern. The code
                        // treats the result as seconds, hence the *1000.
                        long starttime_millis = DateUtil.dateToTimestamp(segdata.getStarttime(),"yyyy-MM-dd HH:mm:ss")*1000L;
                        long endtime_millis = DateUtil.dateToTimestamp(segdata.getEndtime(),"yyyy-MM-dd HH:mm:ss")*1000L;
                        //获取系统时间
                        long sys_time = System.currentTimeMillis();
                        // Before the start it counts down to the start, and during the sale it
                        // counts down to the end. Otherwise the overlay is hidden but still added
                        // to the layout.
                        if(sys_time<starttime_millis){
                            startCountDown(starttime_millis,tv_hour,tv_minute,tv_second);
                        }else if(sys_time>starttime_millis && sys_time<endtime_millis){
                            startCountDown(endtime_millis,tv_hour,tv_minute,tv_second);
                        }else{
                            v.setVisibility(View.GONE);
                        }
                        // Placed full width and centred over the image area.
                        arl.addView(v,countdown);
                    }

                    // generate Textview layout width MATCH_PARENT
                    AutoLinearLayout.LayoutParams tvlp = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //初始化view
                    TextView tv1 = new TextView(context);
                    // Name line: 14 sp, one line, capped at 10 ems and ellipsized at the end. It
                    // is hidden when main_name is empty.
                    tv1.setTextSize(14);
                    tv1.setTextColor(context.getResources().getColor(R.color.text_dark_gary));
                    tv1.setMaxEms(10);
                    tv1.setEllipsize(TextUtils.TruncateAt.END);
                    tv1.setSingleLine(true);
                    tv1.setLayoutParams(tvlp);
                    //添加布局
                    allll.addView(tv1);
                    if (TextUtils.isEmpty(segdata.getMain_name())) {
                        tv1.setVisibility(View.GONE);
                    } else {
                        tv1.setText(segdata.getMain_name());
                        tv1.setVisibility(View.VISIBLE);
                    }

                    // generate Textview layout width MATCH_PARENT
                    AutoLinearLayout.LayoutParams tvlp2 = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //初始化view
                    TextView tv2 = new TextView(context);
                    tv2.setTextSize(12);
                    tv2.setTextColor(context.getResources().getColor(R.color.text_original_price_gray));
                    tv2.setMaxEms(10);
                    tv2.setEllipsize(TextUtils.TruncateAt.END);
                    tv2.setSingleLine(true);
                    tv2.setLayoutParams(tvlp2);
                    //添加布局
                    allll.addView(tv2);
                    // The price line is yuan, then the raw sale_price, then saleunit. For example,
                    // "9.90" becomes yuan + "9.90" + saleunit. It is hidden when sale_price is
                    // empty.
                    String saleunit = "/\u4efd";
                    String yuan = "\uffe5";
                    if (TextUtils.isEmpty(segdata.getSale_price())) {
                        tv2.setVisibility(View.GONE);
                    } else {
                        tv2.setText("" + String.format("%s" + segdata.getSale_price() + "%s", yuan, saleunit));
                        tv2.setVisibility(View.VISIBLE);
                    }
                    // Only the main image is clickable, and only when this entry's banner type is
                    // a number. It routes with the entry's own message and fromId.
                    if(!StringUtil.isEmpty(segdata.getBannertype()) && StringUtil.isNumber(segdata.getBannertype())){
                        final int type = Integer.valueOf(segdata.getBannertype());
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ClickRouter.route(context,type,segdata.getMessage(),segdata.fromId);
                            }
                        });
                    }

                    views.add(allll);
                }
            }
            // Insertion order gives each card its carousel index, which onItemSelected compares
            // with point positions.
            for (int i = 0; i < views.size(); i++) {
                switchView.addView(views.get(i));
            }
        }
    }

    /**
     * 刷新具体的倒计时
     *
     * @param millis target time, in seconds
     */
    private void updateCountDown(long millis, TextView tv_hour, TextView tv_minute,TextView tv_second) {
        // Expects formatTimeDiff to return at least four colon-separated fields, read as days,
        // hours, minutes and seconds. Days are folded into hours, so "1:2:5:7" shows 26, 05 and
        // 07. Hours are not zero-padded, and a value at or below zero shows "00". Fewer than four
        // fields throws ArrayIndexOutOfBoundsException.
        long longdate = System.currentTimeMillis();
        String date = DateUtil.formatTimeDiff(millis*1000,longdate);
        String[] sourceStrArray = date.split(":");

        int hour = (Integer.parseInt(sourceStrArray[0]) * 24) + Integer.parseInt(sourceStrArray[1]);
        if (hour <= 0) {
            tv_hour.setText("00");
        } else {
            tv_hour.setText(String.valueOf(hour));
        }
        int minute = Integer.valueOf(sourceStrArray[2]);
        if (minute < 10) {
            tv_minute.setText("0" + minute);
        } else {
            tv_minute.setText(sourceStrArray[2]);
        }
        int second = Integer.valueOf(sourceStrArray[3]);
        if (second < 10) {
            tv_second.setText("0" + sourceStrArray[3]);
        } else {
            tv_second.setText(sourceStrArray[3]);
        }

    }

    @Override
    public void destroyItem(ViewGroup view, int i, Object object) {
        // Removing the page view detaches it, which fires the countdown listener that cancels that
        // page's ticker.
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Zero pages when segments is null or empty.
        return segments != null && !segments.isEmpty() ? segments.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Expects i to be within segments. A null segment, or one without segdata, still gets a
        // page, with its points and carousel hidden.
        final TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean segment = segments.get(i);

        View view = View.inflate(context, R.layout.item_three_dimensiona_fragment, null);
        AutoLinearLayout pointGroup = (AutoLinearLayout) view.findViewById(R.id.ll_point_group);
        ImageView moreImg = (ImageView) view.findViewById(R.id.iv_item_three_dimensional_all);
        RelativeLayout moreImgRl = (RelativeLayout) view.findViewById(R.id.rl_item_three_dimensional_iv_container);
        final LoopRotarySwitchView switchView = (LoopRotarySwitchView) view.findViewById(R.id.loopswitchview_three_dimensianl);

        // The carousel is configured before cards are added, and the selection listener is set
        // after both the points and the cards exist.
        if (segment != null && segment.getSegdata() != null && segment.getSegdata().size() > 0) {

            //数据预备
            setupSwitchView(switchView);
            bindSegmentHeader(segment, pointGroup, moreImg, moreImgRl);
            bindSegmentItems(segment, switchView);
            //监听当前选中的point改变
            switchView.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index,View view) {
                    // Highlights the point whose position equals the selected index and resets all
                    // the others.
                    for (int i = 0; i < pointGroup.getChildCount(); i++) {
                        View pointView = pointGroup.getChildAt(i);
                        if (i == index) {
                            pointView.setBackgroundResource(R.drawable.point_squar_focus);
                        } else {
                            pointView.setBackgroundResource(R.drawable.point_squar_normal);
                        }
                    }
                }
            });
            pointGroup.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
        } else {
            pointGroup.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        }
        // Inserted at index 0 and returned as the page key, which isViewFromObject matches by
        // identity.
        viewGroup.addView(view,0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
