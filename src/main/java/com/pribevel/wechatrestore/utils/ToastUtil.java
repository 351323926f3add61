/*
 * Shows a short toast via WxRApplication's context, so callers need no Activity.
 */
package com.pribevel.wechatrestore.utils;

import android.widget.Toast;

import com.pribevel.wechatrestore.ui.WxRApplication;

public class ToastUtil {

    public static void showToast(String text) {
        Toast.makeText(WxRApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
