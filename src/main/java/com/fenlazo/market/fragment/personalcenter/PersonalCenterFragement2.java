/*
 * Builds the personal-center screen: a four-column grid RecyclerView with a separately inflated
 * header, under a floating title bar that fades in as the list scrolls. onCreateView inflates the
 * root and the header, finds the views, registers a layout listener and a scroll callback, then
 * initData sets up the adapter and grid, loads the avatar images and posts the bottom-module
 * request. Each layout pass recomputes the scroll threshold from the header and title heights.
 * Each scroll event uses that threshold to set the title's alpha and the small avatar's
 * visibility. The server reply fills the adapter with activity blocks, modules and an activity
 * title.
 */
package com.fenlazo.market.fragment.personalcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.wasabeef.glide.transformations.MaskTransformation;

import com.jalvazo.customerview.observablescrollview.ObservableRecyclerView;
import com.jalvazo.customerview.observablescrollview.ScrollState;
import com.jalvazo.customerview.observablescrollview.ScrollViewCallbacks;
import com.jalvazo.customerview.viewutils.SpacingDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.presentation.adapter.PersonalCenterAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.PersonalCenterBottom;

import java.util.List;

/**
 * 个人中心new版
 */
public class PersonalCenterFragement2 extends BaseFragment {

	private ObservableRecyclerView recyclerView;
	private RelativeLayout suspendTitle;
	private ImageView avatarView, settingIcon;
	private RelativeLayout avatarContainer;
	private ImageView headerImage;
	private PersonalCenterAdapter adapter;
	private int headerHeight;
	/**
	 * Static, so a value computed by calcHeaderHeight is shared by every instance of this class;
	 * 200 applies only until the first layout pass.
	 */
	private static int scrollThreshold = 200;
	private View rootView;
	private View headerView;

