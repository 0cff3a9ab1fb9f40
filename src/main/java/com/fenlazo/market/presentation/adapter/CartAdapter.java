package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.ShoppingCarRedemptionActivity;
import com.fenlazo.market.listener.CartActionListener;
import com.fenlazo.market.presentation.entity.ShoppingCartGoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表：分组标题、商品(加减数量,编辑时勾选删除)、规格、换购、未满足的优惠活动、推荐
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ItemHolder> {

    private static final int TYPE_PUSH = 0;
    private static final int TYPE_SECTION = 1;
    private static final int TYPE_GOODS = 2;
    private static final int TYPE_FORMAT = 3;
    private static final int TYPE_REDEMPTION = 4;
    private static final int TYPE_ACTIVITY = 5;

    private final Context context;
    private final LayoutInflater inflater;
    private List<ShoppingCartGoodsEntity> data = new ArrayList<>();
    /**
     * 编辑模式下勾选的商品：商品id -> 是否勾选
     */
    private final Map<Integer, Boolean> selectedMap = new LinkedHashMap<>();
    private boolean editMode = false;
    /**
     * 同步购物车时不可操作
     */
    private boolean editable = true;
    private CartActionListener actionListener;

    public CartAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ShoppingCartGoodsEntity> list) {
        data = list == null ? new ArrayList<ShoppingCartGoodsEntity>() : list;
        // 只保留仍在购物车中的商品的勾选
        Map<Integer, Boolean> old = new LinkedHashMap<>(selectedMap);
        selectedMap.clear();
        for (ShoppingCartGoodsEntity entity : data) {
            if (entity.isNormalItem && entity.getId() != null && old.containsKey(entity.getId())) {
                selectedMap.put(entity.getId(), old.get(entity.getId()));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCartActionListener(CartActionListener listener) {
        this.actionListener = listener;
    }

    public void setActionListener(CartActionListener listener) {
        setOnCartActionListener(listener);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedMap.clear();
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        setEditable(clickable);
    }

    /**
     * 全选/全不选(编辑模式下删除用)
     */
    public void selectAll(boolean selected) {
        selectedMap.clear();
        for (ShoppingCartGoodsEntity entity : data) {
            if (entity.isNormalItem && entity.getId() != null) {
                selectedMap.put(entity.getId(), selected);
            }
        }
        notifyDataSetChanged();
    }

    public void setAllSelected(boolean selected) {
        selectAll(selected);
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public int getItemViewType(int position) {
        ShoppingCartGoodsEntity entity = data.get(position);
        if (entity.isPuah) {
            return TYPE_PUSH;
        } else if (entity.isSection) {
            return TYPE_SECTION;
        } else if (entity.isRedemption) {
            return TYPE_REDEMPTION;
        } else if (entity.isFormat) {
            return TYPE_FORMAT;
        } else if (entity.isFavourableActivity) {
            return TYPE_ACTIVITY;
        }
        return TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SECTION:
                return new ItemHolder(inflater.inflate(R.layout.item_cart_section, parent, false));
            case TYPE_GOODS:
                return new ItemHolder(inflater.inflate(R.layout.item_cart_goods, parent, false));
            case TYPE_REDEMPTION:
                return new ItemHolder(inflater.inflate(R.layout.item_cart_redemption, parent, false));
            default:
                // 推荐、规格、优惠活动：图标加一行文字
                return new ItemHolder(inflater.inflate(R.layout.item_cart_info, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ShoppingCartGoodsEntity entity = data.get(position);
        switch (getItemViewType(position)) {
            case TYPE_SECTION:
                holder.title.setText(entity.getSectionTitle());
                break;
            case TYPE_GOODS:
                bindGoods(holder, entity);
                break;
            case TYPE_REDEMPTION:
                bindRedemption(holder, entity);
                break;
            case TYPE_PUSH:
                bindInfo(holder, entity.getIcon(), entity.getChecktxt());
                break;
            case TYPE_FORMAT:
                bindInfo(holder, entity.getFormat().getFormat_img(), entity.getFormat().getFormat_intro());
                break;
            case TYPE_ACTIVITY:
                bindInfo(holder, entity.getIcon(), entity.getActname() + "  " + entity.getInfo());
                break;
        }
    }

    private void bindInfo(ItemHolder holder, String icon, String text) {
        holder.title.setText(text);
        if (TextUtils.isEmpty(icon)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(icon, holder.icon);
        }
    }

    private void bindGoods(ItemHolder holder, final ShoppingCartGoodsEntity entity) {
        ImageLoader.getInstance().displayImage(entity.getIcon(), holder.icon);
        holder.title.setText(entity.getTitle());
        String price = "¥" + entity.getPrice();
        if (!TextUtils.isEmpty(entity.getUnit())) {
            price += "/" + entity.getUnit();
        }
        holder.price.setText(price);
        holder.total.setText("¥" + entity.getTotal_price_one());
        holder.amount.setText(String.valueOf(entity.getAmount()));
        boolean accessable = !"no".equals(entity.accessabel);
        holder.itemView.setAlpha(accessable ? 1f : 0.5f);

        // 编辑模式：勾选删除；否则加减数量
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        Boolean selected = selectedMap.get(entity.getId());
        holder.check.setChecked(selected != null && selected);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedMap.put(entity.getId(), isChecked);
                if (actionListener != null) {
                    actionListener.onCartChanged();
                }
            }
        });
        holder.reduce.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        holder.increase.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        holder.reduce.setEnabled(editable);
        holder.increase.setEnabled(editable);
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                if (entity.getAmount() > 1) {
                    entity.setAmount(entity.getAmount() - 1);
                    actionListener.onGoodsChanged("reduce_shopping_cart_goods", entity);
                } else {
                    // 只剩一件时再减即删除
                    actionListener.onGoodsChanged("delete_shopping_cart_goods", entity);
                }
            }
        });
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    entity.setAmount(entity.getAmount() + 1);
                    actionListener.onGoodsChanged("increase_number_shopping_cart", entity);
                }
            }
        });
    }

    private void bindRedemption(ItemHolder holder, final ShoppingCartGoodsEntity entity) {
        final ShoppingCartGoodsEntity.RedemptionEntity redemption = entity.getRedemption();
        final boolean chosen = !TextUtils.isEmpty(redemption.getGoodsid());
        if (chosen) {
            holder.icon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(redemption.getGoodsimg(), holder.icon);
            holder.title.setText(redemption.getTitle());
            holder.price.setText("¥" + redemption.getGoodsprice() + " x" + redemption.getGoodsnum());
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.title.setText(redemption.getTitle());
            holder.price.setText("满" + redemption.getThreshold() + "元可换购");
        }
        holder.delete.setVisibility(chosen ? View.VISIBLE : View.GONE);
        holder.delete.setEnabled(editable);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    int amount = TextUtils.isEmpty(redemption.getGoodsnum()) ? 0 : Integer.parseInt(redemption.getGoodsnum());
                    actionListener.onExchangeDeleted(entity.getFormat().getFormat_id(), redemption.getGoodsid(),
                            redemption.getDifftype(), amount);
                }
            }
        });
        // 选择换购商品
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) {
                    return;
                }
                Intent intent = new Intent(context, ShoppingCarRedemptionActivity.class);
                intent.putExtra("reId", entity.getFormat().getFormat_id());
                intent.putExtra("diffType", "goods".equals(redemption.getDifftype()) ? 1 : 2);
                intent.putExtra("goodsId", redemption.getGoodsid() == null ? "" : redemption.getGoodsid());
                context.startActivity(intent);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView price;
        TextView total;
        TextView amount;
        CheckBox check;
        TextView reduce;
        TextView increase;
        TextView delete;

        ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_cart_item_title);
            icon = (ImageView) view.findViewById(R.id.iv_cart_item_icon);
            price = (TextView) view.findViewById(R.id.tv_cart_item_price);
            total = (TextView) view.findViewById(R.id.tv_cart_item_total);
            amount = (TextView) view.findViewById(R.id.tv_cart_item_amount);
            check = (CheckBox) view.findViewById(R.id.cb_cart_item);
            reduce = (TextView) view.findViewById(R.id.tv_cart_item_reduce);
            increase = (TextView) view.findViewById(R.id.tv_cart_item_increase);
            delete = (TextView) view.findViewById(R.id.tv_cart_item_delete);
        }
    }
}
