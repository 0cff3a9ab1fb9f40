package com.fenlazo.market.presentation.view.widgets.cardgameview;

import android.graphics.Bitmap;

/**
 * BitmapScaler 把图片缩放到扑克牌的大小
 * Description:BitmapScaler 把图片缩放到扑克牌的大小
 */

public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
