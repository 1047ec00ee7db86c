/*
 * Links ConfermaOrdine's progress bar and button-row fields to their views, which are looked up by
 * id in the activity's decor view by default, and sets those fields back to null on unbind.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ConfermaOrdine_ViewBinding implements Unbinder {
  private ConfermaOrdine target;

  @UiThread
  public ConfermaOrdine_ViewBinding(ConfermaOrdine target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfermaOrdine_ViewBinding(ConfermaOrdine target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup throw, naming the field in the
    // message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLyButtons = Utils.findRequiredViewAsType(source, R.id.ly_buttons, "field 'mLyButtons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfermaOrdine target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLyButtons = null;
  }
}
