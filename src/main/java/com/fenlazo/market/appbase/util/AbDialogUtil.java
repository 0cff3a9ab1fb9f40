package com.fenlazo.market.appbase.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenlazo.market.module.dal.netword.Status;

/**
 * 提示对话框（旧版页面）
 */
public class AbDialogUtil {

    /** 带一个"确定"按钮的提示框，cancelable 为是否可用返回键/点外部取消 */
    public static void showDialog(Activity activity, String message, boolean cancelable) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** 只带内容的 Builder，按钮由调用方添加 */
    public static AlertDialog.Builder initDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        return builder;
    }

    /** 带标题和内容的 Builder，按钮由调用方添加 */
    public static AlertDialog.Builder initDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        return builder;
    }

    /**
     * 检查接口返回状态：code 为 0 表示成功；否则弹出服务器的提示信息并返回 false
     */
    public static boolean isStatus(Activity activity, Status status) {
        if (status == null) {
            return false;
        }
        if (status.getCode() == 0) {
            return true;
        }
        showDialog(activity, status.getMessage(), true);
        return false;
    }
}
