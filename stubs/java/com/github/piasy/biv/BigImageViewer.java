/*
 * Stand-in for BigImageViewer's entry point (com.github.piasy.biv.BigImageViewer): holds the image
 * loader that every BigImageView uses; it must be initialised before a view shows an image.
 */
package com.github.piasy.biv;

import com.github.piasy.biv.loader.glide.GlideImageLoader;

public final class BigImageViewer {

    private static volatile GlideImageLoader sImageLoader;

    private BigImageViewer() {
    }

    public static void initialize(GlideImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    public static GlideImageLoader imageLoader() {
        if (sImageLoader == null) {
            throw new IllegalStateException("You must initialize BigImageViewer before use it!");
        }
        return sImageLoader;
    }
}
