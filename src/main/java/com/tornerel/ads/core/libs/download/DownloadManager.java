package com.tornerel.ads.core.libs.download;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.runtime.RuntimeManager;

import java.io.File;

/**
 * The folder ad downloads go to: <cache dir>/tornerel_download.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the folder and registers it with RuntimeManager.
     */
    public void init(Context context) {
        File folder = new File(context.getCacheDir(), "tornerel_download");
        if (folder.isDirectory() || folder.mkdirs()) {
            RuntimeManager.getInstance().registerFolder(folder);
            LogUtil.d(TAG, "download folder ready: " + folder);
        } else {
            LogUtil.e(TAG, "cannot create " + folder);
        }
    }
}
