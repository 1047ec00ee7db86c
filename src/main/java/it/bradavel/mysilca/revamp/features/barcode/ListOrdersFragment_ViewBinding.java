/*
 * Connects ListOrdersFragment's ListView and container fields to views in the inflated layout by
 * id. unbind clears them again, and it may run only once.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListOrdersFragment_ViewBinding implements Unbinder {
  private ListOrdersFragment target;

  @UiThread
  public ListOrdersFragment_ViewBinding(ListOrdersFragment target, View source) {
    this.target = target;

    // The view with this id must exist and be a ListView.
    target.lvOrdini = Utils.findRequiredViewAsType(source, R.id.listViewOrders, "field 'lvOrdini'", ListView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.lyOrders, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOrdersFragment target = this.target;
    // A second unbind call fails with an IllegalStateException because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrdini = null;
    target.container = null;
  }
}
