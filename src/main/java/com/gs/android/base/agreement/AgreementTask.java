/*
 * Runs after login. If the saved user's uid is already marked accepted in the gs_agreement
 * preferences, login completes at once with IGNORE; otherwise a terms dialog decides. Agreeing
 * stores the mark and completes login with SUCCESS. Refusing reports onGameTermsRefuse and closes
 * the activity without a login result. Completing login reports the user to the game, starts the
 * notice fetch with the terms outcome and finishes the activity.
 */
package com.gs.android.base.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;

/**
 * The terms step after a login: each uid accepts the game terms once on this device.
 */
public class AgreementTask {
    private static final String PREFS = "gs_agreement";
    private static final int TERMS_REFUSED = 1;

    public static void check(final Activity activity, boolean fromUserCenter, boolean fromPay) {
        // UserModel must already hold a user, because its uid is the preference key.
        final User user = UserModel.getInstance().getUser();
        final SharedPreferences accepted = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (accepted.getBoolean(user.getUid(), false)) {
            finishLogin(activity, user, AnnouncementService.IGNORE);
            return;
        }
        BSMessageDialog dialog = new BSMessageDialog(activity, false);
        dialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "gs_string_game_terms")));
        dialog.setBtnOkText(activity.getString(ResourceUtil.getStringId(activity, "gs_string_game_terms_agree")));
        dialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
            @Override
            public void onMessageConfirm() {
                // apply writes asynchronously, yet the in-memory preferences show the mark at once
                // for the next check.
                accepted.edit().putBoolean(user.getUid(), true).apply();
                finishLogin(activity, user, AnnouncementService.SUCCESS);
            }

            @Override
            public void onMessageCancel() {
                // Sends code 1 with the refusal text; onLoginSuccess is never sent on this path.
                GSCallbackHelper.onGameTermsRefuse(TERMS_REFUSED, activity.getString(
                        ResourceUtil.getStringId(activity, "gs_string_game_terms_refused")));
                activity.finish();
            }
        });
        dialog.show();
    }

    private static void finishLogin(Activity activity, User user, int termsType) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", user.getUid());
        bundle.putString("username", user.getuName());
        bundle.putString("access_token", user.getAccessKey());
        bundle.putInt("login_type", user.getLoginType());
        GSCallbackHelper.onLoginSuccess(bundle);
        // The user info is set before the fetch so the notice request carries uid and access key.
        AnnouncementService.INSTANCE.setUserInfo(user);
        AnnouncementService.INSTANCE.getAnnouncementData(activity, termsType);
        activity.finish();
    }
}
