package com.fenlazo.market.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.listener.OnaddJavascriptInterface;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.JSCallBackEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.view.widgets.webview.ProgressWebView;

/**
 * 应用内网页：url(旧版为 root) 网址，title 标题，need_share 是否可分享。
 * 网页通过 control 对象回调(分享链接、点击消息中的商品、按 bannertype 跳转)
 */
public class MessageWebViewActivity extends BaseActivity {

    private ProgressWebView webView;
    private OnaddJavascriptInterface jsInterface;
    private String url;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        String title = getIntent().getStringExtra("title");
        setCenterTitle(TextUtils.isEmpty(title) ? "" : title);
        boolean needShare = getIntent().getBooleanExtra("need_share", false);
        setRightText("分享");
        setRightClickVisible(needShare);
        setRightIconVisible(needShare);
        setRightIconResource(R.drawable.fenxiang_button_white);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("root");
        }
    }

    @Override
    protected void initViews() {
        webView = (ProgressWebView) findViewById(R.id.wv_message_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(MessageWebViewActivity.this.url).getHost())) {
                    // 站外链接不在带有本地接口的页面中打开,交给浏览器
                    Navigator.startActivity(getCurrentActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        jsInterface = new OnaddJavascriptInterface(this, webView, url);
        webView.addJavascriptInterface(jsInterface, "control");
    }

    @Override
    protected void initListeners() {
        getRightClickLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openShare(getCurrentActivity(), jsInterface.getShareUrl(), null, 1, "");
            }
        });
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 网页中点击了消息里的商品：打开商品详情
     */
    public void onMessageClick(JSCallBackEntity entity, GoodsListEntity goods) {
        Navigator.toGoodsDetail(this, goods.getId(), "", 0);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web_view);
        initParams();
        initViews();
        initListeners();
        initData();
    }
}
