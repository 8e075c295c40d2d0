/*
 * Tells platform variants apart by class: every variant answers false to is0914PlatForm except
 * Global0914, so callers can branch on that one flag without checking the concrete type.
 */
package com.gs.android.base.platform

interface IPlatform {
    fun is0914PlatForm(): Boolean = false
}

class Global9626 : IPlatform
class Global8877 : IPlatform
class Global9626OneStore : IPlatform
class Global8877OneStore : IPlatform
class Global9966 : IPlatform
class Global9966OneStore : IPlatform
class Global9626Official : IPlatform
class Global8877Official : IPlatform
class Global8877Huawei : IPlatform
class Global8877MyCard : IPlatform

class Global0914 : IPlatform {
    override fun is0914PlatForm(): Boolean = true
}
