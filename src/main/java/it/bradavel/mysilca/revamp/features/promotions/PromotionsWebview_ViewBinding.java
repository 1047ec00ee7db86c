/*
 * Connects the webview field of a PromotionsWebview to the WebView with id webview inside the
 * given source view, and clears that field again on unbind. One binding object serves one target,
 * and unbind may run only once.
 */
package it.bradavel.mysilca.revamp.features.promotions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

/**
 * ButterKnife binding for PromotionsWebview, in the shape ButterKnife 8.8.1's processor generates.
 */
public class PromotionsWebview_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which is how a second unbind is detected.
   */
  private PromotionsWebview target;

  @UiThread
  public PromotionsWebview_ViewBinding(PromotionsWebview target, View source) {
    this.target = target;

    // Fails with an exception that names field 'webview' when the view is absent or is not a
    // WebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionsWebview target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
