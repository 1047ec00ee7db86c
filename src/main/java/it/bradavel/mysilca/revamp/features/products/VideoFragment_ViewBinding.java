/*
 * Connects VideoFragment's five view fields to the views with matching ids in an inflated layout,
 * and clears them again in unbind. The constructor throws if any id is missing or holds another
 * view type. unbind may run only once: a second call finds the target already cleared and throws.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescription'", TextView.class);
    target.mNumProgress = Utils.findRequiredViewAsType(source, R.id.txt_num_progress, "field 'mNumProgress'", TextView.class);
    target.mLyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'mLyProgress'", LinearLayout.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so this binding keeps no reference to
    // the fragment afterwards.
    this.target = null;

    target.mPager = null;
    target.mDescription = null;
    target.mNumProgress = null;
    target.mLyProgress = null;
    target.mTextEmpty = null;
  }
}
