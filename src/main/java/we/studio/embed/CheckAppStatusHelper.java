/*
 * CheckAppStatusHelper: startCheck starts a new background thread on every call. That thread first
 * looks for signs of a rooted device (test-keys build tags, or any su binary at a fixed list of
 * paths) and sends a judge event if it finds one. It then refreshes the event-expiry setting. The
 * refresh writes EmbedConstant.eventExpiredDate and FIRST_INSTALL_TIMESTAMP and keeps them in
 * EmbedSPUtil. TrackManager.sendEvent reads both fields to drop expired events, so a finished
 * refresh changes which later events go out.
 */
package we.studio.embed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Start-up checks run off the main thread: root detection and the event-expiry refresh.
 */
enum CheckAppStatusHelper {
    INSTANCE;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    /**
     * Nothing stops a second call from running both checks again on another thread.
     */
    void startCheck(final Context context) {
        new Thread(() -> {
            if (isRooted()) {
                EmbedLog.d("CheckAppStatusHelper device is rooted");
                EmbedImpl.getInstance().reportJudge(context, "1", "1");
            }
            // The refresh runs whether or not root was found.
            refreshEventExpired();
            EmbedLog.d("CheckAppStatusHelper check done");
        }, "embed-check").start();
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // The loop returns at the first path that exists, so the later paths are not checked.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * At most once per REFRESH_CONFIG_TIME_UNIT, reads EVENT_EXPIRED_CONFIG_URL. The body is one
     * decimal integer (surrounding whitespace allowed): the expiry in EVENT_EXPIRED_TIME_UNITs
     * after the first install. A failed read is logged and retried at the next start.
     */
    private static void refreshEventExpired() {
        String url = EmbedConstant.EVENT_EXPIRED_CONFIG_URL;
        if (!EmbedConstant.ENABLE_EVENT_EXPIRED || TextUtils.isEmpty(url)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The default of 0 makes the first run always fetch, because now - 0 is far above one day.
        long last = (long) EmbedSPUtil.get(EmbedSPUtil.KEY_REFRESH_EVENT_EXPIRED_DATE, 0L);
        // For example, with the one-day unit, a start one hour after the last success skips the
        // fetch.
        if (now - last < EmbedConstant.REFRESH_CONFIG_TIME_UNIT) {
            EmbedLog.d("CheckAppStatusHelper event expired config is fresh");
            return;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A body of " 30\n" gives 30. A non-number throws, nothing is stored, and the fetch is
            // tried again at the next start.
            long expired = Long.parseLong(out.toString("UTF-8").trim());
            EmbedSPUtil.put(EmbedSPUtil.KEY_EVENT_EXPIRED_DATE, expired);
            // The refresh time is written only after a successful parse.
            EmbedSPUtil.put(EmbedSPUtil.KEY_REFRESH_EVENT_EXPIRED_DATE, now);
            // The install time is stored only on the first success. Later processes read it back
            // in place of their own start time.
            if (!EmbedSPUtil.contains(EmbedSPUtil.KEY_FIRST_INSTALL_TIMESTAMP)) {
                EmbedSPUtil.put(EmbedSPUtil.KEY_FIRST_INSTALL_TIMESTAMP, EmbedConstant.FIRST_INSTALL_TIMESTAMP);
            }
            EmbedConstant.FIRST_INSTALL_TIMESTAMP = (long) EmbedSPUtil.get(EmbedSPUtil.KEY_FIRST_INSTALL_TIMESTAMP, now);
            EmbedConstant.eventExpiredDate = expired;
            EmbedLog.d("CheckAppStatusHelper event expired date = " + expired);
        } catch (Exception | Error e) {
            EmbedLog.w("CheckAppStatusHelper refresh event expired error : " + e);
        }
    }
}
