/*
 * Shows a promotional page in a web view inside a pull-to-refresh layout, with a share button and
 * an order-list button. onCreateView runs initParams, initViews, initListeners and initData in
 * that order, so views are bound before listeners attach and the first page loads last. The page
 * address is built from the stored user id and site id and is kept in currentUrl, which sharing,
 * the share record and the same-host link check all read. A user-change monitor and two event-bus
 * channels reload the page or post a share record, and onDestroy unregisters them and destroys the
 * web view.
 */
package com.fenlazo.market.fragment.allfreight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalvazo.customerview.bus.EventBus;
import com.jalvazo.customerview.refreshlayout.RefreshViewHolder;
import com.jalvazo.customerview.refreshlayout.XRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.listener.OnaddJavascriptInterface;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.presentation.view.widgets.webview.ProgressWebView;

import rx.Observable;
import rx.Observer;

/**
 * 全城免运费界面
 */
public class AllFreightFragment extends BaseFragment implements View.OnClickListener, XRefreshLayout.RefreshDelegate {

    /**
     * Carries a JavaScript bridge named control, added in initData before the first load.
     */
    private ProgressWebView webView;

    private ImageView shareButton;

    private ImageView orderButton;

    private XRefreshLayout refreshLayout;

    private static String paramFormatSuffix = "&kill=%s&user_id=%s&store_id=%s";

    private static String paramFormatQuery = "?kill=%s&user_id=%s&store_id=%s";

    /**
     * Held so onDestroy can unregister it from the event bus under the same key it was registered
     * with.
     */
    private Observable<String> refreshSubscription;

    private Observable<String> shareSubscription;

    /**
     * Set in initData and whenever a same-host link is followed; the share button and the share
     * record both send this value.
     */
    private String currentUrl;

    private final String logTag = "AllFreightFragment";

    @Override
    protected void initViews(View contentView) {
        // Each id must exist in fragment_all_freight, otherwise the field stays null and
        // initListeners fails when it attaches listeners.
        webView = (ProgressWebView) contentView.findViewById(R.id.wv_all_freight);
        refreshLayout = (XRefreshLayout) contentView.findViewById(R.id.bla_all_freight);
        shareButton = (ImageView) contentView.findViewById(R.id.tv_all_freight_order_share);
        orderButton = (ImageView) contentView.findViewById(R.id.tv_all_freight_order_order);
    }

    @Override
    public void onRefresh(XRefreshLayout refreshLayout) {
        // Reloads the page and ends the refresh indicator at once, without waiting for the page to
        // finish loading.
        webView.reload();
        this.refreshLayout.endRefreshing();
    }

    @Override
    public boolean onLoadMore(XRefreshLayout refreshLayout) {
        // Always reports that there is nothing more to load.
        return false;
    }

    @Override
    public void initParams() {
    }

