/*
 * Builds and shows two fixed confirmation dialogs, one for deleting and one for logging out, and
 * keeps each in a static field so the matching dismiss method can close it later from elsewhere;
 * it also opens the phone dialer for a given number. Callers supply only the positive-button
 * handler, while the negative button cancels the dialog on its own.
 */
package com.dorvalin.mobileshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 简单弹出框工具类
 */
public class DialogUtils {

    /**
     * Holds the most recent delete dialog; each showDialog call replaces it, so disMissDialog can
     * only reach the latest one.
     */
    private static AlertDialog dialog;
    private static AlertDialog cancel_dialog;

    /**
     * 显示弹出框，提醒用户删除或者清空
     *
     * @param activity 该Activity相当于Context上下文对象
     */
    public static void showDialog(Context activity,
                                  MyDialogOkOnclickListener myDialogOkOnclickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Not cancelable, so the back key or an outside tap cannot close it; only one of the two
        // buttons can.
        builder.setMessage("您确认要删除吗？").setCancelable(false)
                .setPositiveButton("删除", myDialogOkOnclickListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 注销弹窗提醒
     *
     * @param activity 该Activity相当于Context上下文对象
     */
    public static void showCancelDialog(Context activity,
                                        MyDialogOkOnclickListener myDialogOkOnclickListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("您要退出当前账号吗？").setCancelable(false)
                .setPositiveButton("退出", myDialogOkOnclickListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        cancel_dialog = builder.create();
        cancel_dialog.show();
    }

    /**
     * 隐藏注销弹窗
     */
    public static void disMissCancelDialog(){
        // Null until showCancelDialog has run once, so calling this first does nothing.
        if (cancel_dialog != null){
            cancel_dialog.dismiss();
        }
    }

    /**
     * 取消dialog，消除弹窗
     */
    public static void disMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void call(String phone, Context c) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        c.startActivity(i);
    }

    /**
     * Marker subtype used to type the positive-button handler passed to the two show methods.
     */
    public interface MyDialogOkOnclickListener extends DialogInterface.OnClickListener {
    }

    public interface MyDialogCancelOnclickListener extends DialogInterface.OnClickListener {
    }

}
