/*
 * ShuzilmHelper reaches the optional SDK only by reflection, so the app builds and runs without
 * it.
 */
package we.studio.embed;

import android.content.Context;

/**
 * Starts the optional device-id SDK (cn.shuzilm.core.Main.init(Context)) when it is bundled.
 */
class ShuzilmHelper {
    static void init(Context context) {
        try {
            // The invoke target is null because init is static.
            Class.forName("cn.shuzilm.core.Main").getMethod("init", Context.class).invoke(null, context);
            EmbedLog.d("ShuzilmHelper init done");
        } catch (ClassNotFoundException e) {
            EmbedLog.d("ShuzilmHelper device-id SDK absent, skipped");
        } catch (Exception | Error e) {
            EmbedLog.w("ShuzilmHelper init error : " + e);
        }
    }
}
