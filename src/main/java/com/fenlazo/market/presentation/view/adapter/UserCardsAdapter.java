package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.CardsEntity;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡片：按活动分组的礼品，每个礼品一套卡牌，集齐可兑换
 */
public class UserCardsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /** 每一行的礼品 */
    private List<UserCardsEntity> items = new ArrayList<UserCardsEntity>();
    /** 每一行所在分组的标题，分组第一行显示 */
    private List<String> titles = new ArrayList<String>();

    public UserCardsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<List<? extends UserCardsEntity>> cardOutList, List<String> titleList) {
        items.clear();
        titles.clear();
        for (int a = 0; a < cardOutList.size(); a++) {
            String title = a < titleList.size() ? titleList.get(a) : "";
            for (UserCardsEntity entity : cardOutList.get(a)) {
                items.add(entity);
                titles.add(title);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 已集到的卡牌数
     */
    public static int collected(UserCardsEntity entity) {
        int count = 0;
        if (entity.getCards() != null) {
            for (CardsEntity card : entity.getCards()) {
                if (card.getCard_count() != null && card.getCard_count() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.user_cards_item, null);
            holder.tv_user_cards_title = (TextView) convertView.findViewById(R.id.tv_user_cards_title);
            holder.iv_user_cards_gift = (ImageView) convertView.findViewById(R.id.iv_user_cards_gift);
            holder.tv_user_cards_name = (TextView) convertView.findViewById(R.id.tv_user_cards_name);
            holder.tv_user_cards_progress = (TextView) convertView.findViewById(R.id.tv_user_cards_progress);
            holder.btn_user_cards_details = (Button) convertView.findViewById(R.id.btn_user_cards_details);
            holder.btn_user_cards_exchange = (Button) convertView.findViewById(R.id.btn_user_cards_exchange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCardsEntity entity = items.get(position);
        String title = titles.get(position);
        boolean first = position == 0 || !title.equals(titles.get(position - 1));
        holder.tv_user_cards_title.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.tv_user_cards_title.setText(title);
        holder.tv_user_cards_name.setText(entity.getLevel_name());
        ImageLoader.getInstance().displayImage(entity.getGift_img(), holder.iv_user_cards_gift,
                MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
        int total = entity.getCards() != null ? entity.getCards().size() : 0;
        int count = collected(entity);
        holder.tv_user_cards_progress.setText("已集 " + count + "/" + total + " 张");
        holder.btn_user_cards_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startCardsDetailsActivity(mContext, entity);
            }
        });
        // 集齐才能兑换
        holder.btn_user_cards_exchange.setEnabled(total > 0 && count == total);
        holder.btn_user_cards_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startExchangeCardActivity(mContext, entity);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_user_cards_title, tv_user_cards_name, tv_user_cards_progress;
        ImageView iv_user_cards_gift;
        Button btn_user_cards_details, btn_user_cards_exchange;
    }
}
