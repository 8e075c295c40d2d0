/*
 * Carries one navigation request: a path plus a Bundle of extras filled by chained with calls,
 * then handed to the Router singleton.
 */
package com.base.router.facade;

import android.os.Bundle;

import com.base.router.launcher.Router;

public class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Each with method writes into the same Bundle and returns this; a repeated key replaces the
     * earlier value.
     */
    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /**
     * Starts an activity route (null is returned) or hands out a provider route's instance.
     */
    public Object navigation() {
        return Router.getInstance().navigation(this);
    }
}
