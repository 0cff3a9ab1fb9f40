/*
 * Shows two swipeable pages filled from a user-load request: a completion date or welcome text on
 * the first, and totals, level, content and level-specific images on the second. onCreate sets the
 * layout, then initViews inflates both pages and bindViews looks up their widgets, hides the parts
 * to be revealed and attaches the skip, enter, share and page-change handlers. initData then
 * starts the request. On success userLoadCallback adds both pages to slidingPlayView, writes the
 * values and starts the first page's fade-ins. The second page's chained reveal runs the first
 * time position 1 is reported. Bitmaps decoded by loadBitmap are kept in bitmapCache until
 * onDestroy recycles them and detaches the pages.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.FadeInAnimation;
import com.easyandroidanimations.library.PuffInAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.appbase.view.sliding.AbSlidingPlayView;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.CountEntity;
import com.fenlazo.market.presentation.entity.UserLoadEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.risenumber.RiseNumberTextView;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CountViewpagerActivity extends BaseActivity
{
    /**
     * Has no pages until a successful load adds them. Its page-change listener, set in bindViews,
     * starts the second page's reveal chain.
     */
    private AbSlidingPlayView slidingPlayView;
    /**
     * Inflated in initViews with no parent. Added to slidingPlayView only in handleUserLoad, then
     * removed and set to null in onDestroy.
     */
    private View firstPageView, secondPageView;

    //消费日期图片
    private ImageView chengbaoImage;
    //消费日期文本
    private TextView dateHintText, dateHintTextTwo;
    //消费日期布局
    private LinearLayout countDateLayout;
    //消费日期
    private RiseNumberTextView countDateText;

    //消费分享按钮
    private LargeTouchableAreasImageButton shareButton;
    //消费返利布局
    private LinearLayout riseMoneyLayout;
    //消费级别布局
    private LinearLayout levelLayout;
    //消费排行布局
    private LinearLayout topLayout;
    //消费水果内容
    private TextView contentText;
    //水果排行榜图片
    private ImageView topImage;
    //水果图片
    private ImageView fruitImage;
    //水果图标图片
    private ImageView fruitIconImage;
    //消费总数布局
    private LinearLayout riseNumberLayout;
    //水果布局
    private RelativeLayout fruitLayout;
    //消费总数
    private RiseNumberTextView riseNumberText;
    //立即进入
    private Button enterButton;
    //累计返利
    private RiseNumberTextView riseMoneyText;
    //消费级别
    private TextView levelText;
    //动画时长
    private long animationDuration = 2000;
    //动画标示
    private boolean animationStarted = false;

    /**
     * These values are fallbacks only. bindViews replaces both with the real screen size before
     * the request starts, so the sizing in handleUserLoad uses real values.
     */
    private int screenWidth = 480;
    private int screenHeight = 960;

    /**
     * The three %s slots take "1", the user id and the site id. %s also formats the int site id,
     * so user "42" with site 3 gives "&kill=1&user_id=42&store_id=3".
     */
    private String shareUrlFormat = "&kill=%s&user_id=%s&store_id=%s";

    //Bitmap缓存，退出时回收
    private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    /**
     * Only starts the user-load request: it reads the stored USER_ID (empty string when absent),
     * builds the URL from it and 0, and hands the parsed UserLoadEntity to userLoadCallback.
     * Called from initData and again from the retry button of the failure dialog.
     */
    private void registerMessageListener()
    {
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");

        String reqUrl = RequestParamsBuilder.getInstance(getCurrentActivity()).getUserLoadUrl(userId, 0);

        AbHttpUtil.getInstance(getCurrentActivity()).getAndParsedBean(reqUrl, UserLoadEntity.class, userLoadCallback);
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888. It records the bitmap in bitmapCache under its resource id so onDestroy can
     * recycle it.
     */
    public Bitmap loadBitmap(Context context, int id)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // openRawResource throws Resources.NotFoundException for an id that does not exist.
        InputStream is = context.getResources().openRawResource(id);

        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        bitmapCache.put(id, bitmap);

        return bitmap;
    }

    /**
     * Shows the loading indicator when parsing starts and hides it on success and on failure.
     * EndToParse does nothing, so hiding is left to the success and failure paths.
     */
    private IHttpResponseCallBack<UserLoadEntity> userLoadCallback = new IHttpResponseCallBack<UserLoadEntity>()
    {
        @Override
        public void StartToParse()
        {
            showLoading2(null);
        }

        @Override
        public void EndToParse()
        {

        }

        @Override
        public void SucceedParseBean(UserLoadEntity userLoadEntity)
        {
            handleUserLoad(userLoadEntity);
        }

        @Override
        public void FailedParseBean(String error)
        {
            // After a failure the pages are never added. Retry reissues the whole request through
            // registerMessageListener, and cancel leaves the empty screen as it is.
            dismissLoading();
            DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试", new ConfirmDialog2.ButtonClickListener()
            {
                @Override
                public void onConfirm()
                {
                    registerMessageListener();
                }

                @Override
                public void onCancel()
                {

                }
            });
        }

        // Returns without adding the pages when the entity is null or StatusChecker rejects its
        // status. An accepted status with no data object only shows a toast.
        private void handleUserLoad(UserLoadEntity userLoadEntity)
        {
            dismissLoading();
            if (userLoadEntity != null)
            {
                if (!StatusChecker.checkStatus(getCurrentActivity(), true, false, userLoadEntity.getStatus()))
                {
                    return;
                }

                CountEntity countEntity = userLoadEntity.getData();
                if (countEntity != null)
                {
                    //消费完成滑动界面
                    if(firstPageView != null && slidingPlayView!=null)
                    {
                        // This is the only place the pages are attached, so a rejected or failed
                        // load leaves slidingPlayView without pages.
                        slidingPlayView.addView(firstPageView);
                        slidingPlayView.addView(secondPageView);

                        String countDate = null;
                        // A non-empty completion time is reformatted to yyyy-MM-dd and shown. Both
                        // branches fade in countDateLayout, hidden in bindViews, and fade in
                        // chengbaoImage once that ends.
                        if(!StringUtil.isEmpty(countEntity.getCompletion_time())) {
                            countDate = countEntity.getCompletion_time();
                            countDate = DateUtil.formatDate(countDate, "yyyy-MM-dd");
                            countDateText.setText(countDate);

                            //打卡时间布局显示
                            FadeInAnimation countLayoutAnimator = new FadeInAnimation(countDateLayout);
                            countLayoutAnimator.setDuration(animationDuration).animate();

                            countLayoutAnimator.setListener(new AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animator) {
                                    FadeInAnimation countDateTextAnimator = new FadeInAnimation(chengbaoImage);
                                    countDateTextAnimator.setDuration(animationDuration).animate();
                                }
                            });

                        }else{
                            // Without a completion time both hint texts are removed and
                            // countDateText shows a welcome message in place of a date.
                            dateHintText.setVisibility(View.GONE);
                            dateHintTextTwo.setVisibility(View.GONE);
                            countDateText.setText("亲爱的甜橙果儿,欢迎加入我们\n" +
                                    "我们的水果王国");

                            //打卡时间布局显示
                            FadeInAnimation countLayoutAnimator = new FadeInAnimation(countDateLayout);
                            countLayoutAnimator.setDuration(animationDuration).animate();

                            countLayoutAnimator.setListener(new AnimationListener()
                            {
                                @Override
                                public void onAnimationEnd(Animation animator)
                                {
                                    FadeInAnimation countDateTextAnimator = new FadeInAnimation(chengbaoImage);
                                    countDateTextAnimator.setDuration(animationDuration).animate();
                                }
                            });

                        }

                        String levelString = countEntity.getLevel2();
                        String contentText = countEntity.getContent();
                        levelText.setText(levelString);
                        // Qualified with the outer class because the local String contentText
                        // shadows the field.
                        CountViewpagerActivity.this.contentText.setText(contentText);

                        int level = countEntity.getLevel();

                        // Half of the real screen size; a 720x1280 screen gives screenWDP 360 and
                        // screenHDP 640.
                        int screenWDP=screenWidth/2;
                        int screenHDP=screenHeight/2;
                        // topImage is sized for every level, including one outside 1 to 5. With
                        // screenHDP 640 the values are (int)(640*0.31901840490797545) = 204 and
                        // 640.
                        ViewUtil.setLayoutSize(topImage,(int)(screenHDP*0.31901840490797545),screenHDP);

                        // Each level from 1 to 5 sets its own fruitLayout size and three bitmaps.
                        // Any other level sets no images and leaves fruitLayout's size unchanged.
                        // Levels 1 and 5 pass screenWDP twice, e.g. 360 and 360.
                        if(level == 1) {
                            ViewUtil.setLayoutSize(fruitLayout,screenWDP,screenWDP);

                            topImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.paihang_01));
                            fruitImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.ningmeng));
                            fruitIconImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.ningmeng_icon));

                        } else if(level == 2) {
                            // With screenWDP 360 and screenHDP 640 this passes 360 and
                            // (int)(640*0.7997275204359673) = 511.
                            ViewUtil.setLayoutSize(fruitLayout,screenWDP,(int)(screenHDP*0.7997275204359673));

                            topImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.paihang_02));
                            fruitImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.caomei));
                            fruitIconImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.caomei_icon));

                        } else if(level == 3) {
                            // With screenHDP 640 the second value is (int)(640*0.8006279434850864)
                            // = 512.
                            ViewUtil.setLayoutSize(fruitLayout,screenWDP,(int)(screenHDP*0.8006279434850864));

                            topImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.paihang_03));
                            fruitImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.pingguo));
                            fruitIconImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.pingguo_icon));

                        } else if(level == 4) {
                            // With screenHDP 640 the second value is (int)(640*0.8) = 512.
                            ViewUtil.setLayoutSize(fruitLayout,screenWDP,(int)(screenHDP*0.8));

                            topImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.paihang_04));
                            fruitImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.chengzi));
                            fruitIconImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.chengzi_icon));

                        } else if(level == 5) {
                            ViewUtil.setLayoutSize(fruitLayout,screenWDP,screenWDP);

                            topImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.paihang_05));
                            fruitImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.xiangjiao));
                            fruitIconImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.xiangjiao_icon));
                        }

                        // The total and the amount are only handed to the rise views here;
                        // counting starts later, inside the page-change chain.
                        int peopleNumber = countEntity.getTol();
                        riseNumberText.withNumber(peopleNumber);
                        riseNumberText.setDuration(animationDuration);

                        String rebateString = countEntity.getAmount();
                        // A non-empty amount must parse as a float, e.g. "12.5" gives 12.5f, and
                        // other text makes parseFloat throw NumberFormatException. An empty amount
                        // leaves riseMoneyText without a number or duration.
                        if(!StringUtil.isEmpty(rebateString)) {
                            float reBateCount = Float.parseFloat(rebateString);
                            riseMoneyText.withNumber(reBateCount);
                            riseMoneyText.setDuration(animationDuration);
                        }
                    }
                }else {
                    ToastUtil.showToast(getCurrentActivity(), "没有消费过!");
                }
            }
        }
    };

    /**
     * Left empty, so the call in initParams has no effect in this activity.
     */
    @Override
    protected void setDefaultStatusBar()
    {

    }

    /**
     * Runs right after setContentView in onCreate, before any view lookup.
     */
    @Override
    protected void initParams()
    {
        setDefaultStatusBar();

        hideTitleBar();
    }

    /**
     * Records the real screen size and looks up the widgets of both pages. It hides every element
     * that the load or the reveal chain later fades in, and attaches the click and page-change
     * listeners. slidingPlayView must already be assigned, because its listener is registered
     * here.
     */
    public void bindViews(View view01, View view02)
    {
        screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        screenHeight = ScreenUtil.getScreenHeight(getCurrentActivity());
        dateHintText = (TextView)view01.findViewById(R.id.tv_01);
        dateHintTextTwo = (TextView)view01.findViewById(R.id.tv_02);
        countDateText = (RiseNumberTextView) view01.findViewById(R.id.tv_count_date);
        countDateLayout = (LinearLayout)view01.findViewById(R.id.ll_count_date);
        countDateLayout.setVisibility(View.GONE);
        chengbaoImage = (ImageView)view01.findViewById(R.id.iv_chengbao);
        // Goes through loadBitmap so onDestroy recycles it. It stays hidden until
        // countDateLayout's fade-in ends.
        chengbaoImage.setImageBitmap(loadBitmap(getCurrentActivity(), R.drawable.chengbao));
        chengbaoImage.setVisibility(View.GONE);
        TextView skipText = (TextView)view01.findViewById(R.id.tv_skip);
        // The skip link shows only when a nonzero site_id is stored; 0, which is also the default
        // when the key is absent, hides it. Clicking it finishes the activity.
        if(PreferenceUtil.getInt(getCurrentActivity(),"site_id",0) == 0) {
            skipText.setVisibility(View.GONE);
        }
        skipText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getCurrentActivity().finish();
            }
        });

        shareButton = (LargeTouchableAreasImageButton)view02.findViewById(R.id.count_fenxiang);
        riseMoneyLayout = (LinearLayout)view02.findViewById(R.id.ll_rise_money);
        levelLayout = (LinearLayout)view02.findViewById(R.id.ll_level);
        topLayout = (LinearLayout)view02.findViewById(R.id.ll_top);
        // These three layouts, riseNumberLayout, contentText, fruitIconImage and enterButton start
        // hidden, and the page-change chain fades each one in.
        riseMoneyLayout.setVisibility(View.GONE);
        levelLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);

        riseNumberLayout = (LinearLayout)view02.findViewById(R.id.ll_rise_number);
        riseNumberLayout.setVisibility(View.GONE);
        riseNumberText = (RiseNumberTextView)view02.findViewById(R.id.tv_rise_number);
        riseMoneyText = (RiseNumberTextView)view02.findViewById(R.id.tv_rise_money);
        topImage = (ImageView)view02.findViewById(R.id.iv_top);
        fruitImage = (ImageView)view02.findViewById(R.id.iv_shuiguo);
        fruitLayout = (RelativeLayout)view02.findViewById(R.id.rl_shuiguo);
        levelText = (TextView)view02.findViewById(R.id.tv_level);
        contentText = (TextView)view02.findViewById(R.id.tv_content);
        contentText.setVisibility(View.GONE);
        fruitIconImage = (ImageView)view02.findViewById(R.id.iv_shuiguo_icon);
        fruitIconImage.setVisibility(View.GONE);
        // Finishes the activity, like the skip link and the back key.
        enterButton = (Button)view02.findViewById(R.id.btn_enter);
        enterButton.setVisibility(View.GONE);
        enterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                getCurrentActivity().finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // site_id (0 when absent) and USER_ID are read at click time. The formatted suffix
                // is appended to the share base URL, e.g. base + "&kill=1&user_id=42&store_id=3",
                // and the result is opened through Navigator.startWebActivity.
                int siteId = PreferenceUtil.getInt(getCurrentActivity(),"site_id",0);
                String userId = PreferenceUtil.getString(getCurrentActivity(),"USER_ID");
                String webUrl = ApiUrls.getCountShareUrl(userId)+String.format(shareUrlFormat,"1",userId,siteId);
                Navigator.startWebActivity(CountViewpagerActivity.this,webUrl,null,1,"no_therpay");
            }
        });

        slidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.OnPageChangeListener()
        {
            //判断页码
            @Override
            public void onPageChanged(int position)
            {
                // Runs only for position 1 and only once, guarded by animationStarted. The order
                // is: riseNumberLayout fades in, then riseNumberText counts, then riseMoneyLayout
                // fades while riseMoneyText counts. After that come levelLayout, topLayout, a 1000
                // ms puff of fruitIconImage, contentText and finally enterButton.
                if (position == 1)
                {
                    if(!animationStarted) {
                        FadeInAnimation riseNumberLayoutAnimator = new FadeInAnimation(riseNumberLayout);
                        riseNumberLayoutAnimator.setDuration(animationDuration)
                                .animate();
                        riseNumberLayoutAnimator.setListener(new AnimationListener()
                        {
                            @Override
                            public void onAnimationEnd(Animation animator)
                            {
                                // The total counts only after its layout has finished fading in.
                                // When the count ends, the money layout fades in and the money
                                // count starts together.
                                riseNumberText.start();

                                riseNumberText.setOnEnd(new RiseNumberTextView.EndListener()
                                {
                                    @Override
                                    public void onEndFinish()
                                    {
                                        FadeInAnimation riseMoneyLayoutAnimator = new FadeInAnimation(riseMoneyLayout);
                                        riseMoneyLayoutAnimator.setDuration(animationDuration)
                                                .animate();
                                        riseMoneyText.start();

                                    }
                                });
                            }
                        });
                        //累计返利结束回调
                        riseMoneyText.setOnEnd(new RiseNumberTextView.EndListener()
                        {
                            @Override
                            public void onEndFinish()
                            {
                                // Every later step of the chain hangs off this listener, and each
                                // step starts in the previous step's onAnimationEnd.
                                FadeInAnimation levelLayoutAnimator = new FadeInAnimation(levelLayout);
                                levelLayoutAnimator.setDuration(animationDuration);
                                levelLayoutAnimator.animate();
                                levelLayoutAnimator.setListener(new AnimationListener()
                                {
                                    @Override
                                    public void onAnimationEnd(Animation animator)
                                    {
                                        FadeInAnimation topLayoutAnimator = new FadeInAnimation(topLayout);
                                        topLayoutAnimator.setDuration(animationDuration);
                                        topLayoutAnimator.animate();
                                        topLayoutAnimator.setListener(new AnimationListener()
                                        {
                                            @Override
                                            public void onAnimationEnd(Animation animator)
                                            {
                                                PuffInAnimation fruitIconImageAnimator = new PuffInAnimation(fruitIconImage);
                                                // Uses a fixed 1000 ms instead of animationDuration.
                                                fruitIconImageAnimator.setDuration(1000L);
                                                fruitIconImageAnimator.animate();
                                                fruitIconImageAnimator.setListener(new AnimationListener()
                                                {
                                                    @Override
                                                    public void onAnimationEnd(Animation animator)
                                                    {
                                                        FadeInAnimation contentTextLayoutAnimator = new FadeInAnimation(contentText);
                                                        contentTextLayoutAnimator.setDuration(animationDuration);
                                                        contentTextLayoutAnimator.animate();
                                                        contentTextLayoutAnimator.setListener(new AnimationListener()
                                                        {
                                                            @Override
                                                            public void onAnimationEnd(Animation animator)
                                                            {
                                                                // Last step of the chain; enterButton stays hidden
                                                                // until here.
                                                                FadeInAnimation enterButtonAnimator = new FadeInAnimation(enterButton);
                                                                enterButtonAnimator.setDuration(animationDuration).animate();

                                                            }
                                                        });

                                                    }
                                                });

                                            }
                                        });


                                    }
                                });
                            }
                        });
                        //设置动画执行标示
                        animationStarted = true;
                    }
                }
            }
        });
    }

    @Override
    protected void initViews()
    {
        // Must be assigned before bindViews runs, since bindViews registers the page-change
        // listener on it.
        slidingPlayView = (AbSlidingPlayView)findViewById(R.id.whatsnew_viewpager);
        slidingPlayView.setNavHorizontalGravity(Gravity.CENTER);

        LayoutInflater inflater = LayoutInflater.from(this);
        // A null parent keeps both pages detached until handleUserLoad adds them to
        // slidingPlayView.
        firstPageView = inflater.inflate(R.layout.count_layout_01, null);
        secondPageView = inflater.inflate(R.layout.count_layout_02, null);

        bindViews(firstPageView,secondPageView);

    }

    @Override
    protected void initListeners()
    {

    }

    @Override
    public void initData()
    {
        // Runs last in onCreate, so the widgets and screen size are already set when the callback
        // fills them.
        registerMessageListener();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up whatsnew_viewpager. initViews must also
        // run before initData so the callback finds the widgets bound.
        setContentView(R.layout.count_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The back key finishes the activity. Every key, back included, returns false, so the
        // event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            getCurrentActivity().finish();
        }
        return false;
    }

    @Override
    protected void onDestroy()
    {
        // Recycles each cached bitmap not yet recycled, calling System.gc after each one, then
        // empties the cache.
        super.onDestroy();
        //手动回收Bitmap

        for(int imageId: bitmapCache.keySet())
        {
            Bitmap bitmap = bitmapCache.get(imageId);
            if(!bitmap.isRecycled())
            {
                bitmap.recycle();
                //通知GC及时回收
                System.gc();
            }
        }
        bitmapCache.clear();

        // Clears the bitmaps recycled above from the four image views. The pages are then detached
        // and their references dropped.
        chengbaoImage.setImageBitmap(null);
        topImage.setImageBitmap(null);
        fruitImage.setImageBitmap(null);
        fruitIconImage.setImageBitmap(null);
        //移除Viewpager中的View
        slidingPlayView.removeView(firstPageView);
        slidingPlayView.removeView(secondPageView);
        //置空
        firstPageView = null;
        secondPageView = null;
    }
}
