package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.ImageEntity;

/**
 * 大图浏览：每页一张图片
 */
public class BrowsePicturesAdapter extends ListPagerAdapter<ImageEntity.DataEntity> {

    public BrowsePicturesAdapter(Context context) {
        super(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(list.get(position).getImg(), imageView,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
