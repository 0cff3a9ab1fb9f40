package com.fenlazo.market.presentation;

import android.content.Context;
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
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.listener.ShoppingCartListener;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全国配购物车列表：商品(加减数量，编辑模式下勾选删除)
 */
public class AllShoppingCartAdapter extends RecyclerView.Adapter<AllShoppingCartAdapter.GoodsHolder> {

    private final Context context;
    private List<AllShoppingCartGoodsEntity> data = new ArrayList<>();
    /**
     * 编辑模式下勾选的商品：商品id -> 是否勾选
     */
    private final Map<Integer, Boolean> selectedMap = new LinkedHashMap<>();
    private boolean editMode = false;
    /**
     * 同步购物车时不可操作
     */
    private boolean operable = true;
    private ShoppingCartListener cartListener;

    public AllShoppingCartAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AllShoppingCartGoodsEntity> list) {
        data = list == null ? new ArrayList<AllShoppingCartGoodsEntity>() : list;
        // 只保留仍在购物车中的商品的勾选
        Map<Integer, Boolean> old = new LinkedHashMap<>(selectedMap);
        selectedMap.clear();
        for (AllShoppingCartGoodsEntity goods : data) {
            if (old.containsKey(goods.getId())) {
                selectedMap.put(goods.getId(), old.get(goods.getId()));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnCartChangeListener(ShoppingCartListener listener) {
        this.cartListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedMap.clear();
        notifyDataSetChanged();
    }

    public void setOperable(boolean operable) {
        this.operable = operable;
        notifyDataSetChanged();
    }

    /**
     * 全选/全不选(编辑模式下删除用)
     */
    public void setAllSelected(boolean selected) {
        selectedMap.clear();
        for (AllShoppingCartGoodsEntity goods : data) {
            selectedMap.put(goods.getId(), selected);
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_all_shopping_cart_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final AllShoppingCartGoodsEntity goods = data.get(position);
        ImageLoadHelper.getInstance(context).displayImage(goods.getIcon(), holder.icon, R.drawable.default_newimg);
        holder.title.setText(goods.getTitle());
        String price = "￥" + goods.getPrice();
        if (!TextUtils.isEmpty(goods.getUnit())) {
            price += "/" + goods.getUnit();
        }
        holder.price.setText(price);
        holder.amount.setText(String.valueOf(goods.getAmount()));

        // 编辑模式：勾选删除；否则加减数量
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        Boolean selected = selectedMap.get(goods.getId());
        holder.check.setChecked(selected != null && selected);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedMap.put(goods.getId(), isChecked);
                if (cartListener != null) {
                    cartListener.onRefresh();
                }
            }
        });
        holder.reduce.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        holder.increase.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        holder.reduce.setEnabled(operable);
        holder.increase.setEnabled(operable);
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartListener != null) {
                    // 只剩一件时再减即删除
                    cartListener.onGoodsAction(goods.getAmount() > 1 ? "reduce_shopping_cart_goods"
                            : "delete_shopping_cart_goods", goods);
                }
            }
        });
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartListener != null) {
                    cartListener.onGoodsAction("increase_number_shopping_cart", goods);
                }
            }
        });
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final ImageView icon;
        final TextView title;
        final TextView price;
        final TextView amount;
        final TextView reduce;
        final TextView increase;

        GoodsHolder(View view) {
            super(view);
            check = (CheckBox) view.findViewById(R.id.cb_all_cart_item);
            icon = (ImageView) view.findViewById(R.id.iv_all_cart_item_icon);
            title = (TextView) view.findViewById(R.id.tv_all_cart_item_title);
            price = (TextView) view.findViewById(R.id.tv_all_cart_item_price);
            amount = (TextView) view.findViewById(R.id.tv_all_cart_item_amount);
            reduce = (TextView) view.findViewById(R.id.tv_all_cart_item_reduce);
            increase = (TextView) view.findViewById(R.id.tv_all_cart_item_increase);
        }
    }
}
