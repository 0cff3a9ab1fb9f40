/*
 * Shows a list of help-center items and lets the user search it or open an item in a details
 * screen. The list holds either the children of the category passed as the "id" extra or the
 * top-level items. initSearchView builds the search area and finds the list view; initData then
 * wires the presenter, adapter and listeners and starts the first load. Results come back through
 * onLoadResult or onRequestError and are applied on the UI thread. The shared pageIndex cursor
 * decides whether new data replaces or extends the list and whether scrolling to the end fetches
 * more.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.callback.OnScrollChangeListener;
import com.cyvelix.callback.OnScrollStateListener;
import com.cyvelix.config.HelpCenterUIConfig;
import com.cyvelix.config.UIConfigHolder;
import com.cyvelix.config.custom.FeedBackHandler;
import com.cyvelix.config.custom.SearchLayoutListener;
import com.cyvelix.config.custom.SearchLayoutProvider;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.mvp.helpcenter.presenter.HelpCenterPresenterImpl;
import com.cyvelix.mvp.helpcenter.view.HelpCenterView;
import com.cyvelix.mvp.presenter.HelpCenterPresenter;
import com.cyvelix.utils.KeyboardUtils;
import com.cyvelix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HelpCenterTypeChildActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnScrollChangeListener, OnScrollStateListener, HelpCenterView, RefreshListView.OnRefreshListener {

    /**
     * Backing list handed to the adapter; onLoadResult clears and refills this same instance and
     * then notifies the adapter, so the field must not be reassigned.
     */
    private List<HelpCenterItem> helpItems = new ArrayList<>();

    private RefreshListView listView;

    private HelpCenterUIConfig sdkConfig;

    private SearchLayoutProvider searchConfig;

    /**
     * Page cursor: 1 means the next result replaces the list, -100 means there is no further page,
     * and any other value is the next page the presenter reported.
     */
    private int pageIndex = 1;

    private HelpCenterAdapter adapter;

    /**
     * Set by onScrollChange and compared with helpItems.size() to detect that the end of the list
     * is on screen.
     */
    private int lastVisibleIndex;

    private LinearLayout reminderLayout;

    private RelativeLayout searchContentLayout;

    private EditText searchEditText;

    private ImageView deleteButton;

    private HelpCenterPresenter dataLoader;

    /**
     * Null after onDestroy, which makes onScrollStateChange skip scheduling the footer hide.
     */
    private Timer footerTimer;

    private RelativeLayout searchLayoutContainer;

    @Override
    protected void initData() {
        super.initData();
        // Resizes the window when the soft keyboard opens, so the search field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sdkConfig = UIConfigHolder.getHelpCenterUIConfig();
        dataLoader = new HelpCenterPresenterImpl(this, this);
        if (sdkConfig != null) {
            searchConfig = sdkConfig.getSearchLayoutProvider();
        }
        loadConfig();
        footerTimer = new Timer();
        adapter = new HelpCenterAdapter(helpItems, activity, sdkConfig);
        // listView is assigned only in initSearchView, so that must have run before this point.
        listView.initialize();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // The first load passes true as the presenter's cache flag; pull-to-refresh and paging
        // pass false.
        requestItems(true);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onLoadResult clear the old items before adding the fresh first
        // page.
        pageIndex = 1;
        requestItems(false);
    }

    private void requestItems(boolean isCached) {
        // With an "id" extra the children of that category are loaded; otherwise the top-level
        // items are. Both calls ask for pages of 100.
        if (getIntent().getStringExtra("id") != null) {
            dataLoader.loadChildItems(isCached, "", getIntent().getStringExtra("id"), pageIndex, 100);
        } else {
            dataLoader.loadItems(isCached, "", pageIndex, 100);

        }
    }

    private void loadConfig() {
        try {
            // A null config keeps the default title bar; the right title view is shown only when
            // the config says so, with its text replaced only if non-empty.
            if (sdkConfig != null) {
                if (!sdkConfig.isTitleLeftVisible()) {
                    hideTitleLeft();
                }
                if (sdkConfig.isTitleRightVisible()) {
                    if (!TextUtils.isEmpty(sdkConfig.getTitleRightText())) {
                        setTitleRightText(sdkConfig.getTitleRightText());
                    }
                } else {
                    hideTitleRight();
                }
            }
        } catch (Exception e) {
            // Failures while applying the title configuration are only logged, so the screen still
            // opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadResult(final int code, final String message, final int nextPage, final List<HelpCenterItem> data) {
        // The presenter's callback is posted to the UI thread because the list view and adapter
        // are touched here.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    listView.refreshComplete();
                    listView.setFooterViewInvisible();
                    // 0 means success; -100 marks that there is no further page
                    if (code == 0) {
                        // Example: with pageIndex 1 the list is cleared, page 1 is added and
                        // pageIndex becomes nextPage, say 2; scrolling to the end then requests
                        // page 2, which is appended. If nextPage is -100, later scrolls show the
                        // no-data footer instead.
                        if (pageIndex == 1 || pageIndex == -100) helpItems.clear();
                        helpItems.addAll(data);
                        pageIndex = nextPage;
                        adapter.notifyDataSetChanged();
                    } else showToast(message);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    protected String getLayoutName() {
        return "kf5_activity_help_center";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is a header row and getCount()+1 the footer, so neither opens anything;
        // with 3 items, positions 1 to 3 map to adapter items 0 to 2.
        if ((position != 0) && (position != (adapter.getCount() + 1))) {
            HelpCenterItem item = adapter.getItem(position - 1);
            Intent intent = new Intent();
            // The item's key and value are sent to the details screen as its "id" and "title"
            // extras.
            intent.putExtra("id", item.getKey());
            intent.putExtra("title", item.getValue());
            intent.setClass(activity, HelpCenterTypeDetailsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChange(AbsListView listView, int scrollState) {
        // Every scroll state change closes the keyboard.
        KeyboardUtils.hideSoftInput(activity, searchEditText);
        // When the footer is on screen and scrolling stops, a real next page is fetched; a cursor
        // of 1 or -100 instead shows the no-data footer, hidden after one second.
        if (lastVisibleIndex == helpItems.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (pageIndex != -100 && pageIndex != 1) {
                HelpCenterTypeChildActivity.this.listView.setFooterViewLoadingData();
                requestItems(false);
            } else {
                HelpCenterTypeChildActivity.this.listView.setFooterViewNoData();
                if (footerTimer != null) {
                    footerTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's thread, so the footer change is posted
                            // back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HelpCenterTypeChildActivity.this.listView.setFooterViewInvisibleWithAnim();
                                }
                            });
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onScrollChange(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracting 2 skips the header row and converts the last visible position. Example: 10
        // items, first visible 5, 7 visible gives last position 11, the footer, and 5+7-2 = 10,
        // which equals helpItems.size().
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    protected void initWidgets() {
        initSearchView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title-right view opens the feedback handler supplied by the config if there is one,
        // and the built-in feedback screen otherwise.
        if (v == titleRightView) {
            Intent intent = new Intent();
            if(sdkConfig!=null){
                FeedBackHandler feedbackConfig = sdkConfig.getFeedBackHandler();
                if(feedbackConfig!=null){
                    feedbackConfig.openFeedBack(activity);
                }else{
                    intent.setClass(activity, LookFeedBackActivity.class);
                    startActivity(intent);
                }
            }else{
                intent.setClass(activity, LookFeedBackActivity.class);
                startActivity(intent);
            }
        } else if (v == reminderLayout) {
            // Tapping the placeholder swaps it for the input, focuses it and opens the keyboard.
            reminderLayout.setVisibility(View.GONE);
            searchContentLayout.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            KeyboardUtils.showSoftInput(activity, searchEditText);
        } else if (v == deleteButton) {
            searchEditText.setText("");
        }
    }

    @Override
    public void onRequestError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ends the refresh animation before showing the error.
                listView.refreshComplete();
                showRequestError();
            }
        });
    }

    private void initSearchView() {
        searchLayoutContainer = (RelativeLayout) findViewByName("kf5_search_layout_container");
        // Cleared first so the container holds only the one search layout added below.
        searchLayoutContainer.removeAllViews();
        if (searchConfig != null) {
            // With a custom provider the edit text is taken from the provider and added to the
            // container only once onCreated fires.
            searchConfig.createSearchLayout(activity, new SearchLayoutListener() {
                @Override
                public void onCreated() {
                    searchEditText = searchConfig.getSearchEditText();
                    searchEditText.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Enter with non-blank text starts a search. The field is cleared
                            // afterwards, so a second Enter event finds it empty and does nothing.
                            // Returning false lets default key handling continue.
                            if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(searchEditText.getText()) && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                                KeyboardUtils.hideSoftInput(activity, searchEditText);
                                pageIndex = 1;
                                String keyWord = searchEditText.getText().toString().trim();
                                searchKeyword(keyWord);
                                searchEditText.setText("");
                            }
                            return false;
                        }
                    });
                    searchLayoutContainer.addView(searchEditText);
                }
            });
        } else {
            searchLayoutContainer.setBackgroundColor(getColorByName("kf5_user_search_bg"));
            int padding = getResources().getDimensionPixelSize(getDimenId("kf5_dimen_8dp"));
            searchLayoutContainer.setPadding(padding, padding, padding, padding);
            View searchLayout = getLayoutInflater().inflate(getLayoutId("kf5_help_center_search_layout"), null, false);
            searchLayoutContainer.addView(searchLayout);
            reminderLayout = (LinearLayout) findViewByName("kf5_serch_reminder_layout");
            reminderLayout.setOnClickListener(this);
            searchContentLayout = (RelativeLayout) findViewByName("kf5_search_layout_content");
            searchEditText = (EditText) findViewByName("kf5_search_content_edittext");
            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(searchEditText.getText()) && !TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        KeyboardUtils.hideSoftInput(activity, searchEditText);
                        String keyWord = searchEditText.getText().toString().trim();
                        // The built-in layout goes back to the placeholder after each search.
                        reminderLayout.setVisibility(View.VISIBLE);
                        searchContentLayout.setVisibility(View.GONE);
                        pageIndex = 1;
                        searchKeyword(keyWord);
                        searchEditText.setText("");
                    }
                    return false;
                }
            });
            deleteButton = (ImageView) findViewByName("kf5_img_delete_content");
            deleteButton.setOnClickListener(this);
        }
        listView = (RefreshListView) findViewByName("kf5_help_center_listview");
        listView.setOnScrollChange(this);
        listView.setOnScrollState(this);
        // Title priority: the "title" extra, then the configured title if non-empty, then a fixed
        // fallback string.
        if (!TextUtils.equals(getIntent().getStringExtra("title"), null)) {
            setTitleText(getIntent().getStringExtra("title"));
        } else if (sdkConfig != null && !TextUtils.isEmpty(sdkConfig.getTitle())) {
            setTitleText(sdkConfig.getTitle());
        } else {
            setTitleText("文档列表");
        }
    }

    private void searchKeyword(String keyWord) {
        listView.setRefresh(false);
        // Resets nothing itself; callers set pageIndex to 1 first, so onLoadResult replaces the
        // list with the search results.
        dataLoader.search(true, "", keyWord);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (footerTimer != null) {
            // Cancelling drops any pending footer task so nothing touches the list after destroy.
            footerTimer.cancel();
            footerTimer = null;
        }
    }
}
