/*
 * Searches stores by keyword within a city and position taken from the launching intent. Each text
 * change, keyboard search action or search-button tap calls onMessage, which posts the query and
 * fills StoreAdapter from the parsed response, or shows a loading, empty or network-error state.
 * Tapping a result enters that store through StoreDialogManager. On success it closes the
 * store-choosing screen, then this one. The grey background marks the idle state and white marks a
 * received response; the shared StoreDialogManager is released when the activity is destroyed.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.listener.StoreItemClickListener;
import com.fenlazo.market.listener.EnterStoreListener;
import com.fenlazo.market.presentation.adapter.StoreAdapter;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dialog.StoreDialogManager;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.entity.GoodsStoreSearchEntity;
import com.fenlazo.market.presentation.entity.StoreEntity;

import java.util.List;

public class GoodsStoreSearchActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backButton;
    private ImageView searchButton;

    private LinearLayout rootLayout;

    private RecyclerView resultList;

    private EditText searchInput;

    private StoreAdapter storeAdapter;

    //城市
    private String cityId;

    /**
     * Both coordinates default to 0 when the intent lacks them and are sent with every query.
     */
    private double lng;

    private double lat;

    /**
     * Does nothing for an empty query or when no city id arrived with the intent, so without
     * "city_id" every search is silently ignored.
     */
    private void onMessage(String queryText) {
        if (TextUtils.isEmpty(queryText)) {
            return;
        }
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        // The query is trimmed before it is put into the request parameters.
        AbRequestParams abRequestParams = RequestParamsBuilder.getInstance(MyAppLication.getAppContext())
                .getStoreSearchParams(queryText.trim(), cityId, lat, lng);
        AbHttpUtil
                .getInstance(MyAppLication.getAppContext())
                .postAndParsedBean(ApiUrls.STORE_SEARCH,
                        abRequestParams, GoodsStoreSearchEntity.class,
                        new IHttpResponseCallBack() {
                            @Override
                            public void FailedParseBean(String failedCause) {
                                // On failure the old results are cleared; the retry button
                                // re-reads the current input rather than reusing the query that
                                // failed.
                                storeAdapter.clear();
                                showNetworkErrorMessage("网络异常");
                                getRetryButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String queryText = searchInput.getText().toString();
                                        if (TextUtils.isEmpty(queryText)) {
                                            return;
                                        }
                                        onMessage(queryText);
                                    }
                                });
                            }

                            @Override
                            public void SucceedParseBean(Object obj) {
                                handleResult((GoodsStoreSearchEntity) obj);
                            }

                            @Override
                            public void EndToParse() {

                            }

                            public void handleResult(GoodsStoreSearchEntity getStoreSearchResponse) {
                                // Loading and error states are hidden before the null check, so a
                                // null response or status ends with no state shown and the list
                                // unchanged.
                                hideAllStates();
                                if (getStoreSearchResponse == null || getStoreSearchResponse.getStatus() == null)
                                    return;
                                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

                                // A status rejected by StatusChecker clears the list and shows the
                                // server's message as the empty text.
                                if (!StatusChecker.check(getCurrentActivity(), false, false, getStoreSearchResponse.getStatus())) {
                                    storeAdapter.clear();
                                    showNoData(getStoreSearchResponse.getStatus().getMessage());

                                } else if (getStoreSearchResponse.getStatus().getCode() == 0) {
                                    List<StoreEntity> datas = getStoreSearchResponse.getData();
                                    // A success code with a null or empty list is shown as no
                                    // data, using the status message.
                                    if (datas == null || datas.isEmpty()) {
                                        storeAdapter.clear();
                                        showNoData(getStoreSearchResponse.getStatus().getMessage());
                                        return;
                                    }
                                    // Any other code that passes the check leaves the current list
                                    // as it was, with only the background turned white.
                                    storeAdapter.setData(datas);
                                }
                            }

                            @Override
                            public void StartToParse() {
                                // Called when parsing starts, so the loading indicator appears for
                                // each request, including retries.
                                showDefaultLoading();
                            }
                        });
    }

    private void registerMessageListener() {
        // Removes the store-or-freight choosing screen from the activity stack after a store is
        // entered, so finishing this screen does not return to it.
        ActivityStack.getInstance().finishActivity(ChooseStoreOrFreightActivity.class);
    }

    @Override
    protected void initParams() {
        hideTitleBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.orange_yellow), 0);
    }

    @Override
    protected void initViews() {
        resultList = (RecyclerView) findViewById(R.id.rcv_goods_store_search_search);
        backButton = (ImageView) findViewById(R.id.iv_goods_store_search_back);
        searchButton = (ImageView) findViewById(R.id.iv_goods_store_search);
        searchInput = (EditText) findViewById(R.id.ed_goods_store_search_text);
        rootLayout = (LinearLayout) findViewById(R.id.ll_goods_store_search_root);
    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new request; clearing the field instead resets to the grey
                // idle look and empties the list without a request.
                String queryText = s.toString();
                if (TextUtils.isEmpty(queryText)) {
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.light_title_grey));
                    hideEmptyState();
                    // clear
                    storeAdapter.clear();
                    return;
                }
                onMessage(queryText);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the soft keyboard, then
                // searches the current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏输入法
                    ((InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String queryText = searchInput.getText().toString();
                    if (TextUtils.isEmpty(queryText)) {
                        rootLayout.setBackgroundColor(getResources().getColor(R.color.light_title_grey));
                        storeAdapter.clear();
                        // Returning false for an empty query leaves the action unconsumed.
                        return false;
                    }
                    onMessage(queryText);
                    return true;
                }
                // Other editor actions are not consumed and keep their default behaviour.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        rootLayout.setBackgroundColor(getResources().getColor(R.color.light_title_grey));
        storeAdapter = new StoreAdapter(this);


        // Reading the extras sits inside a try block whose catch ignores any exception, so a
        // failure leaves cityId null and the coordinates at 0.
        if (getIntent() != null) {
            try {
                cityId = getIntent().getStringExtra("city_id");
                lng = getIntent().getDoubleExtra("lng", 0);
                lat = getIntent().getDoubleExtra("lat", 0);
            } catch (Exception NumberFormatException) {
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setAdapter(storeAdapter);
        storeAdapter.setOnItemClickListener(new StoreItemClickListener() {
            @Override
            public void onItemClick(StoreEntity store, View view, int position) {
                // Loading is shown from onStart to onEnd; onSuccess closes the choosing screen and
                // then this one.
                StoreDialogManager.getInstance().enterStore(getCurrentActivity(), store, new EnterStoreListener() {
                    @Override
                    public void onStart() {
                        showLoading2(null);
                    }

                    @Override
                    public void onResult(String result) {

                    }

                    @Override
                    public void onEnd() {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess() {
                        registerMessageListener();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_store_search_back:
                finish();
                break;
            case R.id.iv_goods_store_search:
                String queryText = searchInput.getText().toString();
                if (TextUtils.isEmpty(queryText)) {
                    return;
                }
                onMessage(queryText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_store_search);
        initViews();
        initParams();
        // initListeners runs before initData creates storeAdapter; the listeners use the adapter
        // only when they fire, which happens after onCreate has finished.
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared dialog manager before the base class tears the activity down.
        StoreDialogManager.getInstance().release();
        super.onDestroy();
    }
}
