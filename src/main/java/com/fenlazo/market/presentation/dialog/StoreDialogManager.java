package com.fenlazo.market.presentation.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.listener.EnterStoreListener;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.StoreEntity;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.ShoppingCartMonitor;
import com.fenlazo.market.presentation.presenter.FreightPresenter;
import com.jalvazo.customerview.bus.EventBus;

/**
 * 进店：选择自提门店或配送地址后保存为当前门店
 * <p>
 * 偏好设置：site_id 门店id，site_name 门店名(配送时为配送地址)，store_type/store_text 自提或配送，
 * city_area 门店区域，address_id 配送地址id。更换门店时清空本地购物车。
 */
public class StoreDialogManager {

    private static final StoreDialogManager INSTANCE = new StoreDialogManager();

    private AlertDialog dialog;

    public static StoreDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 选择门店的对话框
     */
    public void showEnterStoreDialog(final Activity activity, final StoreEntity store, final EnterStoreListener listener) {
        dismiss();
        int siteId = PreferenceUtil.getInt(activity, "site_id", 0);
        String storeType = PreferenceUtil.getString(activity, "store_type", "自提");
        if (store.getId() == siteId && "自提".equals(storeType)) {
            // 当前门店，直接进店
            listener.onEnterStore();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(store.getTitle());
        if (store.getIs_click() != 1) {
            // 门店暂不能自提，可以选择配送
            builder.setMessage(closedMessage(store))
                    .setPositiveButton("配送到家", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            listener.onEnterByDelivery();
                        }
                    });
        } else {
            builder.setMessage(siteId > 0 ? "更换门店后购物车将被清空，确定进入该门店吗？" : "确定进入该门店吗？")
                    .setPositiveButton("进店", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            saveStore(activity, store);
                            listener.onStoreSelected(store.getTitle());
                            listener.onChangeStore();
                        }
                    });
        }
        dialog = builder.setNegativeButton("取消", null).show();
    }

    /**
     * 直接进入门店(门店详情、搜索门店)
     */
    public void enterStore(Activity activity, StoreEntity store, EnterStoreListener listener) {
        listener.onStart();
        saveStore(activity, store);
        listener.onSuccess();
        listener.onEnd();
    }

    /**
     * 配送：确认配送地址(及配送门店)后保存
     */
    public void show(final Activity activity, final StoreEntity store, final AddressEntity address,
                     final EnterStoreListener listener) {
        dismiss();
        String message = address != null ? "配送至：" + address.getL_address() + address.getD_address()
                : "由" + store.getTitle() + "配送";
        dialog = new AlertDialog.Builder(activity)
                .setTitle("配送")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onStart();
                        saveDelivery(activity, store, address);
                        listener.onSuccess();
                        listener.onFinish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        dismiss();
        dialog = null;
    }

    private static String closedMessage(StoreEntity store) {
        switch (store.getStore_status()) {
            case 1:
                return "店面即将开业，可以选择配送到家";
            case 2:
                return "店面装修中，可以选择配送到家";
            case 4:
                return "店面打烊了，可以选择配送到家";
            default:
                return "该门店暂不能自提，可以选择配送到家";
        }
    }

    /**
     * 保存自提门店
     */
    private static void saveStore(Context context, StoreEntity store) {
        boolean changed = PreferenceUtil.getInt(context, "site_id", 0) != store.getId()
                || !"自提".equals(PreferenceUtil.getString(context, "store_type", "自提"));
        PreferenceUtil.putInt(context, "site_id", store.getId());
        PreferenceUtil.putString(context, "site_name", store.getTitle());
        PreferenceUtil.putString(context, "city_area", store.getArea());
        PreferenceUtil.putString(context, "store_type", "自提");
        PreferenceUtil.putString(context, "store_text", "自提");
        new FreightPresenter(context).saveStore(store);
        onStoreChanged(context, changed);
    }

    /**
     * 保存配送地址及配送门店
     */
    private static void saveDelivery(Context context, StoreEntity store, AddressEntity address) {
        boolean changed = !"配送".equals(PreferenceUtil.getString(context, "store_type", "自提"));
        if (store != null) {
            changed |= PreferenceUtil.getInt(context, "site_id", 0) != store.getId();
            PreferenceUtil.putInt(context, "site_id", store.getId());
            new FreightPresenter(context).saveStore(store);
        }
        if (address != null) {
            PreferenceUtil.putInt(context, "address_id", address.getId());
            PreferenceUtil.putString(context, "site_name", address.getL_address() + address.getD_address());
            new AddressDao(context).saveAddress(address);
        }
        PreferenceUtil.putString(context, "store_type", "配送");
        PreferenceUtil.putString(context, "store_text", "配送");
        onStoreChanged(context, changed);
    }

    private static void onStoreChanged(Context context, boolean changed) {
        if (changed) {
            // 购物车属于门店，更换门店后清空
            new ShoppingCartDao2(context).clear();
            ShoppingCartMonitor.getInstance().dispatch(Monitor.ShoppingCartEnum.EMPTY_THE_SHOPPING_CART, null);
        }
        EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_data");
    }
}
