/*
 * Binds and clears the allTabs field of ArchiveOrdersContainer for ButterKnife. The constructor
 * looks up R.id.tabs in the given root view, or in the window's decor view, and unbind sets the
 * field to null.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ArchiveOrdersContainer_ViewBinding implements Unbinder {
  private ArchiveOrdersContainer target;

  @UiThread
  public ArchiveOrdersContainer_ViewBinding(ArchiveOrdersContainer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchiveOrdersContainer_ViewBinding(ArchiveOrdersContainer target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TabLayout, and names the field in the message.
    target.allTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveOrdersContainer target = this.target;
    // Each binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allTabs = null;
  }
}
