/*
 * Binds the tab layout of a MediaContainer activity to its allTabs field and releases it on
 * unbind. The one-argument constructor searches from the activity window's decor view, and unbind
 * may run only once.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class MediaContainer_ViewBinding implements Unbinder {
  private MediaContainer target;

  @UiThread
  public MediaContainer_ViewBinding(MediaContainer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaContainer_ViewBinding(MediaContainer target, View source) {
    this.target = target;

    target.allTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaContainer target = this.target;
    // A second unbind finds target already null and throws, so each binding releases its view only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allTabs = null;
  }
}
