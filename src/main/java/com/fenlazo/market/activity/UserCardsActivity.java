/*
 * Shows the signed-in user's cards, fetched from the server for the user id read from the local
 * user database. The result fills a sectioned list. Every card whose used flag equals 1 is
 * gathered into a full-screen popup pager with arrow buttons. A RefreshCardMonitor callback
 * registered under this class's name repeats the same fetch when it is signalled with true.
 * Leaving through the title-bar back button or the back key opens the main tab activity first,
 * unless the application's push flag is set.
 */
package com.fenlazo.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.libraries.util.monitor.RefreshCardMonitor;
import com.fenlazo.market.libraries.util.monitor.RefreshCardMonitor.RefreshCardMonitorCallback;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.CardsEntity;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.CardViewPagerAdapter;
import com.fenlazo.market.presentation.view.adapter.UserCardsAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡片
 */
public class UserCardsActivity extends SuperSherlockActivity implements OnClickListener
{
	private ListView lv_user_cards;

	private NetworkAsyncTask userCarAsyncTask;

	private ActivityStateView emptyview_state;

	private OperationPopupWindow mWindow;

	private ViewPager vp_user_cards_pop_window;

	private ImageView iv_left_arrow_button;

	private ImageView iv_right_arrow_button;

	private TextView tv_user_cards_count;

	private Button btn_add_card;

	private UserDto userDto;

	private UserDb userDb;

	private UserCardsAdapter userCardsAdapter;

	/**
	 * Number of used-flag cards found in the latest result. It is assigned before initWindow runs,
	 * so the popup's count text and the right-arrow check both see it.
	 */
	private int length = 0;

	private CardViewPagerAdapter cardViewPagerAdapter;

