package com.fenlazo.market.presentation.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.easemob.EMCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.socket.SocketConnector;
import com.fenlazo.market.websocket.listener.ChatSocketListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 应用入口：全局上下文、主线程 Handler、旧版页面栈与运行期共享状态
 */
public class MyAppLication extends Application {

    private static MyAppLication instance;
    private static Handler mainHandler;
    private static LruCache<String, Object> cache;

    /** 小游戏运行中 */
    public static boolean gameRunning;
    /** 本地版本号 */
    public static int localVersion;

    /** 旧版页面栈 */
    public List<Activity> mActivitys = new LinkedList<Activity>();

    private BaseListDto baseListDto;
    private String orderid;
    private String order_no;
    private String userName;
    private String password;
    private boolean push;
    private boolean boo;
    private int currentShelfIndex;
    private int currentShelfPosition;
    private int noticeAdvertId;
    private int newStoreAdvertId;
    private boolean mainActivityCreated;
    private final List<Integer> shownImageAdvertIds = new ArrayList<Integer>();
    private final Set<String> readNews = new HashSet<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        cache = new LruCache<String, Object>(32);
        try {
            localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            localVersion = 0;
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 已登录的用户(上次运行保存的USER_ID)启动时连接消息长连接，同登录后
        String userId = PreferenceUtil.get(this, "USER_ID", "");
        if (!TextUtils.isEmpty(userId)) {
            SocketConnector.connect(userId, new ChatSocketListener() {});
        }
    }

    public static MyAppLication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context i() {
        return instance;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler h() {
        return mainHandler;
    }

    public static LruCache<String, Object> getCache() {
        return cache;
    }

    public static void AddActivity(Activity activity) {
        instance.mActivitys.add(activity);
    }

    /** 关闭旧版页面栈中的全部页面 */
    public static void exit() {
        for (Activity activity : new ArrayList<Activity>(instance.mActivitys)) {
            activity.finish();
        }
        instance.mActivitys.clear();
    }

    public DisplayImageOptions getSimpleOptions(int drawableId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableId)
                .showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    /** 旧版商品详情页要显示的商品 */
    public BaseListDto getBaseListDto() {
        return baseListDto;
    }

    public void setBaseListDto(BaseListDto baseListDto) {
        this.baseListDto = baseListDto;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public boolean isBoo() {
        return boo;
    }

    public void setCurrentShelfIndex(int index) {
        this.currentShelfIndex = index;
    }

    /** 首页当前货架的下标，由 setCurrentShelfIndex 写入 */
    public int getCurrentTabIndex() {
        return currentShelfIndex;
    }

    public void setCurrentShelfPosition(int position) {
        this.currentShelfPosition = position;
    }

    public List<Integer> getShownImageAdvertIds() {
        return shownImageAdvertIds;
    }

    public int getNoticeAdvertId() {
        return noticeAdvertId;
    }

    public void setNoticeAdvertId(int noticeAdvertId) {
        this.noticeAdvertId = noticeAdvertId;
    }

    public int getNewStoreAdvertId() {
        return newStoreAdvertId;
    }

    public void setNewStoreAdvertId(int newStoreAdvertId) {
        this.newStoreAdvertId = newStoreAdvertId;
    }

    public boolean isNewsRead(String key) {
        return readNews.contains(key);
    }

    public void setNewsRead(String key, boolean read) {
        if (read) {
            readNews.add(key);
        } else {
            readNews.remove(key);
        }
    }

    /** 退出客服聊天账号 */
    public void logout(EMCallBack callback) {
        userName = null;
        password = null;
        callback.onSuccess();
    }

    public void setMainActivityCreated(boolean created) {
        this.mainActivityCreated = created;
    }
}
