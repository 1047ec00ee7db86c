/*
 * Looks up the RecyclerView with id recycle_view and assigns it to
 * ListCategoriesProducts.mRecycleView for ButterKnife, then clears that field on unbind.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListCategoriesProducts_ViewBinding implements Unbinder {
  private ListCategoriesProducts target;

  @UiThread
  public ListCategoriesProducts_ViewBinding(ListCategoriesProducts target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListCategoriesProducts_ViewBinding(ListCategoriesProducts target, View source) {
    this.target = target;

    // Fails with an exception naming the field if recycle_view is missing or is not a
    // RecyclerView.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCategoriesProducts target = this.target;
    // A second unbind throws, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