    @Override
    protected void initListeners() {
        // Only the order button goes through this fragment's onClick; the share button gets its
        // own listener below.
        orderButton.setOnClickListener(this);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), false));
        // Registered under the class name, the same key onDestroy passes to unregister. On a user
        // change the page is rebuilt from the stored site id and user id, which default to 0 and
        // an empty string.
        MonitorDispatcher.getInstance().register(new MonitorDispatcher.MonitorListener() {
            @Override
            public void onUserChanged(Monitor.UserEnum event, UserEntity userEntity) {
                int site_id = PreferenceUtil.getInt(MyAppLication.i(), "site_id", 0);
                String user_id = PreferenceUtil.getString(MyAppLication.i(), "USER_ID", "");
                String currentUrl = ApiUrls.formatUrl(ApiUrls.ALL_FREIGHT_URL, user_id, site_id);
                webView.loadUrl(currentUrl);
            }
        }, AllFreightFragment.class.getName());
        // Only the share_success message counts: it posts a share record for currentUrl with the
        // stored user id and city id. All four response callbacks are empty, so a failed post has
        // no visible effect.
        shareSubscription = EventBus.getInstance().register("share_key", String.class);
        shareSubscription.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String messageEvent) {
                if (TextUtils.equals(messageEvent, "share_success")) {
                    String userId = PreferenceUtil.getString(getActivity(), "USER_ID", "");
                    String siteId = PreferenceUtil.getString(getActivity(), "city_id");
                    AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).getShareParams(userId, "", 3, siteId, currentUrl);
                    AbHttpUtil.getInstance(getActivity()).postAndParsedBean(ApiUrls.SHARE_RECORD_URL, params, StatusAndPageEntity.class, new IHttpResponseCallBack<StatusAndPageEntity>() {
                        @Override
                        public void StartToParse() {
                        }

                        @Override
                        public void SucceedParseBean(StatusAndPageEntity LoadListResponse) {

                        }

                        @Override
                        public void EndToParse() {

                        }

                        @Override
                        public void FailedParseBean(String error) {

                        }
                    });
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share screen for the page currently held in currentUrl.
                Navigator.showShare(getActivity(), currentUrl, null, 1, "no_therpay");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares hosts only. On a page whose host is a, a link to host a becomes the new
                // currentUrl and loads in place, and a link to host b goes out as an ACTION_VIEW
                // intent. Both branches return true, so the web view never follows a link on its
                // own.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) {
                    // 站外链接不在带有本地接口的页面中打开,交给浏览器
                    Navigator.startActivity(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                currentUrl = url;
                view.loadUrl(url);
                return true;
            }
        });

        // A refresh_goods_adapter message reloads whatever page is showing, and other messages on
        // this key are ignored.
        refreshSubscription = EventBus.getInstance().register("refresh_goods_adapter_or_data_key", String.class);
        refreshSubscription.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String messageEvent) {
                if ("refresh_goods_adapter".equals(messageEvent)) {
                    webView.reload();
                }
            }
        });


    }

    @Override
    protected void initData() {
        // The optional link argument replaces the default page. If it is absent or empty,
        // ALL_FREIGHT_URL is used. Either address goes through formatUrl with the stored user id
        // and site id before it is stored and loaded.
        String url = "";
        if (getArguments() != null) {
            if (getArguments().containsKey("link")) {
                url = getArguments().getString("link");
            }
        }
        webView.setVisibility(View.VISIBLE);
        OnaddJavascriptInterface addJavascriptInterface = new OnaddJavascriptInterface(getActivity(), webView);
        // The bridge is added before any loadUrl below, so the first page can already call it.
        webView.addJavascriptInterface(addJavascriptInterface, "control");
        int site_id = PreferenceUtil.getInt(MyAppLication.i(), "site_id", 0);
        String user_id = PreferenceUtil.getString(MyAppLication.i(), "USER_ID", "");

        if (!TextUtils.isEmpty(url)) {
            url = ApiUrls.formatUrl(url, user_id, site_id);
            currentUrl = url;
            webView.loadUrl(url);
        } else {
            url = ApiUrls.formatUrl(ApiUrls.ALL_FREIGHT_URL, user_id, site_id);
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_freight_order_order:
                // An empty stored user id is taken as logged out, so the login screen opens
                // instead of the order list.
                if (TextUtils.isEmpty(PreferenceUtil.getString(getActivity(), "USER_ID", ""))) {
                    Navigator.startLogin(getActivity());
                } else {
                    Navigator.startOrderList(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause under the same tag, so each visible period
        // is counted once.
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = createContentView(R.layout.fragment_all_freight, inflater, container, savedInstanceState);
        // This order matters: initListeners needs the views from initViews, and initData loads the
        // page only after the link handler is in place.
        initParams();
        initViews(contentView);
        initListeners();
        initData();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hiding the web view before destroy keeps it from being drawn while it is torn down.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        // Each registration from initListeners is removed with the same key it used, so no
        // listener still refers to this fragment after it is destroyed.
        MonitorDispatcher.getInstance().unregister(AllFreightFragment.class.getName());
        if (refreshSubscription != null) {
            EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key", refreshSubscription);
        }
        if (shareSubscription != null) {
            EventBus.getInstance().unregister("share_key", shareSubscription);
        }
    }
}
