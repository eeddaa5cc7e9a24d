package com.solvimex.common.http;

/**
 * The answer of one request to the app's server, on the main thread.
 */
public abstract class HttpCallback {

    /**
     * code 0 is success; info holds the JSON text of each item of the answer's info array.
     */
    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * The server could not be reached or its answer read.
     */
    public void onError() {
    }
}
