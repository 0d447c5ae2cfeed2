package com.tornerel.ads.core.libs.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image scale types, handed on to Universal Image Loader's.
 */
public enum d {
    EXACTLY(ImageScaleType.EXACTLY);

    final ImageScaleType type;

    d(ImageScaleType type) {
        this.type = type;
    }

    public ImageScaleType toScaleType() {
        return type;
    }
}
