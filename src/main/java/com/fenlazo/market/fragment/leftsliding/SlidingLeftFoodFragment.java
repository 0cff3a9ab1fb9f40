/*
 * Loads food categories from the server and shows them in a three-column RecyclerView grid inside
 * a sliding panel. onCreateView runs the init steps in order, and initData fires the request. The
 * callbacks set the public loading flag and switch between the loading, error and content views.
 * Each fragment transition gets a new SlideAnimation whose listener keeps animationDone in step
 * with the animation's start and end, so callers can ask isAnimationDone.
 */
package com.fenlazo.market.fragment.leftsliding;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalvazo.customerview.animation.SlideAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.presentation.adapter.ClassifyAdapter;
import com.fenlazo.market.presentation.entity.SlidingClassifyEntity;

public class SlidingLeftFoodFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private ClassifyAdapter classifyAdapter;

	/**
	 * Set false when an enter or exit animation starts and true when it ends; it is false until
	 * the first animation finishes.
	 */
	public boolean animationDone = false;

	private int animationStyle = 4;

	/**
	 * True from StartToParse until EndToParse or a failure; public, so other code can read it
	 * directly.
	 */
	public boolean loading = false;

	private SlideAnimation slideAnimation;

	@Override
	protected void initViews(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_main_left_sliding);
		recyclerView.setHasFixedSize(true);
		classifyAdapter = new ClassifyAdapter(getActivity());
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(classifyAdapter);
	}

	public void setAnimationDone(boolean animationDone) {
		this.animationDone = animationDone;
	}

	/**
	 * 设置动画样式
	 */
	public void setAnimationStyle(int animationStyle){
		this.animationStyle = animationStyle;
	}

	@Override
	protected void initParams() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		loadClassify();
	}

	/**
	 * 加载数据
	 */
	public void loadClassify() {
		// The retry button on the error view calls this method again, which sends a new request to
		// the same URL.
		AbHttpUtil.getInstance(getActivity()).getAndParsedBean(ApiUrls.getFoodClassifyUrl(), SlidingClassifyEntity.class, new IHttpResponseCallBack() {

			@Override
			public void EndToParse() {
				loading = false;
			}

			@Override
			public void FailedParseBean(String msg) {
				showNetworkError();
				loading = false;
				getRetryButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadClassify();
					}
				});
			}

			@Override
			public void StartToParse() {
				loading = true;
				showLoading();
			}

			@Override
			public void SucceedParseBean(Object entity) {
				parseClassify((SlidingClassifyEntity) entity);
			}

			public void parseClassify(SlidingClassifyEntity entity) {
				hideState();
				// Only the inner list of the first top-level entry is shown. A null entity, a null
				// list or an empty list leaves the grid as it was.
				if (entity != null && entity.getData() != null && !entity.getData().isEmpty()) {
					classifyAdapter.setData(entity.getData().get(0).getData());
				}
			}
		});
	}

	public boolean isAnimationDone() {
		return animationDone;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = createContentView(R.layout.fragment_sliding_left, inflater, container, savedInstanceState);
		initParams();
		initViews(rootView);
		initListeners();
		initData();
		return rootView;
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		 // animationStyle is read again at each transition, so setAnimationStyle must be called
		 // before the fragment is shown or hidden for a new style to apply.
		 slideAnimation = SlideAnimation.create(animationStyle, enter, 500);
		 slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			 @Override
			 public void onAnimationStart(Animation animation) {
				 setAnimationDone(false);
			 }

			 @Override
			 public void onAnimationEnd(Animation animation) {
				 setAnimationDone(true);
			 }

			 @Override
			 public void onAnimationRepeat(Animation animation) {

			 }
		 });
		return slideAnimation;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (!loading) {
			}
		}
	}


}
