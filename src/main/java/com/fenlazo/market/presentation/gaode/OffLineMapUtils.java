/*
 * Creates an amapsdk/offlineMap folder on external storage if it is missing and returns its path
 * with a trailing slash.
 */
package com.fenlazo.market.presentation.gaode;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

    public static String getSdCacheDir(Context context) {

        // This stays empty when external storage is not mounted, so callers get "" instead of a
        // path.
        String filePath = "";

        // 判断SDCard是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            // 获取根目录
            File file = Environment.getExternalStorageDirectory();

            // 获取cache文件夹，没有就创建
            File cacheFile = new File(file, "amapsdk");

            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }
            // 离线地图文件夹，没有就创建
            File offLineMap = new File(cacheFile, "offlineMap");

            if (!offLineMap.exists()) {
                offLineMap.mkdir();
            }

            // The trailing slash lets callers append a file name directly.
            filePath = offLineMap.toString() + "/";
        }

        return filePath;

    }

}
