/*
 * Feeds a pinned-section shopping cart list from the cart rows stored in DetailsDb for the user id
 * saved in preferences. Rows are split into a selected section (state 0) and an expired section
 * (any other state), and the selected section's price total goes into a label the host passes in.
 * updateData and setDetailsData rebuild list1, list2, mOutList and titles in place and hand them
 * to setData, which totals prices, seeds the static selection maps and redraws. A long press
 * switches every row into a static edit mode where taps toggle checkboxes and move the static
 * checkNum; otherwise a tap on a selected row opens a popup whose WinBtnClick edits the quantity,
 * saves or deletes the row and reloads. The host must call setDetailsDb, setPrice and the view
 * setters before loading or touching rows.
 */
package com.fenlazo.market.presentation.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.appbase.util.AbStrUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.libraries.util.ScreenUtils;
import com.fenlazo.market.libraries.util.Tools;
import com.fenlazo.market.libraries.util.UesrBrowerStatistics;
import com.fenlazo.market.libraries.util.monitor.ListMonitor;
import com.fenlazo.market.libraries.util.monitor.MainMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.DetailsDb;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerNewImg;
import com.fenlazo.market.presentation.imageLoader.AnimateFirstDisplayListenerTipsimg;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.Item;
import com.fenlazo.market.presentation.view.listview.ShoppingCarListView;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;
import com.fenlazo.market.presentation.view.widgets.pop.OperationPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCarAdapter extends SectionedBaseAdapter implements
		ShoppingCarListView.PinnedSectionListAdapter {
	private Activity mContext;
	private List<List<DetailsDto>> mOutList;
	private int width;
	private List<DetailsDto> list1, list2;
	/**
	 * Static count of rows checked in edit mode, raised and lowered by row taps; the constructor
	 * does not reset it, so it carries across adapter instances.
	 */
	public static int checkNum = 0;

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static HashMap<Integer, Boolean> getIscheckBoxMap() {
		return checkBoxMap;
	}

	/**
	 * Replaces the shared map that getItemView and the row click handler read; it must hold a
	 * Boolean for every displayed _id or the unboxing in getItemView throws.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ShoppingCarAdapter.isSelected = isSelected;
	}

	/**
	 * Maps each row's _id to its checkbox state; static, so every adapter instance shares it, and
	 * each constructor call replaces it.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Maps each row's _id to whether its background is the solid highlight; the row click handler
	 * keeps it in step with isSelected.
	 */
	private static HashMap<Integer, Boolean> checkBoxMap;
	/**
	 * Section headings, index-aligned with mOutList; the text drives behavior, as a heading
	 * containing the expired marker blocks the popup and is drawn red.
	 */
	private List<String> titles;
	// 是否处于编辑（多选删除）模式
	public static boolean is = false;
	LargeTouchableAreasImageButton ib_cancel;
	TextView tv_click_right;
	RelativeLayout rl_default_shopping_car_img;
	TextView shopping_cart_name;
	// 直接布局
	private TextView tv_shopping_cart_win_unit, win_title_text_view,
			details_price;
	private ImageView win_icon_image_view;
	private ImageButton win_close, win_close_image_button;
	private Button detail_reduce_btn, detail_increase_btn,
			detail_shopping_cart_btn;
	private TextView detail_count_text;
	private ImageView iv_shop_car_window_tipsimg;
	private DetailsDb detailsDb;
	/**
	 * Quantity being edited in the popup; it is loaded from the tapped row and only written back
	 * to the row when the confirm button is pressed.
	 */
	private int mCount = 1;

	public void setDetailsDb(DetailsDb db) {
		detailsDb = db;
	}

	/**
	 * 初始化
	 */
	private void initDate() {
		// Seeds both selection maps with false for every row in every section, clearing earlier
		// marks and giving getItemView a value to unbox for each _id.
		for (int i = 0; i < mOutList.size(); i++) {
			for (int j = 0; j < mOutList.get(i).size(); j++) {
				getIsSelected().put(mOutList.get(i).get(j).get_id(), false);
				checkBoxMap.put(mOutList.get(i).get(j).get_id(), false);
			}
		}
	}

	// 集合
	public void setData(List<List<DetailsDto>> mOutList,
			List<String> titles) {
		// Callers in this class pass the adapter's own mOutList and titles, so these assignments
		// keep the same list objects.
		this.mOutList = mOutList;
		this.titles = titles;
		// Only the first section is totaled: each price is parsed from its string and multiplied
		// by count, e.g. "12.50" x 2 plus "3" x 1 gives 28.0.
		mPriceCount = 0.0;
		// Any exception inside, such as a price label never set through setPrice, skips the rest
		// including initDate, but notifyDataSetChanged still runs.
		try {
			if (mOutList != null && !mOutList.isEmpty()) {
				for (DetailsDto dto : mOutList.get(0)) {
					mPriceCount += Double.valueOf(dto.getPrice())* dto.getCount();
				}
				// The total is shown only when the first section is the selected one; a cart
				// holding only expired rows shows 0.00. With no sections the label is left
				// untouched.
				if (titles != null && !titles.isEmpty())
					if (titles.get(0).contains("已选商品")) {
						mShoppingCartAlwaysPrice
								.setText(Tools.getDecimalFormat(mPriceCount));
					}else{
						mShoppingCartAlwaysPrice.setText("0.00");
					}
				initDate();
			}
		} catch (Exception e) {

		}

		notifyDataSetChanged();
	}

	/**
	 * Boxed running total, reset to 0.0 at the start of each setData.
	 */
	private Double mPriceCount;
	TextView mShoppingCartAlwaysPrice;

	public void setPrice(TextView mShoppingCartAlwaysPrice) {
		this.mShoppingCartAlwaysPrice = mShoppingCartAlwaysPrice;
	}

	public void setShopping_cart_name(TextView shopping_cart_name) {
		this.shopping_cart_name = shopping_cart_name;
	}

	/**
	 * Builds empty containers and resets the static maps and edit flag, but not checkNum; the
	 * screen width is cached for image sizing.
	 */
	public ShoppingCarAdapter(Activity context) {
		this.mContext = context;
		this.width = ScreenUtils.getScreenWidth(mContext);
		isSelected = new HashMap<Integer, Boolean>();
		checkBoxMap = new HashMap<Integer, Boolean>();
		is = false;
		list1 = new ArrayList<DetailsDto>();
		list2 = new ArrayList<DetailsDto>();
		mOutList = new ArrayList<List<DetailsDto>>();
		titles = new ArrayList<String>();
	}

	public void setIb_cancel(LargeTouchableAreasImageButton ib_cancel) {
		this.ib_cancel = ib_cancel;
	}

	public void settv_click_right(TextView tv_click_right) {
		this.tv_click_right = tv_click_right;
	}

	public void setrl_default_shopping_car_img(
			RelativeLayout rl_default_shopping_car_img) {
		this.rl_default_shopping_car_img = rl_default_shopping_car_img;
	}

	protected void prepareSections(int sectionsNumber) {
	}

	protected void onSectionAdded(Item section, int sectionPosition) {
	}

	@Override
	public int getViewTypeCount() {
		// At least two view types, rising to the section count when there are more;
		// isItemViewTypePinned treats type 1 as pinned.
		int count = 2;
		if (mOutList != null) {
			if (mOutList.size() >= 2)
				count = mOutList.size();
		}
		return count;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public DetailsDto getItem(int section, int position) {
		return mOutList.get(section).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return mOutList != null ? mOutList.size() : 0;
	}

	@Override
	public int getCountForSection(int section) {
		return mOutList != null ? mOutList.get(section).size() : 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(final int section, final int position,
			View convertView, final ViewGroup parent) {
		ShoppingCarHolder holder = null;
		// Only a freshly inflated row looks up its views and sizes the icon; recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			holder = new ShoppingCarHolder();
			convertView = View.inflate(mContext, R.layout.expandable_list_item2,
					null);
			holder.expandable_item_title = (TextView) convertView
					.findViewById(R.id.expandable_item_title);
			holder.expandable_commodity_icon = (ImageView) convertView
					.findViewById(R.id.expandable_commodity_icon);
			holder.expandable_price_title = (TextView) convertView
					.findViewById(R.id.expandable_price_title);
			holder.expandable_axe_text = (TextView) convertView
					.findViewById(R.id.expandable_axe_text);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.expandable_icon = (ImageView) convertView
					.findViewById(R.id.expandable_icon);
			holder.iv_shop_car_tipsimg = (ImageView) convertView
					.findViewById(R.id.iv_shop_car_tipsimg);
			holder.cb_checkbox = (CheckBox) convertView
					.findViewById(R.id.cb_checkbox);
			convertView.setTag(holder);
			// This local width shadows the field for sizing only: with a 1080-pixel screen it is
			// 360, and height is 360 / 4 * 3 = 270, dividing first.
			int width = this.width / 3;
			int height = width / 4 * 3;
			android.view.ViewGroup.LayoutParams lp = holder.expandable_icon
					.getLayoutParams();
			// The icon slot is forced to 1 pixel wide while its height follows the computed value.
			lp.width = 1;
			lp.height = height;
			holder.expandable_icon.setLayoutParams(lp);
		} else {
			holder = (ShoppingCarHolder) convertView.getTag();
		}
		if (mOutList != null) {
			final DetailsDto mDto = mOutList.get(section).get(position);
			final ShoppingCarHolder holder1 = holder;
			// Unboxes the stored flag, so every row _id must already be in isSelected, as seeded
			// by setData, or this throws.
			holder.cb_checkbox.setChecked(getIsSelected().get(mDto.get_id()));
			holder.expandable_item_title.setText(mDto.getTitle());
			holder.expandable_price_title.setText(mContext.getString(
					R.string.indent_price_text, mDto.getPrice()));
			holder.expandable_axe_text.setText(mContext.getString(
					R.string.list_axe_text_03, mDto.getCount()));
			// Here width is the field again, the full screen width.
			ImageLoader.getInstance().displayImage(
					mDto.getIcon(),
					holder.expandable_commodity_icon,
					MyAppLication.getInstance().getSimpleOptions(
							R.drawable.default_newimg),
					new AnimateFirstDisplayListenerNewImg(width, 3));
			// A row without a tips image hides the slot, so a recycled view never shows a stale
			// one.
			if(!AbStrUtil.isEmpty(mDto.getTipsimg())){
				holder.iv_shop_car_tipsimg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					mDto.getTipsimg(),
					holder.iv_shop_car_tipsimg,
					MyAppLication.getInstance().getSimpleOptions(
							R.drawable.default_tipsimg),
					new AnimateFirstDisplayListenerTipsimg(width));
			}else{
				holder.iv_shop_car_tipsimg.setVisibility(View.GONE);
			}

			// Highlighted rows get a solid color; others get the selector, which also resets
			// recycled views.
			if (getIscheckBoxMap().get(mDto.get_id())) {
				convertView.setBackgroundColor(Color.parseColor(mContext
						.getString(R.color.light_yellow)));
			} else {
				convertView.setBackgroundResource(R.drawable.light_yellow_selector);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// In edit mode the toggle happens first, so the isSelected lookup below still
					// sees the old state: unselected before means selected now, giving the yellow
					// background and a checkBoxMap entry of true.
					if (is) {
						holder1.cb_checkbox.toggle();
						if (!getIsSelected().get(mDto.get_id())) {
							v.setBackgroundColor(Color.parseColor(mContext
									.getString(R.color.light_yellow)));
							getIscheckBoxMap().put(mDto.get_id(), true);
						} else {
							v.setBackgroundColor(Color.parseColor(mContext
									.getString(R.color.white)));
							getIscheckBoxMap().put(mDto.get_id(), false);
						}
						// isSelected takes the new checkbox state only after the background branch
						// has read the old one.
						getIsSelected().put(mDto.get_id(),
								holder1.cb_checkbox.isChecked());

						if (holder1.cb_checkbox.isChecked()) {
							checkNum++;
						} else {
							checkNum--;
						}
					} else {
						// Outside edit mode, rows in an expired section do nothing; others get a
						// new popup, and mSelectDto and mCount are set before setMobel because it
						// reads both.
						if (!titles.get(section).contains("已过期商品")) {
							initWindow(v, parent, section, position);
							mSelectDto = mOutList.get(section).get(position);
							mCount = mOutList.get(section).get(position)
									.getCount();
							setMobel();
							if (!mWindow.isShowing()) {
								mWindow.showAtLocation(v, Gravity.CENTER, 10,
										10);
							}
						}
					}
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The first long press turns on the shared edit mode, highlights this row,
					// shows the delete and cancel controls and vibrates for 100 ms; further long
					// presses do nothing while edit mode is on.
					if (!is) {
						is = true;
						v.setBackgroundColor(Color.parseColor(mContext
								.getString(R.color.light_yellow)));
						tv_click_right
								.setBackgroundResource(R.drawable.lajitong_icon);
						tv_click_right.setVisibility(View.VISIBLE);
						ib_cancel.setVisibility(View.VISIBLE);
						Vibrator vibrator = (Vibrator) mContext
								.getSystemService(mContext.VIBRATOR_SERVICE);
						vibrator.vibrate(100);
					}
					// Returns false, leaving the long press unconsumed.
					return false;
				}
			});
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		// Ignores convertView and inflates a fresh header on every call; the more link is always
		// hidden.
		ViewHolder holder = new ViewHolder();
		convertView = View.inflate(mContext, R.layout.title_layout, null);

		holder.title = (TextView) convertView.findViewById(R.id.text1);
		holder.mMainMoreClick = (LinearLayout) convertView
				.findViewById(R.id.main_more_click);
		holder.mMainMoreClick.setVisibility(View.GONE);

		String title = titles.get(section);
		holder.title.setText(title);
		// Headings containing the expired marker are red, others black.
		if (title.contains("已过期商品")) {
			holder.title.setTextColor(Color.parseColor(mContext
					.getString(R.color.red)));
		} else {
			holder.title.setTextColor(Color.parseColor(mContext
					.getString(R.color.black)));
		}

		return convertView;
	}

	class ViewHolder {
		TextView title;
		LinearLayout mMainMoreClick;
	}

	class ShoppingCarHolder {
		TextView expandable_item_title;
		ImageView expandable_commodity_icon;
		TextView expandable_price_title;
		TextView expandable_axe_text;
		RelativeLayout item;
		ImageView expandable_icon;
		CheckBox cb_checkbox;
		ImageView iv_shop_car_tipsimg;
	}

	private OperationPopupWindow mWindow;
	private View layout;

	@SuppressLint("NewApi")
	private void initWindow(final View convertView, final ViewGroup parent,
			final int section, final int index) {
		// Builds a new popup and fresh view lookups on every call, replacing the fields, so
		// WinBtnClick and setMobel act on the latest window.
		layout = View.inflate(mContext, R.layout.shopping_cart_window_layout,
				null);
		tv_shopping_cart_win_unit = (TextView) layout
				.findViewById(R.id.tv_shopping_cart_win_unit);
		win_title_text_view = (TextView) layout
				.findViewById(R.id.win_title_text_view);
		details_price = (TextView) layout.findViewById(R.id.details_price);
		win_icon_image_view = (ImageView) layout
				.findViewById(R.id.win_icon_image_view);
		win_close = (ImageButton) layout.findViewById(R.id.win_close);
		win_close_image_button = (ImageButton) layout
				.findViewById(R.id.win_close_image_button);
		detail_reduce_btn = (Button) layout.findViewById(R.id.detail_reduce_btn);
		detail_increase_btn = (Button) layout
				.findViewById(R.id.detail_increase_btn);
		detail_count_text = (TextView) layout
				.findViewById(R.id.detail_count_text);
		detail_shopping_cart_btn = (Button) layout
				.findViewById(R.id.detail_shopping_cart_btn);
		iv_shop_car_window_tipsimg=(ImageView) layout.findViewById(R.id.iv_shop_car_window_tipsimg);
		// One listener serves all five buttons, switching on the view id.
		WinBtnClick click = new WinBtnClick(detail_count_text, convertView,
				parent, section, index);
		win_close_image_button.setOnClickListener(click);
		detail_reduce_btn.setOnClickListener(click);
		detail_increase_btn.setOnClickListener(click);
		detail_shopping_cart_btn.setOnClickListener(click);
		win_close.setOnClickListener(click);
		// The window fills the screen, so taps outside the card land on layout and reach the touch
		// listener below.
		mWindow = new OperationPopupWindow(mContext, layout,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		// 点击弹窗内容区域以外时关闭弹窗
		layout.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int top = layout.findViewById(R.id.rl_shopping_cart_win_background)
						.getTop();
				int bottom = layout.findViewById(R.id.rl_shopping_cart_win_background)
						.getBottom();
				int y = (int) event.getY();
				// Only vertical bounds are checked: a release above the card's top or below its
				// bottom closes the window, and every touch is consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						mWindow.dismiss();
					} else if
						(y>bottom) {
						mWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	class LayoutHolder {
		LinearLayout layout;
	}

	/**
	 * Row shown in the popup; set by the row click before setMobel and read when saving or
	 * deleting.
	 */
	private DetailsDto mSelectDto;

	private void setMobel() {
		// Fills the popup from mSelectDto, except the reduce button, whose look follows mCount: at
		// 1 it shows the released drawable to mark the floor.
		ImageLoader.getInstance().displayImage(
				mSelectDto.getIcon(),
				win_icon_image_view,
				MyAppLication.getInstance().getSimpleOptions(
						R.drawable.default_newimg),
				new AnimateFirstDisplayListenerNewImg(width, 0));
		win_title_text_view.setText(mSelectDto.getTitle());
		details_price.setText(mContext.getString(R.string.detail_price_text,
				mSelectDto.getPrice()));
		detail_count_text.setText("" + mSelectDto.getCount());
		tv_shopping_cart_win_unit.setText("规格:"+mSelectDto.getUnit());
		// A present tips image loads with its placeholder options; otherwise the call is made
		// without options.
		if(!Tools.isNull(mSelectDto.getTipsimg())){
		ImageLoader.getInstance().displayImage(
				mSelectDto.getTipsimg(),
				iv_shop_car_window_tipsimg,
				MyAppLication.getInstance().getSimpleOptions(
						R.drawable.default_tipsimg),
				new AnimateFirstDisplayListenerTipsimg(width));
		}else{
			ImageLoader.getInstance().displayImage(
					mSelectDto.getTipsimg(),
					iv_shop_car_window_tipsimg,
					new AnimateFirstDisplayListenerTipsimg(width));
		}
		if (mCount == 1) {
			detail_reduce_btn
					.setBackgroundResource(R.drawable.reduce_button_release);
		} else {
			detail_reduce_btn.setBackgroundResource(R.drawable.reduce_button);
		}
	}

	public List<DetailsDto> updateData() {
		// Reloads from the database: clear empties list1, list2, mOutList and titles in place,
		// then rows are split by state, 0 to selected and any other value to expired.
		clear();
		// The user id comes from preferences with "0" as the fallback, the same lookup getData and
		// setDetailsData use.
		List<DetailsDto> detailsDtos = detailsDb.queryAllData(PreferencesUtils
				.loadPrefString(mContext, LoginActivity.USER_ID, "0"));
		int length = detailsDtos.size();
		for (int i = 0; i < length; i++) {
			DetailsDto dto = detailsDtos.get(i);
			if (dto.getState() == 0) {
				list1.add(dto);
			} else {
				list2.add(dto);
			}
		}
		newList();
		// Selected comes first whenever both exist, so section 0 is the one setData totals; with
		// no rows no section is added and setData leaves the price label alone.
		if (list1.size() != 0 && list2.size() != 0) {
			titles.add("已选商品");
			titles.add("已过期商品(下单时不会计算在内)");
			mOutList.add(list1);
			mOutList.add(list2);
		} else if (list1.size() != 0) {
			titles.add("已选商品");
			mOutList.add(list1);
		} else if (list2.size() != 0) {
			titles.add("已过期商品(下单时不会计算在内)");
			mOutList.add(list2);
		}

		setData(mOutList, titles);
		// Returns the raw query list, not the sectioned one.
		return detailsDtos;
	}

	public List<DetailsDto> getData() {
		// Queries the same rows without touching the adapter's lists.
		List<DetailsDto> detailsDtos = detailsDb.queryAllData(PreferencesUtils
				.loadPrefString(mContext, LoginActivity.USER_ID, "0"));
		return detailsDtos;
	}

	public void setDetailsData(List<DetailsDto> list) {
		// isOverdue stays true only if every matched row kept its price and tips image; any
		// difference turns it false and triggers the update notice at the end.
		boolean isOverdue = true;
		clear();
		List<DetailsDto> detailsDtos = detailsDb.queryAllData(PreferencesUtils
				.loadPrefString(mContext, LoginActivity.USER_ID, "0"));
		int query = 0;
		if (detailsDtos != null && !detailsDtos.isEmpty())
			query = detailsDtos.size();
		int length = 0;
		if (list != null && !list.isEmpty())
			length = list.size();
		// Each stored row is matched to the incoming list by getId. A match copies the stored
		// count and _id into the incoming item, marks it state 0, writes it back and files it as
		// selected; an unmatched row is marked state 1, written and filed as expired. Incoming
		// items with no stored row are never added.
		for (int i = 0; i < query; i++) {
			boolean boo = false;
			for (int j = 0; j < length; j++) {
				if (detailsDtos.get(i).getId() == list.get(j).getId()) {
					// Empty or missing tips images are compared as "", so null and empty count as
					// equal.
					String tipsimg=AbStrUtil.isEmpty(list.get(j).getTipsimg())?"":list.get(j).getTipsimg();
					String tipsimg2=AbStrUtil.isEmpty(detailsDtos.get(i).getTipsimg())?"":detailsDtos.get(i).getTipsimg();
					if(!tipsimg.equals(tipsimg2)){
						isOverdue=false;
					}
					if(!list.get(j).getPrice().equals(detailsDtos.get(i).getPrice())){
						isOverdue=false;
					}
					list.get(j).setCount(detailsDtos.get(i).getCount());
					list.get(j).set_id(detailsDtos.get(i).get_id());
					list.get(j).setState(0);
					detailsDb.updateData(list.get(j));
					list1.add(list.get(j));
					boo = true;
					break;
				}
			}
			if (!boo) {
				detailsDtos.get(i).setState(1);
				detailsDb.updateData(detailsDtos.get(i));
				list2.add(detailsDtos.get(i));
			}
		}
		newList();
		// Equal counts, e.g. 3 stored rows and 3 incoming items, build only the selected section
		// from list1, whatever list2 holds; with 0 and 0 this yields one empty selected section.
		if (query == length) {
			titles.add("已选商品");
			mOutList.add(list1);
		} else if (list1.size() != 0 && list2.size() != 0) {
			titles.add("已选商品");
			titles.add("已过期商品(下单时不会计算在内)");
			mOutList.add(list1);
			mOutList.add(list2);
		} else if (list1.size() != 0) {
			titles.add("已选商品");
			mOutList.add(list1);
		} else if (list2.size() != 0) {
			titles.add("已过期商品(下单时不会计算在内)");
			mOutList.add(list2);
		}
		setData(mOutList, titles);
		// Any price or tips image change notifies MainMonitor and shows a dialog asking the user
		// to recheck the cart before buying.
		if(!isOverdue){
			MainMonitor.getInstance().IssuedMonitor(true);
			AbDialogUtil.showDialog(mContext, "购物车中的商品有更新了,请确认后再购买哦~", true);
		}
	}

	public void newList() {
		// Recreates the containers only when null; existing ones keep their identity.
		if (titles == null) {
			titles = new ArrayList<String>();
		}
		if (mOutList == null) {
			mOutList = new ArrayList<List<DetailsDto>>();
		}
	}

	public void clear() {
		// Empties in place rather than replacing, because mOutList holds list1 and list2 by
		// reference.
		if (mOutList != null && !mOutList.isEmpty())
			mOutList.clear();
		if (list1 != null && !list1.isEmpty())
			list1.clear();
		if (list2 != null && !list2.isEmpty())
			list2.clear();
		if (titles != null && !titles.isEmpty())
			titles.clear();
	}

	class WinBtnClick implements View.OnClickListener {
		public WinBtnClick(TextView detail_count_text, View convertView,
				ViewGroup parent, int section, int index) {
			// Keeps only the count text view from its arguments.
			this.detail_count_text = detail_count_text;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.detail_reduce_btn:
				// The quantity never drops below 1: at 1 the press only refreshes the released
				// look, and e.g. 2 becomes 1 and switches the button to released.
				if (mCount != 1) {
					--mCount;
					detail_count_text.setText("" + mCount);
					if (mCount == 1) {
						detail_reduce_btn
								.setBackgroundResource(R.drawable.reduce_button_release);
					}
				} else {
					detail_reduce_btn
							.setBackgroundResource(R.drawable.reduce_button_release);
				}
				UesrBrowerStatistics.onShoppintCartClick(mContext, "reduce");
				break;
			// No upper bound; any increase restores the normal reduce button look.
			case R.id.detail_increase_btn:
				detail_reduce_btn.setBackgroundResource(R.drawable.reduce_button);
				++mCount;
				detail_count_text.setText("" + mCount);
				UesrBrowerStatistics.onShoppintCartClick(mContext, "increase");
				break;
			// Only confirm persists mCount: it writes the row, reloads every section, reports the
			// new count and item id to ListMonitor and closes the window.
			case R.id.detail_shopping_cart_btn:
				if (mSelectDto != null) {
					mSelectDto.setCount(mCount);
					detailsDb.updateData(mSelectDto);
					updateData();
					ListMonitor.getInstance().IssuedMonitor(mCount,
							mSelectDto.getId());
					if (mWindow.isShowing())
						mWindow.dismiss();
				}
				UesrBrowerStatistics.onShoppintCartClick(mContext,
						"shopping_cart");
				break;
			case R.id.win_close_image_button:
				// Deletes by _id, then queries again to choose between showing the empty-cart
				// placeholder, with 0.00 and the go-shopping text, and hiding it, before reloading
				// the list and sending ListMonitor a 0, 0 notice.
				detailsDb.deleteAllData(mSelectDto.get_id());
				List<DetailsDto> detailsDtos=getData();
				if(detailsDtos==null||detailsDtos.size()==0){
					rl_default_shopping_car_img.setVisibility(View.VISIBLE);
					mShoppingCartAlwaysPrice.setText("0.00");
					shopping_cart_name.setText(mContext.getString(R.string.go_shopping));
				}else{
					rl_default_shopping_car_img.setVisibility(View.GONE);
				}
				updateData();
				ListMonitor.getInstance().IssuedMonitor(0,0);
				if (mWindow.isShowing())
					mWindow.dismiss();
				break;
			// Closing discards the edited quantity; the row keeps its stored count.
			case R.id.win_close:
				if (mWindow.isShowing())
					mWindow.dismiss();
				break;
			}
		}

		private TextView detail_count_text;
	}

	public List<DetailsDto> GetdetailsDtos() {
		// Returns the first section only when it is the selected one; null when there are no
		// sections or only an expired one.
		if (mOutList != null && !mOutList.isEmpty()) {
			if (titles.get(0).contains("已选商品")) {
				return mOutList.get(0);
			} else {
				return null;
			}
		}
		return null;
	}
}
