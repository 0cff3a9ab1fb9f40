/*
 * Search entry screen: it loads the user's search history for the stored user and city, lists it
 * in groups, and opens the results screen for the typed keyword or, when the box is empty, the
 * server's default keyword, then finishes. Loading uses mode "select"; deleting one keyword uses
 * "del" and clearing a group uses "delAll", both posted to the same SEARCH_RECORD endpoint. The
 * searchRecords list is shared with the adapter: a load replaces it and a confirmed delete edits
 * it in place by group and item position before handing it back. A "switch_page_key" subscription
 * closes the screen when the shopping cart tab is requested.
 */
package com.fenlazo.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.presentation.adapter.SearchRecordAdapter;
import com.fenlazo.market.presentation.entity.SearchRecordEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.status.StatusChecker;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Implements the click listener itself; onClick dispatches on the view id.
 */
public class SearchGoodsRecordActivity extends BaseActivity implements View.OnClickListener {

    //搜索框布局
    private AutoRelativeLayout searchLayout;
    //搜索框
    private EditText searchEdit;
    //关闭按钮
    private TextView closeButton;
    //历史搜索列表
    private RecyclerView searchRecyclerView;
    private SearchRecordAdapter searchRecordAdapter;
    //历史搜索数据源
    private List<SearchRecordEntity.DataEntity.SearchDataEntity> searchRecords;
    /**
     * Kept so onDestroy can unregister it under "switch_page_key".
     */
    private Observable<String> switchPageSubject;
    private String userId;
    private String cityId;
    /**
     * Null until a history load succeeds; used as the fallback keyword when the box is submitted
     * empty.
     */
    private String defaultSearchKey;

