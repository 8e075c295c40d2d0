/*
 * Adds one flag to BaseActivity, set while the screen is destroyed.
 */
package com.gs.android.base;

public class BaseWebActivity extends BaseActivity {
    /** True when the system destroys the screen without it finishing. */
    protected boolean isPassiveKill;

    @Override
    protected void onDestroy() {
        // Read before super.onDestroy; isFinishing is false when the system, not a finish call,
        // ends the screen.
        isPassiveKill = !isFinishing();
        super.onDestroy();
    }
}
