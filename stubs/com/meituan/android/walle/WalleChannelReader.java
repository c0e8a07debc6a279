// Stand-in for the Walle channel reader: reads the installed APK's signing-block pair 0x71777777,
// whose value is UTF-8 JSON {"channel": "...", other keys...}. Any failure gives null.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        try {
            byte[] value = ApkSigningBlock.findValue(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"channel".equals(key)) {
                    extra.put(key, json.optString(key));
                }
            }
            return new ChannelInfo(json.optString("channel", ""), extra);
        } catch (Exception e) {
            return null;
        }
    }

    /** An extra key of the channel block, or null. */
    public static String get(Context context, String key) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getExtraInfo().get(key);
    }
}
