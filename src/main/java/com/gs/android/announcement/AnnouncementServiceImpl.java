/*
 * Posts the notice-list request, adding uid and access key only when setUserInfo supplied a user,
 * then toasts each returned notice as text. Success and failure both call
 * handlingContractsCallback, so the terms step goes on even when the request fails.
 */
package com.gs.android.announcement;

import android.content.Context;

import com.base.commonlib.toast.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IAnnouncementService;

import java.util.Map;

/**
 * Fetches the signed-in user's notices, shows them, then lets the terms result go out.
 */
public class AnnouncementServiceImpl implements IAnnouncementService {
    private User user;

    /**
     * Nothing to prepare; the user arrives through setUserInfo.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void setUserInfo(User user) {
        this.user = user;
    }

    @Override
    public void getAnnouncementData() {
        ParamsBuilder params = ParamsBuilder.builder();
        if (user != null) {
            params.newParam("uid", user.getUid()).newParam("access_key", user.getAccessKey());
        }
        // The callback is built without an activity, so its answer is always delivered, on the
        // main thread where toasts can be shown.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/notice.list", params.build(),
                new SimpleHttpCallback<JsonObject>(JsonObject.class) {
                    @Override
                    public void onRequestSuccess(JsonObject data) {
                        // Expects data to hold a notices array whose elements are JSON strings;
                        // each one becomes a short toast.
                        for (JsonElement notice : data.getAsJsonArray("notices")) {
                            ToastUtils.showToast(notice.getAsString());
                        }
                        AnnouncementService.INSTANCE.handlingContractsCallback();
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        AnnouncementService.INSTANCE.handlingContractsCallback();
                    }
                });
    }
}
