package com.fenlazo.market.activity.option;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.model.biz.BaseBizCallback;
import com.fenlazo.market.presentation.model.biz.PublicListBiz;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * 分类商品列表：action_title 分类名称，categoryid 分类Id(当前门店的商品)，点击进入商品详情
 */
public class ClassifyDetailsActivity extends SuperSherlockActivity {

	private GridView gv_classify_details;
	private ActivityStateView emptyview_state;
	private GoodsAdapter goodsAdapter;
	private List<BaseListDto> goodsList;
	private PublicListBiz publicListBiz;
	private String categoryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_details_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText(getIntent().getStringExtra("action_title"));
	}

	@Override
	protected void initfindViewById() {
		gv_classify_details = (GridView) findViewById(R.id.gv_classify_details);
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
		emptyview_state.setVisibility(View.VISIBLE);
		emptyview_state.setState(1);
	}

	@Override
	protected void setListener() {
		gv_classify_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseListDto dto = goodsList.get(position);
				// 购物车中已选的数量
				DetailsDto detailsDto = new DetailsDb(getActivity()).queryOneData(
						PreferencesUtils.loadPrefString(getActivity(), LoginActivity.USER_ID, "0"), dto.getId());
				int count = detailsDto != null ? detailsDto.getCount() : 0;
				int _id = detailsDto != null ? detailsDto.get_id() : 0;
				ActivityUtil.startDetailsActivity(getActivity(), dto, count, _id);
			}
		});
	}

	@Override
	protected void init() {
		categoryid = getIntent().getStringExtra("categoryid");
		goodsAdapter = new GoodsAdapter();
		gv_classify_details.setAdapter(goodsAdapter);
		publicListBiz = new PublicListBiz(callback, getActivity());
		publicListBiz.startData(categoryid);
	}

	BaseBizCallback callback = new BaseBizCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorCode) {
			emptyview_state.setVisibility(View.VISIBLE);
			emptyview_state.setState(3);
			emptyview_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					emptyview_state.setState(1);
					publicListBiz.startData(categoryid);
				}
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void ResutCallback(Object obj, Status status, Page page) {
			emptyview_state.setVisibility(View.GONE);
			if (AbDialogUtil.isStatus(getActivity(), status)) {
				goodsList = (List<BaseListDto>) obj;
				goodsAdapter.notifyDataSetChanged();
			}
		}
	};

	class GoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList != null ? goodsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.integral_mall_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_integral_mall_icon);
			TextView name = (TextView) convertView.findViewById(R.id.tv_integral_mall_name);
			TextView price = (TextView) convertView.findViewById(R.id.tv_integral_mall_price);
			BaseListDto dto = goodsList.get(position);
			ImageLoader.getInstance().displayImage(dto.getIcon(), icon,
					MyAppLication.getInstance().getSimpleOptions(R.drawable.default_tipsimg));
			name.setText(dto.getTitle());
			price.setText(getString(R.string.indent_price_text, dto.getPrice()) + "/" + dto.getUnit());
			return convertView;
		}
	}
}
