/*
 * Bridge handler that lets the page close the protocol screen; the message data and callback are
 * ignored and no reply is sent.
 */
package com.oblalio.ui2.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class CloseHandler implements BridgeHandler {
    final PrivateProtocolActivity activity;

    CloseHandler(PrivateProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        activity.finish();
    }
}
