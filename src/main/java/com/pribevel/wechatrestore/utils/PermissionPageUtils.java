/*
 * Keeps init's Context in a static field visible across the utils package.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;

public class PermissionPageUtils {

    static Context context;

    public static void init(Context context) {
        PermissionPageUtils.context = context;
    }
}
