package com.fenlazo.market.presentation.update;

import android.content.Context;

import java.io.File;

/**
 * 安装包的保存位置：应用的外部文件目录(没有时为缓存目录)下的 saveDirName 目录
 */
public class ApkFileHelper {

    public static final String saveDirName = "apk";

    public static String getSaveDir(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getCacheDir(), dirName);
        }
        return dir.getAbsolutePath();
    }

    public static String getApkFileName(int version) {
        return "fenlazo_" + version + ".apk";
    }
}
