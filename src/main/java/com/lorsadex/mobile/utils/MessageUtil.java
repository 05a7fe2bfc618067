/*
 * Shows a message as a toast through ToastUtil.
 */
package com.lorsadex.mobile.utils;

import android.content.Context;

public class MessageUtil {
    public static void show(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
