/*
 * Shows the cards of one UserCardsEntity in a pager, with left and right arrow buttons that step
 * between pages. The entity is read from the launching intent, as a serializable stored inside a
 * bundle extra. length holds the card count and bounds the right arrow.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.view.adapter.CardViewPagerAdapter;

/**
 * 我的卡片详情
 * @category 我的卡片详情
 */
public class UserCardsDetailsActivity extends SuperSherlockActivity implements OnClickListener
{

	private ViewPager vp_user_cards_details;

	private ImageView iv_left_arrow_button;

	private ImageView iv_right_arrow_button;

	private CardViewPagerAdapter cardViewPagerAdapter;

	private UserCardsEntity userCardsEntity;
	
	/**
	 * Stays 0 when the entity has no cards.
	 */
	int length = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_cards_details_layout);
		MyAppLication.AddActivity(this);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected Activity getActivity()
	{
		return this;
	}

	@Override
	protected void initTitleBar()
	{
		superSeedActionTitle.setText("卡牌详情");

	}

	@Override
	protected void initfindViewById()
	{
		vp_user_cards_details = (ViewPager) findViewById(R.id.vp_user_cards_details);
		iv_left_arrow_button = (ImageView) findViewById(R.id.iv_left_arrow_button);
		iv_right_arrow_button = (ImageView) findViewById(R.id.iv_right_arrow_button);
	}

	@Override
	protected void setListener()
	{
		iv_left_arrow_button.setOnClickListener(this);
		iv_right_arrow_button.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		cardViewPagerAdapter = new CardViewPagerAdapter(getActivity());
		vp_user_cards_details.setAdapter(cardViewPagerAdapter);
		// The launching intent must carry a bundle under this key. Without it, the chained
		// getSerializable call throws.
		userCardsEntity = (UserCardsEntity) getIntent().getBundleExtra("indent_bundle_key")
				.getSerializable("indent_intent_key");
		// A null entity or an empty card list leaves the adapter without data and length at 0.
		if(userCardsEntity != null && userCardsEntity.getCards() != null && !userCardsEntity.getCards().isEmpty())
		{
			length = userCardsEntity.getCards().size();
			cardViewPagerAdapter.setData(userCardsEntity.getCards());
		}
	}

	@Override
	public void onClick(View v)
	{
		int index = vp_user_cards_details.getCurrentItem();
		switch (v.getId())
		{
		case R.id.iv_left_arrow_button:
			if (index > 0)
			{
				vp_user_cards_details.setCurrentItem(index - 1);
			}
			break;
		case R.id.iv_right_arrow_button:
			// With length 4 and index 3, item 4 is requested and ViewPager clamps it to the last
			// page.
			if (length != index)
			{
				vp_user_cards_details.setCurrentItem(index + 1);
			}
			break;
		default:
			break;
		}
	}
}
