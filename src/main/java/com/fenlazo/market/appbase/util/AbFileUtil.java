package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class AbFileUtil {

    /** 图片下载/拍照目录（存储卡上的 image 目录），存储卡不可用时返回 null */
    public static String getImageDownloadDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return null;
        }
        File dir = new File(root, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
