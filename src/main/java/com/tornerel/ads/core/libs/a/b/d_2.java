package com.tornerel.ads.core.libs.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The image loader singleton (wraps Universal Image Loader's ImageLoader).
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    /** init with a configuration */
    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }

    /** destroy, when it was inited */
    public void c() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
    }
}
