package com.solvimex.main.bean;

/**
 * The planting: start, now and total (the ripe time) in epoch seconds.
 */
public class FarmHomeBean {

    public String id;
    public long start;
    public long now;
    public long total;
    public String send_money;
    public String get_money;

    public String getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getNow() {
        return now;
    }

    public long getTotal() {
        return total;
    }

    public String getSend_money() {
        return send_money;
    }

    public String getGet_money() {
        return get_money;
    }
}
