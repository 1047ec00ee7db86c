/*
 * Wires ProductActivity's layout to its fields and routes the info button to
 * openProductInformation. Construction looks up each view and fails on any view that is missing or
 * of the wrong type. unbind, allowed once, nulls the fields and detaches the click listener it
 * installed.
 */
package it.bradavel.mysilca.revamp.features.products;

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

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  /**
   * Kept only so that unbind can remove the listener from the info button.
   */
  private View btnInfo;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // For an activity, the decor view is the root that every lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    View view;
    target.mImgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'mImgProduct'", ImageView.class);
    target.mNameSerie = Utils.findRequiredViewAsType(source, R.id.txt_product_serie, "field 'mNameSerie'", TextView.class);
    target.mNameProduct = Utils.findRequiredViewAsType(source, R.id.txt_product_title, "field 'mNameProduct'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_product_subtitle, "field 'mSubtitle'", TextView.class);
    target.mBtnMedia = Utils.findRequiredViewAsType(source, R.id.btn_media, "field 'mBtnMedia'", LinearLayout.class);
    target.mBtnManuals = Utils.findRequiredViewAsType(source, R.id.btn_manuals, "field 'mBtnManuals'", LinearLayout.class);
    // This view is not stored on the activity; it is only needed to attach the click handler.
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'openProductInformation'");
    btnInfo = view;
    // Debouncing lets one click through and ignores others posted in the same frame, so a quick
    // double tap opens the information screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProductInformation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgProduct = null;
    target.mNameSerie = null;
    target.mNameProduct = null;
    target.mSubtitle = null;
    target.mBtnMedia = null;
    target.mBtnManuals = null;

    // Removing the listener drops the handler's reference to the activity.
    btnInfo.setOnClickListener(null);
    btnInfo = null;
  }
}
