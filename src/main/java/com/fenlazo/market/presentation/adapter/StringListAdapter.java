package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.AccountSecurityActivity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户安全列表：修改手机号、修改登录密码(先验证手机号)，修改余额密码
 */
public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ViewHolder> {

    private final Context context;
    private List<String> data = new ArrayList<>();

    public StringListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_string_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String item = data.get(position);
        holder.titleText.setText(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from = AccountSecurityActivity.class.getSimpleName();
                if ("修改手机号".equals(item)) {
                    Navigator.toAccountSecurity(context, from, "modifycellphone");
                } else if ("修改登录密码".equals(item)) {
                    Navigator.toAccountSecurity(context, from, "modifyLoginPwd");
                } else if ("修改余额密码".equals(item)) {
                    Navigator.openActivity(context, "ModifyBalancePwdActivity");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_string_list_title);
        }
    }
}
