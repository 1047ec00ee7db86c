/*
 * First page of a barcode tutorial built on the Walker library. The fragment inflates its slide
 * layout, and in onViewCreated it stores the WalkerLayout found by id walker in a field and gives
 * it a custom animation listener keyed on each child's tag. That field is shared by the listener
 * lambda and by z(), so z() yields null until onViewCreated has run. a() reports page position 0.
 */
package it.bradavel.mysilca.fragments.barcode;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.goka.walker.WalkerFragment;
import com.goka.walker.WalkerLayout;

import it.bradavel.mysilca.R;

public class BarcodeTutorialSlide1 extends WalkerFragment {

    public static final String TAG="BarcodeTutorialSlide1";
    public static final int PAGE_POSITION=0;

    private WalkerLayout walkerLayout;

    @Override
    protected int a() { return PAGE_POSITION; }
    @Override
    protected WalkerLayout z() {
        return walkerLayout;
    }

    public static BarcodeTutorialSlide1 newInstance() {
        Bundle args = new Bundle();
        BarcodeTutorialSlide1 myFragment = new BarcodeTutorialSlide1();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutbarcode_slide1, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs under the fixed tag DESTROY rather than under TAG.
        Log.d("DESTROY", "on destroy");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        walkerLayout = (WalkerLayout) view.findViewById(R.id.walker);
        walkerLayout.setAnimationType(WalkerLayout.AnimationType.Custom);
        // Each callback moves the child at index by (1 - percent) times a per-tag distance in
        // pixels, so the child sits at rest when percent is 1; for example, tag 2 at percent 0.25
        // is shifted 0.75 * 200 = 150 px to the right.
        walkerLayout.setCustomAnimationListener((index, percent, distance) -> {
            View currentItem = walkerLayout.getChildAt(index);
            switch (String.valueOf(currentItem.getTag())) {
                case "2":
                    currentItem.setTranslationX((1f - percent) * 200f);
                    currentItem.setTranslationY(0);
                    break;
                case "3":
                    currentItem.setTranslationX(0);
                    currentItem.setTranslationY((1f - percent) * 200f);
                    break;
                case "5":
                    currentItem.setTranslationX((1f - percent) * 500f);
                    currentItem.setTranslationY(0);
                    break;
                case "6":
                    currentItem.setTranslationX(-(1f - percent) * 700f);
                    currentItem.setTranslationY(0);
                    break;
            }
        });
        walkerLayout.setup();
    }
}
