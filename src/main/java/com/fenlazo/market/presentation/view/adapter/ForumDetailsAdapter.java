package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.easemob.chatuidemo.utils.SmileUtils;
import com.fenlazo.market.presentation.entity.ForumListDetailsEntity;
import com.fenlazo.market.presentation.monitor.ReplyMonitor;
import com.jalvazo.customerview.viewutils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的回复列表:第一条是主题本身(显示在详情头部),其后每条回复显示头像、作者、楼层、时间、内容(文字带表情、图片),
 * 点"回复"回复该楼
 */
public class ForumDetailsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ForumListDetailsEntity> list = new ArrayList<ForumListDetailsEntity>();
    private int screenWidth;

    public ForumDetailsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setData(List<ForumListDetailsEntity> list) {
        this.list = list == null ? new ArrayList<ForumListDetailsEntity>() : new ArrayList<ForumListDetailsEntity>(list);
        notifyDataSetChanged();
    }

    public void addData(List<ForumListDetailsEntity> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() > 1 ? list.size() - 1 : 0;
    }

    @Override
    public ForumListDetailsEntity getItem(int position) {
        return list.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_forum_details_reply, parent, false);
        }
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.iv_reply_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_reply_user_name);
        TextView floorView = (TextView) convertView.findViewById(R.id.tv_reply_floor);
        TextView dateView = (TextView) convertView.findViewById(R.id.tv_reply_time);
        LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_reply_content);
        TextView replyView = (TextView) convertView.findViewById(R.id.tv_reply_to);

        final ForumListDetailsEntity entity = getItem(position);
        Glide.with(context).load(entity.getUser_avatar()).placeholder(R.drawable.default_head_icon)
                .bitmapTransform(new AvatarTransformation(context)).into(avatarView);
        nameView.setText(entity.getCreated_username());
        floorView.setText((position + 2) + "楼");
        dateView.setText(DateUtil.format(entity.getCreated_time() * 1000L, "yyyy-MM-dd HH:mm"));
        // 内容:文字(表情键换成图片)与图片({url,width,height})
        contentLayout.removeAllViews();
        JSONArray parts = JSONArray.parseArray(entity.getContent());
        int width = screenWidth * 2 / 3;
        for (int i = 0; parts != null && i < parts.size(); i++) {
            String part = parts.getString(i);
            JSONObject image = null;
            try {
                image = part.contains("{") ? JSONObject.parseObject(part) : null;
            } catch (JSONException e) {
                // 文字里的花括号
            }
            if (image == null) {
                TextView textView = new TextView(context);
                textView.setText(SmileUtils.getSmiledText(context, part));
                contentLayout.addView(textView);
            } else {
                int w = image.getIntValue("width");
                int h = image.getIntValue("height");
                ImageView imageView = new ImageView(context);
                contentLayout.addView(imageView, new LinearLayout.LayoutParams(width, w > 0 ? width * h / w : width));
                Glide.with(context).load(image.getString("url")).centerCrop().placeholder(R.drawable.default_newimg)
                        .into(imageView);
            }
        }
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyMonitor.getInstance().post(entity);
            }
        });
        return convertView;
    }
}
