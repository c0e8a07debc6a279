/*
 * Builds the common request parameters and signs a parameter map. getServerPublicParams gives the
 * base map, callers add their own keys, putSign adds a sign computed over what is present, and
 * putSignAndExtraData also attaches the device map. getSign skips sign, extra and order, so adding
 * those keys after signing never changes the signature.
 */
package com.oblalio.core.common.bean;

import com.oblalio.core.utils.TimeUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求公共参数与签名
 */
public class ServiceInfo {

    /**
     * 公共参数。A new mutable map on every call.
     */
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        // The time value is part of what gets signed, so maps built at different times get
        // different signs.
        params.put("time", TimeUtil.unixTimeString());
        params.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        params.put("os", "1");
        return params;
    }

    /**
     * MD5 (lower-case hex) of the entries except sign/extra/order, sorted by key and joined as
     * k=v&k=v, followed by the server secret.
     */
    public static String getSign(Map<String, Object> params) {
        // A TreeMap sorts keys by String natural order, which is case-sensitive: "Z" sorts before
        // "a".
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                // Null keys are dropped here because a TreeMap with natural ordering throws on
                // them.
                if (key == null || key.equals("sign") || key.equals("extra") || key.equals("order")) {
                    continue;
                }
                sorted.put(key, entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended with String.valueOf, so null becomes "null". Example: {time=5,
            // app_id=a} gives "app_id=a&time=5", and the secret is then appended with no
            // separator.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String secret = SdkInfo.getInstance().getUnionServerSecret();
        sb.append(secret == null ? "" : secret);
        return md5(sb.toString());
    }

    public static Map<String, Object> putSign(Map<String, Object> params) {
        // A null map becomes an empty one, so its sign is the MD5 of the secret alone.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("sign", getSign(params));
        return params;
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> params) {
        params = putSign(params);
        params.put("extra", DeviceInfo.getInstance().getExtraData());
        return params;
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the byte to 0..255, so each byte prints as two lowercase hex
                // digits, and the 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
