package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtil {
    private static final String KEY_UID = "uuid";

    /**
     * A random id made on first use and kept under SpUtil key "uuid".
     */
    public static synchronized String getUid(Context context) {
        SpUtil sp = SpUtil.getDefault();
        sp.init(context);
        String uid = sp.getString(KEY_UID);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            sp.putString(KEY_UID, uid);
        }
        return uid;
    }
}
