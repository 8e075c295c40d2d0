/*
 * NetworkUtil calls deliver with the parsed answer. Code 0 goes to onRequestSuccess and any other
 * code to onRequestFailed; subclasses implement both.
 */
package com.gs.android.base.net.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gs.android.base.utils.ContextUtils;

import java.util.Map;

/**
 * Receives one server answer on the main thread. With an activity, an answer that arrives after
 * it finished is dropped.
 */
public abstract class SimpleHttpCallback<T> {
    private final Class<T> dataClass;
    private final Activity activity;

    public SimpleHttpCallback(Class<T> dataClass) {
        this(dataClass, null);
    }

    public SimpleHttpCallback(Class<T> dataClass, Activity activity) {
        this.dataClass = dataClass;
        this.activity = activity;
    }

    public SimpleHttpCallback(Class<T> dataClass, Activity activity, boolean showLoading) {
        this(dataClass, activity);
    }

    public abstract void onRequestSuccess(T data);

    public abstract void onRequestFailed(int code, String message, Map<String, Object> data);

    public void deliver(int code, String message, JsonElement data) {
        // With no activity the answer is always delivered. Otherwise ContextUtils decides, and a
        // rejected activity gets neither method.
        if (activity != null && !ContextUtils.INSTANCE.checkActivity(activity)) {
            return;
        }
        Gson gson = new Gson();
        if (code == 0) {
            // Gson converts data to dataClass; an absent data element gives null.
            onRequestSuccess(gson.fromJson(data, dataClass));
        } else {
            // Failure data is read as a generic map, null when absent; for code -1 from
            // NetworkUtil it is always null.
            onRequestFailed(code, message, gson.fromJson(data, new TypeToken<Map<String, Object>>() {
            }.getType()));
        }
    }
}