	/**
	 * 更新顶部悬浮title的背景颜色
	 */
	private void updateTitleAlpha(int scrollY){
		// Example: with a threshold of 200, scrollY 100 gives alpha 0.5 and a background alpha of
		// 127. At 200 or more the title is fully opaque and the small avatar appears. Math.abs
		// makes a negative scrollY fade the same as its positive value.
		if(scrollY >= scrollThreshold){
			suspendTitle.setBackgroundColor(Color.argb(255, 255, 208, 64));
			avatarContainer.setVisibility(View.VISIBLE);
		}else{
			avatarContainer.setVisibility(View.GONE);
			float alpha = Math.abs(scrollY) / (float) scrollThreshold;
			suspendTitle.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 208, 64));
		}
	}

	private void loadHeaderImages(){
		ViewUtil.dip2px(MyAppLication.getContext(), 103.33F);
		ViewUtil.dip2px(MyAppLication.getContext(), 106.33F);

		// Both images use the same drawable, center-cropped and then masked by the same shape;
		// only the target size differs (285x270 for the header, 85x70 for the floating title).
		Glide.with(getActivity())
				.load(Integer.valueOf(R.drawable.default_head_icon))
				.override(285, 270)
				.placeholder(R.drawable.default_head_icon)
				.bitmapTransform(new Transformation[]{new CenterCrop(getActivity()),new MaskTransformation(getActivity(),R.drawable.ic_person_center_head_modle)})
				.into(headerImage);

		Glide.with(getActivity())
				.load(Integer.valueOf(R.drawable.default_head_icon))
				.override(85, 70)
				.placeholder(R.drawable.default_head_icon)
				.bitmapTransform(new Transformation[]{new CenterCrop(getActivity()),new MaskTransformation(getActivity(),R.drawable.ic_person_center_head_modle)})
				.into(avatarView);
	}

	/**
	 * 计算头部高度及顶部悬浮title变色的滚动阈值
	 */
	private void calcHeaderHeight(){
		headerHeight = headerView.getMeasuredHeight();
		// The title turns opaque once the header has scrolled up as far as the title's bottom
		// edge: a 600 px header under a 150 px title gives a threshold of 450.
		scrollThreshold = headerHeight - suspendTitle.getHeight();
	}

	/**
	 * 加载底部模块数据
	 */
	private void loadBottomData(){
		// Missing preferences fall back to user id "0" and blank city id and token. The values are
		// read again on each call, retries included.
		String id = PreferenceUtil.getString(getActivity(), "USER_ID", "0");
		String cityId = PreferenceUtil.getString(getActivity(), "city_id", "");
		String token = PreferenceUtil.getString(getActivity(), "USER_TOKEN", "");
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildPersonalCenterParams(id, cityId, token);

		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.PERSONAL_CENTER_URL, params, PersonalCenterBottom.class, new IHttpResponseCallBack() {
			@Override
			public void StartToParse() {
				showLoading();
			}

			@Override
			public void SucceedParseBean(Object entity) {
				handleBottomData((PersonalCenterBottom) entity);
			}

			@Override
			public void FailedParseBean(String msg) {
				showNetworkError();
				getRetryButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadBottomData();
					}
				});
			}

			@Override
			public void EndToParse() {
				hideState();
			}

			public void handleBottomData(PersonalCenterBottom entity){
				hideState();
				// A null entity or status only clears the state view. Code 0 with data fills the
				// adapter, while a missing data block or a non-zero code shows the no-data
				// message.
				if(entity != null && entity.getStatus() != null){
					if(entity.getStatus().getCode() == 0){
						PersonalCenterBottom.PersonalCenterBottomData data = entity.data;
						if(data != null){
							List<PersonalCenterBottom.PersonalCenterBottomData.ModularEntity> modulars = data.modular;
							String activityTitle = "";
							List<PersonalCenterBottom.PersonalCenterBottomData.ActivityEntity.ActivityBlockEntity> activityBlocks = null;
							// my_activity is optional; without it the adapter gets a blank title
							// and null blocks.
							if(data.my_activity != null){
								activityTitle = data.my_activity.title;
								activityBlocks = data.my_activity.my_activity_block;
							}
							// If modulars is null, nothing reaches the adapter and no message is
							// shown.
							if(modulars != null){
								adapter.setData(activityBlocks, modulars, activityTitle);
							}

						}else{
							showNoData("没有更多数据");
						}
					}else{
						showNoData("没有更多数据");
					}
				}
			}
		});
	}

	@Override
	protected void initViews(View rootView) {
		recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.pzrv_person_center_new);
		suspendTitle = (RelativeLayout) rootView.findViewById(R.id.arl_personal_center_suspend_title);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_personal_center_suspend_avtar);
		settingIcon = (ImageView) rootView.findViewById(R.id.iv_personal_center_suspend_setting);
		avatarContainer = (RelativeLayout) rootView.findViewById(R.id.arl_personal_center_suspend_avtar_container);
		headerImage = (ImageView) headerView.findViewById(R.id.iv_personal_center_new_header_head);
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initListeners() {
		// Fires on every layout pass, so the threshold follows any later change in the header or
		// title height.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				calcHeaderHeight();
			}
		});
		recyclerView.setScrollViewCallbacks(new ScrollViewCallbacks() {
			@Override
			public void onTouchDown() {

			}

			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
				LogUtil.d("currentScrollY", scrollY + "");
				updateTitleAlpha(scrollY);
			}

			@Override
			public void onScrollStateChanged(ScrollState scrollState) {

			}
		});
	}

	@Override
	protected void initData() {
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		// 1 is RecyclerView's vertical orientation.
		layoutManager.setOrientation(1);
		adapter = new PersonalCenterAdapter(getActivity());
		adapter.setHeaderView(headerView);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Full-row types take all 4 spans and every other item takes 1, so four ordinary
				// items share a row.
				int itemType = adapter.getItemViewType(position);
				// 这些类型占满一整行
				switch (itemType){
					case 105:
					case 10002:
					case 10003:
						return 4;
				}
				return 1;
			}
		});
		SpacingDecoration decoration = new SpacingDecoration(0);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		loadHeaderImages();
		// The adapter was created above, so the response handler can fill it when the request
		// completes.
		loadBottomData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createContentView(R.layout.fragment_personal_center_new, inflater, container, savedInstanceState);
		// Inflated with no parent and handed to the adapter in initData. It must exist before
		// initViews, which looks up headerImage inside it rather than in rootView.
		headerView = inflater.inflate(R.layout.fragment_personal_center_new_header, null);
		initParams();
		initViews(rootView);
		initListeners();
		initData();
		return rootView;
	}
}
