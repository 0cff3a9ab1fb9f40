/*
 * Shows a full-screen, four-page swipeable guide and then closes it. onCreate reads the screen
 * size, then calls initTitleBar, initfindViewById, setListener and init in that order. setListener
 * relies on the pages, dots and button built by initfindViewById, and the click handler reads
 * state, which init fills from the launching intent. While swiping, the page-change listener
 * blends the background colour and moves the focused dot, and the page transformer tilts and fades
 * each page's rl_shouji group.
 */
package com.fenlazo.market.activity;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easyandroidanimations.library.FadeInAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbViewUtil;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends SuperSherlockActivity {

	/**
	 * The four guide pages are inflated once and reused by the adapter, and their list order is
	 * the page order.
	 */
	private List<View> views = new ArrayList<View>();
	private ViewPager viewPager;
	private int width;
	private int height;
	private LinearLayout ll_tips;
	/**
	 * One indicator dot per page, indexed like views.
	 */
	private ImageView[] tips;
	private int length;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private Button button;
	/**
	 * Read from the launching intent's extras; only the value 1 makes the button open another
	 * activity before finishing.
	 */
	private int state;
	private RelativeLayout rl_viewPager;
	private ArgbEvaluator evaluator;
	private ImageView iv_cloud;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome_layout);
		// Screen size must be known before initfindViewById, which uses width and height to size
		// the cloud image and the button margin.
		width = ScreenUtils.getScreenWidth(getApplicationContext());
		height = ScreenUtils.getScreenHeight(getApplicationContext());
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void initTitleBar() {
		getSupportActionBar().hide();
	}

	@Override
	protected void initfindViewById() {
		ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		rl_viewPager = (RelativeLayout) findViewById(R.id.rl_viewPager);
		iv_cloud = (ImageView) findViewById(R.id.iv_cloud);
		AbViewUtil.setViewWH(iv_cloud, width, height*3/5);
		LayoutInflater inflater = LayoutInflater.from(this);
		view1 = inflater.inflate( R.layout.guide1, null);
		view2 = inflater.inflate(R.layout.guide2, null);
		view3 = inflater.inflate(R.layout.guide3, null);
		view4 = inflater.inflate(R.layout.guide4,null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		length = views.size();
		tips = new ImageView[length];
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(this);
			// The 10 by 10 size passed here is replaced with 20 by 20 just below, so each dot is
			// 20 pixels square with a 10 pixel gap on its left.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					10, 10);
			lp.leftMargin = 10;
			lp.width = 20;
			lp.height = 20;
			imageView.setLayoutParams(lp);
			tips[i] = imageView;
			// Page 0 is shown first, so its dot starts focused.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			ll_tips.addView(imageView);
		}
		// The button belongs to the last page's layout, so it is looked up on view4 rather than on
		// the activity.
		button = (Button) view4.findViewById(R.id.button);
		int h = height*3/5;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AbViewUtil.getViewWidth(button), AbViewUtil.getViewHeight(button));
		// For a 1920 pixel tall screen, h is 1152 and the bottom margin is 230 after integer
		// division.
		lp.bottomMargin = h/5;
		lp.leftMargin = 50;
		lp.rightMargin = 50;
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		button.setLayoutParams(lp);
	}

	@Override
	protected void setListener() {
		evaluator = new ArgbEvaluator();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageSelected(int position) {
				// With four pages the position is already 0 to 3, so the modulo leaves it
				// unchanged.
				setImageBackground(position % length);
			}
			@SuppressLint("NewApi") @Override
			public void onPageScrolled(int position, float arg1, int arg2) {

				// position is the leftmost visible page and arg1 is the fraction scrolled toward
				// the next one, so each page blends from its own colour at 0 toward the next
				// page's colour as arg1 nears 1.
				if (position == 0) {
					rl_viewPager.setBackgroundColor(Color.rgb(246,220,110));
					int evaluate = (Integer)evaluator.evaluate(arg1, Color.rgb(246,220,110), Color.rgb(162,139,243));
					rl_viewPager.setBackgroundColor(evaluate);
				}
				if (position == 1) {
					rl_viewPager.setBackgroundColor(Color.rgb(162,139,243));
					int evaluate = (Integer)evaluator.evaluate(arg1, Color.rgb(162,139,243), Color.rgb(213,230,162));
					rl_viewPager.setBackgroundColor(evaluate);
				}
				if (position == 2) {
					rl_viewPager.setBackgroundColor(Color.rgb(213,230,162));
					int evaluate = (Integer)evaluator.evaluate(arg1, Color.rgb(213,230,162), Color.rgb(179,227,250));
					rl_viewPager.setBackgroundColor(evaluate);
				}
				// The last page has no following colour, so its background stays fixed, and the
				// button fades in over two seconds only while it is not yet visible.
				if (position == 3) {
					rl_viewPager.setBackgroundColor(Color.rgb(179,227,250));
					if (button.getVisibility() != View.VISIBLE) {
						new FadeInAnimation(button).setDuration(2000).animate();
					}
				}
			}
		});

		
		viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
		    private static final float MIN_ALPHA = 0.5f;
		    private static final float ROT_MAX = 30.0f;
		    private float mRot;
			
			@SuppressLint("NewApi")
			@Override
			public void transformPage(View view, float position) {
				// Each call re-applies sizes from the screen dimensions, then sizes bg_shouji from
				// what AbViewUtil reports for rl_shouji.
				RelativeLayout rl_shouji = (RelativeLayout) view.findViewById(R.id.rl_shouji);
				ImageView bg_shouji = (ImageView)view.findViewById(R.id.bg_shouji);
				ImageView iv_text = (ImageView)view.findViewById(R.id.iv_text);
				AbViewUtil.setViewWH(iv_text, width/2, height/8);
				
				AbViewUtil.setViewWH(rl_shouji, width*8/15, height*3/5);
				
				int bg_shouji_width = AbViewUtil.getViewWidth(rl_shouji);
				int bg_shouji_height = AbViewUtil.getViewHeight(rl_shouji);
				
				AbViewUtil.setViewWH(bg_shouji, bg_shouji_width*19/24+10, bg_shouji_height*5/8+15);
				// Pages more than one width off screen are reset upright and hidden.
				if (position < -1) {
	                rl_shouji.setRotation(0);
	                rl_shouji.setAlpha(0.0f);
	            } else if (position <= 1) {
	                // Rotation grows with the offset around the group's bottom centre, so at
	                // position 0.5 the group leans 15 degrees and at -0.25 it leans -7.5 degrees.
	                mRot = (ROT_MAX * position);
	                rl_shouji.setPivotX(rl_shouji.getMeasuredWidth() * 0.5f);
	                rl_shouji.setPivotY(rl_shouji.getMeasuredHeight());
	                rl_shouji.setRotation(mRot);
	                // Fade the page relative to its swipe position
	                if (position <= 0.0f) {
	                    // Alpha falls linearly with distance, for example 0.75 at -0.25 and 0.5 at
	                    // 0.5, and reaches 0 at either edge.
	                    rl_shouji.setAlpha(1 + position);
	                } else if (position <= 1.0f) {
	                    rl_shouji.setAlpha(1 - position);
	                }
	            } else {
	                rl_shouji.setRotation(0);
	                rl_shouji.setAlpha(0.0f);
	            }
			}
		});
		
		
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			// finish runs for every state, so with any value other than 1 the guide closes without
			// starting anything.
			if(state == 1){
				ActivityUtil.startFirstCityActivity(WelcomeActivity.this);
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
				finish();
			}
		});

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so comparing by identity matches a
				// page to its view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Views are only detached here, so instantiateItem can add the same object back
				// later.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				container.addView(view);
				return view;
			}
		};
		viewPager.setAdapter(mPagerAdapter);
	}

	@Override
	protected void init() {
		// Requires the launching intent to carry extras.
		state = getIntent().getExtras().getInt("state");
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	
	/**
	 * Focuses the dot at the given index and unfocuses all others; an index outside 0 to 3 leaves
	 * every dot unfocused.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItemsIndex) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
