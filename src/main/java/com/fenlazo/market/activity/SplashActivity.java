package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.presentation.entity.SplashAdvEntity;
import com.fenlazo.market.presentation.helper.SplashAdvLoader;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Navigator;

/**
 * 启动页：有上次缓存的开屏广告时显示广告页，否则与广告页跳过时一样，进入引导页、首次启动页或首页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAdvEntity splashAdvEntity = SplashAdvLoader.getCachedAdvert(this);
        if (splashAdvEntity != null) {
            Intent intent = new Intent(this, SplashAdvActivity.class);
            intent.putExtra("splashAdvEntity", splashAdvEntity);
            startActivity(intent);
        } else if (AppVersionUtil.getVersionCode(this) != PreferenceUtil.getInt(this, "versionCode", 0)) {
            Navigator.openGuide(this, 1);
        } else if (!new UserManager(this).isLogin() && StringUtil.isEmpty(PreferenceUtil.getString(this, "USER_ID", ""))) {
            Navigator.openActivity(this, FirstStartActivity.class.getSimpleName());
        } else {
            Navigator.openMain(this);
        }
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }
}
