/*
 * Shows a privacy dialog that can't be cancelled, so the user must pick 同意, which runs onAgree, or
 * 不同意, which runs onDisagree.
 */
package com.pribevel.wechatrestore.utils;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public class PrivacyUtils {

    public static void showPrivacyPolicyDialog(Activity activity, Runnable onAgree, Runnable onDisagree) {
        new MaterialDialog.Builder(activity)
                .title("隐私政策")
                .content("我们只为转换使用您选择的文件，同意后继续使用。")
                .positiveText("同意")
                .negativeText("不同意")
                .onPositive((dialog, which) -> onAgree.run())
                .onNegative((dialog, which) -> onDisagree.run())
                .cancelable(false)
                .show();
    }
}
