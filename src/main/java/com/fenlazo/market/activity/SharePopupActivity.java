/*
 * Shows a centered popup from which the user shares a link through WeixinShareHelper with one of
 * two buttons, and then closes itself. onCreate reads the intent extras, initLayout builds and
 * sizes the popup while it is still hidden, and bindContent fills it. For share type 2 the text
 * comes straight from the HongBaoEntity in the intent. For any other type it comes from a
 * SHARED_CONTENT request whose callback fills the same fields. Those title, intro, link and image
 * fields are state shared with the click listeners, which read them only when a button is pressed.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.TaskExecutor;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.appbase.view.lodingdialog.LoadingDialog;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.HongBaoEntity;
import com.fenlazo.market.presentation.entity.SharedContentEntity;
import com.fenlazo.market.presentation.pay.weixin.WeixinShareHelper;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class SharePopupActivity extends Activity {

    private RelativeLayout shareLayout;
    private ImageView headImage;
    private ImageView closeImage;
    private ImageView backgroundImage;
    private TextView titleText;
    private TextView contentText;
    private Button circleButton;
    private Button friendButton;

    /**
     * Serializable object taken from the intent bundle; onCreate checks it against GoodsListEntity
     * and HongBaoEntity, and it may match neither.
     */
    private Object intentObject;
    private GoodsListEntity goods;
    /**
     * Drawable used as the share image whenever the pushImage bitmap can't be loaded. It starts as
     * the "res_id" extra (0 if absent) and is replaced by fenlazo_logo in the non-goods paths of
     * bindShareButtons.
     */
    private int resId;
    private HongBaoEntity hongBao;
    /**
     * Sent as a string in the share-content request; it stays 0 when the intent object is not a
     * GoodsListEntity.
     */
    private int goodsId;
    private String url;
    private String otherPay;
    private String userId;
    private LoadingDialog loadingDialog;
    /**
     * Taken from the "share_type" extra, default 0. Value 2 selects the local HongBaoEntity path
     * and any other value selects the network request; 1 and 2 also pick the background drawable.
     */
    private int shareType;
    /**
     * pushTitle and pushIntro fill the popup's text views, while shareTitle, shareIntro, pushLink
     * and pushImage are what the click listeners pass to WeixinShareHelper.
     */
    private String pushTitle;
    private String pushIntro;
    private String pushLink;
    private String shareTitle;
    private String shareIntro;
    private String pushImage;
    /**
     * Wrapper around the inflated popup, kept GONE until content is bound so the buttons can't be
     * pressed before their listeners and share fields are set.
     */
    private RelativeLayout popupContainer;

    /**
     * Handles the SHARED_CONTENT response. StartToParse shows the loading dialog, a failure hides
     * it and toasts the message, and a success goes through parseContent.
     */
    private IHttpResponseCallBack<SharedContentEntity> shareCallback = new IHttpResponseCallBack() {
        @Override
        public void EndToParse() {
        }

        @Override
        public void FailedParseBean(String msg) {
            hideLoading();
            ToastUtil.show(SharePopupActivity.this, msg);
        }

        @Override
        public void StartToParse() {
            showLoading();
        }

        @Override
        public void SucceedParseBean(Object bean) {
            parseContent((SharedContentEntity) bean);
        }

        // Copies the response fields into the shared share fields, fills the views, reveals the
        // popup and only then attaches the click listeners. If the status or data is null, nothing
        // is bound and the popup stays hidden.
        public void parseContent(final SharedContentEntity sharedContentEntity) {
            if (sharedContentEntity != null) {
                hideLoading();
                SharedContentEntity.DataEntity data = sharedContentEntity.getData();
                if (sharedContentEntity.getStatus() != null && data != null) {
                    final String friendUrl = data.getPush_info().getMessage();
                    final String circleUrl = data.getPush_info().getTimeline();
                    final String backgroundUrl = data.getPush_info().getPush_backimg();
                    pushTitle = data.getPush_info().getPush_title();
                    pushIntro = data.getPush_info().getPush_intro();
                    pushLink = data.getPushlink();
                    pushImage = data.getPush_img();
                    shareTitle = data.getTitle();
                    shareIntro = data.getIntro();

                    if (!StringUtil.isEmpty(backgroundUrl)) {
                        // The remote background replaces the default set in initLayout, and the
                        // matching drawable is kept as Glide's placeholder while it loads. Type 1
                        // also hides the head image again, and other types leave the background
                        // unchanged.
                        if (shareType == 1) {
                            headImage.setVisibility(View.GONE);
                            Glide.with(SharePopupActivity.this)
                                    .load(backgroundUrl)
                                    .centerCrop()
                                    .placeholder(R.drawable.fenxiang_bg)
                                    .into(backgroundImage);
                        } else if (shareType == 2) {
                            Glide.with(SharePopupActivity.this)
                                    .load(backgroundUrl)
                                    .centerCrop()
                                    .placeholder(R.drawable.hongbao_bg)
                                    .into(backgroundImage);
                        }
                    }
                    // Each button is made visible and labelled only when its text from push_info
                    // is non-empty.
                    if (!StringUtil.isEmpty(circleUrl)) {
                        circleButton.setVisibility(View.VISIBLE);
                        circleButton.setText(circleUrl);
                    }
                    if (!StringUtil.isEmpty(friendUrl)) {
                        friendButton.setVisibility(View.VISIBLE);
                        friendButton.setText(friendUrl);
                    }
                    titleText.setText(pushTitle);
                    contentText.setText(pushIntro);
                    popupContainer.setVisibility(View.VISIBLE);
                    // Called here rather than from onCreate because the listeners read the fields
                    // filled just above.
                    bindShareButtons();
                }
            }
        }
    };

    /**
     * Builds the request from the intent's url and otherpay extras, the goods id (0 without goods)
     * and the stored USER_ID, and posts it. The result is parsed into SharedContentEntity and
     * delivered to shareCallback.
     */
    private void requestShareContent() {
        AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getInstance())
                .build(url, otherPay, String.valueOf(goodsId), userId);
        AbHttpUtil.getInstance(MyAppLication.getInstance()).postAndParsedBean(ApiUrls.SHARED_CONTENT, params, SharedContentEntity.class, shareCallback);
    }

    /**
     * Creates the dialog on first use and reuses it on later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setTitle("正在加载");
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run after initLayout, since both branches write into the views it creates. Type 2
     * requires the intent object to be a HongBaoEntity, because hongBao is dereferenced without a
     * check.
     */
    protected void bindContent() {
        if (shareType == 2) {
            String backgroundUrl = hongBao.getPush_info().getPush_backimg();
            String friendUrl = hongBao.getPush_info().getMessage();
            String circleUrl = hongBao.getPush_info().getTimeline();
            shareTitle = hongBao.getTitle();
            shareIntro = hongBao.getIntro();
            pushLink = hongBao.getPushlink();
            pushImage = hongBao.getPush_img();
            pushTitle = hongBao.getPush_info().getPush_title();
            pushIntro = hongBao.getPush_info().getPush_intro();
            if (!StringUtil.isEmpty(friendUrl)) {
                friendButton.setVisibility(View.VISIBLE);
                friendButton.setText(friendUrl);
            }
            if (!StringUtil.isEmpty(circleUrl)) {
                circleButton.setVisibility(View.VISIBLE);
                circleButton.setText(circleUrl);
            }
            titleText.setText(pushTitle);
            contentText.setText(pushIntro);
            // The popup is shown before the background image arrives; the hongbao_bg placeholder
            // covers the gap.
            popupContainer.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(backgroundUrl)) {
                Glide.with(this)
                        .load(backgroundUrl)
                        .centerCrop()
                        .placeholder(R.drawable.hongbao_bg)
                        .into(backgroundImage);
            }
            // This path binds the simpler listeners, which never consult goods and always share
            // pushImage.
            bindWeixinShareButtons();
        } else {
            requestShareContent();
        }
    }

    /**
     * Builds a full-screen container with the inflated popup centered inside it, then scales the
     * popup parts to three quarters of the screen width.
     */
    protected void initLayout() {
        ScreenUtil.initScreen(this);
        int scrWidth = ScreenUtil.getScreenWidth(this);
        RelativeLayout scrContainer = new RelativeLayout(this);
        scrContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        popupContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        popupContainer.setLayoutParams(containerParams);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_sharepopup, null);
        shareLayout = (RelativeLayout) contentView.findViewById(R.id.ll_share_layout);
        headImage = (ImageView) contentView.findViewById(R.id.iv_share_head);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_close);
        titleText = (TextView) contentView.findViewById(R.id.tv_share_title);
        contentText = (TextView) contentView.findViewById(R.id.tv_share_text);
        circleButton = (Button) contentView.findViewById(R.id.btn_share_circle);
        friendButton = (Button) contentView.findViewById(R.id.btn_share_firend);
        backgroundImage = (ImageView) contentView.findViewById(R.id.iv_share_bg);
        TextView mTvCloseImage = (TextView) contentView.findViewById(R.id.tv_warp_ivclose);

        // The background is set before measuring so that its sizes reflect the drawable for this
        // share type.
        if (shareType == 1) {
            headImage.setVisibility(View.GONE);
            backgroundImage.setImageResource(R.drawable.fenxiang_bg);
        } else if (shareType == 2) {
            backgroundImage.setImageResource(R.drawable.hongbao_bg);
        }

        // The natural sizes reported by ViewUtil give the aspect ratios for the scaling below. The
        // head, background and share-layout widths must be non-zero, since each is a divisor.
        int imgWidth = ViewUtil.getWidth(backgroundImage);
        int imgHeight = ViewUtil.getHeight(backgroundImage);
        int closeImageWidth = ViewUtil.getWidth(closeImage);
        int closeImageHeight = ViewUtil.getHeight(closeImage);
        int headImageWidth = ViewUtil.getWidth(headImage);
        int headImageHeight = ViewUtil.getHeight(headImage);
        // The close-button wrapper gets two thirds of the close icon's size; for a 60×60 icon that
        // is 40×40.
        ViewUtil.setSize(mTvCloseImage, closeImageWidth * 2 / 3, closeImageHeight * 2 / 3);
        // Width becomes scrWidth*3/4 and height keeps the ratio. Multiplying before dividing
        // limits integer truncation. Example: scrWidth 1080 gives 810, and a 600×400 image becomes
        // 400*810/600 = 540 high.
        ViewUtil.setSize(headImage, scrWidth * 3 / 4, headImageHeight * (scrWidth * 3 / 4) / headImageWidth);
        int shareWidth = ViewUtil.getWidth(shareLayout);
        int shareHeight = ViewUtil.getHeight(shareLayout);
        ViewUtil.setSize(backgroundImage, scrWidth * 3 / 4, imgHeight * (scrWidth * 3 / 4) / imgWidth);
        ViewUtil.setSize(shareLayout, scrWidth * 3 / 4, shareHeight * (scrWidth * 3 / 4) / shareWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup is widened by half the close icon's width beyond the scaled views; with
        // scrWidth 1080 and a 60-wide icon that is 810 + 30 = 840.
        layoutParams.width = scrWidth * 3 / 4 + closeImageWidth / 2;
        contentView.setLayoutParams(layoutParams);
        popupContainer.addView(contentView);
        // Stays hidden until bindContent or parseContent sets it VISIBLE.
        popupContainer.setVisibility(View.GONE);
        scrContainer.addView(popupContainer);
        setContentView(scrContainer);
        // Colors the status bar with the transparent color resource through the project helper.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.mytransparent), 255);
    }

    /**
     * Listeners for the type-2 path. The friend button passes scene 0 and the circle button passes
     * scene 1. Each loads pushImage as a bitmap and shares it, or shares resId when the bitmap is
     * null or the load fails, then finishes.
     */
    protected void bindWeixinShareButtons() {
        friendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Glide.with(SharePopupActivity.this)
                        .load(pushImage)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                if (resource != null) {
                                    WeixinShareHelper.shareWithBitmap(0, shareTitle, shareIntro, resource, pushLink);
                                } else {
                                    // A null bitmap takes the same fallback as a failed load, so a
                                    // share is still attempted with the resId drawable.
                                    WeixinShareHelper.shareWithResource(0, shareTitle, shareIntro, resId, pushLink);
                                }
                                finish();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // The superclass handler runs first, then the resource fallback is
                                // shared so the click still produces a share.
                                super.onLoadFailed(e, errorDrawable);
                                WeixinShareHelper.shareWithResource(0, shareTitle, shareIntro, resId, pushLink);
                                finish();
                            }
                        });
            }
        });
        circleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Glide.with(SharePopupActivity.this)
                        .load(pushImage)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                if (resource != null) {
                                    WeixinShareHelper.shareWithBitmap(1, shareTitle, shareIntro, resource, pushLink);
                                } else {
                                    WeixinShareHelper.shareWithResource(1, shareTitle, shareIntro, resId, pushLink);
                                }
                                finish();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                WeixinShareHelper.shareWithResource(1, shareTitle, shareIntro, resId, pushLink);
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Listeners for the network path. When goods is present, both buttons share the downloaded
     * goods icon file. Otherwise they share the pushImage bitmap with the logo as the fallback,
     * using the same 0/1 scene split as bindWeixinShareHelper's listeners.
     */
    protected void bindShareButtons() {

        friendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goods != null) {

                        // downloadOnly(...).get() blocks until the icon file is cached, so it runs
                        // on TaskExecutor instead of in the click handler.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    File cacheFile = (File) Glide.with(SharePopupActivity.this)
                                            .load(goods.getIcon())
                                            .downloadOnly(100, 100).get();
                                    // A share is sent only when a cached file path exists.
                                    // Otherwise nothing is shared, but the finally block still
                                    // closes the popup.
                                    if (cacheFile != null) {
                                        String s = cacheFile.getAbsolutePath();
                                        if (s != null) {
                                            WeixinShareHelper.shareWithImagePath(0, shareTitle,
                                                    shareIntro, s, pushLink);
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Placed in finally so the activity finishes after success,
                                    // after interruption or after a failed download.
                                    finish();
                                }
                            }
                        });

                } else {
                    // Set before the load so that a failed or null bitmap falls back to the app
                    // logo instead of the intent's res_id, which may be 0.
                    resId = R.drawable.fenlazo_logo;
                    Glide.with(SharePopupActivity.this)
                            .load(pushImage)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                    if (resource != null) {
                                        WeixinShareHelper.shareWithBitmap(0, shareTitle, shareIntro, resource, pushLink);
                                    } else {
                                        WeixinShareHelper.shareWithResource(0, shareTitle, shareIntro, resId, pushLink);
                                    }
                                    finish();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    WeixinShareHelper.shareWithResource(0, shareTitle, shareIntro, resId, pushLink);
                                    finish();
                                }
                            });
                }
            }
        });
        circleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goods != null) {
                    // builds a shortened icon url that is never used
                    try {
                        if (!StringUtil.isEmpty(goods.getIcon())) {
                            String prefix = goods.getIcon().substring(0, goods.getIcon().indexOf("_"));
                            String lefStr = goods.getIcon().substring(0, goods.getIcon().lastIndexOf("."));
                            String suffix = goods.getIcon().substring(lefStr.length(), goods.getIcon().length());
                            String newUrl = prefix + suffix;
                        } else {
                            goods.getIcon();
                        }
                    } catch (Exception e) {
                        goods.getIcon();
                    }
                    // Downloads the goods icon off the click thread, as the friend button does,
                    // and finishes in finally whatever the outcome.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File cacheFile = (File) Glide.with(SharePopupActivity.this)
                                        .load(goods.getIcon())
                                        .downloadOnly(100, 100).get();
                                if (cacheFile != null) {
                                    String s = cacheFile.getAbsolutePath();
                                    if (s != null) {
                                        // Unlike the friend button, this passes no title or scene
                                        // number to WeixinShareHelper, only the intro, the icon
                                        // path and the link.
                                        WeixinShareHelper.shareImage(shareIntro, s, pushLink);
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } finally {
                                finish();
                            }
                        }
                    });
                } else {
                    // Same logo fallback as the friend button, applied before the bitmap load
                    // starts.
                    resId = R.drawable.fenlazo_logo;

                    Glide.with(SharePopupActivity.this)
                            .load(pushImage)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                    if (resource != null) {
                                        WeixinShareHelper.shareWithBitmap(1, shareTitle, shareIntro, resource, pushLink);
                                    } else {
                                        WeixinShareHelper.shareWithResource(1, shareTitle, shareIntro, resId, pushLink);
                                    }
                                    finish();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    WeixinShareHelper.shareWithResource(1, shareTitle, shareIntro, resId, pushLink);
                                    finish();
                                }
                            });
                }
            }
        });
    }

    /**
     * Closing only finishes the activity; an unfinished request or image load is not cancelled
     * here.
     */
    protected void bindCloseButton() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads every extra first, because initLayout and bindContent both branch on shareType and the
     * entity fields. It expects an "intent_bundle" extra, since getSerializable is called on it
     * without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shareType = intent.getIntExtra("share_type", 0);
        url = intent.getStringExtra("url");
        otherPay = intent.getStringExtra("share_otherpay");
        Bundle bundle = intent.getBundleExtra("intent_bundle");
        intentObject = bundle.getSerializable("intent_object");
        resId = intent.getIntExtra("res_id", 0);
        // The two instanceof checks are independent, so at most one of goods and hongBao is set.
        // Neither is set when the object matches neither type.
        if (intentObject instanceof GoodsListEntity) {
            goods = (GoodsListEntity) intentObject;
            goodsId = goods.getId();
        }
        if (intentObject instanceof HongBaoEntity) {
            hongBao = (HongBaoEntity) intentObject;
        }
        userId = PreferenceUtil.getString(this, "USER_ID");
        // The order matters: views are created, then filled, and the close listener can be
        // attached at any point after initLayout.
        initLayout();
        bindContent();
        bindCloseButton();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the superclass teardown.
        super.onDestroy();
    }
}
