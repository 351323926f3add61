/*
 * Makes sure a login is cached before going on, and reports the outcome through three Runnables
 * set with chained setters. A cached login runs the success callback at once; otherwise a
 * non-cancelable dialog offers login or cancel. Login sends the device's ANDROID_ID through
 * HttpManager.login on a pool thread via the SafeHandler chain. Then, on the main thread, it
 * caches the returned login and runs success, or runs the failed callback. Cancel runs the
 * permission-reject callback.
 */
package com.pribevel.wechatrestore.ui.login;

import android.app.Activity;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pribevel.wechatrestore.http.HttpManager;
import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.ui.SafeHandler;
import com.pribevel.wechatrestore.utils.CacheUtil;

public class LoginUtil {

    private final Activity activity;
    private final SafeHandler safeHandler;
    private String cancelText = "取消";
    private Runnable loginSuccessCallback;
    private Runnable loginFailedCallback;
    private Runnable permissionRejectCallback;

    private LoginUtil(Activity activity, SafeHandler safeHandler) {
        this.activity = activity;
        this.safeHandler = safeHandler;
    }

    public static LoginUtil of(Activity activity, SafeHandler safeHandler) {
        return new LoginUtil(activity, safeHandler);
    }

    public LoginUtil setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public LoginUtil setLoginSuccessCallback(Runnable callback) {
        loginSuccessCallback = callback;
        return this;
    }

    public LoginUtil setLoginFailedCallback(Runnable callback) {
        loginFailedCallback = callback;
        return this;
    }

    public LoginUtil setPermissionRejectCallback(Runnable callback) {
        permissionRejectCallback = callback;
        return this;
    }

    public void ensureLogin() {
        // getLogin gives "" when nothing is stored, so only a non-empty login skips the dialog;
        // CacheUtil.init must have run first.
        if (!CacheUtil.getLogin().isEmpty()) {
            // Each callback must be set before ensureLogin on any path that reaches it, else it
            // throws NullPointerException.
            loginSuccessCallback.run();
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new MaterialDialog.Builder(activity)
                .title("请先登录")
                .positiveText("登录")
                .negativeText(cancelText)
                .onPositive((dialog, which) -> safeHandler.newChainRunBuilder()
                        .beginOnDb(() -> HttpManager.login(deviceId))
                        .continueOnUI(r -> {
                            DataResponse<?> response = (DataResponse<?>) r;
                            if (response.isOk()) {
                                CacheUtil.setLogin((String) response.getData());
                                loginSuccessCallback.run();
                            } else {
                                // An unreachable server ends here too, since HttpManager turns
                                // exceptions into code -1; after the handler's destroy, neither
                                // callback runs.
                                loginFailedCallback.run();
                            }
                        })
                        .start())
                .onNegative((dialog, which) -> permissionRejectCallback.run())
                .cancelable(false)
                .show();
    }
}
