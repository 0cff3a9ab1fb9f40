package com.fenlazo.market.appbase.util;

import android.app.Activity;
import android.content.Context;

import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.presentation.entity.StatusEntity;

/**
 * 对话框：单按钮提示框（ConfirmDialog）和双按钮确认框（ConfirmDialog2）
 *
 * title 为空串时不显示标题；cancelable 为是否可用返回键/点外部关闭
 */
public class DialogUtil {

    private static final String TEXT_CONFIRM = "确定";
    private static final String TEXT_CANCEL = "取消";

    /** 单按钮提示框，按钮文字 confirmText，返回已显示的对话框 */
    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                                  boolean cancelable, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, message, confirmText, listener);
        dialog.setCancelable(cancelable);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** 单按钮（"确定"）提示框 */
    public static ConfirmDialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                                  ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, TEXT_CONFIRM, cancelable, listener);
    }

    /** 双按钮确认框，按钮为"取消"/"确定" */
    public static ConfirmDialog2 showConfirmDialog(Context context, String title, String message,
                                                   ConfirmDialog2.ButtonClickListener listener) {
        return showConfirmDialog(context, title, message, TEXT_CANCEL, TEXT_CONFIRM, listener);
    }

    /** 双按钮确认框，按钮文字为 cancelText/confirmText */
    public static ConfirmDialog2 showConfirmDialog(Context context, String title, String message, String cancelText,
                                                   String confirmText, ConfirmDialog2.ButtonClickListener listener) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context, title, message, cancelText, confirmText, listener);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** 同双按钮 showConfirmDialog */
    public static ConfirmDialog2 showTwoButtonDialog(Context context, String title, String message, String cancelText,
                                                     String confirmText, ConfirmDialog2.ButtonClickListener listener) {
        return showConfirmDialog(context, title, message, cancelText, confirmText, listener);
    }

    /** 单按钮（"确定"）提示框 */
    public static ConfirmDialog showDialog(Context context, String title, String message, boolean cancelable,
                                           ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, TEXT_CONFIRM, cancelable, listener);
    }

    /** 单按钮提示框，按钮文字 confirmText */
    public static ConfirmDialog showDialog(Context context, String title, String message, String confirmText,
                                           boolean cancelable, ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, confirmText, cancelable, listener);
    }

    /** 单按钮（"确定"）消息框 */
    public static ConfirmDialog showMessageDialog(Context context, String title, String message, boolean cancelable,
                                                  ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, TEXT_CONFIRM, cancelable, listener);
    }

    /** 单按钮提示框，按钮文字 confirmText */
    public static ConfirmDialog showTipDialog(Context context, String title, String message, String confirmText,
                                              boolean cancelable, ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, confirmText, cancelable, listener);
    }

    /** 单按钮提示框，按钮文字 confirmText */
    public static ConfirmDialog showOneButtonDialog(Context context, String title, String message, String confirmText,
                                                    boolean cancelable, ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, title, message, confirmText, cancelable, listener);
    }

    /**
     * 检查接口返回状态：code 为 0 表示成功；否则弹出服务器的提示信息并返回 false
     */
    public static boolean checkStatus(Context context, StatusEntity status) {
        if (status.getCode() == 0) {
            return true;
        }
        showMessageDialog(context, "", status.getMessage(), true, null);
        return false;
    }
}
