package com.tornerel.ads.core.libs.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image loader configuration (wraps Universal Image Loader's ImageLoaderConfiguration).
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** diskCacheSize in bytes */
        public a_2 a(int diskCacheSize) {
            builder.diskCacheSize(diskCacheSize);
            return this;
        }

        /** defaultDisplayImageOptions */
        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        /** build */
        public e_2 a() {
            return new e_2(builder.build());
        }
    }
}
