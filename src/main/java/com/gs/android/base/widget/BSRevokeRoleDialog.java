/*
 * Specialises the message dialog for restoring a frozen account: it fills the message and OK text
 * from named strings and keeps the uid and access key so the confirm callback can hand them back.
 */
package com.gs.android.base.widget;

import android.app.Activity;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Asks whether to restore a frozen account.
 */
public class BSRevokeRoleDialog extends BSMessageDialog {
    private final String uid;
    private final String accessKey;

    public BSRevokeRoleDialog(Activity activity, boolean cancelable, String uid, String accessKey) {
        super(activity, cancelable);
        this.uid = uid;
        this.accessKey = accessKey;
        // Both texts come from named string resources, so they follow the device locale.
        setMessage(activity.getString(ResourceUtil.getStringId(activity, "gs_string_revoke_account_tips")));
        setBtnOkText(activity.getString(ResourceUtil.getStringId(activity, "gs_string_revoke_account_ok")));
    }

    /**
     * Overloads the parent's setConfirmListener by parameter type and wraps the listener in an
     * adapter: confirm passes the stored uid and accessKey, cancel passes nothing.
     */
    public void setConfirmListener(DeleteRoleConfirmListener listener) {
        setConfirmListener(new MessageConfirmListener() {
            @Override
            public void onMessageConfirm() {
                listener.onRevokeRoleConfirm(uid, accessKey);
            }

            @Override
            public void onMessageCancel() {
                listener.onRevokeRoleCancel();
            }
        });
    }

    public interface DeleteRoleConfirmListener {
        void onRevokeRoleConfirm(String uid, String accessKey);

        void onRevokeRoleCancel();
    }
}
