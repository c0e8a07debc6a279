/*
 * Bridge handler that ends the whole process with status 0 when the page asks, not just the
 * protocol screen.
 */
package com.oblalio.ui2.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

class ExitAppHandler implements BridgeHandler {
    final PrivateProtocolActivity activity;

    ExitAppHandler(PrivateProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        System.exit(0);
    }
}
