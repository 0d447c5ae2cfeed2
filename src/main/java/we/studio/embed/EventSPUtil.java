/*
 * Provides the same typed wrapper as EmbedSPUtil over the separate private file
 * we.studio.embed.event, which holds the event properties set and removed through EmbedSDK. Like
 * EmbedSPUtil, it needs EmbedSDK.init to have stored the context first.
 */
package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

class EventSPUtil {
    private static final String FILE_NAME = "we.studio.embed.event";

    /**
     * Clears only the event-property file; EmbedSPUtil's data stays untouched.
     */
    public static void clear() {
        EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static boolean contains(String key) {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * The default's type picks the getter, so get(k, "") returns a String; a null or unsupported
     * default returns null.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        }
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        }
        if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        }
        if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        }
        if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static Map<String, ?> getAll() {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Unsupported types are stored as their toString(); null changes nothing, although apply()
     * still runs.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor edit = EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else if (object != null) {
            edit.putString(key, object.toString());
        }
        edit.apply();
    }

    public static void remove(String key) {
        EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
