package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ImageLoadHelper;
import com.fenlazo.market.presentation.entity.BannerType;
import com.fenlazo.market.presentation.entity.ClassifyEntity;
import com.fenlazo.market.presentation.router.ClickRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧拉栏的分类(图标 + 名称)，点击打开该分类的商品
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyHolder> {

    private final Context context;
    private final List<ClassifyEntity.ClassifyListEntity> classifyList = new ArrayList<>();

    public ClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ClassifyEntity.ClassifyListEntity> data) {
        classifyList.clear();
        if (data != null) {
            classifyList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, int position) {
        final ClassifyEntity.ClassifyListEntity classify = classifyList.get(position);
        holder.nameText.setText(classify.getClassifyname());
        ImageLoadHelper.getInstance(context).displayImage(classify.getIcon(), holder.iconImage, R.drawable.default_newimg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickRouter.route(context, BannerType.CATEGORY.getValue(), classify.getClassifyid(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return classifyList.size();
    }

    static class ClassifyHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        ClassifyHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_item_classify_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_classify_name);
        }
    }
}
