package com.fenlazo.market.presentation.status;

import android.content.Context;
import android.text.TextUtils;

import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.entity.StatusEntity;

/**
 * 检查服务器返回的状态 {"code":0,"message":""}
 * <p>
 * code 1 为失败(或没有数据)，其它(0 成功，2 等)由调用处按code处理
 */
public class StatusChecker {

    private static final int CODE_FAILED = 1;

    /**
     * @param showToast  失败时用toast提示服务器的消息
     * @param showDialog 失败时用对话框提示服务器的消息
     * @return 没有返回状态或失败时为false
     */
    public static boolean check(Context context, boolean showToast, boolean showDialog, StatusEntity status) {
        if (status == null) {
            return false;
        }
        if (status.getCode() != CODE_FAILED) {
            return true;
        }
        String message = status.getMessage();
        if (!TextUtils.isEmpty(message)) {
            if (showToast) {
                ToastUtil.show(context, message);
            }
            if (showDialog) {
                DialogUtil.showDialog(context, "提示", message, true, null);
            }
        }
        return false;
    }

    public static boolean checkStatus(Context context, boolean showToast, boolean showDialog, StatusEntity status) {
        return check(context, showToast, showDialog, status);
    }
}