    /**
     * Fetches the history; only a response that passes StatusChecker and carries data updates the
     * list, the hint and defaultSearchKey, and a failure just hides the loading state.
     */
    public void loadSearchRecords(String userId, String mode, String cityId) {
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildSearchRecords(userId, mode, cityId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SEARCH_RECORD, params, SearchRecordEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {

            }

            @Override
            public void SucceedParseBean(Object object) {
                handleSearchRecords((SearchRecordEntity) object);
            }

            @Override
            public void StartToParse() {
                showDefaultLoading();
            }

            @Override
            public void FailedParseBean(String errorInfo) {
                hideAllStates();
            }

            public void handleSearchRecords(SearchRecordEntity entity) {
                hideAllStates();
                if (null != entity) {
                    if (StatusChecker.check(getCurrentActivity(), false, true, entity.getStatus())) {
                        if (null != entity.getData()) {
                            searchRecords = entity.getData().getSearchdata();
                            // The same default key fills the hint and is stored as the fallback
                            // used when the search box is submitted empty.
                            searchEdit.setHint(entity.getData().getDefault_key());
                            defaultSearchKey = entity.getData().getDefault_key();
                            searchRecordAdapter.setData(searchRecords);
                        }
                    }
                }
            }
        });
    }


    /**
     * 删除历史搜索记录
     *
     * @param items  需要清空历史记录的搜索关键字
     * @param userId 用户id
     * @param mode   删除方式
     * @param cityId 城市id
     */
    public void deleteSearchRecord(String items, String userId, final String mode, String cityId, final int groupPos, final int itemPos) {
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity()).buildDeleteRecord(items, userId, mode, cityId);
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.SEARCH_RECORD, params, SearchRecordEntity.class, new IHttpResponseCallBack() {
            @Override
            public void EndToParse() {
            }

            @Override
            public void SucceedParseBean(Object object) {
                handleDeleteResult((SearchRecordEntity) object);
            }

            @Override
            public void StartToParse() {
                showLoading2(null);
            }

            @Override
            public void FailedParseBean(String errorInfo) {
                dismissLoading();
            }

            public void handleDeleteResult(SearchRecordEntity deleteRecord) {
                dismissLoading();
                if (null != deleteRecord) {
                    if (null != deleteRecord.getStatus()) {
                        if (StatusChecker.check(getCurrentActivity(), false, true, deleteRecord.getStatus())) {
                            if (null != searchRecords && !searchRecords.isEmpty()) {
                                // "delAll" drops the whole group at groupPos; "del" drops one
                                // keyword and then the group once it is empty. With keywords
                                // ["a","b"], deleting item 0 leaves ["b"] and keeps the group, and
                                // deleting again removes the group.
                                if (TextUtils.equals(mode, "delAll")) {
                                    searchRecords.remove(groupPos);
                                } else if (TextUtils.equals(mode, "del")) {
                                    searchRecords.get(groupPos).getList().remove(itemPos);
                                    if (null != searchRecords.get(groupPos).getList() && !searchRecords.get(groupPos).getList().isEmpty()) {
                                        if (searchRecords.get(groupPos).getList().size() <= 0) {
                                            searchRecords.remove(groupPos);
                                        }
                                    } else {
                                        searchRecords.remove(groupPos);
                                    }
                                }
                                searchRecordAdapter.setData(searchRecords);
                            }
                            // The server's message is shown after any confirmed delete, even when
                            // there was no local list to edit.
                            ToastUtil.show(getCurrentActivity(), deleteRecord.getStatus().getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initParams() {
        hideTitleBar();
    }

    @Override
    protected void initViews() {
        searchEdit = (EditText) findViewById(R.id.ed_search_text);
        searchLayout = (AutoRelativeLayout) findViewById(R.id.rv_fragment_main_search);
        closeButton = (TextView) findViewById(R.id.seach_close_enter);
        // The status bar is tinted with the soil_yellow color.
        StatusBarUtil.setStatusBarColor(getCurrentActivity(), getResources().getColor(R.color.soil_yellow), 0);
        searchRecyclerView = (RecyclerView) findViewById(R.id.rcv_search_key);
        // Focus goes to the search box as soon as the screen opens.
        searchEdit.requestFocus();
    }

    @Override
    protected void initListeners() {
        searchRecordAdapter = new SearchRecordAdapter(this);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentActivity()));
        searchRecyclerView.setAdapter(searchRecordAdapter);
        closeButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = searchEdit.getText().toString();
                    // An empty box falls back to defaultSearchKey; both branches open the results
                    // screen and finish this one, returning false for the fallback and true for a
                    // typed keyword.
                    if (TextUtils.isEmpty(keyword)) {
                        //搜索框内容为空时根据默认热搜词进行搜索
                        Navigator.openSearch(getCurrentActivity(), defaultSearchKey);
                        SearchGoodsRecordActivity.this.finish();
                        return false;
                    } else {
                        Navigator.openSearch(getCurrentActivity(), keyword);
                        SearchGoodsRecordActivity.this.finish();
                        return true;
                    }
                }
                return false;
            }
        });

        /**
         * 订阅切换购物车tab消息
         */
        switchPageSubject = EventBus.getInstance().register("switch_page_key", String.class);
        switchPageSubject.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String action) {
                // Any other payload on this key is ignored.
                if ("switch_shopping_cart_page".equals(action)) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        /**
         * 设置删除某个搜索词的监听器
         */
        searchRecordAdapter.setItemDeleteListener(new SearchRecordAdapter.ItemDeleteListener() {
            @Override
            public void onItemDelete(String keyWord, int groupPos, int itemPos) {
                // userId and cityId are the fields set in initData; mode "del" removes a single
                // keyword.
                deleteSearchRecord(keyWord, userId, "del", cityId, groupPos, itemPos);
            }
        });

        /**
         * 清空历史搜索记录
         */
        searchRecordAdapter.setClearAllListener(new SearchRecordAdapter.ClearAllListener() {
            @Override
            public void onClearAll(final int groupPos) {
                // Nothing is deleted unless the dialog is confirmed; a clear-all request sends an
                // empty item string and item position 0.
                DialogUtil.showConfirmDialog(getCurrentActivity(), "示例商城提醒", "确认清空历史搜索?", new ConfirmDialog2.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        deleteSearchRecord("", userId, "delAll", cityId, groupPos, 0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Both ids are read once here and reused for every later load and delete request.
        userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID");
        cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
        // The initial load uses mode "select".
        loadSearchRecords(userId, "select", cityId + "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The close button hides the keyboard using the decor view's window token before
        // finishing; the search icon case uses the same keyword-or-default rule as the editor
        // action.
        switch (v.getId()) {
            case R.id.seach_close_enter:
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;

            case R.id.iv_fragment_main_search_icon: //点击搜索按钮进行搜索
                String keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    //搜索框内容为空时根据默认热搜词进行搜索
                    Navigator.openSearch(getCurrentActivity(), defaultSearchKey);
                    SearchGoodsRecordActivity.this.finish();
                } else {
                    Navigator.openSearch(getCurrentActivity(), keyword);
                    SearchGoodsRecordActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached, and the adapter exists before the
        // history request whose callback fills it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the key used in initListeners.
        if (null != switchPageSubject) {
            EventBus.getInstance().unregister("switch_page_key", switchPageSubject);
        }
    }
}
