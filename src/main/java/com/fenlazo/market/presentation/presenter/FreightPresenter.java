package com.fenlazo.market.presentation.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.entity.StoreEntity;

/**
 * 当前选定的门店(以json保存在偏好设置中)
 */
public class FreightPresenter {

    private static final String KEY_STORE = "current_store";

    private final Context context;

    public FreightPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 保存选定的门店
     */
    public void saveStore(StoreEntity store) {
        PreferenceUtil.putString(context, KEY_STORE, JSON.toJSONString(store));
    }

    /**
     * 选定的门店，不是该id时为null
     */
    public StoreEntity getStoreById(int siteId) {
        String json = PreferenceUtil.getString(context, KEY_STORE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        StoreEntity store = JSON.parseObject(json, StoreEntity.class);
        return store.getId() == siteId ? store : null;
    }
}
