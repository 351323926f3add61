/*
 * Stores the login and the server configs in two private SharedPreferences files; init must run
 * first, as every method uses its static fields.
 */
package com.pribevel.wechatrestore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class CacheUtil {

    private static SharedPreferences cache;
    private static SharedPreferences configs;

    public static void init(Context context) {
        cache = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        configs = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
    }

    public static void setConfigs(Map<String, String> map) {
        // Calling clear in the same editor drops keys the new map lacks; apply updates memory at
        // once and writes to disk later.
        SharedPreferences.Editor editor = configs.edit().clear();
        map.forEach(editor::putString);
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getConfigs() {
        return (Map<String, String>) configs.getAll();
    }

    public static void setLogin(String login) {
        cache.edit().putString("login", login).apply();
    }

    public static String getLogin() {
        return cache.getString("login", "");
    }
}
