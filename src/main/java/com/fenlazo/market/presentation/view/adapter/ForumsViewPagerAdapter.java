package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.ForumsViewPageEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;

/**
 * 版块顶部轮播图，点击进入帖子详情(需登录)
 */
public class ForumsViewPagerAdapter extends ListPagerAdapter<ForumsViewPageEntity> {

    private UserDto userDto;

    public ForumsViewPagerAdapter(Context context) {
        super(context);
    }

    public void setUserDto(UserDto userDto) {
        this.userDto = userDto;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final ForumsViewPageEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getImg(), imageView,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDto != null) {
                    ActivityUtil.startForumListDetailsActivity(mContext, entity.getTid());
                } else {
                    ActivityUtil.startLoginActivity(mContext);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
