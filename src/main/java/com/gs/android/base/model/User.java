/*
 * Gson maps server JSON onto these fields, using the names access_key and login_type for two of
 * them and the field names uid, mid and uname for the rest. UserModel stores the same JSON shape.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's user.
 */
public class User {
    private String uid;
    private String mid;
    private String uname;
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("login_type")
    private int loginType;

    public String getUid() {
        return uid;
    }

    public String getMid() {
        return mid;
    }

    public String getuName() {
        return uname;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
