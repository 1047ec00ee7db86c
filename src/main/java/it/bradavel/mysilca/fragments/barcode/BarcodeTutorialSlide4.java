/*
 * Fourth tutorial slide, whose a() returns 3. It inflates tutbarcode_slide4, stores its
 * WalkerLayout for z() to return, and animates just two tagged children; the listener leaves every
 * other child untouched.
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide4 extends WalkerFragment {

    public static final String TAG = "BarcodeTutorialSlide4";
    public static final int PAGE_POSITION = 3;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() { return PAGE_POSITION; }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    /**
     * Passes an empty arguments Bundle, and none of the shown code reads any argument back.
     */
    public static BarcodeTutorialSlide4 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide4 myFragment = new BarcodeTutorialSlide4();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        walkerLayout = (WalkerLayout) view.findViewById(R.id.walker);
        walkerLayout.setAnimationType(WalkerLayout.AnimationType.Custom);
        walkerLayout.setCustomAnimationListener((index, percent, distance) -> {
            View currentItem = walkerLayout.getChildAt(index);
            switch (String.valueOf(currentItem.getTag())) {
                case "1":
                    // Tag 1 slides in from 200 px to the right; at percent 0.5 it is 100 px out.
                    currentItem.setTranslationX((1f - percent) * 200f);
                    currentItem.setTranslationY(0);
                    break;
                case "2":
                    // Tag 2 comes in from the left over three times that distance, starting at
                    // -600 px at percent 0.
                    currentItem.setTranslationX(-(1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
