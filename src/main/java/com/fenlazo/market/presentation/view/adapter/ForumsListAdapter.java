package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.presentation.model.entity.ForumList;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块帖子列表，点击进入帖子详情
 */
public class ForumsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ForumList> list;

    public ForumsListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(List<ForumList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<ForumList> list) {
        if (this.list == null) {
            this.list = new ArrayList<ForumList>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forums_list_item, null);
        }
        textView = (TextView) convertView.findViewById(R.id.tv_forums_list_item);
        final ForumList forumList = list.get(position);
        // type 1: 置顶
        textView.setText((forumList.getType() == 1 ? "[置顶] " : "") + forumList.getSubject() + "\n"
                + forumList.getCreated_username());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startForumListDetailsActivity(mContext, forumList.getTid());
            }
        });
        return convertView;
    }
}
