package com.fenlazo.market.presentation.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlazo.market.presentation.entity.BannerType;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * 广告、banner、活动的点击跳转：按bannertype打开对应页面
 */
public class ClickRouter {

    /**
     * @param bannerType 跳转类型(BannerType)
     * @param message    跳转内容：商品id、分类id、网址、秒杀类型等
     * @param fromId     来源id
     */
    public static void route(Context context, int bannerType, String message, String fromId) {
        if (bannerType == BannerType.SINGLEGOODS.getValue()) {
            // 单个商品
            try {
                Navigator.toGoodsDetail(context, Integer.parseInt(message), fromId, 0);
            } catch (NumberFormatException e) {
                // 商品id不对时不跳转
            }
        } else if (bannerType == BannerType.CATEGORY.getValue()) {
            // 分类商品
            Intent intent = Navigator.intentOf(context, "SearchGoodsDetailsActivity");
            if (intent != null) {
                intent.putExtra("categoryid", message);
            }
            Navigator.startActivity(context, intent);
        } else if (bannerType == BannerType.INFORMATION.getValue()
                || bannerType == BannerType.INNEROPENURL.getValue()
                || bannerType == BannerType.NEWCUSTOMER.getValue()) {
            // 应用内网页
            Navigator.openWebPage(context, message, "", false);
        } else if (bannerType == BannerType.USEROUTERURL.getValue()) {
            // 浏览器打开
            if (!TextUtils.isEmpty(message)) {
                Navigator.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
            }
        } else if (bannerType == BannerType.USERCENTER.getValue()) {
            // 个人中心
            Navigator.startMain(context, "0", String.valueOf(BannerType.USERCENTER.getValue()), fromId);
        } else if (bannerType == BannerType.ORDERLIST.getValue()) {
            // 我的订单
            Navigator.toOrderList(context, message, "", "");
        } else if (bannerType == BannerType.XIANPING.getValue()) {
            Navigator.openXianPin(context, false);
        } else if (bannerType == BannerType.VIP.getValue()) {
            // 购买会员
            Navigator.toVipRenewal(context);
        } else if (bannerType == BannerType.ONSALE.getValue()
                || bannerType == BannerType.SECONDKILL.getValue()) {
            // 促销、秒杀
            Intent intent = Navigator.intentOf(context, "FlashSaleFragmentActivity");
            if (intent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("killType", message);
                intent.putExtra("intent_bundle", bundle);
            }
            Navigator.startActivity(context, intent);
        }
        // NORESPONSE及其它类型不跳转
    }
}
