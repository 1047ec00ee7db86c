/*
 * Sixth tutorial slide, at page position 5 through a(). It inflates the layout tutbarcode_slide6
 * and gives its WalkerLayout the same two-tag animation as the fourth slide, keeping the layout in
 * a field that z() returns.
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide6 extends WalkerFragment {

    public static final String TAG = "BarcodeTutorialSlide6";
    public static final int PAGE_POSITION = 5;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() {
        return PAGE_POSITION;
    }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    /**
     * Builds the fragment with an empty arguments Bundle, so there is no state to restore from its
     * arguments.
     */
    public static BarcodeTutorialSlide6 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide6 myFragment = new BarcodeTutorialSlide6();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide6, container, false);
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
                    // Tag 1 is 200 px to the right at percent 0, 60 px at 0.7, and at rest at 1.
                    currentItem.setTranslationX((1f - percent) * 200f);
                    currentItem.setTranslationY(0);
                    break;
                case "2":
                    // Tag 2 starts 600 px to the left at percent 0 and closes in linearly; any
                    // other tag matches no case and keeps its translation.
                    currentItem.setTranslationX(-(1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
