/*
 * Connects a ForgotPassword screen's webview view to its mWebView field and drops that reference
 * again in unbind. The one-argument constructor searches the screen's window decor view; the other
 * searches any source view passed in.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

/**
 * ButterKnife binding for ForgotPassword, in the shape ButterKnife 8.8.1's processor generates.
 */
public class ForgotPassword_ViewBinding implements Unbinder {
  private ForgotPassword target;

  @UiThread
  public ForgotPassword_ViewBinding(ForgotPassword target) {
    // The decor view must already contain the webview view, so the screen's content has to be set
    // before this runs, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPassword_ViewBinding(ForgotPassword target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
