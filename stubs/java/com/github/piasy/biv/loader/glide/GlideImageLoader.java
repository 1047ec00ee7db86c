/*
 * Stand-in for BigImageViewer's GlideImageLoader: loads an image by URI with Glide into an
 * ImageView.
 */
package com.github.piasy.biv.loader.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideImageLoader {

    private final RequestManager requestManager;

    private GlideImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    public void loadImage(Uri uri, ImageView target) {
        requestManager.load(uri).into(target);
    }
}
