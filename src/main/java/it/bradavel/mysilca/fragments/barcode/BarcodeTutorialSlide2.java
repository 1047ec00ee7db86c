/*
 * Second tutorial slide, whose a() returns 1, built like the first: it inflates tutbarcode_slide2,
 * keeps the WalkerLayout with id walker in a field that z() returns, and drives its tagged
 * children with a custom animation listener before calling setup().
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide2 extends WalkerFragment {

    public static final String TAG = "BarcodeTutorialSlide2";
    public static final int PAGE_POSITION = 1;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() { return PAGE_POSITION; }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    public static BarcodeTutorialSlide2 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide2 myFragment = new BarcodeTutorialSlide2();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        walkerLayout = (WalkerLayout) view.findViewById(R.id.walker);
        walkerLayout.setAnimationType(WalkerLayout.AnimationType.Custom);
        walkerLayout.setCustomAnimationListener((index, percent, distance) -> {
            View currentItem = walkerLayout.getChildAt(index);
            // Tags are compared as strings through String.valueOf, so a null tag becomes "null"
            // and, like any tag other than 1 to 4, falls through with its translation left as it
            // was.
            switch (String.valueOf(currentItem.getTag())) {
                case "1":
                    currentItem.setTranslationX((1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
                case "2":
                    currentItem.setTranslationX((1f - percent) * 400f);
                    currentItem.setTranslationY(0);
                    break;
                case "3":
                    currentItem.setTranslationX(0);
                    // Tag 3 moves vertically instead, starting 400 px below its rest spot at
                    // percent 0, since positive Y is downward.
                    currentItem.setTranslationY((1f - percent) * 400f);
                    break;
                case "4":
                    // Tag 4 enters from the left: the negative factor gives -600 px at percent 0
                    // and -300 px at 0.5.
                    currentItem.setTranslationX(-(1f - percent) * 600f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
