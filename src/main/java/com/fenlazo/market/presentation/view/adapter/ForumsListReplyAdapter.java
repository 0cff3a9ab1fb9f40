package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.AbDateUtil;
import com.fenlazo.market.presentation.model.entity.ForumListDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帖子回复列表：第一条是主帖(显示在头部)，其后是回复
 */
public class ForumsListReplyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ForumListDetails> list;
    private int screenWidth;

    public ForumsListReplyAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 头像的显示参数
     */
    public DisplayImageOptions.Builder getOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_tipsimg)
                .showImageOnFail(R.drawable.default_tipsimg).cacheInMemory(true).cacheOnDisk(true);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setData(List<ForumListDetails> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ForumListDetails> list) {
        if (this.list == null) {
            this.list = new ArrayList<ForumListDetails>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 1 ? list.size() - 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position + 1);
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
            convertView = mInflater.inflate(R.layout.forums_list_reply_item, null);
            holder.iv_reply_head = (ImageView) convertView.findViewById(R.id.iv_reply_head);
            holder.tv_reply_name = (TextView) convertView.findViewById(R.id.tv_reply_name);
            holder.tv_reply_date = (TextView) convertView.findViewById(R.id.tv_reply_date);
            holder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ForumListDetails details = list.get(position + 1);
        ImageLoader.getInstance().displayImage(details.getUser_avatar(), holder.iv_reply_head, getOptions().build());
        holder.tv_reply_name.setText(details.getCreated_username());
        holder.tv_reply_date.setText(AbDateUtil.getStringByFormat(new Date(details.getCreated_time() * 1000L),
                "yyyy-MM-dd HH:mm"));
        // 内容是文字与图片({url,width,height})的数组,这里显示文字
        StringBuilder content = new StringBuilder();
        JSONArray parts = JSONArray.parseArray(details.getContent());
        for (int i = 0; parts != null && i < parts.size(); i++) {
            if (!parts.getString(i).contains("{")) {
                content.append(parts.getString(i));
            }
        }
        holder.tv_reply_content.setText(content);
        holder.tv_reply_content.setMaxWidth(screenWidth);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_reply_head;
        TextView tv_reply_name, tv_reply_date, tv_reply_content;
    }
}
