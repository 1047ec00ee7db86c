/*
 * Connects ActivityLogin's annotated fields and click methods to the inflated views. The
 * constructor looks up each required view by id, stores it in the matching field and attaches
 * click listeners that call forgotPassword and doRegister; unbind reverses all of it. The
 * one-argument constructor searches the activity's decor view, so setContentView must run first,
 * as onCreate does. The two clickable views are kept in fields so unbind can remove their
 * listeners.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ActivityLogin_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws IllegalStateException.
   */
  private ActivityLogin target;

  private View view2131296949;

  private View view2131296964;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time instead of later.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mEtPassword'", EditText.class);
    target.mLyAccedi = Utils.findRequiredViewAsType(source, R.id.ly_accedi, "field 'mLyAccedi'", FrameLayout.class);
    // txt_forgot_psw is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.txt_forgot_psw, "field 'mTxtForgotPassword' and method 'forgotPassword'");
    target.mTxtForgotPassword = Utils.castView(view, R.id.txt_forgot_psw, "field 'mTxtForgotPassword'", TextView.class);
    view2131296949 = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap starts the screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.txt_message_progressbar, "field 'mTextMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_register, "method 'doRegister'");
    view2131296964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mLyAccedi = null;
    target.mTxtForgotPassword = null;
    target.mLyProgress = null;
    target.mTextMessage = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // activity.
    view2131296949.setOnClickListener(null);
    view2131296949 = null;
    view2131296964.setOnClickListener(null);
    view2131296964 = null;
  }
}
