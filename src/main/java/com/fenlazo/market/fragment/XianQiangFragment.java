/*
 * Shows a row of flash-sale time tabs and swaps a child fragment below them to match the selected
 * slot. onCreateView runs initParams, initViews, initListeners and initData in that order, and
 * initData posts a request whose callback builds one tab view and one FlashSaleFragment per
 * returned time slot. Each fragment's arguments carry that slot's id, start time, end time and
 * status. The first tab is highlighted and its fragment added at once, and later tab clicks go
 * through switchFragment, which hides the current child and adds or shows the chosen one. The four
 * arrays sized by initTabArrays share one index, which is also each tab view's id.
 */
package com.fenlazo.market.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.FlashSaleTimeEntity;
import com.fenlazo.market.presentation.monitor.EventRegistry;

import java.util.List;

/**
 * 闪购Fragment
 */
public class XianQiangFragment extends BaseFragment {
    /**
     * Row that receives one tab layout per time slot; it is found in initViews, so the response
     * callback relies on initViews having run first.
     */
    private LinearLayout timeContainer;
    private Fragment[] tabFragments;
    private LinearLayout[] tabLayouts;
    /**
     * The child now on screen; switchFragment hides it, so tab clicks rely on it having been set
     * when tab 0 was added.
     */
    private Fragment currentFragment;
    private TextView[] timeViews;
    private TextView[] statusViews;
    /**
     * Index of the highlighted tab; it starts at 0, matching the tab the callback highlights
     * first, and the click handler resets this tab's styling before styling the clicked one.
     */
    private int selectedIndex;
    /**
     * Divided evenly among the tabs to give each one its width.
     */
    private int screenWidth;
    /**
     * The activity, captured in onCreateView before initData so the callback can build tab views
     * with it.
     */
    private Context context;

    /**
     * Allocates the four parallel arrays with one slot per time entry; tabFragments gets
     * FlashSaleFragment as its element type, so only that type can be stored in it.
     */
    private void initTabArrays(int count) {
        timeViews = new TextView[count];
        statusViews = new TextView[count];
        tabLayouts = new LinearLayout[count];
        tabFragments = new FlashSaleFragment[count];
    }

