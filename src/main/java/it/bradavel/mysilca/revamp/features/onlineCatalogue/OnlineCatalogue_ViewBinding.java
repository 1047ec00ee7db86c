/*
 * Fills OnlineCatalogue's web view and progress overlay fields from views looked up by id in the
 * source view, and nulls them again on unbind. findRequiredViewAsType fails when a view is missing
 * or has the wrong type, so layout mismatches surface at bind time.
 */
package it.bradavel.mysilca.revamp.features.onlineCatalogue;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class OnlineCatalogue_ViewBinding implements Unbinder {
  private OnlineCatalogue target;

  @UiThread
  public OnlineCatalogue_ViewBinding(OnlineCatalogue target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mLyProgressBar = Utils.findRequiredViewAsType(source, R.id.ly_progress_bar, "field 'mLyProgressBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineCatalogue target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLyProgressBar = null;
  }
}
