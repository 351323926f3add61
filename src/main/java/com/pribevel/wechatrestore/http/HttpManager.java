/*
 * Fetches JSON from the server and wraps it in DataResponse. request appends a path to the
 * APP_SERVER meta-data, reads the whole body with 5 s connect and read timeouts, and parses it.
 * configs and login lift its code and data fields, and any exception, from the network or from
 * parsing, becomes code -1.
 */
package com.pribevel.wechatrestore.http;

import android.net.Uri;

import com.pribevel.wechatrestore.http.response.DataResponse;
import com.pribevel.wechatrestore.utils.PublicUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Calls the app's server at the manifest's APP_SERVER; a failed call is a response that is not ok.
 */
public class HttpManager {

    public static DataResponse<Map<String, String>> configs() {
        Map<String, String> configs = new HashMap<>();
        try {
            JSONObject json = request("configs");
            JSONObject data = json.getJSONObject("data");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                configs.put(key, data.getString(key));
            }
            return new DataResponse<>(json.getInt("code"), configs);
        } catch (Exception e) {
            // The map returned here may be partly filled if the exception came after some keys
            // were read.
            return new DataResponse<>(-1, configs);
        }
    }

    public static DataResponse<String> login(String deviceId) {
        try {
            JSONObject json = request("login?device=" + Uri.encode(deviceId));
            return new DataResponse<>(json.getInt("code"), json.getString("data"));
        } catch (Exception e) {
            return new DataResponse<>(-1, null);
        }
    }

    private static JSONObject request(String path) throws Exception {
        // The path is appended with no separator, so APP_SERVER has to end in a slash; an empty
        // value gives a relative URL, which throws.
        URLConnection connection = new URL(PublicUtil.metadata("APP_SERVER") + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
