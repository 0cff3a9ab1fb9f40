package com.zaldarix.model;

import android.os.Environment;

/**
 * Description 下载文件保存的目录
 */
public class FileSavePath {
    public static String path = Environment.getExternalStorageDirectory() + "/zaldarix/download";
}
