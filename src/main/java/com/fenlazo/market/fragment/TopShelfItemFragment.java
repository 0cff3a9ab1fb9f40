/*
 * Shows one shelf tab: a header built from server-described blocks, placed by screen-width ratios,
 * above a paged two-span goods grid inside a pull-to-refresh layout. onCreateContentView builds
 * the views, the adapter and the event subscriptions. onLoadData or onRefresh then calls
 * loadHeader. When that succeeds, it rebuilds the header, sets the adapter on the list again and
 * only then calls loadGoods for the current page. A scroll listener asks for further pages, and an
 * over-scroll listener on the grid posts an event that moves to the next shelf. Fields such as
 * page, loadState, hasMoreData, hasTransform and pageAdapters are shared by the network callbacks,
 * the scroll listeners and the cart callbacks in goodsItemListener.
 */
package com.fenlazo.market.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.flycotablayout.CommonTabLayout;
import com.jalvazo.customerview.infiniteviewpager.CarouseView;
import com.jalvazo.customerview.infiniteviewpager.CarouseViewListener;
import com.jalvazo.customerview.marqueelayout.MarqueeAdapter;
import com.jalvazo.customerview.marqueelayout.MarqueeLayout;
import com.jalvazo.customerview.otherwidget.VerticalTextView;
import com.jalvazo.customerview.overscroll.OverScrollDecor;
import com.jalvazo.customerview.overscroll.OverScrollHelper;
import com.jalvazo.customerview.overscroll.OverScrollStateListener;
import com.jalvazo.customerview.overscroll.OverScrollUpdateListener;
import com.jalvazo.customerview.refreshlayout.HeaderPullListener;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.ActivityCallback;
import com.fenlazo.market.listener.AnimationListener;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.adapter.GoodsAdapter;
import com.fenlazo.market.presentation.adapter.GoodsItemHolder;
import com.fenlazo.market.presentation.adapter.ThreeDimensionalAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.cart.AddToCartHelper;
import com.fenlazo.market.presentation.anim.CartAnimator;
import com.fenlazo.market.presentation.common.DividerDecoration2;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ShowType;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.TopShelfItemGoodsBean;
import com.fenlazo.market.presentation.entity.TopShelfItemHeaderEntity;
import com.fenlazo.market.presentation.router.ClickRouter;
import com.fenlazo.market.presentation.helper.StatisticsHelper;
import com.fenlazo.market.presentation.view.widgets.CustomerImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * The lint suppression covers the constructor that takes a View. That view is kept as contentView
 * and later handed to CartAnimator together with the tapped image.
 */
@SuppressLint("ValidFragment")
public class TopShelfItemFragment extends LazyLoadFragment implements XRefreshLayout.RefreshDelegate, HeaderPullListener {

    /**
     * Static, so every instance shares this one field; each bindEvents call overwrites it with the
     * subscription keyed by that instance's own tabIndex.
     */
    private static Observable<String> backToTopSubject;
    private Observable<String> refreshGoodsSubject;
    private Observable<Integer> positionSubject;

    private LinearLayout headerRootLayout;
    protected LayoutManagerType layoutManagerType;
    private GridLayoutManager gridLayoutManager;
    /**
     * 商品列表
     */
    private RecyclerView recyclerView;
    private View headerView;
    private View contentView;
    private GoodsAdapter goodsAdapter;
    private View rootView4;
    private XRefreshLayout refreshLayout;
    /**
     * Goods page number, starting at 1. onRefresh sets it back to 1, a scroll-triggered load
     * increments it before the request, and failed paged requests decrement it again.
     */
    private int page = 1;
    /**
     * Set only by newInstance. handleGoods compares it with tabIndex (tabIndex == position - 1) to
     * choose between load states 101 and 104 when paging returns no data.
     */
    private int position = -1;
    /**
     * Used as the EventBus key for two subscriptions in bindEvents: once as an int and once as a
     * string. It is compared with the application's current tab index before a shelf switch. A
     * value of 0 also makes the first header load post request_game.
     */
    private int tabIndex = -1;
    private Context context;
    /**
     * Its id is sent with both the header request and the goods request; only newInstance assigns
     * it, so the no-argument constructor leaves it null.
     */
    private ConfigEntity.DataEntity.SectionInfoEntity sectionInfo;
    /**
     * Base for every header block size and margin, because blocks describe their geometry as
     * fractions of the screen width.
     */
    private int screenWidth;
    /**
     * Created in onLoadData and used by startCountDown for the per-second countdown ticks.
     */
    private Handler handler;
    /**
     * Adapters of goods lists embedded in header blocks. handleHeader empties it on every rebuild
     * and createGoodsRecyclerView fills it, so cart results and refresh events can notify these
     * lists as well as the main grid.
     */
    private List<GoodsItemHolder> pageAdapters;
    private float densityri;

    /**
     * Keeps the given view as contentView; newInstance uses this constructor.
     */
    public TopShelfItemFragment(View refreshParent) {
        contentView = refreshParent;
    }

    /**
     * Leaves contentView and sectionInfo null; loadHeader and loadGoods dereference sectionInfo,
     * which only newInstance sets.
     */
    public TopShelfItemFragment() {
    }

    /**
     * Copies the arguments straight into fields instead of an arguments Bundle, then returns the
     * instance ready to be added.
     */
    public static TopShelfItemFragment newInstance(int position, int tabIndex, ConfigEntity.DataEntity.SectionInfoEntity sectionInfoEntity, View view) {
        TopShelfItemFragment topShelfItemFragment = new TopShelfItemFragment(view);
        topShelfItemFragment.sectionInfo = sectionInfoEntity;
        topShelfItemFragment.tabIndex = tabIndex;
        topShelfItemFragment.position = position;
        return topShelfItemFragment;
    }

    /**
     * Updated by onScrolled from the layout manager. It is read by the end-of-list check in
     * onScrollStateChanged and by the reset_has_transform event, which scrolls back to it.
     */
    private int lastVisiblePosition;
    /**
     * Cleared when the cart animation starts and set again when it ends, so add buttons in
     * single-image blocks ignore taps while an animation is running.
     */
    private boolean canAddToCart = true;
    /**
     * Last dy seen by onScrolled. When scrolling stops, a negative value shows the main tab bar
     * and a positive one hides it.
     */
    private int scrollDy = 0;
    /**
     * Starts at 102, the same value a finished page load sets. setLoadState changes it and pushes
     * it to the list footer.
     */
    private int loadState = 102;
    /**
     * Set around the post that switches shelves. onRefresh and the reset_has_transform event clear
     * it.
     */
    private boolean hasTransform = false;
    /**
     * Host activity cast in onAttach; it receives tab-bar visibility and shelf-state callbacks.
     */
    private ActivityCallback mainTabListener;
    /**
     * Local cart store created in initRecyclerView. Single-image add buttons read the current
     * goods count from it and pass it to AddToCartHelper.
     */
    private ShoppingCartDao2 shoppingCartService;

