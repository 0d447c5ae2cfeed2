// Stands in for the ad SDK maker's separate event-upload library: it stamps and queues events and
// POSTs them to the event server as one AES/CBC-encrypted, Base64 JSON array.
package com.tornerel.ads.dataflyer.sdkapi;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataFlyer {
    private static final String TAG = "DataFlyer";
    private static final long DEFAULT_INTERVAL = 60000;
    private static final int DEFAULT_THRESHOLD = 10;

    private final Product mProduct;
    private final LinkedBlockingDeque<JSONObject> mQueue = new LinkedBlockingDeque<>();
    // One thread: uploads never overlap, so re-queued events keep their order.
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "DataFlyer");
        t.setDaemon(true);
        return t;
    });
    private final PrivacyData mPrivacyData = new PrivacyData();
    private volatile String mAppId, mUid, mKey, mIv, mServerUrl;
    private volatile int mSdkVersion, mThreshold;
    private volatile long mInterval;
    private volatile boolean mDebug;
    private volatile EventCallback mEventCallback;
    private ScheduledFuture<?> mTick;

    public DataFlyer(Product product) {
        mProduct = product;
    }

    public void setAppId(String appId) { mAppId = appId; }
    public void setDebugMode(boolean debug) { mDebug = debug; }
    public void setSdkVersion(int version) { mSdkVersion = version; }
    public void setUid(String uid) { mUid = uid; }
    public void setAesEncryptKey(String key) { mKey = key; }
    public void setAesEncryptIv(String iv) { mIv = iv; }
    public void setEventCallback(EventCallback callback) { mEventCallback = callback; }
    public void setEventServerUrl(String url) { mServerUrl = url; }
    public void setEventThreshold(int threshold) { mThreshold = threshold; }

    public synchronized void setEventInterval(long interval) {
        mInterval = interval;
        if (mTick != null) {
            schedule();
        }
    }

    /** Flushes every event interval from now on (the default until one is set). */
    public synchronized void start(Context context) {
        log("start " + mProduct + " app=" + mAppId);
        schedule();
    }

    private void schedule() {
        if (mTick != null) {
            mTick.cancel(false);
        }
        long interval = mInterval > 0 ? mInterval : DEFAULT_INTERVAL;
        mTick = mExecutor.scheduleWithFixedDelay(this::upload, interval, interval, TimeUnit.MILLISECONDS);
    }

    public PrivacyData getPrivacyData() {
        return mPrivacyData;
    }

    /** Queues a stamped copy of the event; flushes once the queue reaches the threshold. */
    public void report(JSONObject event) {
        try {
            JSONObject e = new JSONObject(event.toString());
            e.put("app_id", mAppId).put("uid", mUid).put("sdk_version", mSdkVersion)
                    .put("time", System.currentTimeMillis());
            EventCallback callback = mEventCallback;
            if (callback != null) {
                callback.onEvent(e);
            }
            mQueue.add(e);
            log("report " + e);
        } catch (Exception | Error e) {
            Log.e(TAG, "report failed: " + e);
            return;
        }
        if (mQueue.size() >= (mThreshold > 0 ? mThreshold : DEFAULT_THRESHOLD)) {
            flush();
        }
    }

    /** Uploads the queued events off the caller's thread. */
    public void flush() {
        mExecutor.execute(this::upload);
    }

    private void upload() {
        String url = mServerUrl;
        if (url == null || url.isEmpty() || mQueue.isEmpty()) {
            return;
        }
        List<JSONObject> events = new ArrayList<>();
        mQueue.drainTo(events);
        HttpURLConnection conn = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(mIv.getBytes(StandardCharsets.UTF_8)));
            byte[] body = Base64.getEncoder().encode(cipher.doFinal(
                    new JSONArray(events).toString().getBytes(StandardCharsets.UTF_8)));
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code);
            }
            log("flushed " + events.size() + " events to " + url);
        } catch (Exception | Error e) {
            Log.e(TAG, "flush failed, " + events.size() + " events kept: " + e);
            for (int i = events.size() - 1; i >= 0; i--) {
                mQueue.addFirst(events.get(i));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void log(String msg) {
        if (mDebug) {
            Log.d(TAG, msg);
        }
    }

    /** Device privacy ids. */
    public static class PrivacyData {
        /** No OAID provider is here, so there is no OAID: empty. */
        public String getOAID(Context context) {
            return "";
        }
    }
}
