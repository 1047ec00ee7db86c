/*
 * Binds the activity's mLyProgress field to the ly_progress view found in a view tree, and unbind
 * sets that field back to null.
 */
package it.bradavel.mysilca.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListaFreseMarcaSelezionata_ViewBinding implements Unbinder {
    private ListaFreseMarcaSelezionata target;

    @UiThread
    public ListaFreseMarcaSelezionata_ViewBinding(ListaFreseMarcaSelezionata target) {
        // Uses the window's decor view as the search root, so the lookup covers the whole content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ListaFreseMarcaSelezionata_ViewBinding(ListaFreseMarcaSelezionata target, View source) {
        this.target = target;

        // Throws if ly_progress is missing or is not a LinearLayout; the string names the field in
        // that error.
        target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListaFreseMarcaSelezionata target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLyProgress = null;
    }
}
