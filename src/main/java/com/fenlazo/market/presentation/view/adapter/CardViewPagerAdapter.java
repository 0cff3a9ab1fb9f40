package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.CardsEntity;

/**
 * 卡牌翻页：每页一张卡牌(图片、名称、张数)
 */
public class CardViewPagerAdapter extends ListPagerAdapter<CardsEntity> {

    public CardViewPagerAdapter(Context context) {
        super(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.card_view_pager_item, container, false);
        ImageView iv_card = (ImageView) view.findViewById(R.id.iv_card);
        TextView tv_card_name = (TextView) view.findViewById(R.id.tv_card_name);
        TextView tv_card_count = (TextView) view.findViewById(R.id.tv_card_count);
        CardsEntity card = list.get(position);
        ImageLoader.getInstance().displayImage(card.getCard_img(), iv_card,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        tv_card_name.setText(card.getCard_name());
        int count = card.getCard_count() != null ? card.getCard_count() : 0;
        tv_card_count.setText("x" + count);
        container.addView(view);
        return view;
    }
}
