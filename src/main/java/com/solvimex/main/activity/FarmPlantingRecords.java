/*
 * A PlainActivity showing its class name; forward starts it from any Context with a plain Intent.
 */
package com.solvimex.main.activity;

import android.content.Context;
import android.content.Intent;

import com.solvimex.common.activity.PlainActivity;

public class FarmPlantingRecords extends PlainActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, FarmPlantingRecords.class));
    }
}
