/*
 * Sets a drawable resource straight on the view; context is not used.
 */
package com.solvimex.common.glide;

import android.content.Context;
import android.widget.ImageView;

public class ImgLoader {

    public static void display(Context context, int res, ImageView imageView) {
        imageView.setImageResource(res);
    }
}
