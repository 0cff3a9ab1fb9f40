/*
 * Base class for the app's activities. It records each instance on ActivityStack, owns a loading
 * dialog, offers a runtime-permission helper and reacts to push messages posted on the EventBus
 * key "message_distribution_key". The four init hooks are not called here; a subclass such as the
 * mall details page calls them itself after super.onCreate. Each NOTICE message is parsed to
 * XXMessageEntity and its attributes routed: pop-up ads and duplicate-login prompts are handled
 * only by an instance whose class matches the top activity, while notification news and sidebar
 * ads are handled by every subscribed instance. onDestroy undoes the stack push and the
 * subscription.
 */
package com.fenlazo.market.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.CaptureActivity;
import com.fenlazo.market.activity.CheckOutActivity;
import com.fenlazo.market.activity.ChooseShippingAddressActivity;
import com.fenlazo.market.activity.CouponUseActivity;
import com.fenlazo.market.activity.OrderSubmitActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.LogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.presentation.entity.AdvertEntity;
import com.fenlazo.market.presentation.entity.NotifyNewsEntity;
import com.fenlazo.market.presentation.entity.SidebarAdvertisementEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.XXFunctionTypeEnum;
import com.fenlazo.market.presentation.entity.XXMessageEntity;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.socket.ChatSocketManager;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.websocket.listener.ChatSocketListener;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends ToolBarActivity
{
    /**
     * 加载框
     */
    public LoadingDialog loadingDialog;

    /**
     * 需要用到订阅取消订阅的消息
     */
    private Observable<String> messageSubscription;

    /**
     * 请求运行时权限成功的回调
     */
    private Map<Integer, Runnable> allowableRunnables = new HashMap<>();

    /**
     * 请求运行时权限失败的回调
     */
    private Map<Integer, Runnable> deniedRunnables = new HashMap<>();

    /**
     * Activity状态码
     */
    public int state = 0;

    /**分享选项*/
    public String[] shareTargets = {"分享微信好友", "分享微信朋友圈"};

    protected abstract void initParams();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    /**
     * Lets subclasses and their anonymous listeners get the activity itself, where a bare this
     * would refer to the listener object.
     */
    protected Activity getCurrentActivity()
    {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The stack push and the subscription happen on every create, and the message handler
        // consults this stack to decide which instance acts.
        super.onCreate(savedInstanceState);
        /**将界面添加到集合栈中*/
        ActivityStack.getInstance().push(this);
        initLoadingDialog();
        registerMessageListener();
    }

    @Override
    protected void onDestroy()
    {
        /**界面销毁将界面移除出去*/
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        /**注销订阅*/
        if (messageSubscription != null)
        {
            // Unregisters with the same key and the same observable that register returned in
            // registerMessageListener.
            EventBus.getInstance().unregister("message_distribution_key", messageSubscription);
        }
    }

    /**
     * 注册订阅
     * 1.接受消息的通道名
     * 2.接受消息的类型
     */
    private void registerMessageListener()
    {
        // Each instance registers its own observable on the shared key. The class-name checks
        // below keep ads and login prompts to the instance that matches the top activity.
        messageSubscription = EventBus.getInstance().register("message_distribution_key", String.class);
        // Delivered on the main thread because the handlers open dialogs and start activities.
        messageSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(String content)
            {
                // Any exception while parsing or routing is caught at the end and only printed, so
                // a malformed message is dropped without affecting the activity.
                try
                {
                    /**1.解析消息,消息实体类*/
                    XXMessageEntity message = JSON.parseObject(content, XXMessageEntity.class);
                    if (message != null)
                    {
                        Activity topActivity = ActivityStack.getInstance().getTopActivity();
                        String topActivityClassName = topActivity.getClass().getSimpleName();
                        // Matching is by simple class name, so if two instances of the top
                        // activity's class are alive, both pass the checks below.
                        String currentActivityClassName = BaseActivity.this.getClass().getSimpleName();

                        /**2.公告类型*/
                        if (TextUtils.equals(message.getType(), XXFunctionTypeEnum.NOTICE.getValue()))
                        {
                            /**=====================================================================*/
                            /**3.获取属性*/
                            if (message.getAttributes() != null)
                            {
                                /**3.1获取广告*/
                                String advertisement = message.getStringAttribute("advertisement");
                                /**3.2获取通知*/
                                String notifynews = message.getStringAttribute("notifynews");
                                /**3.3侧滑广告*/
                                String sidebarAd = message.getStringAttribute("sidebar_ad");
                                /**3.4登录*/
                                String login = message.getStringAttribute("login");

                                /**3.1获取广告*/
                                if (!TextUtils.isEmpty(advertisement) && topActivity != null)
                                {
                                    // While any of these six classes is on top, advertisement
                                    // attributes are only logged and no ad is opened.
                                    if (TextUtils.equals(OrderSubmitActivity.class.getSimpleName(), topActivityClassName)
                                            || TextUtils.equals(CaptureActivity.class.getSimpleName(), topActivityClassName)
                                            || TextUtils.equals(CheckOutActivity.class.getSimpleName(), topActivityClassName)
                                            || TextUtils.equals(PayResultsActivity.class.getSimpleName(), topActivityClassName)
                                            || TextUtils.equals(ChooseShippingAddressActivity.class.getSimpleName(), topActivityClassName)
                                            || TextUtils.equals(CouponUseActivity.class.getSimpleName(), topActivityClassName))
                                    {
                                        /**这几个页面不弹广告*/
                                        LogUtil.d(BaseActivity.this, "1.确认订单页面(更换地址页面，选择使用优惠券页面),2.扫码支付页面(首页tab栏第四个),3.收银台页面,4.支付结果页面不弹广告,其它都随时弹广告");
                                    } else
                                    {
                                        /**只在本身Activity处理,和所处页面相同的时候才能进行页面处理*/
                                        if (TextUtils.equals(currentActivityClassName, topActivityClassName))
                                        {
                                            // Only the instance whose class is on top opens the
                                            // ads, so one message does not open one ad per live
                                            // activity.
                                            handleAdvert(advertisement);
                                        }
                                    }
                                }

                                /**3.2获取通知*/
                                if (!TextUtils.isEmpty(notifynews))
                                {
                                    // Not gated on the top activity: every subscribed instance
                                    // reposts the news.
                                    onMessage(notifynews);
                                }

                                /**3.3单点登录,弹窗让用户确认是否是本人操作*/
                                if (!TextUtils.isEmpty(login) && topActivity != null && TextUtils.equals(currentActivityClassName, topActivityClassName))
                                {
                                    // Gated like the ads, so only the instance matching the top
                                    // activity clears the session and shows the prompt.
                                    handleDuplicateLogin(topActivity, login);
                                }

                                /**3.4侧滑广告*/
                                if (!TextUtils.isEmpty(sidebarAd))
                                {
                                    // Not gated on the top activity: every subscribed instance
                                    // reposts the sidebar ad.
                                    handleSidebarAd(sidebarAd);
                                }
                            }
                            /**=====================================================================*/
                        } else if (TextUtils.equals(message.getType(), XXFunctionTypeEnum.MESSAGE.getValue()))
                        {
                            /**消息类型暂不处理*/
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 清除用户信息
     */
    private void clearUserInfo()
    {
        // Called only from handleDuplicateLogin. When a user id is stored, it first calls
        // ChatSocketManager.connect with an empty argument and a listener whose callbacks do
        // nothing. It then logs the session out and blanks the six stored user fields, and finally
        // notifies listeners: an EMPTY_USER_INFORMATION monitor event, a goods-adapter refresh and
        // an empty cart count. An exception stops the remaining steps and is only printed.
        try
        {
            String userId = PreferenceUtil.get(this, "USER_ID", "");
            if (!TextUtils.isEmpty(userId))
            {
                ChatSocketManager.connect("", new ChatSocketListener()
                {
                    @Override
                    public void onOpen()
                    {

                    }

                    @Override
                    public void onMessage(String message)
                    {

                    }

                    @Override
                    public void onMessage(XXMessageEntity message)
                    {

                    }

                    @Override
                    public void onClose()
                    {

                    }
                });
            }

            UserManager session = new UserManager(this);
            /**退出登录*/
            session.logout();
            /**清除用户信息*/
            PreferenceUtil.put(this, "USER_ID", "");
            PreferenceUtil.put(this, "USER_TOKEN", "");
            PreferenceUtil.put(this, "USER_EMAIL", "");
            PreferenceUtil.put(this, "USER_NAME", "");
            PreferenceUtil.put(this, "USER_PHONE", "");
            PreferenceUtil.put(this, "USER_HEAD_ICON", "");

            /**更新用户信息局部刷新*/
            MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.EMPTY_USER_INFORMATION, null);
            /**刷新商品列表adapter*/
            EventBus.getInstance().post("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
            /**
             * 清除购物车数量
             * */
            EventBus.getInstance().post("count_number_of_shopping_cart_key", "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 在Android 6.0集中请求权限
     * <p>
     * 1.权限描述,2.权限值,3.权限同意后的操作
     */
    public void requestPermissionWithCallback(final int requestCode, final String permissionDescription, final String permissionValue, final Runnable allowableRunnable, final Runnable deniedRunnable)
    {
        // Callbacks are stored by requestCode first, so a later call with the same code replaces
        // the earlier allowable callback. A null deniedRunnable leaves any earlier denied callback
        // for that code in place.
        if (allowableRunnable == null)
        {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowableRunnables.put(requestCode, allowableRunnable);
        if (deniedRunnable != null)
        {
            deniedRunnables.put(requestCode, deniedRunnable);
        }

        // Below API 23 permissions are granted at install, so the allowable callback runs at once,
        // on the caller's thread. From 23 it runs at once only if the permission is already
        // granted; otherwise the system dialog opens and onRequestPermissionsResult picks the
        // callback by requestCode.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (ContextCompat.checkSelfPermission(this.getApplicationContext(), permissionValue) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{permissionValue}, requestCode);
            } else
            {
                allowableRunnable.run();
            }
        } else
        {
            allowableRunnable.run();
        }
    }

    /**
     * 请求权限返回的结果
     *
     * @param requestCode  请求编号
     * @param permissions  权限
     * @param grantResults 授予结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. An empty
        // grantResults array, as when the request is interrupted, counts as denied. The code must
        // have come from requestPermissionWithCallback, which always stores an allowable callback,
        // and the callbacks stay in the maps after they run.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            allowableRunnables.get(requestCode).run();
        } else
        {
            /**拒绝回调可以不传*/
            Runnable deniedRunnable = deniedRunnables.get(requestCode);
            if (deniedRunnable != null)
            {
                deniedRunnable.run();
            }
        }
    }

    /**
     * 初始化加载框
     */
    public void initLoadingDialog()
    {
        // Made non-cancelable, so back or an outside touch does not close it and only
        // dismissLoading hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * 展示加载框
     */
    public void showLoading2(String msg)
    {
        // Skips the dialog when the activity is finishing, since it cannot be shown on a window
        // that is going away. An empty msg falls back to the loding_dialog string resource.
        if (this != null && !this.isFinishing())
        {
            if (!StringUtil.isEmpty(msg))
            {
                loadingDialog.setTitle(msg);
            } else
            {
                loadingDialog.setTitle(getString(R.string.loding_dialog));
            }
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading()
    {
        // Uses the same finishing guard as showLoading2.
        if (this != null && !this.isFinishing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * 处理通知消息
     *
     * @param content
     */
    private void onMessage(String content)
    {
        try
        {
            // Reposts only the data's news on "notify_news_key"; a message without data is
            // dropped.
            NotifyNewsEntity notify = JSON.parseObject(content, NotifyNewsEntity.class);
            if (notify != null && notify.getData() != null)
            {
                EventBus.getInstance().post("notify_news_key", notify.getData().getNews());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理重复登录
     */
    public void handleDuplicateLogin(final Activity context, String response)
    {
        // The user info is cleared before the response is parsed, so even an unparseable response
        // logs the user out, just without a dialog.
        try
        {
            /**第一步，清除用户信息*/
            clearUserInfo();

            // The dialog shows the server's status message when it is non-empty and the built-in
            // notice otherwise.
            StatusAndPageEntity statusAndPage = JSON.parseObject(response, StatusAndPageEntity.class);
            if (statusAndPage != null && statusAndPage.getStatus() != null)
            {
                /**创建dialog*/
                ConfirmDialog confirmDialog = DialogUtil.showConfirmDialog(context, "星禾提示", !TextUtils.isEmpty(statusAndPage.getStatus().getMessage()) ? statusAndPage.getStatus().getMessage() : "当前账户已在其他设备上登录，请确认是否是本人操作，以确保帐号安全", "确认", true, new ConfirmDialog.ConfirmListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        // Confirm opens login first, then clears ActivityStack.
                        Navigator.openLogin(context);
                        ActivityStack.getInstance().clearStack();
                    }
                });

                confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        // Returning true consumes every key event, including back, so the key
                        // cannot dismiss the dialog.
                        return true;
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理广告
     *
     * @param response
     */
    private void handleAdvert(String response)
    {
        try
        {
            // Opens one ad for each entry of type 1. Example: entries with types 1, 2, 1 and dsmt
            // "0", "0", "1" open two ads, the first with false and the second with true. Null
            // entries are skipped, and a null dsmt is not equal to "0", so it takes the true
            // branch.
            AdvertEntity advertAsUtil = JSON.parseObject(response, AdvertEntity.class);
            if (advertAsUtil != null && advertAsUtil.getData() != null && advertAsUtil.getData().getAd() != null && !advertAsUtil.getData().getAd().isEmpty())
            {
                /**遍历广告集合type==1*/
                int advertCount = advertAsUtil.getData().getAd().size();
                for (int i = 0; i < advertCount; i++)
                {
                    AdvertEntity.DataEntity.AdvertInfoEntity advertInfo = advertAsUtil.getData().getAd().get(i);
                    /**广告类型:type:1==>广告*/
                    if (advertInfo != null && advertInfo.getType() == 1)
                    {
                        if (TextUtils.equals(advertInfo.getDsmt(), "0"))
                        {
                            /**dsmt:弹屏的模式*/
                            Navigator.openAdvert(this, advertInfo, false);
                        } else
                        {
                            Navigator.openAdvert(this, advertInfo, true);
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理侧拉广告
     *
     * @param response
     */
    private void handleSidebarAd(String response)
    {
        try
        {
            /**侧滑广告实体bean*/
            SidebarAdvertisementEntity entity = JSON.parseObject(response, SidebarAdvertisementEntity.class);
            if (entity != null)
            {
                EventBus.getInstance().post("notify_sidebar_advertisement_key", entity);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
