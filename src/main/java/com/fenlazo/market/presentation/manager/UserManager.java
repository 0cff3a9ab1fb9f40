package com.fenlazo.market.presentation.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;

/**
 * 登录用户：用户信息以json保存在偏好设置中，并写入旧版页面读取的 UserDb
 */
public class UserManager {

    private static final String KEY_USER = "user_info";

    private final Context context;

    public UserManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 保存登录用户
     */
    public void saveUser(UserEntity user) {
        PreferenceUtil.putString(context, KEY_USER, user == null ? "" : JSON.toJSONString(user));
        UserDb userDb = new UserDb(context);
        userDb.deleteAllData();
        if (user != null) {
            userDb.saveData(JSON.parseObject(JSON.toJSONString(user), UserDto.class));
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUser(UserEntity user) {
        saveUser(user);
    }

    /**
     * 当前登录用户，未登录时为null
     */
    public UserEntity getUser() {
        String json = PreferenceUtil.getString(context, KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, UserEntity.class);
    }

    public UserEntity getCurrentUser() {
        return getUser();
    }

    public boolean isLogin() {
        UserEntity user = getUser();
        return user != null && !TextUtils.isEmpty(user.getUserid());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isLoggedOut() {
        return !isLogin();
    }

    /**
     * 退出登录：清除保存的用户
     */
    public void logout() {
        saveUser(null);
    }
}
