package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储卡：拍照图片存放目录，存储卡不可用时返回 null
 */
public class SdCardUtil {

    public static String getStoragePath(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
