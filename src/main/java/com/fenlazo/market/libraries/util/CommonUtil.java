package com.fenlazo.market.libraries.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 通用工具
 */
public class CommonUtil {

    /** 复制文本到剪贴板 */
    public static void copy2ClipboardManager(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
