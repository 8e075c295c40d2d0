/*
 * Picks an IPlatform implementation by matching a fixed key against the known variant keys, with
 * Global9626 as the fallback for unknown keys.
 */
package com.gs.android.base.platform

class PlatformFactory {

    /**
     * The matched key is a literal, so every call creates a new Global8877Official.
     */
    fun getPlatForm(): IPlatform = when ("global_8877_official") {
        "global_9626" -> Global9626()
        "global_8877" -> Global8877()
        "global_9626_onestore" -> Global9626OneStore()
        "global_8877_onestore" -> Global8877OneStore()
        "global_9966" -> Global9966()
        "global_9966_onestore" -> Global9966OneStore()
        "global_9626_official" -> Global9626Official()
        "global_8877_official" -> Global8877Official()
        "global_8877_huawei" -> Global8877Huawei()
        "global_8877_mycard" -> Global8877MyCard()
        "global_0914" -> Global0914()
        else -> Global9626()
    }
}
