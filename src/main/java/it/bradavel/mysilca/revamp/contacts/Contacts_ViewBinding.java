/*
 * Connects a Contacts fragment to a view hierarchy. The constructor looks up each of the nine view
 * fields by id and assigns it, and unbind later sets them all back to null. Construction has to
 * come before unbind, and unbind works once per binding.
 */
package it.bradavel.mysilca.revamp.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class Contacts_ViewBinding implements Unbinder {
  private Contacts target;

  @UiThread
  public Contacts_ViewBinding(Contacts target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, so a missing id or a view of another class stops
    // binding here instead of leaving a field null.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.contattiEmailUtente, "field 'mEtEmail'", EditText.class);
    target.mEtMessage = Utils.findRequiredViewAsType(source, R.id.contattiMessUtente, "field 'mEtMessage'", EditText.class);
    target.mTextCause = Utils.findRequiredViewAsType(source, R.id.txt_cause, "field 'mTextCause'", TextView.class);
    target.mLySend = Utils.findRequiredViewAsType(source, R.id.layoutPulsanteTutorials, "field 'mLySend'", FrameLayout.class);
    target.mImgFb = Utils.findRequiredViewAsType(source, R.id.imgFb, "field 'mImgFb'", ImageView.class);
    target.mImgTw = Utils.findRequiredViewAsType(source, R.id.imgTw, "field 'mImgTw'", ImageView.class);
    target.mImgYt = Utils.findRequiredViewAsType(source, R.id.imgYt, "field 'mImgYt'", ImageView.class);
    target.mTextAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'mTextAddress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Contacts target = this.target;
    // The target is cleared before the fields, so a second unbind fails here rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after unbinding.
    target.mEtEmail = null;
    target.mEtMessage = null;
    target.mTextCause = null;
    target.mLySend = null;
    target.mImgFb = null;
    target.mImgTw = null;
    target.mImgYt = null;
    target.mTextAddress = null;
    target.mProgressBar = null;
  }
}
