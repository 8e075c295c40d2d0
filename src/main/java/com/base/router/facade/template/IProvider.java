/*
 * Router instantiates an implementation once, calls init with the application context, then caches
 * it.
 */
package com.base.router.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
