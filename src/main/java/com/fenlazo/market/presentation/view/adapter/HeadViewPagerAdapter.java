package com.fenlazo.market.presentation.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.model.entity.BannerDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;

import java.util.List;

/**
 * 首页头部广告轮播适配器
 * bannertype: 1 商品详情(message 为商品id), 2 商品分类列表(message 为 ClassifyDto), 3/4 网页(message 为地址), 6 个人中心
 */
public class HeadViewPagerAdapter extends ListPagerAdapter<BannerDto> {

	private List<List<List<BaseListDto>>> listBaseListDto;
	private DetailsDb detailsDb;
	private TabMainFragmentActivity mainActivity;

	public HeadViewPagerAdapter(Activity activity) {
		super(activity);
	}

	/** 首页商品, 用于跳转商品详情 */
	public void setBaseList(List<List<List<BaseListDto>>> listBaseListDto, DetailsDb detailsDb, TabMainFragmentActivity mainActivity) {
		this.listBaseListDto = listBaseListDto;
		this.detailsDb = detailsDb;
		this.mainActivity = mainActivity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(list.get(position).getImg(), imageView,
				MyAppLication.getInstance().getSimpleOptions(R.drawable.default_banner_img));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBannerClick(list.get(position));
			}
		});
		container.addView(imageView);
		return imageView;
	}

	private void onBannerClick(BannerDto bannerDto) {
		try {
			switch (bannerDto.getBannertype()) {
			// 跳转商品详情
			case 1:
				if (listBaseListDto != null) {
					int baseListId = Integer.valueOf(bannerDto.getMessage());
					for (List<List<BaseListDto>> rows : listBaseListDto) {
						for (List<BaseListDto> row : rows) {
							for (BaseListDto dto : row) {
								if (dto.getId() == baseListId) {
									int _id = 0;
									int count = 0;
									DetailsDto detailsDto = detailsDb.queryOneData(PreferencesUtils.loadPrefString(mContext, LoginActivity.USER_ID, "0"), dto.getId());
									if (detailsDto != null) {
										_id = detailsDto.get_id();
										count = detailsDto.getCount();
									}
									ActivityUtil.startDetailsActivity(mContext, dto, count, _id);
									return;
								}
							}
						}
					}
				}
				break;
			// 跳转商品列表
			case 2:
				ClassifyDto classifyDto = JSONObject.parseObject(bannerDto.getMessage(), ClassifyDto.class);
				ActivityUtil.startClassifyDetailsActivity(mContext, classifyDto.getClassifyname(), classifyDto.getClassifyid());
				break;
			case 3:
			case 4:
				ActivityUtil.startMessageWebViewActivity(mContext, bannerDto.getMessage());
				break;
			// 跳转个人中心
			case 6:
				if (mainActivity != null) {
					mainActivity.personalCenterFregment();
				}
				break;
			}
		} catch (Exception e) {
		}
	}
}
