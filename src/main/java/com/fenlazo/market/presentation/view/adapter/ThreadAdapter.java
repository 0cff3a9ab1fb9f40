package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.presentation.entity.CardListEntity.DataEntity.ThreadDbEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块的帖子列表:标题、作者、时间、回复数、浏览数、图片;置顶帖带置顶标记。点击进入帖子详情(需登录)
 */
public class ThreadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ThreadDbEntity> threads = new ArrayList<ThreadDbEntity>();

    public ThreadAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ThreadDbEntity> threads) {
        this.threads = threads == null ? new ArrayList<ThreadDbEntity>() : new ArrayList<ThreadDbEntity>(threads);
        notifyDataSetChanged();
    }

    public void appendData(List<ThreadDbEntity> threads) {
        if (threads != null) {
            this.threads.addAll(threads);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public ThreadDbEntity getItem(int position) {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_forum_thread, parent, false);
            holder = new ViewHolder();
            holder.topView = (ImageView) convertView.findViewById(R.id.iv_thread_top);
            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_thread_subject);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_thread_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_thread_time);
            holder.repliesView = (TextView) convertView.findViewById(R.id.tv_thread_replies);
            holder.hitsView = (TextView) convertView.findViewById(R.id.tv_thread_hits);
            holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.ll_thread_images);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ThreadDbEntity thread = threads.get(position);
        holder.topView.setVisibility(thread.getType() == 1 ? View.VISIBLE : View.GONE);
        holder.subjectView.setText(thread.getSubject());
        holder.nameView.setText(thread.getCreated_username());
        holder.timeView.setText(DateUtil.formatDate(thread.getCreated_time(), "yyyy-MM-dd HH:mm"));
        holder.repliesView.setText(thread.getReplies());
        holder.hitsView.setText(thread.getHits());
        // 最多显示3张图
        holder.imagesLayout.removeAllViews();
        List<List<String>> images = thread.getImg();
        int count = images == null ? 0 : Math.min(3, images.size());
        holder.imagesLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = 10;
            holder.imagesLayout.addView(imageView, params);
            Glide.with(context).load(images.get(i).get(0)).centerCrop().placeholder(R.drawable.default_newimg)
                    .into(imageView);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new UserManager(context).getCurrentUser() != null) {
                    Navigator.toThreadDetail(context, thread.getTid(), thread.getFid());
                } else {
                    Navigator.toLogin(context);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView topView;
        TextView subjectView;
        TextView nameView;
        TextView timeView;
        TextView repliesView;
        TextView hitsView;
        LinearLayout imagesLayout;
    }
}
