package com.fenlazo.market.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.presentation.entity.ForumsEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.List;

/**
 * 论坛版块列表适配器, 点击版块进入帖子列表
 */
public class ForumsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ForumsEntity.DataEntity.ForumsTypeEntity> forums;
	private int screenWidth;
	private UserManager userManager;

	public ForumsAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public void setForums(List<ForumsEntity.DataEntity.ForumsTypeEntity> forums) {
		this.forums = forums;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return forums == null ? 0 : forums.size();
	}

	@Override
	public ForumsEntity.DataEntity.ForumsTypeEntity getItem(int position) {
		return forums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_forums, null);
		}
		final ForumsEntity.DataEntity.ForumsTypeEntity forum = forums.get(position);
		TextView tv_forum_name = (TextView) convertView.findViewById(R.id.tv_forum_name);
		tv_forum_name.setText(forum.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.startForumList(mContext, forum);
			}
		});
		return convertView;
	}
}
