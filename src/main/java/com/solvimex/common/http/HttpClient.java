package com.solvimex.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a GET to the app's server on a worker thread and hands the answer
 * {"code":…,"msg":…,"info":[…]} back on the main thread.
 */
public class HttpClient {

    /**
     * The server's address: by default the stub server (stubs/FarmServer.java) on this machine.
     */
    public static String sUrl = "http://127.0.0.1:8088/";

    public static void get(final String path, final HttpCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(sUrl + path).openStream()) {
                JSONObject obj = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONArray array = obj.getJSONArray("info");
                String[] info = new String[array.size()];
                for (int i = 0; i < info.length; i++) {
                    info[i] = array.getString(i);
                }
                handler.post(() -> callback.onSuccess(obj.getIntValue("code"), obj.getString("msg"), info));
            } catch (Exception e) {
                handler.post(callback::onError);
            }
        }).start();
    }
}
