/*
 * Runs a Google sign-in as soon as it is created, then uses the Google code and ID either to log
 * in or to bind Google to the current guest account, depending on the touristUpgrade intent extra.
 * A login can branch into a recaptcha check that calls the login again with a ticket, or into a
 * restore-account dialog whose answer comes back through onRevokeRoleConfirm or
 * onRevokeRoleCancel. Every path either saves the returned user and moves on (agreement check,
 * bind-success screen, or welcome screen) or shows a message and finishes this activity.
 */
package com.gs.android.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;
import com.gs.android.base.widget.BSRevokeRoleDialog;

import java.util.HashMap;
import java.util.Map;

public class GoogleLoginActivity extends BaseActivity implements View.OnClickListener, BSRevokeRoleDialog.DeleteRoleConfirmListener, GoogleLoginImp.GoogleLoginListener {
    private GoogleLoginImp googleLoginImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化google client
        googleLoginImp = new GoogleLoginImp();
        // The order matters: the client is set up, any earlier Google session is signed out, and
        // this activity is registered as the listener before the login starts, so the result has
        // somewhere to go.
        googleLoginImp.init(this);
        //退出
        googleLoginImp.signOut();
        //设置结果回调
        googleLoginImp.setGoogleLoginListener(this);
        //发起google登陆
        googleLoginImp.doGoogleLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google sign-in result comes back here and is passed to googleLoginImp; the outcome
        // reaches this activity through the listener methods below.
        googleLoginImp.handleLoginResult(requestCode, resultCode, data, true);
    }


    @Override
    public void googleLoginSucceed(final String googleAuthCode, final String googleId) {
        Intent intent = getIntent();
        // The extra defaults to false, so unless a caller sets it to true this runs a normal
        // login, started with no recaptcha ticket.
        boolean touristUpgrade = intent.getBooleanExtra("touristUpgrade", false);
        if (touristUpgrade) {
            doBind(googleAuthCode, googleId);
        } else {
            doSignIn(googleAuthCode, googleId, null);
        }

    }

    /**
     * Also used to retry after a recaptcha check: the first call passes a null ticket, and the
     * retry passes the ticket from RecaptchaManager with the same Google code and ID.
     */
    private void doSignIn(final String googleAuthCode, final String googleId, String ticket) {
        Map<String, String> params = new HashMap<>();
        // sns渠道类型 1=Google Account
        params.put("channel_type", "1");
        //第三方渠道code
        params.put("google_code", googleAuthCode);
        //第三方渠道授权token
        params.put("third_access_token", googleId);
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // The payment voucher is sent only when GameModel holds non-empty sign data.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/sns.login", params, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                // A null user on success does nothing, so the activity stays open; otherwise the
                // user is saved as login type 1 and the success is reported before the agreement
                // check starts.
                if (user != null) {
                    user.setLoginType(1);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true, 1, false, 0, "");
                    TrackDataApi.loginResult("7", true, 0, "");
                    //开始协议流程
                    AgreementTask.check(GoogleLoginActivity.this, false, false);
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> retList) {
                // The failure is reported to CollectionApi first, whatever branch follows.
                CollectionApi.login(false, 1, false, errorCode, errorMsg);
                //账号处于冻结期
                if (errorCode == 800011 && retList != null && retList.containsKey("uid") && retList.containsKey("access_key")) {
                    // Both values are cast to String, so a non-String value in retList throws
                    // ClassCastException.
                    String uid = (String) retList.get("uid");
                    String access_key = (String) retList.get("access_key");
                    BSRevokeRoleDialog dialog = new BSRevokeRoleDialog(GoogleLoginActivity.this, true, uid, access_key);
                    dialog.setConfirmListener(GoogleLoginActivity.this);
                    dialog.show();
                } else if (errorCode == 200007 && retList != null) {
                    // On success, doSignIn runs again with the ticket, so a second 200007 would
                    // start another recaptcha round; on failure, code 11000 is tracked and the
                    // activity closes.
                    RecaptchaManager.recaptcha(retList, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            doSignIn(googleAuthCode, googleId, ticket);
                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult("7", false, 11000, "");
                            finish();
                        }
                    });
                } else {
                    TrackDataApi.loginResult("7", false, errorCode, errorMsg);
                    ToastUtils.showToast(errorMsg);
                    finish();
                }
            }
        });
    }


    /**
     * Sends the saved user's access key, or an empty string when no user is saved, together with
     * the Google values to the guest bind endpoint.
     */
    private void doBind(final String googleAuthCode, final String googleId) {
        User user = UserModel.getInstance().getUser();
        final Map<String, String> params = new HashMap<>();
        // sns渠道类型 1=Google Account
        params.put("channel_type", "1");
        //第三方渠道code
        params.put("google_code", googleAuthCode);
        //第三方渠道授权token
        params.put("third_access_token", googleId);
        //用户access_key
        params.put("access_key", (user != null ? user.getAccessKey() : ""));
        NetworkUtil.execute(Host.loginHost, "/gapi/client/tour.bind.sns", params, new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                // On success, the cached guest access key for this app ID is deleted and the
                // returned user is saved as login type 1, the same way a login is saved.
                if (user != null) {
                    TouristUtils touristUtils = new TouristUtils();
                    touristUtils.deleteCachedTouristAccessKey(GoogleLoginActivity.this.mContext, GameModel.getAppId());
                    //绑定跟sign流程一样
                    user.setLoginType(1);
                    UserModel.getInstance().saveUser(user);
                    //访客升级绑定成功
                    CollectionApi.bind(true, 1, 0, "");
                    TrackDataApi.guestUpgradeResult("2", true, 0, "");
                    finishAll();
                    // Passes this activity's from_user_center and from_pay flags (both false when
                    // missing) and its payInfo bundle on to the bind-success screen.
                    Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity").withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center", false)).withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false)).withBundle("payInfo", getIntent().getBundleExtra("payInfo")).navigation();

                }
            }

            @Override
            public void onRequestFailed(int errorCode, final String errorMsg, Map<String, Object> retList) {
                //访客升级绑定失败
                CollectionApi.bind(false, 1, errorCode, errorMsg);
                // Both trackers record the failure before the error code decides between the
                // conflict dialog and the generic toast.
                TrackDataApi.guestUpgradeResult("2", false, errorCode, errorMsg);
                if (errorCode == 800027) {
                    BSMessageDialog messageDialog = new BSMessageDialog(GoogleLoginActivity.this.mContext, false);
                    // Both buttons just finish the activity, so closing the dialog either way ends
                    // the bind attempt.
                    messageDialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                        @Override
                        public void onMessageConfirm() {
                            finish();
                        }

                        @Override
                        public void onMessageCancel() {
                            //覆盖原监听后关闭
                            finish();
                        }
                    });
                    messageDialog.setMessage(GoogleLoginActivity.this.getString(ResourceUtil.getStringId(GoogleLoginActivity.this.mContext, "gs_string_bind_email_role_conflict")));
                    messageDialog.setBtnOkText(GoogleLoginActivity.this.getString(ResourceUtil.getStringId(GoogleLoginActivity.this.mContext, "gs_string_bind_email_role_conflict_ok")));
                    messageDialog.show();
                } else {
                    ToastUtils.showToast(errorMsg);
                    finish();
                }

            }
        });
    }

    @Override
    public void googleLoginFailed(int code, String message) {
        ToastUtils.showToast(message);
        finish();
    }

    @Override
    public void onRevokeRoleConfirm(final String uid, final String access_key) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account",
                ParamsBuilder
                        .builder()
                        .newParam("access_key", access_key)
                        .newParam("uid", uid)
                        .build(),
                new SimpleHttpCallback<User>(User.class, this) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            //撤销删除角色成功
                            TrackDataApi.loginResult("7", true, 0, "");
                            user.setLoginType(1);
                            // The returned user gets the access_key from the dialog before it is
                            // saved.
                            user.setAccessKey(access_key);
                            UserModel.getInstance().saveUser(user);
                            ToastUtils.showToast(GoogleLoginActivity.this.getString(ResourceUtil.getStringId(GoogleLoginActivity.this.mContext, "gs_string_revoke_account_success")));
                            finishAll();
                            Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        } else {
                            // A null user closes only this activity, with no message and nothing
                            // tracked.
                            GoogleLoginActivity.this.finish();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorCode, String errorMsg, Map<String, Object> retList) {
                        // Code 11001 is tracked for a failed restore, while the server's own
                        // message is shown to the user.
                        TrackDataApi.loginResult("7", false, 11001, "");
                        ToastUtils.showToast(errorMsg);
                        finish();
                    }
                });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Declining the restore records code 11002 and ends the login.
        TrackDataApi.loginResult("7", false, 11002, "");
        finish();
    }

    @Override
    public void onClick(View v) {

    }

}
