/*
 * Fifth tutorial slide, at position 4 from a(). It inflates tutbarcode_slide5, keeps the
 * WalkerLayout in a field read by both z() and the animation lambda, and moves two tagged children
 * as the page scrolls.
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide5 extends WalkerFragment {

    public static final String TAG = "BarcodeTutorialSlide5";
    public static final int PAGE_POSITION = 4;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() {
        return PAGE_POSITION;
    }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    public static BarcodeTutorialSlide5 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide5 myFragment = new BarcodeTutorialSlide5();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide5, container, false);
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
                    // Resetting X to 0 leaves only the vertical offset on this child.
                    currentItem.setTranslationX(0);
                    // Tag 1 rises from 400 px below; at percent 0.75 the offset is 0.25 * 400 =
                    // 100 px.
                    currentItem.setTranslationY((1f - percent) * 400f);
                    break;
                case "2":
                    // Tag 2 is drawn in from 600 px to the left and reaches 0 when percent reaches
                    // 1.
                    currentItem.setTranslationX(-(1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
