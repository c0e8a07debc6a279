// Stand-in for the Android_CN_OAID library: no device OAID services exist here, so every request
// fails at once (synchronously) with UnsupportedOperationException.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device"));
    }
}
