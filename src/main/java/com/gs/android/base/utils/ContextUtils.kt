/*
 * Guards UI work that needs a live activity; a null activity counts as unusable, so the check
 * returns false.
 */
package com.gs.android.base.utils

import android.app.Activity

object ContextUtils {
    /** True while the activity is neither finishing nor destroyed. */
    fun checkActivity(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
