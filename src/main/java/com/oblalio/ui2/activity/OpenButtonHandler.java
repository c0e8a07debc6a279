/*
 * Bridge handler that lets the page show or hide the protocol screen's go-back button by sending
 * JSON with an open_button field.
 */
package com.oblalio.ui2.activity;

import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

class OpenButtonHandler implements BridgeHandler {
    final PrivateProtocolActivity activity;

    OpenButtonHandler(PrivateProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 when the key is missing or not numeric, so {} hides the button while
            // {"open_button":1} shows it; malformed JSON leaves it unchanged.
            int open_button = jsonObject.optInt("open_button");
            if (open_button == 0) {
                activity.getGoBackButton().setVisibility(View.GONE);
            } else {
                activity.getGoBackButton().setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
