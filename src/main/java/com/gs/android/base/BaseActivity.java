/*
 * Tracks every live SDK activity in a shared static list, added in onCreate and removed in
 * onDestroy, so finishAll can close them together.
 */
package com.gs.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    private static final List<BaseActivity> activities = new ArrayList<>();

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Finishes every live SDK screen, this one included.
     */
    public void finishAll() {
        // Loops over a copy, since onDestroy removes entries from the shared list.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
