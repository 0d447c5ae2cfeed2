// Stands in for the event-IO SDK's OpenUDID client (not here): a random id made once and kept.
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDIDClient {
    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("openudid", Context.MODE_PRIVATE);
        String id = sp.getString("openudid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openudid", id).apply();
        }
        return id;
    }
}
