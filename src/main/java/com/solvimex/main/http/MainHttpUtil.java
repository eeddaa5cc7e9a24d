/*
 * Builds the farm request paths and passes them to HttpClient.get, which answers on the main
 * thread.
 */
package com.solvimex.main.http;

import com.solvimex.common.http.HttpCallback;
import com.solvimex.common.http.HttpClient;

public class MainHttpUtil {

    /**
     * 农场首页数据
     */
    public static void farmGetMain(HttpCallback callback) {
        HttpClient.get("farm/getMain", callback);
    }

    /**
     * 农场推荐好物，第p页
     */
    public static void farmGetrecom(int p, HttpCallback callback) {
        // p goes into the query as given; the first page is 1.
        HttpClient.get("farm/getRecom?p=" + p, callback);
    }

    /**
     * 采摘
     */
    public static void farmHarvest(String id, HttpCallback callback) {
        HttpClient.get("farm/harvest?id=" + id, callback);
    }
}
