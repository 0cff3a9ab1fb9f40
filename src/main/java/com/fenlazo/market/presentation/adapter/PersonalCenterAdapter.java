package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.presentation.entity.PersonalCenterBottom.PersonalCenterBottomData.ActivityEntity.ActivityBlockEntity;
import com.fenlazo.market.presentation.entity.PersonalCenterBottom.PersonalCenterBottomData.ModularEntity;
import com.fenlazo.market.presentation.router.ClickRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心new版列表：头部、功能模块(每行4个)、活动标题、活动图
 */
public class PersonalCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_MODULAR = 104;
    public static final int TYPE_ACTIVITY = 105;
    public static final int TYPE_HEADER = 10002;
    public static final int TYPE_ACTIVITY_TITLE = 10003;

    private final Context context;
    private View headerView;
    private final List<ModularEntity> modulars = new ArrayList<>();
    private final List<ActivityBlockEntity> activityBlocks = new ArrayList<>();
    private String activityTitle;

    public PersonalCenterAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setData(List<ActivityBlockEntity> blocks, List<ModularEntity> modularList, String title) {
        activityBlocks.clear();
        if (blocks != null) {
            activityBlocks.addAll(blocks);
        }
        modulars.clear();
        if (modularList != null) {
            modulars.addAll(modularList);
        }
        activityTitle = title;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private int titleCount() {
        return TextUtils.isEmpty(activityTitle) || activityBlocks.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headerCount() + modulars.size() + titleCount() + activityBlocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        position -= headerCount();
        if (position < modulars.size()) {
            return TYPE_MODULAR;
        }
        position -= modulars.size();
        if (position < titleCount()) {
            return TYPE_ACTIVITY_TITLE;
        }
        return TYPE_ACTIVITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HEADER:
                return new SimpleHolder(headerView);
            case TYPE_ACTIVITY_TITLE:
                return new SimpleHolder(inflater.inflate(R.layout.item_personal_center_sale_title, parent, false));
            case TYPE_ACTIVITY:
                return new SimpleHolder(inflater.inflate(R.layout.item_personal_center_sale, parent, false));
            default:
                return new SimpleHolder(inflater.inflate(R.layout.item_personal_center_function, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_MODULAR:
                final ModularEntity item = modulars.get(position - headerCount());
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_item_personal_center_function_name);
                ImageView logoImage = (ImageView) itemView.findViewById(R.id.iv_item_personal_center_function_logo);
                ImageView notifyIcon = (ImageView) itemView.findViewById(R.id.iv_personal_center_function_notify);
                nameText.setText(item.title);
                if (!TextUtils.isEmpty(item.icon)) {
                    Glide.with(context).load(item.icon).into(logoImage);
                }
                notifyIcon.setVisibility(item.new_type == 1 ? View.VISIBLE : View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.description != null && StringUtil.isNumeric(item.description.direction_type)) {
                            ClickRouter.route(context, Integer.valueOf(item.description.direction_type), item.description.value, "");
                        }
                    }
                });
                break;
            case TYPE_ACTIVITY_TITLE:
                ((TextView) itemView.findViewById(R.id.tv_item_personal_center_sale_name)).setText(activityTitle);
                break;
            case TYPE_ACTIVITY:
                final ActivityBlockEntity block = activityBlocks.get(position - headerCount() - modulars.size() - titleCount());
                ImageView image = (ImageView) itemView.findViewById(R.id.iv_item_personal_center_sale);
                Glide.with(context).load(block.url).placeholder(R.drawable.default_newimg).error(R.drawable.default_newimg).into(image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (block.description != null) {
                            ClickRouter.route(context, block.description.direction_type, block.description.value, "");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
