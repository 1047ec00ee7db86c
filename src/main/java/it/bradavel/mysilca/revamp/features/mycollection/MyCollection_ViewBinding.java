/*
 * Connects a MyCollection screen's webview view to its mWebView field and clears that field on
 * unbind, so afterwards the screen no longer refers to the view.
 */
package it.bradavel.mysilca.revamp.features.mycollection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

/**
 * ButterKnife binding for MyCollection, in the shape ButterKnife 8.8.1's processor generates.
 */
public class MyCollection_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the screen; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private MyCollection target;

  @UiThread
  public MyCollection_ViewBinding(MyCollection target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollection_ViewBinding(MyCollection target, View source) {
    this.target = target;

    // If the view is absent or of another type, this throws at binding time with a message naming
    // field 'mWebView'.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
