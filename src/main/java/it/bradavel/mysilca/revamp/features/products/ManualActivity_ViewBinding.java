/*
 * Fills ManualActivity's RecyclerView field from a view tree, by default the window's decor view.
 * unbind nulls the field once; calling it again throws IllegalStateException.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ManualActivity_ViewBinding implements Unbinder {
  private ManualActivity target;

  @UiThread
  public ManualActivity_ViewBinding(ManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualActivity_ViewBinding(ManualActivity target, View source) {
    this.target = target;

    // Fails at once if recycle_view is missing or is not a RecyclerView.
    target.mList = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