	private View layout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: views must be inflated before initfindViewById, and init uses
		// lv_user_cards, so it must run after initfindViewById. The monitor is registered before
		// the first fetch starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_cards_layout);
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
		superSeedActionTitle.setText("抢鲜");
		superTv_bar_right_text.setText("说明");
		superTv_bar_right_text.setVisibility(View.VISIBLE);
		superTv_bar_right_text.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startRulesActivity(getActivity(), 2);
			}
		});
		superSeedActionBarBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// When the push flag is false, the main tab activity is started before finishing,
				// so the user lands there. When it is true, this activity only finishes.
				boolean is = MyAppLication.getInstance().isPush();
				if(!is)
				{
					ActivityUtil.startTabMainActivity(getActivity());
				}
				getActivity().finish();
			}
		});
	}

	@Override
	protected void initfindViewById()
	{
		lv_user_cards = (ListView) findViewById(R.id.lv_user_cards);
		emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
	}

	@Override
	protected void setListener()
	{
		// The callback reads the userDto field, which stays null until init loads it. A signal
		// that arrives before then, or while no user is stored, starts no request.
		RefreshCardMonitor.getInstance().register(new RefreshCardMonitorCallback()
		{
			@Override
			public void AppOperation(boolean is)
			{
				if (is)
				{
					if (userDto != null)
					{
						// Each refresh replaces the task held in the field. onDestroy can only
						// cancel whichever task the field holds last.
						userCarAsyncTask = new NetworkAsyncTask(getActivity(), null);
						userCarAsyncTask.execute(userDto.getUserid());
					}
				}
			}
		}, UserCardsActivity.class.getName());
	}

	@Override
	protected void init()
	{
		// With pauseOnScroll false and pauseOnFling true, image loading pauses only while the list
		// flings.
		lv_user_cards.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		userCardsAdapter = new UserCardsAdapter(getActivity());
		lv_user_cards.setAdapter(userCardsAdapter);
		userDb = new UserDb(getActivity());
		// If no user row is stored, queryData gives null, no request is made and the list stays
		// empty.
		userDto = userDb.queryData();
		if (userDto != null)
		{
			userCarAsyncTask = new NetworkAsyncTask(getActivity(), null);
			userCarAsyncTask.execute(userDto.getUserid());
		}
	}

	@Override
	public void onClick(View v)
	{
		// The switch has no cases, so any click routed here does nothing.
		switch (v.getId())
		{
		default:
			break;
		}
	}

	/***
	 * 创建新卡片悬浮窗
	 */
	@SuppressLint("NewApi")
	private void initWindow()
	{
		// Each call builds a new adapter, layout and popup. A later result that again holds used
		// cards therefore replaces mWindow and layout instead of reusing them.
		cardViewPagerAdapter = new CardViewPagerAdapter(getActivity());
		layout = View.inflate(getActivity(), R.layout.user_cards_pop_window, null);
		vp_user_cards_pop_window = (ViewPager) layout.findViewById(R.id.vp_user_cards_pop_window);
		iv_left_arrow_button = (ImageView) layout.findViewById(R.id.iv_left_arrow_button);
		iv_right_arrow_button = (ImageView) layout.findViewById(R.id.iv_right_arrow_button);
		tv_user_cards_count = (TextView) layout.findViewById(R.id.tv_user_cards_count);
		// The count text is fixed when the window is built, so length must already hold the new
		// count.
		tv_user_cards_count.setText("您有" + length + "张新卡片");
		btn_add_card = (Button) layout.findViewById(R.id.btn_add_card);
		vp_user_cards_pop_window.setAdapter(cardViewPagerAdapter);
		mWindow = new OperationPopupWindow(getActivity(), layout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		iv_left_arrow_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int index = vp_user_cards_pop_window.getCurrentItem();
				// The left arrow stops at page 0.
				if (index > 0)
				{
					vp_user_cards_pop_window.setCurrentItem(index - 1);
				}
			}
		});
		iv_right_arrow_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int index = vp_user_cards_pop_window.getCurrentItem();
				// The right arrow moves on whenever the current index differs from length. For
				// example, with length 3 and index 2 it requests item 3, and ViewPager clamps that
				// to its last page.
				if (length != index)
				{
					vp_user_cards_pop_window.setCurrentItem(index + 1);
				}
			}
		});
		btn_add_card.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The add button only closes the popup.
				if (mWindow.isShowing())
				{
					mWindow.dismiss();
				}
			}
		});
		layout.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The bounds come from the background view inside the popup layout. Because this
				// listener sits on the layout, event.getY() is measured in the same coordinates.
				int top = layout.findViewById(R.id.rl_shopping_cart_win_background).getTop();
				int bottom = layout.findViewById(R.id.rl_shopping_cart_win_background).getBottom();
				int y = (int) event.getY();
				// Only a release above or below the background's band closes the popup. A release
				// level with it, even off to the side, keeps it open.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < top)
					{
						mWindow.dismiss();
					}
					else if (y > bottom)
					{
						mWindow.dismiss();
					}
				}
				// Returning true consumes every touch on the layout, including the move and down
				// events that are otherwise ignored.
				return true;
			}
		});
	}
	
	/**
	 * 处理返回键事件
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The back key does the same as the title-bar back button. The method returns false for
		// every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			boolean is = MyAppLication.getInstance().isPush();
			if(!is)
			{
				ActivityUtil.startTabMainActivity(getActivity());
			}
			getActivity().finish();
		}
		return false;
	}

	/**
	 * Takes the user id as its single parameter and yields a ResultData, or null when the request
	 * failed.
	 */
	private class NetworkAsyncTask extends AnimAsyncTask<String, Void, Object>
	{

		public NetworkAsyncTask(Activity activity, String loadingText)
		{
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			emptyview_state.setVisibility(View.VISIBLE);
			// State 1 is shown for as long as the request runs, and is hidden again first thing in
			// onPostExecute.
			emptyview_state.setState(1);
		}

		@Override
		protected Object doInBackground(String... params)
		{
			ResultData<UserCardsEntity> data = null;
			try
			{
				// A JSON or HTTP exception is only printed, which leaves data null so
				// onPostExecute takes the retry branch.
				data = IssNetLib.getInstance(getActivity()).postUserCards(params[0]);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (HttpRequestException e)
			{
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			emptyview_state.setVisibility(View.GONE);
			if (result != null)
			{
				ResultData<UserCardsEntity> userResultData = (ResultData<UserCardsEntity>) result;
				// Both the title list and the card-out list must be present. If either is missing,
				// nothing is shown, not even the retry state.
				if (userResultData != null && userResultData.getTitleList() != null && userResultData.getCardOutList() != null)
				{
					// Only a status that AbDialogUtil.isStatus accepts updates the list and can
					// open the popup.
					if (AbDialogUtil.isStatus(getActivity(), userResultData.getStatus()))
					{
						List<List<? extends UserCardsEntity>> cardOutList = userResultData.getCardOutList();
						userCardsAdapter.setData(cardOutList, userResultData.getTitleList());
						List<CardsEntity> cardsEntities = new ArrayList<CardsEntity>();
						// Walks groups, then entities, then each entity's cards. For example, two
						// groups whose entities hold cards flagged [1, 0] and [1] yield 2
						// collected cards and a length of 2.
						for (int a = 0, i = cardOutList.size(); a < i; a++)
						{
							for (int b = 0, j = cardOutList.get(a).size(); b < j; b++)
							{
								for (int c = 0, k = cardOutList.get(a).get(b).getCards().size(); c < k; c++)
								{
									CardsEntity cardsEntity = (CardsEntity) cardOutList.get(a).get(b).getCards().get(c);
									if (cardsEntity.getUserd() == 1)
									{
										cardsEntities.add(cardsEntity);
									}
								}
							}
						}
						// cardsEntities is never null here. When it is empty, no popup opens and
						// length keeps its earlier value.
						if (cardsEntities != null && !cardsEntities.isEmpty())
						{
							length = cardsEntities.size();
							initWindow();
							if (!mWindow.isShowing())
							{
								mWindow.showAtLocation(layout, Gravity.CENTER, 10, 10);
							}
							// The pager's data is set after the window is shown, using the adapter
							// that initWindow has just created.
							cardViewPagerAdapter.setData(cardsEntities);
						}
					}
				}
			}
			else
			{
				emptyview_state.setVisibility(View.VISIBLE);
				emptyview_state.setState(3);
				// A tap on the retry state reruns the fetch for the stored user. The retry task is
				// kept only in a local variable, not in userCarAsyncTask.
				emptyview_state.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (userDto != null)
						{
							NetworkAsyncTask userCarAsyncTask = new NetworkAsyncTask(getActivity(), null);
							userCarAsyncTask.execute(userDto.getUserid());
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (userCarAsyncTask != null)
		{
			// Cancels with interruption only the task currently held in the field.
			userCarAsyncTask.cancel(true);
		}
	}

}
