/*
 * Finds the slider card, slider image and play icon by id in the inflated view and stores them in
 * SliderFragment's fields; unbind nulls those fields and rejects a second call.
 */
package it.bradavel.mysilca.revamp.features.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class SliderFragment_ViewBinding implements Unbinder {
    private SliderFragment target;

    @UiThread
    public SliderFragment_ViewBinding(SliderFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so
        // home_slider_item must contain all three views.
        target.lyCard = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'lyCard'", RelativeLayout.class);
        target.imgSlider = Utils.findRequiredViewAsType(source, R.id.img_slider, "field 'imgSlider'", ImageView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play_video, "field 'imgPlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SliderFragment target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyCard = null;
        target.imgSlider = null;
        target.imgPlay = null;
    }
}
