/*
 * A singleton that fetches the SDK-wide Global config over HTTP and caches the raw response body
 * in SpUtil. init must run first so the cache is ready. requestGlobal runs the request on a single
 * worker thread, parses the body, stores it only once parsing succeeds, and reports the outcome to
 * the callback. getCachedGlobal parses the stored body again, which lets a later start use the
 * last good config without the network.
 */
package com.tornerel.ads.core.internal.adconfig;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.utils.SpUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the Global config and keeps the last good one in SpUtil.
 */
public class ConfigRequest {
    private static final String TAG = "ConfigRequest";
    private static final String PRODUCTION_SERVER = "https://ads.tornerel.com";
    private static final String KEY_GLOBAL = "global_config";
    /** cf values: where the config came from. */
    private static final String CF_TEST_SERVER = "test_server";
    private static final String CF_SERVER = "server";
    /**
     * Used for both the connect timeout and the read timeout, each 15 000 ms.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final ConfigRequest INSTANCE = new ConfigRequest();
    /**
     * With one worker thread, requests run one at a time in call order, and callbacks arrive on
     * that thread rather than the caller's.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ConfigRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Readies the cache this class uses.
     */
    public void init(Context context) {
        SpUtil.getDefault().init(context);
    }

    /**
     * GETs <base>/global?app_id=… on a worker thread and calls back there.
     */
    public void requestGlobal(Context context, GlobalCallback callback) {
        // The test server and app id are read on the caller's thread when the request is queued,
        // not when it runs.
        String testServer = TorneRelAds.getDefault().getTestServer();
        // A null or empty test server selects production, and cf records which base was used.
        boolean test = !TextUtils.isEmpty(testServer);
        String base = test ? testServer : PRODUCTION_SERVER;
        String cf = test ? CF_TEST_SERVER : CF_SERVER;
        String appId = TorneRelAds.getDefault().getAppId();
        mExecutor.execute(() -> {
            Global global = null;
            String msg;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(base + "/global?app_id="
                        + URLEncoder.encode(appId != null ? appId : "", "UTF-8"));
                LogUtil.d(TAG, "request Global: " + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                int code = conn.getResponseCode();
                // Only status 200 counts; any other status, for example 204 or 500, leaves global
                // null and reports "http code N".
                if (code == HttpURLConnection.HTTP_OK) {
                    String body = read(conn.getInputStream());
                    global = Global.parse(new JSONObject(body));
                    // The body is cached only after Global.parse succeeded, so a body that is not
                    // valid JSON never replaces the last good config.
                    SpUtil.getDefault().putString(KEY_GLOBAL, body);
                    msg = "ok";
                } else {
                    msg = "http code " + code;
                }
            } catch (Exception | Error e) {
                msg = String.valueOf(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (global == null) {
                LogUtil.e(TAG, "request Global failed: " + msg);
            }
            // Reached on every path, with res 1 when a Global was parsed and 0 otherwise, so the
            // callback must be non-null.
            callback.onResult(global, global != null ? 1 : 0, msg, cf);
        });
    }

    /**
     * The last fetched Global, or null when none was kept or it cannot be parsed.
     */
    public Global getCachedGlobal(Context context) {
        // A missing or empty entry means nothing was cached, and a parse failure is logged and
        // treated the same way.
        String json = SpUtil.getDefault().getString(KEY_GLOBAL);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return Global.parse(new JSONObject(json));
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "cached Global unreadable: " + e);
            return null;
        }
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies the stream in 4 KB chunks until read returns -1; try-with-resources closes
            // the stream even if a read throws.
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public interface GlobalCallback {
        void onResult(Global global, int res, String msg, String cf);
    }
}
