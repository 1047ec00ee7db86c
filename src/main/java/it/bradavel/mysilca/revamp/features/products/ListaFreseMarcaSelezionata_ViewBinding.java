/*
 * Looks up the progress LinearLayout with id ly_progress and assigns it to
 * ListaFreseMarcaSelezionata.mLyProgress for ButterKnife, then clears it on unbind.
 */
package it.bradavel.mysilca.revamp.features.products;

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
    // Searches the window's decor view, so setContentView must run before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListaFreseMarcaSelezionata_ViewBinding(ListaFreseMarcaSelezionata target, View source) {
    this.target = target;

    // Throws, naming mLyProgress, if ly_progress is missing or is not a LinearLayout.
    target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaFreseMarcaSelezionata target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLyProgress = null;
  }
}
