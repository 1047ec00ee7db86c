package it.bradavel.mysilca.revamp.shared;

import android.view.View;

import butterknife.ButterKnife;

import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;

/**
 * Estensione di FragmentTrackerBI usata per utilizzare:
 * 1. ButterKnife
 * 2. BusinessIntelligence
 */
public abstract class FragmentExtBI extends FragmentTrackerBI {

    /**
     * Esegue il binding delle view con il layout (Utilizzando ButterKnife)
     */
    protected void bindViews (View view) {
        // Binds annotated fields to views under the given root. Call it after inflating the layout
        // and before reading those fields.
        ButterKnife.bind(this, view);
    }


}
