/*
 * Shows the user's balance, lets them redeem an exchange code, and opens the balance history and
 * recharge pages. onCreate runs initParams, initViews, initListeners and initData in that order,
 * so the views exist before listeners attach and before the balance passed in the intent is shown.
 * A submitted code is posted to the card-exchange API, and the card details page opens only when
 * the status passes and data is present. A pay result on the "REFRESH_PAY_METHOD_KEY" bus with
 * type -8 and state 0 clears the code field and reloads user info from the server, which rewrites
 * the stored id and token, the cached user and the balance text.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.otherwidget.CarouseButton;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.entity.CardInfoEntity;
import com.fenlazo.market.presentation.entity.GetUserInfoEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：余额
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Written twice: from the user in the launching intent, and again after each successful
     * refresh, always prefixed with ￥.
     */
    private TypeFaceTextView balanceText;//余额信息
    private TextView codeInput;//兑换码
    private CarouseButton submitButton;//确定
    private CarouseButton rechargeButton;//充值
    /**
     * Created in initData and used only when a refreshed user is saved.
     */
    private UserManager userManager;
    /**
     * Read once in initData to show the starting balance; later refreshes update the text but not
     * this field.
     */
    private UserEntity userEntity;
    /**
     * Kept so that onDestroy can unregister the same Observable under the same key.
     */
    private Observable<PayResultEntity> payResultSubscription;

    /**
     * 初始化参数
     */
    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("余额/充值");
        setRightText("余额明细");
        // The right-hand title text opens the balance detail page.
        getRightClickLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转
                Navigator.openBalanceDetail(getCurrentActivity());
            }
        });
    }

    @Override
    protected void initViews() {
        balanceText = (TypeFaceTextView) findViewById(R.id.tv_balance);
        codeInput = (TextView) findViewById(R.id.et_balance_code);
        submitButton = (CarouseButton) findViewById(R.id.cbtn_balance_submit);
        // Starts disabled and grey; the text watcher below enables it once the code field has
        // text.
        submitButton.setEnabled(false, R.color.balance_charge_button_default_gray);

        rechargeButton = (CarouseButton) findViewById(R.id.cbtn_rechargeable_card);
    }


    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        // Subscribes to pay results posted under the shared key; onDestroy unregisters with the
        // same key.
        payResultSubscription = EventBus.getInstance().register("REFRESH_PAY_METHOD_KEY",
                PayResultEntity.class);
        payResultSubscription.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new
                Action1<PayResultEntity>() {
                    @Override
                    public void call(PayResultEntity payResultEntity) {
                        if (payResultEntity != null) {
                            int payState = payResultEntity.mPayState;
                            int payMode = payResultEntity.mPayType;
                            // Only a result with type -8 and state 0 triggers a refresh; every
                            // other combination is ignored.
                            if (payMode == -8 && payState == 0) {
                                // Clearing the field also fires the text watcher, which disables
                                // and greys the submit button again.
                                codeInput.setText("");
                                refreshUserInfo();
                            }
                        }
                    }
                });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtil.debug(getCurrentActivity(), "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtil.debug(getCurrentActivity(), "onTextChanged");
                // Null or empty text disables the button with the grey colour. Any other text,
                // even a single space, enables it with the orange-red pair.
                if (TextUtils.isEmpty(charSequence)) {
                    submitButton.setEnabled(false, R.color.balance_charge_button_default_gray);
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackGround(R.color.orange_red, R.color.deep_orange_red, 15, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.debug(getCurrentActivity(), "afterTextChanged");
            }
        });
    }

    @Override
    protected void initData() {
        userManager = new UserManager(getCurrentActivity());
        // The launching intent must carry a bundle under "intent_bundle", since it is dereferenced
        // without a check. The user inside may be null, in which case the balance text keeps its
        // layout value.
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        userEntity = (UserEntity) bundle.getSerializable("intent_object");
        if (userEntity != null) {
            // When StringUtil reports the balance empty, the text is left as it was rather than
            // showing a bare ￥.
            if (!StringUtil.isEmpty(userEntity.getBalance())) {
                balanceText.setText("￥" + userEntity.getBalance());
            }
        }
    }

    /**
     * 刷新用户信息界面
     */
    public void refreshUserInfo() {
        // Falls back to "0" for the user id and empty strings for city and token, so a request is
        // still sent when nothing is stored.
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        String cityId = PreferenceUtil.getString(getCurrentActivity(), "city_id", "");
        String userToken = PreferenceUtil.getString(getCurrentActivity(), "USER_TOKEN", "");

        //参数
        AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getUserInfoParams(userId,cityId,userToken);
        // Only success is handled. The start, failure and end callbacks are empty, so a failed
        // refresh shows nothing and leaves the displayed balance and stored values unchanged.
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.GET_USER_INFO, requestParams, GetUserInfoEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {

            }

            @Override
            public void FailedParseBean(String error) {

            }

            @Override
            public void SucceedParseBean(Object object) {
                saveUserInfo((GetUserInfoEntity)object);
            }

            public void saveUserInfo(GetUserInfoEntity object) {
                // A null response or missing data returns before anything is written, so the
                // stored id and token stay as they were.
                if (object == null || object.getData() == null) {
                    return;
                }
                UserEntity data = object.getData();
                //保存用户Id,token到SharedPrefrence
                PreferenceUtil.putString(getCurrentActivity(), "USER_ID", data.getUserid());
                PreferenceUtil.putString(getCurrentActivity(), "USER_TOKEN",
                        data.getToken());

                // 保存用户信息
                userManager.saveUser(data);
                // The same empty check as initData keeps the previous balance text when the server
                // sends none.
                if (!StringUtil.isEmpty(data.getBalance())) {
                    balanceText.setText("￥" + data.getBalance());
                }
                // Broadcasts the refreshed user to REFRESH_USER_INFORMATION listeners, after the
                // id, token and cached user have been saved.
                MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.REFRESH_USER_INFORMATION,data);
            }

            @Override
            public void EndToParse() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_layout);
        // Order matters: views must be found before listeners attach to them and before initData
        // writes the balance text.
        initParams();
        initViews();
        initListeners();
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbtn_balance_submit:
                // Checks the field again on click. The request carries the stored user id (default
                // "0"), the code text and the stored site id (default 0).
                if (!StringUtil.isEmpty(codeInput.getText().toString())) {
                    String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
                    int siteId = PreferenceUtil.getInt(getCurrentActivity(), "site_id", 0);
                    AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).cardExchangeParams(userId, codeInput.getText().toString(), siteId);
                    AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.CARD_EXCHANGE, requestParams, CardInfoEntity.class, new IHttpResponseCallBack() {
                        @Override
                        public void StartToParse() {
                            // The loading dialog shown here is dismissed both on failure and in
                            // handleCardInfo.
                            showLoading2(null);
                        }

                        @Override
                        public void FailedParseBean(String error) {
                            dismissLoading();
                            ToastUtil.showToast(getCurrentActivity(),getResources().getString(R.string.network_anomaly));
                        }

                        @Override
                        public void SucceedParseBean(Object responseObj) {
                            handleCardInfo((CardInfoEntity)responseObj);
                        }

                        public void handleCardInfo(CardInfoEntity cardInfoEntity) {
                            dismissLoading();
                            if (cardInfoEntity != null) {
                                // StatusChecker judges the server status. The card page opens only
                                // when it passes and data is present; otherwise the loading dialog
                                // is already dismissed and nothing else happens.
                                if (StatusChecker.checkStatus(getCurrentActivity(), true, false, cardInfoEntity.getStatus()) && cardInfoEntity.getData() != null) {
                                    Navigator.openCardExchange(getCurrentActivity(), cardInfoEntity.getData(), "from_balance_card_exchange_page", "");
                                }
                            }
                        }

                        @Override
                        public void EndToParse() {

                        }
                    });
                } else {
                    ToastUtil.showToast(getCurrentActivity(),"请输入兑换码");
                }
                break;
            case R.id.cbtn_rechargeable_card:
                // The recharge button opens the page with id "144".
                Navigator.openPageById(getCurrentActivity(), "144", "");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initListeners has assigned the
        // subscription.
        if (payResultSubscription != null) {
            EventBus.getInstance().unregister("REFRESH_PAY_METHOD_KEY", payResultSubscription);
        }
    }
}