    /**
     * The site id comes from the "city_id" preference and is sent with killType; the result
     * arrives in timeCallback.
     */
    private void loadFlashSaleTimes(String killType) {
        String siteId = PreferenceUtil.getString(getActivity(), "city_id");
        AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).getFlashSaleTimeParams(siteId, killType);
        AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.FLASH_SALE_TIME_URL, params, FlashSaleTimeEntity.class, timeCallback);
    }

    private IHttpResponseCallBack<FlashSaleTimeEntity> timeCallback = new IHttpResponseCallBack<FlashSaleTimeEntity>() {
        @Override
        public void SucceedParseBean(FlashSaleTimeEntity timeResponse) {
            // Clears the loading state before any check, so a null or rejected response does not
            // leave the loading view up.
            hideState();
            if (timeResponse == null) {
                return;
            }
            if (StatusChecker.checkStatus(getActivity(), false, true, timeResponse.getStatus())) {
                if (timeResponse.getData() != null) {
                    // The title is posted before the list is checked, so it updates even when
                    // there are no time slots.
                    EventBus.getInstance().post("update_flash_sale_title_key", timeResponse.getData().getTitle());
                    List<FlashSaleTimeEntity.DataEntity.TimeEntity> dataList = timeResponse.getData().getInfo();
                    // A null or empty list returns here, before any arrays are allocated or tabs
                    // added.
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }
                    int timeCount = dataList.size();
                    initTabArrays(timeCount);
                    // Always true at this point, because an empty list already returned.
                    if (timeCount > 0) {
                        for (int i = 0; i < timeCount; i++) {
                            FlashSaleTimeEntity.DataEntity.TimeEntity timeEntity = dataList.get(i);
                            String id = timeEntity.getId();
                            long startTime = timeEntity.getStarttime();
                            String endTime = timeEntity.getEndtime();
                            String statusName = timeEntity.getStatus();
                            int status = timeEntity.getK_status();

                            Bundle tabBundle = new Bundle();
                            tabBundle.putString("INTENT_ID", id);
                            tabBundle.putLong("START_TIME", startTime);
                            tabBundle.putString("END_TIME", endTime);
                            tabBundle.putInt("K_STATUS", status);
                            FlashSaleFragment flashSaleFragment = new FlashSaleFragment();
                            flashSaleFragment.setArguments(tabBundle);
                            tabFragments[i] = flashSaleFragment;

                            LinearLayout tabLayout = new LinearLayout(context);
                            tabLayouts[i] = tabLayout;
                            tabLayout.setOrientation(LinearLayout.VERTICAL);
                            tabLayout.setGravity(Gravity.CENTER);
                            TextView timeTextView = new TextView(context);
                            TextView statusTextView = new TextView(context);
                            timeViews[i] = timeTextView;
                            statusViews[i] = statusTextView;
                            // Each tab gets an equal share of the screen, e.g. 1080 px across 4
                            // slots gives 270 px per tab, plus a 1 px margin on each side.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout
                                    .LayoutParams(screenWidth / timeCount, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(1, 0, 1, 0);
                            tabLayout.setPadding(0, 10, 0, 10);
                            timeTextView.setGravity(Gravity.CENTER);
                            statusTextView.setGravity(Gravity.CENTER);
                            tabLayout.addView(timeTextView);
                            tabLayout.addView(statusTextView);
                            timeContainer.addView(tabLayout, layoutParams);
                            // The start time is multiplied by 1000 before formatting, e.g. 3600
                            // becomes 3600000, and only hour and minute are shown.
                            timeTextView.setText(DateUtil.format(startTime * 1000, "HH:mm"));
                            statusTextView.setText(statusName);
                            timeTextView.setTextSize(20);
                            statusTextView.setTextSize(15);
                            tabLayout.setBackgroundResource(R.drawable.tab_textview_bg);
                            timeTextView.setTextColor(Color.BLACK);
                            statusTextView.setTextColor(Color.BLACK);
                            // the view id is the tab's index in the arrays
                            tabLayout.setId(i);

                            // The clicked view's id is its array index. Clicking the tab that is
                            // already selected makes switchFragment do nothing, and the restyling
                            // first resets and then re-highlights that same tab, so it stays
                            // selected.
                            tabLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tabFragments[v.getId()] == null) {
                                        // A fragment made here has no arguments, unlike the ones
                                        // built in the loop.
                                        tabFragments[v.getId()] = new FlashSaleFragment();
                                    }
                                    switchFragment(tabFragments[v.getId()]);
                                    timeViews[selectedIndex].setTextColor(Color.BLACK);
                                    statusViews[selectedIndex].setTextColor(Color.BLACK);
                                    tabLayouts[selectedIndex].setSelected(false);
                                    timeViews[selectedIndex].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    tabLayouts[v.getId()].setSelected(true);
                                    timeViews[v.getId()].setTextColor(Color.WHITE);
                                    statusViews[v.getId()].setTextColor(Color.WHITE);
                                    timeViews[v.getId()].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                    selectedIndex = v.getId();
                                }
                            });

                            // The first tab's fragment is added with a plain add, not through
                            // switchFragment, because there is no current child to hide yet;
                            // commitAllowingStateLoss lets the commit run even after the state has
                            // been saved.
                            if (i == 0) {
                                tabLayouts[i].setSelected(true);
                                timeViews[i].setTextColor(Color.WHITE);
                                statusViews[i].setTextColor(Color.WHITE);
                                timeViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                FragmentManager fragmentManager = getChildFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.add(R.id.rl_fragment_container, tabFragments[i]);
                                transaction.commitAllowingStateLoss();
                                currentFragment = tabFragments[i];
                            }
                        }
                    }
                }
            } else {
                // The status check failed, so the server message is shown, but only when a status
                // object exists.
                if (timeResponse.getStatus() != null) {
                    showNoData(timeResponse.getStatus().getMessage());
                }
            }
        }

        @Override
        public void StartToParse() {
            showLoading();
        }

        @Override
        public void EndToParse() {
        }

        @Override
        public void FailedParseBean(String error) {
            showNetworkError();
            getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
    };

    /**
     * Does nothing when the target is already current. A fragment not yet added is added, and one
     * already added is shown, with the old one hidden in both cases. Any exception is printed and
     * swallowed, and if it is thrown before the assignment, currentFragment keeps its old value.
     */
    public void switchFragment(Fragment to) {
        try {
            if (currentFragment != to) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!to.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.rl_fragment_container, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(to).commitAllowingStateLoss();
                }
                currentFragment = to;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(View contentView) {
        screenWidth = ScreenUtil.getScreenWidth(getActivity());
        timeContainer = (LinearLayout) contentView.findViewById(R.id.ll_textview_time);
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // directly to read "killType".
        String killType = getArguments().getString("killType");
        setState(111);
        loadFlashSaleTimes(killType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(R.layout.activity_flash_sale_fragment_layout, inflater, container, savedInstanceState);
        context = getActivity();
        initParams();
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The preference is read each time visibility changes, and listeners are notified only
        // when the fragment becomes visible and the flag is true.
        boolean CANCEL_REMIND = PreferenceUtil.getBoolean(getActivity(), "is_Remind_cancel", false);
        if (!hidden && CANCEL_REMIND) {
            EventRegistry.getInstance().notifyListeners();
        }
    }

}
