/*
 * Stand-in for BigImageViewer's BigImageView (a zoomable large-image view): a frame holding an
 * ImageView child into which showImage has BigImageViewer's loader (Glide) load the image.
 * No zooming.
 */
package com.github.piasy.biv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.piasy.biv.BigImageViewer;

public class BigImageView extends FrameLayout {

    private final ImageView imageView;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showImage(Uri uri) {
        BigImageViewer.imageLoader().loadImage(uri, imageView);
    }
}
