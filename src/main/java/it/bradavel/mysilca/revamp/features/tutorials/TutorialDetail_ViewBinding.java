/*
 * Assigns the six bound view fields of a TutorialDetail, including its LinearLayout root, from a
 * view tree and nulls them again on unbind. Given only the activity, the constructor searches the
 * window's decor view. unbind clears its target reference first, so unbinding twice throws.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class TutorialDetail_ViewBinding implements Unbinder {
  private TutorialDetail target;

  @UiThread
  public TutorialDetail_ViewBinding(TutorialDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialDetail_ViewBinding(TutorialDetail target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field named in its
    // message, so layout mismatches show up as soon as binding runs.
    target.mTitleTutorial = Utils.findRequiredViewAsType(source, R.id.title_tutorial, "field 'mTitleTutorial'", TextView.class);
    target.mDescriptionTutorial = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTutorial'", TextView.class);
    target.mTitlePlaylist = Utils.findRequiredViewAsType(source, R.id.title_playlist, "field 'mTitlePlaylist'", TextView.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mNumViews = Utils.findRequiredViewAsType(source, R.id.text_num_views, "field 'mNumViews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTutorial = null;
    target.mDescriptionTutorial = null;
    target.mTitlePlaylist = null;
    target.mRvPlaylist = null;
    target.mRootLayout = null;
    target.mNumViews = null;
  }
}
