/*
 * Third tutorial slide, at page position 2 as returned by a(). The view comes from
 * tutbarcode_slide3, and its WalkerLayout, held in the field that z() hands back, gets a custom
 * listener covering tags 1 to 6.
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide3 extends WalkerFragment {

    public static final String TAG = "BarcodeTutorialSlide3";
    public static final int PAGE_POSITION = 2;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() { return PAGE_POSITION; }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    public static BarcodeTutorialSlide3 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide3 myFragment = new BarcodeTutorialSlide3();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lambda below reads this field each time it runs instead of a captured local, so it
        // uses the layout of the most recently created view.
        walkerLayout = (WalkerLayout) view.findViewById(R.id.walker);
        walkerLayout.setAnimationType(WalkerLayout.AnimationType.Custom);
        walkerLayout.setCustomAnimationListener((index, percent, distance) -> {
            View currentItem = walkerLayout.getChildAt(index);
            // Tags 2, 3 and 5 enter from the right and tags 4 and 6 from the left, all with the
            // same 1 - percent scaling; at percent 0.8, tag 3 sits 0.2 * 600 = 120 px to the right
            // and tag 6 sits 100 px to the left.
            switch (String.valueOf(currentItem.getTag())) {
                case "1":
                    currentItem.setTranslationX(0);
                    // Tag 1 is the only child here that slides up, starting 200 px below its rest
                    // spot.
                    currentItem.setTranslationY((1f - percent) * 200f);
                    break;
                case "2":
                    currentItem.setTranslationX((1f - percent) * 400f);
                    currentItem.setTranslationY(0);
                    break;
                case "3":
                    currentItem.setTranslationX((1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
                case "4":
                    currentItem.setTranslationX(-(1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
                case "5":
                    currentItem.setTranslationX((1f - percent) * 500f);
                    currentItem.setTranslationY(0);
                    break;
                case "6":
                    currentItem.setTranslationX(-(1f - percent) * 500f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
