/*
 * Wraps the private SharedPreferences file we.studio.embed, which holds the SDK's own state such
 * as the first-install marker and its timestamps, behind static get, put, contains, remove and
 * clear. Each call fetches the preferences through the context stored by EmbedSDK.init, so none of
 * them works before init. The type of the default passed to get picks which typed getter runs, and
 * put picks the setter from the value's runtime type.
 */
package we.studio.embed;

import android.content.SharedPreferences;

import java.util.Map;

class EmbedSPUtil {
    /**
     * Opened with mode 0, which is MODE_PRIVATE.
     */
    private static final String FILE_NAME = "we.studio.embed";
    static final String KEY_FIRST_INSTALL = "first_install";
    static final String KEY_FROM_AD_PREFIX_EC = "ad_ec_";
    static final String KEY_FROM_AD_PREFIX_BR = "ad_br_";
    static final String KEY_EVENT_EXPIRED_DATE = "event_expired_date";
    static final String KEY_FIRST_INSTALL_TIMESTAMP = "first_install_timestamp";

    static final String KEY_REFRESH_EVENT_EXPIRED_DATE = "refresh_event_expired_date";

    static final String KEY_LAST_START_TIME_EC = "last_start_time_ec";
    static final String KEY_LAST_START_TIME_BR= "last_start_time_br";

    static final String KEY_IS_ROOT = "is_root";

    public static void clear() {
        EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0).edit().clear().apply();
    }

    public static boolean contains(String key) {
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0).contains(key);
    }

    /**
     * The default decides the type read: get(k, 0L) returns a Long and get(k, "") returns a
     * String. A null default or one of another type returns null without reading. A stored value
     * of a different type makes the SharedPreferences getter throw ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0);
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
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0).getAll();
    }

    /**
     * Values outside the five supported types are stored as their toString(); null writes nothing.
     * apply() saves to disk asynchronously, but reads in the same process see the change at once.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor edit = EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0).edit();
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
        EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, 0).edit().remove(key).apply();
    }
}
