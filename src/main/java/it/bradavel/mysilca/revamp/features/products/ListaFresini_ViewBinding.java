/*
 * Fills ListaFresini's list view and progress layout from a view tree, and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. unbind nulls
 * both fields and works only once; a second call throws IllegalStateException.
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

public class ListaFresini_ViewBinding implements Unbinder {
  private ListaFresini target;

  @UiThread
  public ListaFresini_ViewBinding(ListaFresini target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListaFresini_ViewBinding(ListaFresini target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not in the tree or the view has a different type.
    target.listViewFresini = Utils.findRequiredViewAsType(source, R.id.listViewFresini, "field 'listViewFresini'", ListView.class);
    target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaFresini target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewFresini = null;
    target.mLyProgress = null;
  }
}
