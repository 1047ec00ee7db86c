/*
 * Connects SchedaNews's view fields to the views under a source view and wires the share button to
 * shareContent; unbind reverses both. Each lookup through Utils throws if a required view is
 * missing or of the wrong type. The share button is the only view given a listener, so it is kept
 * for unbind.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class SchedaNews_ViewBinding implements Unbinder {
  private SchedaNews target;

  /**
   * Share button view, kept so unbind can detach its listener.
   */
  private View view2131296761;

  @UiThread
  public SchedaNews_ViewBinding(SchedaNews target) {
    // Searches the decor view, which holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchedaNews_ViewBinding(final SchedaNews target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imgGrandeNews, "field 'mImageView'", ImageView.class);
    target.mData = Utils.findRequiredViewAsType(source, R.id.txtDataNews, "field 'mData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_button, "field 'mShareButton' and method 'shareContent'");
    target.mShareButton = Utils.castView(view, R.id.share_button, "field 'mShareButton'", ImageView.class);
    view2131296761 = view;
    // A debounced listener, so rapid repeated taps trigger one share rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareContent();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txtTitoloSchedaNews, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.txtContenutoSchedaNews, "field 'mContent'", TextView.class);
    target.mBtnVideo = Utils.findRequiredViewAsType(source, R.id.btn_video, "field 'mBtnVideo'", LinearLayout.class);
    target.mBtnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery, "field 'mBtnGallery'", LinearLayout.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mBtnDownload'", LinearLayout.class);
  }

  /**
   * Nulls the target first so a second call throws, then clears every field and removes the share
   * listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    SchedaNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mData = null;
    target.mShareButton = null;
    target.mTitle = null;
    target.mContent = null;
    target.mBtnVideo = null;
    target.mBtnGallery = null;
    target.mBtnDownload = null;

    view2131296761.setOnClickListener(null);
    view2131296761 = null;
  }
}
