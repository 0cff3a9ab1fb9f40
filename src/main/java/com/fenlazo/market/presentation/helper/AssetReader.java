package com.fenlazo.market.presentation.helper;

import android.content.Context;

import com.fenlazo.market.appbase.util.StreamUtil;

import java.io.IOException;

/**
 * 读取assets中的文本文件
 */
public class AssetReader {

    /**
     * @return 文件内容，读取失败时为空串
     */
    public static String read(Context context, String fileName) {
        try {
            return new String(StreamUtil.readAll(context.getAssets().open(fileName)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
