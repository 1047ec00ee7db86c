/*
 * Binds the file layout of ListFiles from a view tree and clears it on unbind. The one-argument
 * constructor uses the window's decor view as that tree.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListFiles_ViewBinding implements Unbinder {
  private ListFiles target;

  @UiThread
  public ListFiles_ViewBinding(ListFiles target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListFiles_ViewBinding(ListFiles target, View source) {
    this.target = target;

    // Throws if no view has this id or if the view is not a LinearLayout.
    target.mLayoutListFiles = Utils.findRequiredViewAsType(source, R.id.list_files, "field 'mLayoutListFiles'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFiles target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutListFiles = null;
  }
}
