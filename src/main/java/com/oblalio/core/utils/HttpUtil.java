package com.oblalio.core.utils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求。Every request is an asynchronous JSON POST; callbacks run on the OkHttp worker thread.
 * When the system property "oblalio.server" is set (e.g. http://127.0.0.1:4567), requests go to
 * that base address, keeping the original path and query.
 */
public class HttpUtil {

    public static final String SERVER_PROPERTY = "oblalio.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static HttpUtil sInstance;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();

    private HttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        String body = params == null ? "{}" : mGson.toJson(params);
        String target = resolveUrl(url);
        LogUtil.d("HttpUtil post " + target);
        Request request = new Request.Builder()
                .url(target)
                .post(RequestBody.create(JSON, body))
                .build();
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * The setting's base + the URL's encoded path + "?query"; the URL unchanged without the setting.
     */
    static String resolveUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String query = httpUrl.encodedQuery();
        return base + httpUrl.encodedPath() + (query != null ? "?" + query : "");
    }
}
