/*
 * Holder of one recommended goods item; its public fields are named like the JSON keys id, name,
 * price and type, each with a getter.
 */
package com.solvimex.main.bean;

/**
 * 推荐好物
 */
public class FarmTuiJianShopBean {

    public String id;
    public String name;
    public String price;
    public int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }
}