    /**
     * One listener shared by the main goodsAdapter, every embedded GoodsItemHolder and the
     * AddToCartHelper calls from single-image add buttons, so all cart changes come back through
     * onCartResult.
     */
    private GoodsItemListener goodsItemListener = new GoodsItemListener() {
        @Override
        public void onLoading() {
            showLoading();
        }

        @Override
        public void onCartResult(StatusAndPageEntity statusEntity, String type, GoodsListEntity goodsList, int position, View imageView, View view2) {
            // A valid position refreshes only that row of the main grid. A position of -1 has no
            // row to refresh, so every embedded header list is refreshed instead; the single-image
            // add button hands index -1 to AddToCartHelper.
            if (goodsAdapter != null && position != -1) {
                goodsAdapter.notifyItemChanged(position);
            } else if (pageAdapters != null && pageAdapters.size() > 0) {
                for (GoodsItemHolder p : pageAdapters) {
                    p.notifyDataSetChanged();
                }
            }
            // Feedback is given only when the status check passes and the action added goods or
            // raised their count. A decrease or a failed status still refreshes the rows above,
            // but does not animate.
            if (statusEntity != null && StatusChecker.checkStatus(getActivity(), true, false, statusEntity.getStatus())
                    && ("add_shopping_cart_goods".equals(type) || "increase_number_shopping_cart".equals(type))) {
                if (mainTabListener != null) {
                    mainTabListener.onChangeMainTabVisibility(true);
                }

                if (imageView != null) {
                    // Adding is blocked for the length of the fly-to-cart animation. When it ends,
                    // the count event with an empty payload lets subscribers recount the cart
                    // badge.
                    CartAnimator.getInstance().startAnimation(context, imageView, contentView, 0, 600, new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            canAddToCart = false;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            canAddToCart = true;
                            EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                        }
                    });
                }
            }
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onLoadFinished() {
            hideState();
        }
    };

    // 设置LoadState状态
    protected void setLoadState(final int loadState) {
        // The field is stored at once, so getLoadState and the scroll checks see the new value
        // immediately. The footer update runs on the UI thread because network callbacks call this
        // too. While no activity is attached, only the field changes.
        this.loadState = loadState;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyLoadState();
                }
            });
        }
    }

    /**
     * 同步加载状态
     */
    private void applyLoadState() {
        // The footer holder may not exist yet, for example before the adapter has bound its footer
        // row; the state is then kept only in the field.
        if (goodsAdapter != null && goodsAdapter.getFooterHolder() != null) {
            goodsAdapter.getFooterHolder().setLoadState(loadState);
        }
    }


    /**
     * 获取加载状态
     */
    protected int getLoadState() {
        return loadState;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // lastLoadTime and skipNextLoad are inherited from LazyLoadFragment. Becoming invisible
        // less than 100 ms after the last load sets skipNextLoad.
        if (System.currentTimeMillis() - lastLoadTime < 100) {
            skipNextLoad = true;
        }
    }

    /**
     * Takes a target time in seconds and turns it into milliseconds for DateUtil.getTimeDiff. The
     * colon-separated result is read as days, hours, minutes and seconds; days fold into the hour
     * text and single-digit fields get a leading zero. For example, "1:2:5:9" shows 26, 05 and 09.
     */
    private void updateCountDown(long startTime, TextView hourText, TextView minuteText, TextView secondText) {
        startTime *= 1000;
        String time = DateUtil.getTimeDiff(startTime, System.currentTimeMillis());
        String[] arr2 = time.split(":");

        // 天数折算成小时
        int allHours = Integer.parseInt(arr2[0]) * 24 + Integer.parseInt(arr2[1]);
        // A total of zero or less shows "00" instead of a bare or negative number.
        if (allHours <= 0) {
            hourText.setText("00");
        } else {
            hourText.setText(String.valueOf(allHours));
        }

        int minutes = Integer.valueOf(arr2[2]);
        if (minutes < 10) {
            minuteText.setText("0" + minutes);
        } else {
            minuteText.setText(arr2[2]);
        }

        int seconds = Integer.valueOf(arr2[3]);
        if (seconds < 10) {
            secondText.setText("0" + arr2[3]);
        } else {
            secondText.setText(arr2[3]);
        }
    }

    /**
     * Shows the first value at once, then posts a runnable that re-posts itself every 1000 ms
     * before updating. The countdown therefore keeps ticking for as long as the handler's looper
     * runs. The handler comes from onLoadData, which runs before any header that starts a
     * countdown is built.
     */
    private void startCountDown(final long startTime, final TextView hourText, final TextView minuteText, final TextView secondText) {
        updateCountDown(startTime, hourText, minuteText, secondText);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                updateCountDown(startTime, hourText, minuteText, secondText);
            }
        }, 1000);
    }


    /**
     * Builds one full-size banner image and adds an optional countdown overlay and an optional
     * round add-to-cart button. Click routing is attached when bannertype is numeric. blockHeight
     * sets the button size. The API level is required by setBackground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private RelativeLayout createSingleImageView(final TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean saleAs, int blockHeight) {
        final RelativeLayout rl_single_item_root = new RelativeLayout(context);
        rl_single_item_root.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        ImageView itemImageView = new ImageView(context);

        itemImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        itemImageView.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(saleAs.getBannerimg())
                .error(R.drawable.default_newimg)
                .placeholder(R.drawable.default_newimg)
                .into(itemImageView);
        rl_single_item_root.addView(itemImageView, layoutParams);
        if (TextUtils.equals(saleAs.getIs_time(), "1")) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            View countDown = ViewUtil.inflate(R.layout.view_count_down);
            TextView tv_count_down_hour = (TextView) countDown.findViewById(R.id.tv_count_down_hour);
            TextView tv_count_down_minute = (TextView) countDown.findViewById(R.id.tv_count_down_minute);
            TextView tv_count_down_second = (TextView) countDown.findViewById(R.id.tv_count_down_second);
            // Both times are converted to milliseconds to compare with now. Before the start the
            // countdown targets the start; strictly between start and end it targets the end.
            // Otherwise, including now exactly equal to start, the overlay is hidden. The targets
            // are divided back to seconds because updateCountDown multiplies by 1000 itself.
            long start = DateUtil.parseToSeconds(saleAs.getStarttime(), "yyyy-MM-dd HH:mm:ss") * 1000;
            long end = DateUtil.parseToSeconds(saleAs.getEndtime(), "yyyy-MM-dd HH:mm:ss") * 1000;
            long now = System.currentTimeMillis();
            if (now < start) {
                startCountDown(start / 1000, tv_count_down_hour, tv_count_down_minute, tv_count_down_second);
            } else if (now > start && now < end) {
                startCountDown(end / 1000, tv_count_down_hour, tv_count_down_minute, tv_count_down_second);
            } else {
                countDown.setVisibility(View.GONE);
            }
            rl_single_item_root.addView(countDown, layoutParams2);
        }
        if (saleAs.getIs_directlyadd() == 1) {
            // 直接加入购物车的按钮
            final ImageView addButton = new ImageView(context);
            // The button is a square 35 percent of the block height, placed 20 px from the
            // bottom-right corner; a 200 px block gives a 70 px button.
            AutoRelativeLayout.LayoutParams layoutParams2 = new AutoRelativeLayout.LayoutParams(blockHeight * 35 / 100, blockHeight * 35 / 100);
            layoutParams2.rightMargin = 20;
            layoutParams2.bottomMargin = 20;
            layoutParams2.addRule(AutoRelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams2.addRule(AutoRelativeLayout.ALIGN_PARENT_RIGHT);
            addButton.setLayoutParams(layoutParams2);
            addButton.setBackground(getResources().getDrawable(R.drawable.circle_select_bg));
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.single_item_increase))
                    .error(R.drawable.single_item_increase)
                    .placeholder(R.drawable.single_item_increase)
                    .into(addButton);
            rl_single_item_root.addView(addButton);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns while a cart animation is running, so rapid taps do not send several
                    // increase requests.
                    if (!isCanAddToCart()) {
                        return;
                    }
                    int thisGoodsCount = 0;
                    GoodsListEntity goodsList = new GoodsListEntity();
                    int goodsId = -1;
                    try {
                        // For this button the message field holds the goods id. A non-numeric
                        // message is only logged and leaves the id at -1, which is still used for
                        // the lookup.
                        goodsId = Integer.valueOf(saleAs.getMessage());

                    } catch (Exception e) {
                        LogUtil.log(TopShelfItemFragment.class.getSimpleName(), "" + e.getMessage());
                    }

                    // Reads the current quantity for the user id stored in preferences, defaulting
                    // to "0". A goods item not yet in the cart starts from a count of 0, and the
                    // increase action is applied to that count.
                    ShoppingCartGoodsEntity shoppingCartGoodsEntity = shoppingCartService.findGoods(PreferenceUtil.getString(TopShelfItemFragment.this.context, "USER_ID", "0"), goodsId);

                    if (shoppingCartGoodsEntity != null) {
                        thisGoodsCount = shoppingCartGoodsEntity.getAmount();
                    }

                    goodsList.setId(goodsId);

                    goodsList.setCount(thisGoodsCount);

                    int index = -1;

                    String action = "increase_number_shopping_cart";

                    AddToCartHelper.getInstance().changeGoodsCount(context, thisGoodsCount, action, goodsList, index, view, null, shoppingCartService, goodsItemListener);
                }
            });
        }
        // The same route is attached to both the image and the root layout, so a tap anywhere in
        // the block leads to the same place. A missing or non-numeric bannertype leaves the block
        // with no click routing.
        if (!StringUtil.isEmpty(saleAs.getBannertype()) && StringUtil.isNumber(saleAs.getBannertype())) {
            final int bannerType = Integer.valueOf(saleAs.getBannertype());
            itemImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickRouter.route(context, bannerType, saleAs.getMessage(), saleAs.getFromId());
                }
            });

            rl_single_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickRouter.route(context, bannerType, saleAs.getMessage(), saleAs.getFromId());
                }
            });
        }
        rl_single_item_root.setClickable(true);
        rl_single_item_root.setFocusable(true);
        rl_single_item_root.setFocusableInTouchMode(true);
        return rl_single_item_root;
    }


    /**
     * Builds an auto-playing carousel that advances every 3 seconds with a 300 speed setting.
     * Entries with an empty bannerimg are left out of the image list. The click position is used
     * as an index into saleAsBeanList, and a click routes only when that entry's bannertype is
     * numeric.
     */
    private CarouseView createCarouselView(final List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean> saleAsBeanList) {
        CarouseView carouseView = new CarouseView(MyAppLication.getInstance());
        carouseView.setCarouseDelayTime(3 * 1000);
        carouseView.setCarouseCycleSpeed(300);
        carouseView.setIsCarouseAutoPlay(true);

        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < saleAsBeanList.size(); i++) {
            String bannerimg = saleAsBeanList.get(i).getBannerimg();
            if (!TextUtils.isEmpty(bannerimg)) {
                imageList.add(bannerimg);
            }
        }
        carouseView.setImageResources(imageList, new CarouseViewListener() {

            @Override
            public void onItemClick(int position, View childView) {
                if (saleAsBeanList != null && !saleAsBeanList.isEmpty()) {
                    TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean bean = saleAsBeanList.get(position);
                    if (bean != null) {
                        if (TextUtils.isEmpty(bean.getBannertype()) || !StringUtil.isNumber(bean.getBannertype())) {
                            return;
                        }
                        int bannerType = Integer.valueOf(bean.getBannertype());
                        ClickRouter.route(context, bannerType, bean.getMessage(), bean.getFromId());
                    }
                }
            }


            @Override
            public void displayImage(String imageUrl, ImageView imageView) {
                Glide.with(context)
                        .load(imageUrl)
                        .error(R.drawable.default_newimg)
                        .centerCrop()
                        .placeholder(R.drawable.default_newimg)
                        .into(imageView);
            }
        });
        carouseView.startCarouse();
        return carouseView;
    }


    /**
     * Posts the section id and the stored site id, and parses the reply as
     * TopShelfItemHeaderEntity. The page index decides the failure feedback: 111, set by
     * onLoadData, shows the error view; 222 and 333, set by paging and by onRefresh, show a toast.
     * The retry button is rewired to run onLoadData again.
     */
    private void loadHeader(final XRefreshLayout refreshLayout) {
        int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).topShelfHeader(sectionInfo.id, siteId);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.TOP_SHELF_HEADER, params, TopShelfItemHeaderEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void FailedParseBean(String msg) {
                finishRefresh();
                if (getPageIndex() == 111) {
                    showError();
                } else if (getPageIndex() == 222) {
                    ToastUtil.show(getActivity(), "\u52a0\u8f7d\u5931\u8d25");
                } else if (getPageIndex() == 333) {
                    ToastUtil.show(getActivity(), "\u5237\u65b0\u5931\u8d25");
                }
                getRetryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLoadData();
                    }
                });
            }

            @Override
            public void StartToParse() {
                // The loading view appears only for the first load; refresh and paging already
                // have their own indicators.
                if (getPageIndex() == 111) {
                    showLoading();
                }
            }

            @Override
            public void SucceedParseBean(Object data) {
                handleHeader((TopShelfItemHeaderEntity) data);
            }

            // Rebuilds the header from scratch on each success. The old rows and the embedded
            // adapters are dropped first, so repeated refreshes do not stack views or notify stale
            // lists. A status code other than 0 only ends the refresh, and goods are requested
            // only after a header has been built.
            private void handleHeader(final TopShelfItemHeaderEntity entity) {
                hideState();
                if (entity != null) {
                    if (entity.getStatus() != null) {
                        if (entity.getStatus().getCode() == 0) {
                            headerRootLayout.removeAllViews();
                            headerRootLayout.requestLayout();
                            headerRootLayout.setVisibility(View.VISIBLE);
                            List<List<TopShelfItemHeaderEntity.DataBean.BlocksBean>> blocks = entity.getData().getBlocks();
                            if (pageAdapters == null) {
                                pageAdapters = new ArrayList<>();
                            } else {
                                pageAdapters.clear();
                            }
                            if (blocks != null && !blocks.isEmpty()) {
                                for (int i = 0; i < blocks.size(); i++) {
                                    RelativeLayout lineLayout = new RelativeLayout(MyAppLication.getInstance());
                                    lineLayout.setBackgroundColor(Color.WHITE);
                                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // Each entry of blocks is one row; the blocks of a row are
                                    // absolutely placed inside a white RelativeLayout by their
                                    // margins.
                                    List<TopShelfItemHeaderEntity.DataBean.BlocksBean> line = blocks.get(i);
                                    if (blocks != null && !blocks.isEmpty()) {
                                        for (int j = 0; j < line.size(); j++) {
                                            final TopShelfItemHeaderEntity.DataBean.BlocksBean bean = line.get(j);
                                            if (bean != null) {
                                                List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean> saleAsBeanList = bean.getSale_as();

                                                RelativeLayout blockLayout = new RelativeLayout(context);
                                                // A block without a position string cannot be
                                                // placed, so a toast is shown and only that block is
                                                // skipped.
                                                if (StringUtil.isEmpty(bean.getA_position())) {
                                                    ToastUtil.show(context, "\u6570\u636e\u5f02\u5e38");
                                                    continue;
                                                }
                                                // 位置和尺寸均为相对屏幕宽度的比例
                                                String[] positionArr = bean.getA_position().split("_");
                                                int a = (int) (screenWidth * Double.valueOf(positionArr[0]));
                                                int b = (int) (screenWidth * Double.valueOf(positionArr[1]));
                                                int width = (int) (screenWidth * Double.valueOf(bean.getWidth()));
                                                int allHeight = (int) (screenWidth * Double.valueOf(bean.getAllheight()));
                                                int height = (int) (screenWidth * Double.valueOf(bean.getHeight()));
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

                                                lp.topMargin = a;
                                                lp.leftMargin = b;
                                                blockLayout.setLayoutParams(lp);

                                                String show_type = bean.getShow_type();

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                                // show_type is compared as a string against each
                                                // ShowType value. An unknown type, and also a known
                                                // type whose list is missing or empty, adds nothing
                                                // to the block, and an unknown type skips adding the
                                                // block to the row at all.
                                                if (TextUtils.equals(show_type, ShowType.SINGLEIMG.getValue() + "")) {
                                                    if (saleAsBeanList != null && !saleAsBeanList.isEmpty()) {
                                                        // Only the first sale entry is shown; the block
                                                        // height is passed on for sizing the add button.
                                                        blockLayout.addView(createSingleImageView(saleAsBeanList.get(0), height), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.MULTIPLAY.getValue() + "")) {
                                                    if (saleAsBeanList != null && !saleAsBeanList.isEmpty()) {
                                                        blockLayout.addView(createCarouselView(saleAsBeanList), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.TOPICSLIDING.getValue() + "") || TextUtils.equals(show_type, ShowType.GOODSLIDING.getValue() + "")) {
                                                    if (saleAsBeanList != null && !saleAsBeanList.isEmpty()) {
                                                        // The block's own bannertype, message and fromId are
                                                        // passed on for the swipe-past-end route; each item
                                                        // inside still routes with its own values.
                                                        blockLayout.addView(createSaleAsView(saleAsBeanList, height, bean.getBannertype(), bean.getMessage(), bean.getFromId()), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.SEGMENT.getValue() + "")) {
                                                    List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean> segment = bean.getSegment();

                                                    if (segment != null && !segment.isEmpty()) {
                                                        blockLayout.addView(createSegmentView(segment, width, height), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.SINGLE_TEXT.getValue() + "")) {

                                                    List<TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity> textInfo = bean.getText_info();

                                                    if (textInfo != null) {
                                                        blockLayout.addView(createTextInfoView(textInfo), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.GOODLIST.getValue() + "")) {

                                                    List<GoodsListEntity> goodslist = bean.getGoodslist();

                                                    if (goodslist != null && !goodslist.isEmpty()) {
                                                        blockLayout.addView(createGoodsRecyclerView(goodslist, height), layoutParams);
                                                    }
                                                } else if (TextUtils.equals(show_type, ShowType.VERTICALMARQUEE.getValue() + "")) {

                                                    List<TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity> textInfo = bean.getText_info();

                                                    if (textInfo != null && !textInfo.isEmpty()) {
                                                        blockLayout.addView(createMarqueeView(height, textInfo), layoutParams);
                                                    }
                                                } else {
                                                    // 未知的展示类型不添加
                                                    continue;
                                                }

                                                lineLayout.addView(blockLayout);
                                            }
                                        }
                                    }
                                    // Rows are inserted at index i. The root was emptied above and
                                    // rows are added in order, so i equals the current child
                                    // count.
                                    headerRootLayout.addView(lineLayout, i, lineParams);
                                }
                                // The header is attached to the adapter only when the reply has
                                // blocks; otherwise the adapter is told there is no header and the
                                // header root is hidden and emptied.
                                goodsAdapter.setHasHeader(true);
                                goodsAdapter.setHeaderView((View) headerView);
                            } else {
                                goodsAdapter.setHasHeader(false);
                                headerRootLayout.setVisibility(View.GONE);
                                headerRootLayout.removeAllViews();
                            }
                            // Setting the adapter again makes the list rebind every row, including
                            // the rebuilt header.
                            recyclerView.setAdapter(goodsAdapter);
                            // Only the first load of the tab at index 0 posts request_game;
                            // refreshes and other tabs do not.
                            if (tabIndex == 0 && getPageIndex() == 111) {
                                EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "request_game");
                            }
                            // Uses the page field: 1 after onRefresh, and also 1 on the first load
                            // unless a previous failure changed it.
                            loadGoods(page, refreshLayout);
                        } else {
                            finishRefresh();
                        }
                    }

                    // Over-scroll handling is set up on every parsed header reply, including
                    // replies whose status code is not 0. The listeners only log state changes;
                    // the update listener drives shelf switching.
                    OverScrollDecor helper = OverScrollHelper.setUpRecyclerView(recyclerView, 0);
                    helper.setStateListener(new OverScrollStateListener() {
                        @Override
                        public void onStateChange(OverScrollDecor decor, int oldState, int newState) {
                            LogUtil.log("oldState", "" + oldState);
                            LogUtil.log("newState", "" + newState);
                        }
                    });
                    helper.setUpdateListener(new OverScrollUpdateListener() {
                        @Override
                        public void onUpdate(OverScrollDecor decor, int state, float offset) {
                            LogUtil.log("--------------------------------offset----------------------------", "----------------------start------------------------");
                            LogUtil.log("hasMoreData", "" + hasMoreData);
                            LogUtil.log("state", "" + state);
                            LogUtil.log("hasTransform", "" + hasTransform);
                            LogUtil.log("mState", "" + loadState);
                            LogUtil.log("offset", "" + offset);
                            LogUtil.log("--------------------------------offset----------------------------", "-----------------------end-----------------------------");
                            // Acts only after paging has set hasMoreData. A pull to -60 or beyond
                            // sets state 105. Then, while the current tab is this one, a position
                            // in state 3 between -60 and -10 posts show_next_goods_shelves. For
                            // example, pulling to -70 sets 105, and easing back through -30 in
                            // state 3 switches shelves. Any other offset sets 104.
                            if (hasMoreData) {
                                if (offset <= -60f) {
                                    LogUtil.log("release", "" + offset);
                                    // Any update at -60 or beyond is caught here first, so the
                                    // switch branch below only ever sees offsets between -60 and
                                    // -10.
                                    setLoadState(105);
                                } else if (MyAppLication.getInstance().getCurrentTabIndex() == tabIndex && state == 3 && offset <= -10f && !hasTransform && loadState == 105) {
                                    // 上拉超过阈值后切换到下一个货架
                                    LogUtil.log("transform", "" + offset);
                                    hasTransform = true;
                                    EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "show_next_goods_shelves");
                                    if (mainTabListener != null) {
                                        mainTabListener.onShelfStateChanged();
                                    }
                                    hasTransform = false;
                                } else {
                                    LogUtil.log("pull up", "" + offset);
                                    setLoadState(104);
                                }
                            }
                        }
                    });
                } else {
                    finishRefresh();
                }
            }
        });
    }

    /**
     * The embedded list has a fixed height taken from the block, a one-unit divider and a
     * GoodsItemHolder that reports through the shared goodsItemListener. It is added to
     * pageAdapters, which handleHeader has already created at this point.
     */
    private RecyclerView createGoodsRecyclerView(List<GoodsListEntity> goodslist, int height) {
        RecyclerView goodsRecyclerView = new RecyclerView(context);
        goodsRecyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);

        goodsRecyclerView.addItemDecoration(new DividerDecoration2(context, 1));
        goodsRecyclerView.setLayoutManager(layoutManager);
        GoodsItemHolder goodsItemHolder = new GoodsItemHolder(context);
        goodsItemHolder.setGoodsItemListener(goodsItemListener);
        goodsRecyclerView.setAdapter(goodsItemHolder);
        goodsItemHolder.setData(goodslist);
        pageAdapters.add(goodsItemHolder);
        return goodsRecyclerView;
    }

    /**
     * Inflates a head-line layout with a marquee that cycles the text entries, and starts it right
     * away. Each item's text is given the block height, and its icon, when present, is sized from
     * that height. Clicks on the row, the icon and the text route with the item's own bannertype,
     * message and fromId.
     */
    private View createMarqueeView(final int height, final List<TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity> textInfoBeanList) {

        View inflate = View.inflate(context, R.layout.layout_head_line, null);
        MarqueeLayout marqueeLayout = (MarqueeLayout) inflate.findViewById(R.id.marquee_layout);

        marqueeLayout.setAdapter(new MarqueeAdapter<TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity>(textInfoBeanList) {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_marquee_layout;
            }

            @Override
            public void bindView(View view, int position, final TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity item) {
                ImageView icon = (ImageView) view.findViewById(R.id.iv_item_marquee_layout_icon);
                TextView desc = (TextView) view.findViewById(R.id.tv_item_marquee_layout_desc);

                ViewUtil.setSize(desc, -1, height);

                if (item != null && !TextUtils.isEmpty(item.getImg())) {
                    icon.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(item.getImg())
                            .centerCrop()
                            .error(R.drawable.default_newimg)
                            .placeholder(R.drawable.default_newimg)
                            .into(icon);

                    // The icon is about four thirds of the height wide; the division happens
                    // first, so a 100 px height gives 33 * 4 = 132 px.
                    ViewUtil.setSize(icon, height / 3 * 4, height);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickRouter.route(context, item.getBannertype(), item.getMessage(), item.getFromId());
                        }
                    });
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickRouter.route(context, item.getBannertype(), item.getMessage(), item.getFromId());
                        }
                    });
                } else {
                    icon.setVisibility(View.GONE);
                }

                if (item != null && !TextUtils.isEmpty(item.getTxt())) {
                    if (!TextUtils.isEmpty(item.getB_color())) {
                        try {
                            // Colors come without '#', so it is added before parsing; a value that
                            // cannot be parsed is logged and the layout's default color stays.
                            desc.setBackgroundColor(Color.parseColor("#" + item.getB_color()));
                        } catch (IllegalArgumentException e) {
                            LogUtil.log(TopShelfItemFragment.class.getSimpleName(), "" + e.getMessage());
                        }
                    }
                    if (!TextUtils.isEmpty(item.getF_color())) {
                        try {
                            desc.setTextColor(Color.parseColor("#" + item.getF_color()));
                        } catch (IllegalArgumentException e) {
                            LogUtil.log(TopShelfItemFragment.class.getSimpleName(), "" + e.getMessage());
                        }
                    }

                    desc.setVisibility(View.VISIBLE);
                    desc.setText(item.getTxt());
                    desc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickRouter.route(context, item.getBannertype(), item.getMessage(), item.getFromId());
                        }
                    });
                } else {
                    desc.setVisibility(View.GONE);
                }
            }
        });
        marqueeLayout.start();
        return inflate;
    }

    /**
     * Builds a tab strip over a ViewPager. A tab is added only for segments whose segdata is not
     * empty, while ThreeDimensionalAdapter receives the whole list with the block's width and
     * height. The two widgets follow each other: selecting a page sets the current tab, and
     * selecting a tab jumps to that page without animation.
     */
    private View createSegmentView(List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean> segmentBeans, int width, int height) {
        View view = ViewUtil.inflate(R.layout.fragment_three_dimensianl);
        ArrayList<com.jalvazo.customerview.flycotablayout.CustomTabEntity> arrayList = new ArrayList<>();

        final CommonTabLayout commonTabLayout = (CommonTabLayout) view.findViewById(R.id.common_three_dimensinal_tab);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_three_dimensianl_tab);
        for (int i = 0; i < segmentBeans.size(); i++) {
            TopShelfItemHeaderEntity.DataBean.BlocksBean.SegmentBean segmentBean = segmentBeans.get(i);
            if (segmentBean != null && segmentBean.getSegdata() != null && segmentBean.getSegdata().size() > 0) {
                arrayList.add(new com.jalvazo.customerview.flycotablayout.TabEntity(segmentBean.getName(), R.drawable.icon, R.drawable.icon));
            }
        }
        commonTabLayout.setTabData(arrayList);

        viewPager.setAdapter(new ThreeDimensionalAdapter(context, segmentBeans, width, height));
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        commonTabLayout.setOnTabSelectListener(new com.jalvazo.customerview.flycotablayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        return view;
    }

    /**
     * Lays the text entries side by side at equal weight, each in an inflated tips layout. Text
     * color comes from f_color with a gray fallback. Background color comes from b_color in a
     * GradientDrawable with a white fallback. Entries that are null are skipped.
     */
    private View createTextInfoView(List<TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity> textInfoBeanList) {
        AutoLinearLayout linearLayout = new AutoLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams1);


        for (int i = 0; i < textInfoBeanList.size(); i++) {
            TopShelfItemHeaderEntity.DataBean.BlocksBean.TextInfoEntity infoBean = textInfoBeanList.get(i);
            if (infoBean != null) {
                String bColor = infoBean.getB_color();
                String fColor = infoBean.getF_color();
                String txt = infoBean.getTxt();

                View proLL = ViewUtil.inflate(R.layout.tips_layout);

                AutoLinearLayout.LayoutParams proLLParams = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                proLLParams.weight = 1;
                proLLParams.gravity = Gravity.CENTER_VERTICAL;
                TextView tvProductTitle = (TextView) proLL.findViewById(R.id.tv_tips);
                tvProductTitle.setText(txt);
                if (!StringUtil.isEmpty(fColor)) {
                    try {
                        tvProductTitle.setTextColor(Color.parseColor("#" + fColor));
                    } catch (IllegalArgumentException e) {
                        tvProductTitle.setTextColor(context.getResources().getColor(R.color.text_light_dark_gary));
                    }
                } else {
                    tvProductTitle.setTextColor(context.getResources().getColor(R.color.text_light_dark_gary));
                }
                // 背景色解析失败时使用白色
                GradientDrawable drawable = new GradientDrawable();
                // A missing or unparsable b_color falls back to white, so every tip gets a
                // drawable background.
                if (!StringUtil.isEmpty(bColor)) {
                    int color = context.getResources().getColor(R.color.white);
                    try {
                        color = Color.parseColor("#" + bColor);
                        color = Color.parseColor("#" + bColor);
                    } catch (Exception e) {
                        color = context.getResources().getColor(R.color.white);
                    }
                    drawable.setColor(color);
                    tvProductTitle.setBackgroundDrawable(drawable);
                } else {
                    drawable.setColor(context.getResources().getColor(R.color.white));
                    tvProductTitle.setBackgroundDrawable(drawable);
                }
                linearLayout.addView(proLL, proLLParams);
            }
        }
        return linearLayout;
    }

    /**
     * Builds a horizontally scrolling strip with one group per sale entry, each showing an image,
     * a tips image, optional name and price, and an optional countdown. When there is more than
     * one entry, it adds a trailing "more" tile. Swiping past the end then routes with the
     * block-level bannerType, message and goodId, while tapping an image routes with that entry's
     * own values.
     */
    private View createSaleAsView(List<TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean> saleAsBeanList, int blockHeight, final int bannerType, final String message, final String goodId) {
        int groupMarginLeft = 10;
        final AutoLinearLayout rootRl = new AutoLinearLayout(context);
        rootRl.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootRl.setOrientation(LinearLayout.HORIZONTAL);
        rootRl.setLayoutParams(rootParams);

        final HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        horizontalScrollView.setLayoutParams(layoutParams);
        rootRl.addView(horizontalScrollView);

        final AutoLinearLayout container = new AutoLinearLayout(context);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLayoutParams);
        horizontalScrollView.addView(container);

        int containerHeight = -1;


        for (int index = 0; index < saleAsBeanList.size(); index++) {
            final TopShelfItemHeaderEntity.DataBean.BlocksBean.SaleAsBean bean = saleAsBeanList.get(index);
            if (bean != null) {
                final AutoLinearLayout.LayoutParams groupLayoutParams = new AutoLinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                groupLayoutParams.leftMargin = groupMarginLeft;
                AutoLinearLayout productGroupLL = new AutoLinearLayout(context);
                productGroupLL.setLayoutParams(groupLayoutParams);
                productGroupLL.setOrientation(LinearLayout.VERTICAL);
                final AutoRelativeLayout rl21;
                // An entry with neither name nor price is shown as a square image of blockHeight.
                // Otherwise the image is two thirds of blockHeight wide and half of it tall, and a
                // text area a third tall sits below. A 300 px block gives 300 by 300, or a 200 by
                // 150 image above a 100 px text area.
                if (TextUtils.isEmpty(bean.getMain_name()) && TextUtils.isEmpty(bean.getSale_price())) {
                    // 没有名称和价格时只显示图片
                    final AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(blockHeight, blockHeight);
                    // containerHeight keeps the image height of the last entry handled, and the
                    // "more" tile later uses it as its height.
                    containerHeight = blockHeight;

                    rl21 = new AutoRelativeLayout(context);
                    rl21.setLayoutParams(params);
                    productGroupLL.addView(rl21);


                } else {
                    final AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(blockHeight * 2 / 3, blockHeight * 1 / 2);
                    containerHeight = blockHeight * 1 / 2;
                    rl21 = new AutoRelativeLayout(context);
                    rl21.setLayoutParams(params);
                    productGroupLL.addView(rl21);

                    final AutoLinearLayout.LayoutParams params2 = new AutoLinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blockHeight / 3);
                    AutoLinearLayout proLL = new AutoLinearLayout(context);
                    proLL.setLayoutParams(params2);
                    proLL.setOrientation(LinearLayout.VERTICAL);

                    AutoLinearLayout.LayoutParams proTitleParams = new AutoLinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView tvProductTitle = new TextView(context);
                    tvProductTitle.setTextSize(14);
                    tvProductTitle.setTextColor(context.getResources().getColor(R.color.text_dark_gary));
                    tvProductTitle.setMaxEms(10);
                    tvProductTitle.setEllipsize(TextUtils.TruncateAt.END);
                    tvProductTitle.setSingleLine(true);
                    tvProductTitle.setLayoutParams(proTitleParams);
                    proLL.addView(tvProductTitle);
                    if (TextUtils.isEmpty(bean.getMain_name())) {
                        tvProductTitle.setVisibility(View.GONE);
                    } else {
                        tvProductTitle.setText(bean.getMain_name());
                        tvProductTitle.setVisibility(View.VISIBLE);
                    }

                    AutoLinearLayout.LayoutParams tvProductPriceParams = new AutoLinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    TextView tvProductPrice = new TextView(context);
                    tvProductPrice.setTextSize(12);
                    tvProductPrice.setTextColor(context.getResources().getColor(R.color.text_original_price_gray));
                    tvProductPrice.setMaxEms(10);
                    tvProductPrice.setEllipsize(TextUtils.TruncateAt.END);
                    tvProductPrice.setSingleLine(true);
                    tvProductPrice.setLayoutParams(tvProductPriceParams);
                    proLL.addView(tvProductPrice);
                    if (TextUtils.isEmpty(bean.getSale_price())) {
                        tvProductPrice.setVisibility(View.GONE);
                    } else {
                        // The sale price is wrapped between two fixed strings passed as format
                        // arguments.
                        tvProductPrice.setText("" + String.format("%s" + bean.getSale_price() + "%s", "\uffe5", "/\u4efd"));
                        tvProductPrice.setVisibility(View.VISIBLE);
                    }
                    productGroupLL.addView(proLL);
                }

                final AutoRelativeLayout.LayoutParams bannerParams = new AutoRelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                CustomerImageView iv = new CustomerImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(bannerParams);

                Glide.with(context)
                        .load(bean.getBannerimg())
                        .centerCrop()
                        .placeholder(R.drawable.default_newimg)
                        .error(R.drawable.default_newimg)
                        .into(iv);
                rl21.addView(iv);


                // A fixed 120 by 30 tips image sits 10 px from the bottom-left of the image; it is
                // hidden when sale_tipsimg is empty.
                final AutoRelativeLayout.LayoutParams bannerTipsParams = new AutoRelativeLayout.LayoutParams(120, 30);

                final ImageView saleTipsIv = new ImageView(context);
                saleTipsIv.setScaleType(ImageView.ScaleType.FIT_XY);
                bannerTipsParams.leftMargin = 10;
                bannerTipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerTipsParams.bottomMargin = 10;
                saleTipsIv.setLayoutParams(bannerTipsParams);

                if (TextUtils.isEmpty(bean.getSale_tipsimg())) {
                    saleTipsIv.setVisibility(View.GONE);
                } else {
                    saleTipsIv.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(bean.getSale_tipsimg())
                            .centerCrop()
                            .placeholder(R.drawable.default_newimg)
                            .error(R.drawable.default_newimg)
                            .into(saleTipsIv);
                }
                rl21.addView(saleTipsIv);


                if (TextUtils.equals(bean.getIs_time(), "1")) {
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    View countDown = ViewUtil.inflate(R.layout.view_count_down);
                    TextView tv_count_down_hour = (TextView) countDown.findViewById(R.id.tv_count_down_hour);
                    TextView tv_count_down_minute = (TextView) countDown.findViewById(R.id.tv_count_down_minute);
                    TextView tv_count_down_second = (TextView) countDown.findViewById(R.id.tv_count_down_second);
                    // Same rule as in createSingleImageView: before the start it counts down to
                    // the start, strictly between start and end it counts down to the end, and at
                    // any other time the overlay is hidden.
                    long start = DateUtil.parseToSeconds(bean.getStarttime(), "yyyy-MM-dd HH:mm:ss") * 1000;
                    long end = DateUtil.parseToSeconds(bean.getEndtime(), "yyyy-MM-dd HH:mm:ss") * 1000;
                    long now = System.currentTimeMillis();

                    if (now < start) {
                        startCountDown(start / 1000, tv_count_down_hour, tv_count_down_minute, tv_count_down_second);
                    } else if (now > start && now < end) {
                        startCountDown(end / 1000, tv_count_down_hour, tv_count_down_minute, tv_count_down_second);
                    } else {
                        countDown.setVisibility(View.GONE);
                    }

                    rl21.addView(countDown, layoutParams2);
                }


                if (!StringUtil.isEmpty(bean.getBannertype()) && StringUtil.isNumber(bean.getBannertype())) {
                    final int clickType = Integer.valueOf(bean.getBannertype());
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClickRouter.route(context, clickType, bean.getMessage(), bean.getFromId());
                        }
                    });
                }

                container.addView(productGroupLL);
            }
        }
        // The "more" tile appears only for more than one entry and after at least one entry was
        // laid out, which gives containerHeight a real value.
        if (saleAsBeanList.size() > 1 && containerHeight != -1) {
            // 末尾的“查看更多”，滑到尽头时跳转
            final AutoRelativeLayout.LayoutParams moreViewParams = new AutoRelativeLayout.LayoutParams(80, containerHeight);
            final AutoRelativeLayout moreFrameLayout = new AutoRelativeLayout(context);
            moreViewParams.leftMargin = 80;
            moreFrameLayout.setLayoutParams(moreViewParams);
            final VerticalTextView vTextView = new VerticalTextView(context);

            AutoRelativeLayout.LayoutParams p = new AutoRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            vTextView.setId(R.id.id_app_sliding_block);
            vTextView.setPadding(10, 10, 10, 10);
            vTextView.setText("\u67e5\u770b\u66f4\u591a");
            vTextView.setGravity(Gravity.TOP);
            vTextView.setDirection(0);
            vTextView.setTextSize(12);
            vTextView.setTextColor(context.getResources().getColor(R.color.black));
            moreFrameLayout.addView(vTextView, p);

            container.addView(moreFrameLayout);

            final AutoRelativeLayout.LayoutParams moreIvParams = new AutoRelativeLayout.LayoutParams(40, 40);
            moreIvParams.leftMargin = 14;
            moreIvParams.bottomMargin = 5;
            final ImageView imageView = new ImageView(context);
            // The arrow is placed above the vertical text, which needs the id given to the text
            // view.
            moreIvParams.addRule(RelativeLayout.ABOVE, R.id.id_app_sliding_block);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_more_view_left_back);

            moreFrameLayout.addView(imageView, moreIvParams);
            // Over-scroll on the horizontal strip reports state 1 when dragged past an edge; that
            // state routes with the block-level values, and other states do nothing.
            OverScrollHelper.setUpHorizontal(horizontalScrollView).setStateListener(new OverScrollStateListener() {
                @Override
                public void onStateChange(OverScrollDecor decor, int oldState, int newState) {
                    switch (newState) {
                        case 1:
                            ClickRouter.route(context, bannerType, message, goodId);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        horizontalScrollView.setSmoothScrollingEnabled(true);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        return rootRl;
    }

    /**
     * The order matters. context and screenWidth must be set before initRecyclerView reads
     * preferences with context. initRecyclerView creates goodsAdapter before bindEvents gives it
     * the listener. Every builder used later by handleHeader depends on these fields.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView4 = createContentView(R.layout.fragment_top_shelf_item, inflater, container, savedInstanceState);
        context = getActivity();
        screenWidth = ScreenUtil.getScreenWidth(getActivity());

        initHeaderView(inflater);

        initDensity();

        initRecyclerView();

        bindEvents();


        return rootView4;
    }


    @Override
    protected void onLoadData() {
        // The handler is created here, on the thread that runs onLoadData, before loadHeader can
        // start any countdown. Page index 111 marks this as a first load for the failure and
        // loading branches.
        handler = new Handler();
        setPageIndex(111);

        loadHeader(refreshLayout);
    }

    /**
     * Posts the section id, the stored user id, the site id and the requested page. EndToParse
     * always ends both refresh indicators. Page 1 replaces the grid data and later pages append,
     * so the caller must pass 1 after a refresh.
     */
    private void loadGoods(final int currentPage, final XRefreshLayout refreshLayout) {
        int siteId = PreferenceUtil.getInt(getActivity(), "site_id", 0);
        String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "0");

        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).topShelfGoods(sectionInfo.id, userId, siteId, currentPage);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.TOP_SHELF_GOODS, params, TopShelfItemGoodsBean.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
                finishRefresh();
            }

            @Override
            public void FailedParseBean(String msg) {
                hideState();
                // A failed first load sets page to 0. The next scroll-triggered load then
                // increments it to 1, which replaces the data instead of appending.
                if (getPageIndex() == 111) {
                    page = 0;
                } else if (getPageIndex() == 222) {
                    // A failed paged load sets the footer back to 102 and decrements page, so the
                    // same page is asked for again. It also tells the host that the shelf state
                    // changed.
                    setLoadState(102);
                    ToastUtil.show(getActivity(), "\u52a0\u8f7d\u5931\u8d25");
                    page--;

                    if (mainTabListener != null) {
                        mainTabListener.onShelfStateChanged();
                    }

                } else if (getPageIndex() == 333) {
                    ToastUtil.show(getActivity(), "\u5237\u65b0\u5931\u8d25");
                }
            }

            @Override
            public void StartToParse() {
                if (getPageIndex() == 111) {
                    showLoading();
                }
            }

            @Override
            public void SucceedParseBean(Object data) {
                handleGoods((TopShelfItemGoodsBean) data);
            }

            private void handleGoods(TopShelfItemGoodsBean topShelfItemGoodsBean) {
                hideState();
                if (topShelfItemGoodsBean != null && topShelfItemGoodsBean.getStatus() != null) {
                    if (topShelfItemGoodsBean.getStatus().getCode() == 0) {
                        TopShelfItemGoodsBean.DataBean dataBean = topShelfItemGoodsBean.getData();
                        if (dataBean != null) {
                            List<GoodsListEntity> goodsList = dataBean.getGoods();
                            if (goodsList != null) {
                                if (currentPage == 1) {
                                    goodsAdapter.setData(goodsList);
                                } else {
                                    goodsAdapter.addData(goodsList);
                                }
                            }
                            // The state is set back to 102 even when the reply has no goods list,
                            // which ends the in-flight 100 state.
                            setLoadState(102);
                        }
                    } else {
                        // A paged request with a non-zero code decrements page. If it also has no
                        // data, hasMoreData is set, which stops scroll paging and lets the
                        // over-scroll listener switch shelves. The footer shows 101 when tabIndex
                        // equals position - 1 and 104 otherwise.
                        if (getPageIndex() == 222) {
                            page--;
                            if (topShelfItemGoodsBean.getData() == null) {
                                if (tabIndex == position - 1) {
                                    setLoadState(101);
                                } else {
                                    setLoadState(104);
                                }
                                hasMoreData = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The header is inflated without a parent, because the adapter places it. headerRootLayout is
     * the container that handleHeader fills with rows.
     */
    private void initHeaderView(LayoutInflater inflater) {
        headerView = View.inflate(getContext(), R.layout.header_top_shelf, null);
        headerRootLayout = (LinearLayout) headerView.findViewById(R.id.ll_top_shelf_item_header_root);
    }

    /**
     * Both indicators are ended, because the same callbacks serve pull-to-refresh and paging.
     */
    private void finishRefresh() {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Subscribes to three bus keys: this tab's index as an int for string commands, a shared
     * string key for refresh commands, and the index as a string for Integer payloads that scroll
     * to the top.
     */
    private void bindEvents() {
        goodsAdapter.setGoodsItemListener(goodsItemListener);

        backToTopSubject = EventBus.getInstance().register(tabIndex, String.class);
        backToTopSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {

                if (TextUtils.equals(s, "recycler_view_back_to_top")) {
                    // The list scrolls only when the first visible item is not already position 0,
                    // and it jumps there without animating.
                    if (gridLayoutManager.findFirstVisibleItemPosition() != 0) {

                        gridLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                } else if (TextUtils.equals(s, "reset_has_transform")) {
                    // Clears the shelf-switch flag and returns the list to the last visible
                    // position recorded by onScrolled.
                    hasTransform = false;
                    recyclerView.scrollToPosition(lastVisiblePosition);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });


        refreshGoodsSubject = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        refreshGoodsSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
                // Only refresh_goods_adapter is handled here. The other values posted on this key
                // from this class, such as request_game, show_next_goods_shelves and
                // show_good_head, are ignored by this subscriber.
                if ("refresh_goods_adapter".equals(s)) {
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    if (pageAdapters != null && pageAdapters.size() > 0) {
                        for (GoodsItemHolder p : pageAdapters) {
                            p.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });

        positionSubject = EventBus.getInstance().register(tabIndex + "", Integer.class);
        positionSubject.subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Integer integer) {
                // The Integer payload is passed on, but scrollToTop always goes to position 0.
                scrollToTop(integer.intValue());
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared CartAnimator instance when this fragment is destroyed.
        CartAnimator.getInstance().release();
    }

    /**
     * The fragment acts as the refresh delegate and as the header pull listener. The adapter takes
     * the stored item-count preference, 3 by default, and the grid has 2 spans. When the adapter
     * matches that count, position 0 and types 2 and 3 span both columns and type 4 takes one.
     * Otherwise types 2 and 3 span both and type 4 takes one.
     */
    private void initRecyclerView() {
        refreshLayout = (XRefreshLayout) rootView4.findViewById(R.id.refreshlayout_top_shelf_item);
        recyclerView = (RecyclerView) rootView4.findViewById(R.id.rcv_top_shelf_item_list);

        refreshLayout.setDelegate(this);
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(getActivity(), false);
        refreshViewHolder.setHeaderPullListener(this);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        goodsAdapter = new GoodsAdapter(getActivity(), this);
        final int goodsListItemCount = PreferenceUtil.getInt(context, "changeGoodsListItemCount", 3);
        goodsAdapter.setListItemCount(goodsListItemCount);
        shoppingCartService = new ShoppingCartDao2(getActivity());

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (goodsAdapter.matchesListItemCount(goodsListItemCount)) {
                    if (position == 0 || goodsAdapter.getItemViewType(position) == 2) {
                        return 2;
                    } else if (goodsAdapter.getItemViewType(position) == 4) {
                        return 1;
                    } else if (goodsAdapter.getItemViewType(position) == 3) {
                        return 2;
                    }
                } else {
                    if (goodsAdapter.getItemViewType(position) == 3) {
                        return 2;
                    } else if (goodsAdapter.getItemViewType(position) == 4) {
                        return 1;
                    } else if (goodsAdapter.getItemViewType(position) == 2) {
                        return 2;
                    }
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 100 is set while a next-page request is pending, so scroll events cannot
                // start a second request until a response sets another state.
                if (loadState == 100) {
                    return;
                }
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The first variable holds the number of attached child views and the second the
                // total item count. With 40 items and lastVisiblePosition 38, the check 38 >= 40 -
                // 2 starts a load.
                int lastCompletelyVisibleItemPosition = layoutManager.getChildCount();
                int lastVisibleItemPosition = layoutManager.getItemCount();
                if (lastCompletelyVisibleItemPosition > 0 && newState == 0) {
                    if (lastVisiblePosition >= lastVisibleItemPosition - 2) {
                        // 滑到底部时加载下一页
                        if (!hasMoreData && getLoadState() != 100) {
                            page++;
                            setPageIndex(222);
                            setLoadState(100);

                            // The request starts 200 ms later on the application handler and reads
                            // page when it runs.
                            MyAppLication.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadGoods(page, refreshLayout);
                                }
                            }, 200);
                        }
                    }
                }
                switch (newState) {
                    case 0:
                        Log.i("Main", "\u89c6\u56fe\u5df2\u7ecf\u505c\u6b62\u6ed1\u52a8");
                        // RecyclerView state 0 is idle and state 1 is a touch drag. Glide requests
                        // are paused while dragging and resumed at idle, and state 2 (settling)
                        // leaves them as they are.
                        Glide.with(context).resumeRequests();

                        // Scrolling toward the top shows the main tab bar, scrolling down hides
                        // it, and a dy of 0 leaves it unchanged; mainTabListener comes from
                        // onAttach.
                        if (scrollDy < 0) {
                            mainTabListener.onChangeMainTabVisibility(true);
                        } else if (scrollDy > 0) {
                            mainTabListener.onChangeMainTabVisibility(false);
                        }

                        break;
                    case 1:
                        Log.i("Main", "\u7528\u6237\u5728\u624b\u6307\u79bb\u5f00\u5c4f\u5e55\u4e4b\u524d\uff0c\u7531\u4e8e\u6ed1\u4e86\u4e00\u4e0b\uff0c\u89c6\u56fe\u4ecd\u7136\u4f9d\u9760\u60ef\u6027\u7ee7\u7eed\u6ed1\u52a8");

                        Glide.with(context).pauseRequests();


                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The type is worked out once, on the first scroll. GridLayoutManager extends
                // LinearLayoutManager, so it must be checked first or a grid would be treated as a
                // plain list. Any other manager throws.
                if (layoutManagerType == null) {
                    if (layoutManager instanceof GridLayoutManager) {
                        layoutManagerType = LayoutManagerType.GridLayout;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        layoutManagerType = LayoutManagerType.LinearLayout;
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        layoutManagerType = LayoutManagerType.StaggeredGridLayout;
                    } else {
                        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                    }
                }
                switch (layoutManagerType) {
                    case LinearLayout:
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case GridLayout:
                        lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        break;
                    case StaggeredGridLayout:
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // One slot per span, allocated once and reused on every scroll.
                        if (lastPositions == null) {
                            lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        }
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisiblePosition = getMaxValue(lastPositions);
                        break;
                    default:
                        break;
                }
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
    }

    private void initDensity() {
        DisplayMetrics metric = new DisplayMetrics();
        // Stores the display's density factor in densityri.
        densityri = context.getResources().getDisplayMetrics().density;
    }

    private int[] lastPositions;

    /**
     * Returns the largest of the per-span last positions; for example [10, 12] gives 12. The array
     * must not be empty.
     */
    private int getMaxValue(int[] lastPositions) {
        int maxValue = lastPositions[0];
        for (int value : lastPositions) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }


    /**
     * Returns false; paging here is driven by the scroll listener in initRecyclerView instead.
     */
    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        return false;
    }

    /**
     * Resets paging to the first page, clears the flags that stop paging and switching, and marks
     * index 333 so failures show a refresh toast. It then reloads the header, whose success
     * reloads page 1.
     */
    @Override
    public void onRefresh(final XRefreshLayout refreshLayout) {
        page = 1;
        hasMoreData = false;
        hasTransform = false;
        setPageIndex(333);

        loadHeader(refreshLayout);
    }

    @Override
    public void onHeaderPull(float fraction) {
        // Posts show_good_head on every pull update with a positive fraction, so it can fire many
        // times in a single drag.
        if (fraction > 0) {
            EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "show_good_head");
        }
    }

    /**
     * Jumps to the first item unless it is already the first visible one; the argument does not
     * affect where it scrolls.
     */
    public void scrollToTop(int positon) {
        if (gridLayoutManager.findFirstVisibleItemPosition() != 0) {
            gridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Set only by handleGoods after a paged request returns a non-zero code with no data. While it
     * is true, scrolling requests no pages and the over-scroll listener can switch shelves;
     * onRefresh clears it.
     */
    private boolean hasMoreData = false;

    /**
     * Works only when the adapter has items. A stored value of 4 installs a lookup that gives
     * types 0 and 2 both columns and every other type one, then sets the adapter count to 4. A
     * stored value of 3 gives every row both columns and sets the count to 3. Other values change
     * nothing but the final notify.
     */
    public void switchListMode(ImageView view) {
        if (goodsAdapter != null && goodsAdapter.getItemCount() > 0) {
            int listMode = PreferenceUtil.getInt(context, "changeGoodsListItemCount", 3);
            if (listMode == 4) {
                ToastUtil.show(getActivity(), "\u5df2\u5207\u6362\u81f3\u5bae\u683c\u6a21\u5f0f");
                StatisticsHelper.onEvent(context, "GongGeMoShi");

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (goodsAdapter.getItemViewType(position) == 0 || goodsAdapter.getItemViewType(position) == 2) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                goodsAdapter.setListItemCount(4);
            } else if (listMode == 3) {
                ToastUtil.show(getActivity(), "\u5df2\u5207\u6362\u81f3\u5217\u8868\u6a21\u5f0f");
                StatisticsHelper.onEvent(context, "LieBiaoMoShi");

                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (goodsAdapter.getItemViewType(position) == 0 || goodsAdapter.getItemViewType(position) != 2) {
                            return 2;
                        } else {
                            return 2;
                        }
                    }
                });
                goodsAdapter.setListItemCount(3);
            }
            // Rebinds rows from position 2 onward, with the full item count as the range length.
            goodsAdapter.notifyItemRangeChanged(2, goodsAdapter.getItemCount());
        }
    }

    /**
     * The host activity must implement ActivityCallback; any other host fails right away with a
     * ClassCastException that names it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mainTabListener = (ActivityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnChangeMainTabVisiablityListener");
        }
    }

    /**
     * Read by the single-image add button; false while a cart animation runs.
     */
    public boolean isCanAddToCart() {
        return canAddToCart;
    }


    /**
     * Kind of layout manager the list uses, found by onScrolled to choose how lastVisiblePosition
     * is computed.
     */
    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
}
