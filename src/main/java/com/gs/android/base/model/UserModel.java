/*
 * Both public methods lock the singleton. GameModel.init must have run first, because prefs reads
 * its context.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;

/**
 * The signed-in user, kept in memory and in SharedPreferences so a later start reads it back.
 */
public class UserModel {
    private static final String PREFS = "gs_user";
    private static final String KEY_USER = "user";
    private static final UserModel instance = new UserModel();

    private User user;

    public static UserModel getInstance() {
        return instance;
    }

    public synchronized User getUser() {
        if (user == null) {
            // Reads the saved JSON lazily. With nothing saved, Gson returns null, the field stays
            // null, and the next call reads the preferences again.
            user = new Gson().fromJson(prefs().getString(KEY_USER, null), User.class);
        }
        return user;
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        // Memory changes at once, while apply writes the JSON in the background.
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    private static SharedPreferences prefs() {
        return GameModel.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
