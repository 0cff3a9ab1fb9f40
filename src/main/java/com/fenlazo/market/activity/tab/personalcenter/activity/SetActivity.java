package com.fenlazo.market.activity.tab.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.easemob.EMCallBack;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.XXMessageEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.socket.ChatSocketManager;
import com.fenlazo.market.websocket.listener.ChatSocketListener;
import com.jalvazo.customerview.bus.EventBus;

/**
 * 设置：账户安全、关于、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout accountSecurityLayout;
    private RelativeLayout aboutLayout;
    private Button logoutButton;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("设置");
        setRightIconVisible(false);
    }

    @Override
    protected void initViews() {
        accountSecurityLayout = (RelativeLayout) findViewById(R.id.rl_setting_account_security);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_setting_about);
        logoutButton = (Button) findViewById(R.id.btn_setting_logout);
    }

    @Override
    protected void initListeners() {
        accountSecurityLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        logoutButton.setVisibility(new UserManager(this).isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * 退出登录：退出客服账号，清除用户信息，消息长连接改为未登录
     */
    private void logout() {
        MyAppLication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                new UserManager(getCurrentActivity()).logout();
                PreferenceUtil.put(getCurrentActivity(), "USER_ID", "");
                PreferenceUtil.put(getCurrentActivity(), "USER_TOKEN", "");
                PreferenceUtil.put(getCurrentActivity(), "USER_EMAIL", "");
                PreferenceUtil.put(getCurrentActivity(), "USER_NAME", "");
                PreferenceUtil.put(getCurrentActivity(), "USER_PHONE", "");
                PreferenceUtil.put(getCurrentActivity(), "USER_HEAD_ICON", "");
                MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.EMPTY_USER_INFORMATION, null);
                EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
                EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
                ChatSocketManager.connect("", new ChatSocketListener() {
                    @Override
                    public void onMessage(XXMessageEntity message) {
                    }
                });
                ToastUtil.show(getCurrentActivity(), "已退出登录");
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(getCurrentActivity(), "退出失败,请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_account_security:
                if (new UserManager(this).isLogin()) {
                    Navigator.openActivity(this, "AccountSecurityActivity");
                } else {
                    Navigator.toLogin(this);
                }
                break;
            case R.id.rl_setting_about:
                Navigator.openActivity(this, "AboutActivity");
                break;
            case R.id.btn_setting_logout:
                logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initParams();
        initViews();
        initListeners();
        initData();
    }
}
