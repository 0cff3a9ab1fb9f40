package com.fenlazo.market.presentation.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.AppVersionUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.entity.VersionEntity;

/**
 * 检查新版本：有新版本时提示下载安装
 * <p>
 * 偏好设置 new_version_key：0 有新版本(关于页面显示new)，1 已是最新
 */
public class UpdateManager {

    /** 版本接口：version_code、platform；返回 VersionEntity{download_url, update_log, version_code} */
    public static final String VERSION_URL = ApiUrls.API + "check_version";

    /**
     * 检查更新，有新版本时由DownloadService下载安装
     *
     * @param silent   为true时(自动检查)已是最新不提示
     * @param callback 可为null
     */
    public static void checkUpdate(Context context, boolean silent, UpdateCallback callback) {
        check(context, silent, callback, false);
    }

    /**
     * 没有存储权限时：有新版本用浏览器下载
     */
    public static void checkUpdateFallback(Context context, boolean silent, UpdateCallback callback) {
        check(context, silent, callback, true);
    }

    private static void check(final Context context, final boolean silent, final UpdateCallback callback,
                              final boolean useBrowser) {
        final int versionCode = AppVersionUtil.getVersionCode(context);
        AbRequestParams params = new AbRequestParams();
        params.put("version_code", String.valueOf(versionCode));
        params.put("platform", "android");
        AbHttpUtil.getInstance(context).postAndParsedBean(VERSION_URL, params, VersionEntity.class,
                new IHttpResponseCallBack<VersionEntity>() {
                    @Override
                    public void StartToParse() {
                        if (callback != null) {
                            callback.onCheckStart();
                        }
                    }

                    @Override
                    public void SucceedParseBean(VersionEntity version) {
                        if (version != null && version.data != null && version.data.version_code != null
                                && version.data.version_code > versionCode) {
                            PreferenceUtil.putInt(context, "new_version_key", 0);
                            showUpdateDialog(context, version.data, useBrowser);
                        } else {
                            PreferenceUtil.putInt(context, "new_version_key", 1);
                            if (!silent) {
                                ToastUtil.show(context, "已是最新版本");
                            }
                        }
                    }

                    @Override
                    public void EndToParse() {
                        if (callback != null) {
                            callback.onCheckFinish();
                        }
                    }

                    @Override
                    public void FailedParseBean(String message) {
                        if (!silent) {
                            ToastUtil.show(context, "网络不给力,请稍后再试");
                        }
                    }
                });
    }

    private static void showUpdateDialog(final Context context, final VersionEntity.DataEntity version,
                                         final boolean useBrowser) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(version.update_log)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (useBrowser) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.download_url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // 下载服务按类名启动
                            Intent intent = new Intent();
                            intent.setClassName(context.getPackageName(),
                                    "com.fenlazo.market.presentation.update.DownloadService");
                            intent.putExtra("url", version.download_url);
                            intent.putExtra("version", version.version_code);
                            intent.putExtra("update_type", 1);
                            context.startService(intent);
                            ToastUtil.show(context, "正在后台下载新版本");
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
