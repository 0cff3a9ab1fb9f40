package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 * <p>
 * type 1：选择配送地址(当前配送地址标出)；其它：地址管理，每条可编辑、删除、设为默认
 */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    private final int type;
    private final List<AddressEntity> data = new ArrayList<>();

    public AddressAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<AddressEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AddressEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        final AddressEntity address = data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_address_item_name);
        TextView mobile = (TextView) convertView.findViewById(R.id.tv_address_item_mobile);
        TextView detail = (TextView) convertView.findViewById(R.id.tv_address_item_address);
        View actions = convertView.findViewById(R.id.ll_address_item_actions);
        TextView edit = (TextView) convertView.findViewById(R.id.tv_address_item_edit);
        TextView delete = (TextView) convertView.findViewById(R.id.tv_address_item_delete);
        TextView setDefault = (TextView) convertView.findViewById(R.id.tv_address_item_default);

        String gender = address.getSex() == 2 ? " 女士" : " 先生";
        name.setText(address.getAccept_name() + gender);
        mobile.setText(address.getMobile());
        String text = address.getCity() + address.getArea() + address.getL_address() + address.getD_address();
        if (type == 1 && "配送".equals(PreferenceUtil.getString(context, "store_type", "自提"))
                && PreferenceUtil.getInt(context, "address_id", 0) == address.getId()) {
            text = "[当前] " + text;
        }
        detail.setText(text);

        actions.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startEditAddress(context, address);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressEventBus.getInstance().post(context.getClass().getName(), Monitor.AddressCartEnum.DELETE_THE_ADDRESS, address);
            }
        });
        setDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressEventBus.getInstance().post(context.getClass().getName(), Monitor.AddressCartEnum.SELECT_THE_DEFAULT_ADDRESS, address);
            }
        });
        return convertView;
    }
}
