package com.fenlazo.market.presentation.cart;

import android.content.Context;
import android.view.View;

import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;

/**
 * 货架上直接加减购物车商品：先提交服务器，成功后更新本地购物车
 */
public class AddToCartHelper {

    private static final AddToCartHelper INSTANCE = new AddToCartHelper();

    public static AddToCartHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param currentCount 购物车中该商品现有的数量
     * @param action       increase_number_shopping_cart / add_shopping_cart_goods 加一，
     *                     reduce_shopping_cart_goods 减一，delete_shopping_cart_goods 删除
     * @param goods        商品(至少有id)
     * @param position     商品在列表中的位置，-1为不在列表中
     * @param imageView    商品图片(加入购物车动画的起点)
     * @param itemView     商品条目
     */
    public void changeGoodsCount(Context context, int currentCount, final String action, final GoodsListEntity goods,
                                 final int position, final View imageView, final View itemView,
                                 final ShoppingCartDao2 cartDao, final GoodsItemListener listener) {
        final int newCount;
        if ("reduce_shopping_cart_goods".equals(action)) {
            newCount = currentCount - 1;
        } else if ("delete_shopping_cart_goods".equals(action)) {
            newCount = 0;
        } else {
            newCount = currentCount + 1;
        }
        String mod;
        int amount;
        if (newCount <= 0) {
            mod = "del";
            amount = 0;
        } else if (currentCount <= 0) {
            mod = "add";
            amount = newCount;
        } else {
            mod = "mod";
            amount = newCount;
        }
        final String userId = PreferenceUtil.getString(context, "USER_ID", "0");
        String token = PreferenceUtil.getString(context, "USER_TOKEN", "");
        int siteId = PreferenceUtil.getInt(context, "site_id", 0);
        AbRequestParams params = RequestParamsBuilder.getInstance(context).buildUpdateCartParams(userId,
                String.valueOf(goods.getId()), amount, siteId, token, mod, goods.getFromId());
        AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.UPDATE_CART, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        listener.onLoading();
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity result) {
                        if (result != null && result.getStatus() != null && result.getStatus().getCode() == 0) {
                            if (newCount <= 0) {
                                cartDao.deleteGoods(userId, goods.getId());
                            } else {
                                ShoppingCartGoodsEntity saved = cartDao.findGoods(userId, goods.getId());
                                if (saved != null) {
                                    // 已在购物车中，只改数量
                                    saved.setAmount(newCount);
                                    saved.setCart_goods_nums(String.valueOf(newCount));
                                    cartDao.insert(saved);
                                } else {
                                    cartDao.saveGoods(goods, userId, newCount);
                                }
                            }
                            goods.setCount(Math.max(newCount, 0));
                        }
                        listener.onCartResult(result, action, goods, position, imageView, itemView);
                    }

                    @Override
                    public void EndToParse() {
                        listener.onLoadFinished();
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        listener.onError(message);
                    }
                });
    }
}
