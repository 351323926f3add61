package com.pribevel.wechatrestore.utils;

import android.content.pm.PackageManager;

import com.pribevel.wechatrestore.ui.WxRApplication;

public class PublicUtil {

    /**
     * The manifest's meta-data as text, "" when missing; aapt stores a number as a number.
     */
    public static String metadata(String key) {
        try {
            Object value = WxRApplication.getContext().getPackageManager()
                    .getApplicationInfo(getAppPackage(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppPackage() {
        return WxRApplication.getContext().getPackageName();
    }
}
