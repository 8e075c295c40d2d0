/*
 * Forwards the outcome of a pay-details query to Unity on the single channel OnQueryPayDetails, so
 * Unity tells success from failure by the code field. Success sends 0 with the bundle's currency
 * as message, and failure sends the error's code and message. Each handler calls the base class
 * before building its JSON.
 */
package com.fy.calravik_official;

import android.os.Bundle;

import com.fy.pandaking.MyTools;
import com.fy.pandaking.UnityCommunication;
import com.gs.android.base.common.GSGameSdkError;
import com.gs.android.base.common.GameSdkCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkPayDetailsCallbackListener extends GameSdkCallbackListener {
    @Override
    public void onSuccess(Bundle bundle) {
        super.onSuccess(bundle);

        String currency = bundle.getString("currency");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("code", 0);
            jsonObject.put("message", currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the success path logs the payload before sending it; a missing currency key leaves
        // message out, because putting null removes the key.
        MyTools.Log(jsonObject.toString());
        UnityCommunication.SendToUnity("OnQueryPayDetails", jsonObject.toString());
    }

    @Override
    public void onFailed(GSGameSdkError error) {
        super.onFailed(error);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("code", error.getCode());
            jsonObject.put("message", error.getErrorMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityCommunication.SendToUnity("OnQueryPayDetails", jsonObject.toString());
    }
}
