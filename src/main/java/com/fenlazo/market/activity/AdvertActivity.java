/*
 * Shows one advert as a dialog-style screen: an image that opens the advert's link target, an
 * optional add-to-cart button and a close button. The advert and a needAnimation flag come from
 * the Intent. The advert's description holds JSON with the link type, message and source id. It is
 * used to set up the image click and, when adding to the cart, as the goods id. Adding to the cart
 * posts to the server, updates the local cart count and broadcasts refresh events before closing.
 * The closing transition uses the theme's close animations only when needAnimation is set.
 */
package com.fenlazo.market.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jalvazo.customerview.bus.EventBus;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.listener.AdvertClickListener;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.AdvertEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.TransferDetailEntity;
import com.fenlazo.market.presentation.helper.StatisticsHelper;

/**
 * 广告详情页面
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {

    /*****
     * Views
     *****/
    private LinearLayout rootLayout;
    /**
     * advertImage opens the advert target, addCartImage adds its goods to the cart, and closeImage
     * dismisses the screen.
     */
    private ImageView advertImage, addCartImage, closeImage;

    /*****
     * Data
     ****/
    private AdvertEntity.DataEntity.AdvertInfoEntity advertInfo;
    /**
     * Resource ids of the theme's close animations, read by registerMessageListener; 0 when the
     * theme has none.
     */
    protected int enterAnimation;
    protected int exitAnimation;
    /**
     * Chooses in finish between the theme close animations and no transition at all.
     */
    private boolean needAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The close animations are read before any other setup, so finish can use them even if
        // initData fails early.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advert_dialog);

        // 读取关闭动画
        registerMessageListener();

        // 初始化
        initParams();
        initViews();
        initListeners();
        initData();
    }

    /**
     * 初始化参数
     */
    @Override
    protected void initParams() {
        hideTitleBar();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.rl_advert);
        advertImage = (ImageView) findViewById(R.id.iv_advert);
        addCartImage = (ImageView) findViewById(R.id.iv_advert_add_card);
        closeImage = (ImageView) findViewById(R.id.iv_avatar_close);
    }

    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish so it applies to this
        // close; 0,0 turns off the transition.
        super.finish();
        if (needAnimation)
            overridePendingTransition(enterAnimation, exitAnimation);
        else
            overridePendingTransition(0, 0);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        closeImage.setOnClickListener(this);
        addCartImage.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // The advert may be absent, in which case both buttons keep their layout defaults and the
        // image stays empty.
        advertInfo = (AdvertEntity.DataEntity.AdvertInfoEntity) getIntent().getSerializableExtra("intent_object");
        needAnimation = getIntent().getBooleanExtra("needAnimation", false);

        // The add-to-cart button is shown only when add_cart is exactly "1".
        if (advertInfo != null) {

            // 添加购物车
            if (TextUtils.equals(advertInfo.getAdd_cart(), "1"))
                addCartImage.setVisibility(View.VISIBLE);
            else
                addCartImage.setVisibility(View.GONE);

            // 解析跳转信息并加载广告图
            if (!StringUtil.isEmpty(advertInfo.getDescription())) {
                try {
                    // A parse failure is swallowed, so a bad description leaves the image unloaded
                    // and without a click handler.
                    TransferDetailEntity transfer = JSON.parseObject(advertInfo.getDescription(), TransferDetailEntity.class);
                    if (transfer != null) {
                        // The image is only loaded when a link target parsed, so image and click
                        // action always appear together.
                        advertImage.setOnClickListener(new AdvertClickListener(AdvertActivity.this, transfer.bannertype, transfer.message, transfer.fromId));
                        Glide.with(AdvertActivity.this).load(advertInfo.getContent()).error(R.drawable.default_newimg)
                                .centerCrop().placeholder(R.drawable.default_newimg).into(advertImage);
                    }
                } catch (Exception ignored) {
                }
            }

            // Reads the theme animations again; they come from the same theme as in onCreate.
            if (needAnimation) {
                registerMessageListener();
            }
        }

    }

    /**
     * 相应监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advert_add_card:
                // The description is parsed again here; any exception in this block is swallowed
                // and the tap does nothing.
                if (advertInfo != null && !StringUtil.isEmpty(advertInfo.getDescription())) {
                    try {
                        TransferDetailEntity transfer = JSON.parseObject(advertInfo.getDescription(), TransferDetailEntity.class);
                        // The advert's message doubles as the goods id and must be numeric before
                        // a request is sent.
                        String goodsId = transfer.message;
                        if (transfer != null && !TextUtils.isEmpty(goodsId) && StringUtil.isNumeric(goodsId)) {
                            // Site, user and token come from preferences, with 0 or an empty
                            // string when missing.
                            int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                            String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");
                            final String userToken = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");
                            // Requests adding exactly one unit of the goods, tagged with the
                            // advert's source id.
                            AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).getCartParams(userId, goodsId, 1, siteId, userToken, "add", transfer.fromId);
                            AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.UPDATE_CART, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
                                @Override
                                public void FailedParseBean(String errorMsg) {
                                    ToastUtil.show(getApplicationContext(), "网络不给力,请重试");
                                }

                                @Override
                                public void SucceedParseBean(Object result) {
                                    onAddToCartResult((StatusAndPageEntity) result);
                                }

                                // The loading dialog spans from StartToParse to EndToParse,
                                // whatever the outcome.
                                @Override
                                public void StartToParse() {
                                    showLoading2(null);
                                }

                                @Override
                                public void EndToParse() {
                                    dismissLoading();
                                }

                                public void onAddToCartResult(StatusAndPageEntity response) {
                                    // The local cart changes only when a status exists, passes
                                    // StatusChecker and has code 0.
                                    if (response != null && response.getStatus() != null && StatusChecker.check(getCurrentActivity(), true, false, response.getStatus()) && response.getStatus().getCode() == 0) {

                                        // 创建数据访问层
                                        ShoppingCartDao2 shoppingCartRepository = new ShoppingCartDao2(getCurrentActivity());

                                        StatisticsHelper.onEvent(getCurrentActivity(), "shopping_cart");
                                        // The local count follows the server add: an existing
                                        // amount of 2 is saved as 3, and a missing entry starts at
                                        // 1.
                                        ShoppingCartGoodsEntity entity = shoppingCartRepository.getGoods(userId, Integer.valueOf(goodsId));
                                        int addGoodsCount;
                                        if (entity != null) {
                                            // 本地数据库中如果已经存在,则数量累加
                                            addGoodsCount = entity.getAmount() + 1;
                                        } else {
                                            // 购物车中还没有该商品
                                            addGoodsCount = 1;
                                        }

                                        // Only the id is set on the entity passed to the local
                                        // store, together with the new count.
                                        GoodsListEntity newAddGoodsEntity = new GoodsListEntity();
                                        newAddGoodsEntity.setId(Integer.valueOf(goodsId));
                                        shoppingCartRepository.saveGoods(newAddGoodsEntity, userId, addGoodsCount);

                                        // 刷新适配器
                                        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                                        EventBus.getInstance().post("count_number_of_shopping_cart_key", "");

                                        // The server's own status message is shown, then the
                                        // advert closes through finish and its chosen transition.
                                        ToastUtil.show(getApplicationContext(), response.getStatus().getMessage());

                                        finish();
                                    }
                                }
                            });
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            case R.id.iv_avatar_close:
                // Closing uses the overridden finish, so the transition follows needAnimation.
                finish();
                break;
        }
    }

    /**
     * 读取主题中的关闭动画
     */
    private void registerMessageListener() {
        // Two steps: the theme's windowAnimationStyle gives a style resource, and the close enter
        // and exit animations are then read from that style.
        int[] attrs = {android.R.attr.windowAnimationStyle};
        int theme_id = getTheme().obtainStyledAttributes(attrs).getResourceId(0, 0);
        TypedArray w = getTheme().obtainStyledAttributes(theme_id,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                }
        );
        // Index 0 is the close-enter animation and index 1 the close-exit animation, matching the
        // requested attribute order.
        enterAnimation = w.getResourceId(0, 0);
        exitAnimation = w.getResourceId(1, 0);
    }

}
