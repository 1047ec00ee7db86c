/*
 * Stand-in for Walker's WalkerLayout (com.goka.walker), the layout of one walkthrough page: with
 * animation type Custom it hands each child's index, the page's visible fraction (percent, 1 when
 * the page rests in view, 0 when it is one page away) and the matching distance in pixels to the
 * custom animation listener, which moves the child. setup() lays the children at rest.
 */
package com.goka.walker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WalkerLayout extends RelativeLayout {

    public enum AnimationType {
        Custom
    }

    public interface CustomAnimationListener {
        void onAnimate(int index, float percent, float distance);
    }

    private AnimationType animationType;
    private CustomAnimationListener customAnimationListener;

    public WalkerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setCustomAnimationListener(CustomAnimationListener listener) {
        customAnimationListener = listener;
    }

    public void setup() {
        walk(1f);
    }

    void walk(float percent) {
        if (animationType != AnimationType.Custom || customAnimationListener == null) {
            return;
        }
        float distance = (1f - percent) * getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            customAnimationListener.onAnimate(i, percent, distance);
        }
    }
}
