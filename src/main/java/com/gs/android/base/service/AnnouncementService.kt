/*
 * Forwards announcement requests to a service looked up through Router by path, and keeps the
 * caller's type and night-time push flag in object state. handlingContractsCallback later reads
 * that state to report the terms outcome to GSCallbackHelper, so it reflects the most recent
 * getAnnouncementData call.
 */
package com.gs.android.base.service

import android.app.Activity
import com.base.router.launcher.Router
import com.gs.android.base.GSCallbackHelper
import com.gs.android.base.model.User

object AnnouncementService {
    const val SUCCESS = 1
    const val IGNORE = 2
    private const val NOCALLBACK = 3

    private var currentType = IGNORE
    private var currentEnableNighttimePush = false

    /**
     * Looked up on each call and not cached; when it yields null, the ?. calls skip the service
     * work.
     */
    private fun getService(): IAnnouncementService? {
        return Router.getInstance().build("/announcement/AnnouncementService").navigation() as IAnnouncementService?
    }

    fun setUserInfo(user: User?) {
        getService()?.setUserInfo(user)
    }

    fun getAnnouncementData() {
        // NOCALLBACK matches neither branch in handlingContractsCallback, so no terms callback
        // fires.
        getAnnouncementData(null, NOCALLBACK)
    }

    @JvmOverloads
    fun getAnnouncementData(activity: Activity?, type: Int, enableNighttimePush: Boolean = false) {
        currentType = type
        currentEnableNighttimePush = enableNighttimePush
        getService()?.getAnnouncementData()
    }

    fun handlingContractsCallback() {
        when (currentType) {
            SUCCESS -> GSCallbackHelper.onGameTermsSuccess(currentEnableNighttimePush)
            IGNORE -> GSCallbackHelper.onGameTermsIgnore()
        }
    }

}
