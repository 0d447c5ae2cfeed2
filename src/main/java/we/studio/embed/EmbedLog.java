package we.studio.embed;

import android.util.Log;

/**
 * The embed SDK's Android log, all under one tag.
 */
class EmbedLog {
    static final String TAG = "Embed-sdk";

    static void i(String msg) {
        Log.i(TAG, msg);
    }

    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void v(String msg) {
        Log.v(TAG, msg);
    }

    static void w(String msg) {
        Log.w(TAG, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
