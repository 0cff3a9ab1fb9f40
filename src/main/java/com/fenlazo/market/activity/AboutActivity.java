/*
 * Shows the app version and lets the user check for updates, replay the welcome guide, or tap the
 * version text to see the channel. onCreate sets the layout and then runs initParams, initViews,
 * initListeners and initData in that order, so every view exists before listeners and data touch
 * it. A stored preference decides whether a "new" badge sits on the check-update row. The shared
 * updateCallback disables that row while an update check runs and enables it again when the check
 * ends.
 */
package com.fenlazo.market.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.badgeview.BadgeView;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.ChannelUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.update.UpdateCallback;
import com.fenlazo.market.presentation.update.UpdateManager;

/**
 * 关于界面
 *
 */

public class AboutActivity extends BaseActivity implements OnClickListener {

    private TextView appVersionText;
    private TextView checkVersionText;
    private RelativeLayout checkVersionLayout;
    private RelativeLayout welcomeLayout;
    /**
     * Attached to checkVersionLayout in initViews, then shown or hidden in initData from the
     * stored flag.
     */
    private BadgeView newBadge;

    @Override
    protected void initParams() {
        // 中心标题
        setCenterTitle("关于");
        // 状态栏
        setDefaultStatusBar();
    }

    @Override
    protected void initViews() {
        // 版本号
        appVersionText = (TextView) findViewById(R.id.tv_about_app_version);
        // 检测更新
        checkVersionText = (TextView) findViewById(R.id.tv_check_version);
        // 检测更新
        checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_check_version);

        // 角标
        newBadge = new BadgeView(MyAppLication.getInstance(), checkVersionLayout);
        // Built on the application context and anchored to the check-update row, so it must be
        // created after that row is found.
        newBadge.setText("new");
        newBadge.setBadgePosition(2);
        newBadge.setBadgeMargin(30);
        welcomeLayout = (RelativeLayout) findViewById(R.id.rl_welcome);
    }

    @Override
    protected void initListeners() {
        checkVersionLayout.setOnClickListener(this);
        appVersionText.setOnClickListener(this);
        welcomeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A null PackageInfo leaves the version text as the layout sets it.
        PackageInfo packageInfo = AppVersionUtil.getPackageInfo(getCurrentActivity());
        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            appVersionText.setText("版本号" + versionName);
        }

        // A stored 0 shows the badge and 1 hides it. With no stored value the default 1 hides it,
        // and any other value leaves the badge as it was.
        int isAdapterStatus = PreferenceUtil.getInt(this, "new_version_key", 1);
        switch (isAdapterStatus) {
            case 0:
                newBadge.show();
                break;
            case 1:
                newBadge.hide();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_app_version:
                // Shows the channel as a toast; if reading the channel throws, the exception is
                // dropped and no toast appears.
                String qd = "";
                try {
                    qd = ChannelUtil.getChannel(getCurrentActivity());
                    ToastUtil.show(MyAppLication.getInstance(), qd);
                } catch (Exception e) {
                }
                break;
            case R.id.rl_check_version:
                // The update check runs only after the storage-write permission is granted; on
                // denial a toast tells the user where to change it.
                requestPermissionWithCallback(3,
                        "申请访问SD卡权限,下载最新安装包",
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                //更新
                                UpdateManager.checkUpdate(AboutActivity.this, false, updateCallback);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(MyAppLication.getInstance(), "访问SD卡权限被禁止,可以在“设置-应用-许鲜-权限管理”中修改");
                            }
                        });
                break;
            case R.id.rl_welcome:
                // 进入欢迎引导
                Navigator.openWelcome(getCurrentActivity(), 2);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.activity_about_layout);
        initParams();
        initViews();
        initListeners();
        initData();
    }


    /**
     * Shared by every update check started from this screen: onCheckStart shows loading and
     * disables the row so it can't be tapped again, and onCheckFinish undoes both.
     */
    final UpdateCallback updateCallback = new UpdateCallback() {

        @Override
        public void onCheckStart() {
            showLoading2(null);
            checkVersionLayout.setEnabled(false);
        }

        @Override
        public void onCheckFinish() {
            dismissLoading();
            checkVersionLayout.setEnabled(true);
        }
    };
}
