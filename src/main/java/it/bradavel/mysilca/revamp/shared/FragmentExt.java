package it.bradavel.mysilca.revamp.shared;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Estensione di Fragment, usata per:
 * 1. ButterKnife
 */
public abstract class FragmentExt extends Fragment
{

    /**
     * Esegue il binding delle view con il layout (Utilizzando ButterKnife)
     */
    protected void bindViews (View view) {
        // Binds this fragment's annotated fields to views under the given root. Call it after
        // inflating, before using them.
        ButterKnife.bind(this, view);
    }


}
