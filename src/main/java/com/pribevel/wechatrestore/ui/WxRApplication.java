/*
 * Sets up process-wide state when the app starts. It stores the application context, initialises
 * the cache and permission-page helpers, configures the analytics and crash-reporting SDKs with
 * the build channel, and starts the ad SDK only when an app id is present in the metadata. It then
 * builds the Room database that getDatabase hands out. MultiDex is installed in attachBaseContext,
 * before onCreate runs.
 */
package com.pribevel.wechatrestore.ui;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.solneto.xbqad.csj.TTAdManagerHolder;
import com.pribevel.wechatrestore.core.database.AppDatabase;
import com.pribevel.wechatrestore.utils.CacheUtil;
import com.pribevel.wechatrestore.utils.PermissionPageUtils;
import com.pribevel.wechatrestore.utils.PublicUtil;

public class WxRApplication extends Application {

    /**
     * Stays null until onCreate finishes, so getDatabase must not be called earlier.
     */
    static AppDatabase appDatabase;

    public static AppDatabase getDatabase() {
        return appDatabase;
    }

    static Context context;

    @Override
    public void onCreate() {
        // Assigned before the helpers below run, so getContext is already valid while they
        // initialise.
        context = this;
        super.onCreate();
        CacheUtil.init(context);
        PermissionPageUtils.init(context);
        // 初始化几个第三方的sdk
        // 友盟初始化
        String channel = PublicUtil.metadata("UMENG_CHANNEL");
        // The channel value "360" is reported as "q360"; the same value then goes to both
        // analytics and crash reporting.
        if("360".equals(channel))
            channel="q360";
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setCatchUncaughtExceptions(true);//错误日志收集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setAppChannel(getApplicationContext(), channel);// 设置渠道
        CrashReport.setAppPackage(getApplicationContext(), PublicUtil.getAppPackage());
        CrashReport.setAppVersion(getApplicationContext(), "u1_1");
        // 穿山甲初始化
        String appId = PublicUtil.metadata("CSJ_APP_ID");
        // An empty or missing id skips ad SDK setup entirely.
        if (!TextUtils.isEmpty(appId)) {
            TTAdManagerHolder.init(this, appId);
        }
        //数据库
        appDatabase = Room.databaseBuilder(getApplicationContext(),
                        AppDatabase.class, "file_convert")
                .fallbackToDestructiveMigration()
                .build();
    }


    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
