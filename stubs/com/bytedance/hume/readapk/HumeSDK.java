// Stand-in for the Hume (readapk) channel SDK. It reads the channel as UTF-8 text from the installed
// APK's signing-block pair with id 0x48554d45 ("HUME"); that id is this stand-in's own choice.
// Returns null when absent; never throws.
package com.bytedance.hume.readapk;

import android.content.Context;

import com.meituan.android.walle.ApkSigningBlock;

import java.nio.charset.StandardCharsets;

public final class HumeSDK {
    static final int CHANNEL_BLOCK_ID = 0x48554d45;

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        try {
            byte[] value = ApkSigningBlock.findValue(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
            return value == null ? null : new String(value, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
