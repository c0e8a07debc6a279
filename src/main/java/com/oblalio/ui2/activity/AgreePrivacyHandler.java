/*
 * Bridge handler that records the user's consent to the privacy policy and then closes the
 * protocol screen.
 */
package com.oblalio.ui2.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.oblalio.core.utils.PreferenceUtil;

class AgreePrivacyHandler implements BridgeHandler {
    final PrivateProtocolActivity activity;

    AgreePrivacyHandler(PrivateProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The flag is stored before finish, so it persists even though the screen closes right
        // after.
        PreferenceUtil.putBoolean(activity, "isAgreePrivacyPolicy", true);
        activity.finish();
    }
}
