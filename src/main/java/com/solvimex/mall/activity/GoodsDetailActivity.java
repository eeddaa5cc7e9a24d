/*
 * A PlainActivity; forward starts it with the extras goodsId, fromShop and type, of which the farm
 * test reads goodsId and type back.
 */
package com.solvimex.mall.activity;

import android.content.Context;
import android.content.Intent;

import com.solvimex.common.activity.PlainActivity;

public class GoodsDetailActivity extends PlainActivity {

    public static void forward(Context context, String goodsId, boolean fromShop, int type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("fromShop", fromShop);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
