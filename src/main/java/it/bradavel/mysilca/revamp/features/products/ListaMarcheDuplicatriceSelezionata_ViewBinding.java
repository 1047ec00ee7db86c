/*
 * Fills the list view and progress layout of ListaMarcheDuplicatriceSelezionata from a view tree,
 * and nulls them again on unbind. The one-argument constructor uses the activity window's decor
 * view as the tree. unbind clears the target first, so a second call throws IllegalStateException.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListaMarcheDuplicatriceSelezionata_ViewBinding implements Unbinder {
  private ListaMarcheDuplicatriceSelezionata target;

  @UiThread
  public ListaMarcheDuplicatriceSelezionata_ViewBinding(ListaMarcheDuplicatriceSelezionata target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListaMarcheDuplicatriceSelezionata_ViewBinding(ListaMarcheDuplicatriceSelezionata target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or the view is of another class, instead of
    // leaving a null field.
    target.listViewBrands = Utils.findRequiredViewAsType(source, R.id.listViewBrands, "field 'listViewBrands'", ListView.class);
    target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaMarcheDuplicatriceSelezionata target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewBrands = null;
    target.mLyProgress = null;
  }
}
