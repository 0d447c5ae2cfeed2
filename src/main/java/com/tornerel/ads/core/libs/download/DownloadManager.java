package com.tornerel.ads.core.libs.download;

import android.content.Context;

import com.tornerel.ads.core.internal.runtime.RuntimeManager;

/**
 * The folder ad downloads go to: <cache dir>/tornerel_download.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the folder, kept by RuntimeManager.
     */
    public void init(Context context) {
        RuntimeManager.getInstance().prepareFolder(context, "tornerel_download");
    }
}
