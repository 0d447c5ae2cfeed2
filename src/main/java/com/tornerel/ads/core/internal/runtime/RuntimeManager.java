/*
 * Singleton registry of folders under the cache dir. CreativeCache and DownloadManager call
 * prepareFolder, which adds to a copy-on-write set, so preparing the same name twice keeps one
 * entry. release() walks that set.
 */
package com.tornerel.ads.core.internal.runtime;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the folders the runtime fills (creative cache, downloads); release() empties and forgets them.
 */
public class RuntimeManager {
    private static final String TAG = "RuntimeManager";
    private static final RuntimeManager INSTANCE = new RuntimeManager();
    private final Set<File> mFolders = new CopyOnWriteArraySet<>();

    public static RuntimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the folder <cache dir>/name and keeps it for release().
     */
    public void prepareFolder(Context context, String name) {
        File folder = new File(context.getCacheDir(), name);
        // isDirectory is checked first, so an existing folder is kept even though mkdirs returns
        // false for a folder that already exists.
        if (folder.isDirectory() || folder.mkdirs()) {
            mFolders.add(folder);
            LogUtil.d(TAG, "folder ready: " + folder);
        } else {
            LogUtil.e(TAG, "cannot create " + folder);
        }
    }

    public void release() {
        for (File folder : mFolders) {
            // listFiles returns null for a folder that is gone or unreadable. That folder is
            // skipped, but clear() still forgets it.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
            LogUtil.d(TAG, "released " + folder);
        }
        mFolders.clear();
    }

    /**
     * Depth-first: children go before their directory, since File.delete removes only empty
     * directories. Failed deletes are not reported. The prepared folder itself stays on disk.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
