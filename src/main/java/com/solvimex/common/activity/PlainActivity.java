package com.solvimex.common.activity;

import android.widget.TextView;

/**
 * A plain screen that shows only its own name: it stands for the app's screens that this project
 * doesn't hold.
 */
public abstract class PlainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void main() {
        ((TextView) findViewById(android.R.id.text1)).setText(getClass().getSimpleName());
    }
}
