/*
 * Assigns the six ButterKnife view fields of a TutorialDetailTablet from a view tree and sets them
 * back to null on unbind. The one-argument constructor searches the whole window through its decor
 * view. unbind drops its target reference before clearing the fields, so a second call throws
 * instead of repeating.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class TutorialDetailTablet_ViewBinding implements Unbinder {
  private TutorialDetailTablet target;

  @UiThread
  public TutorialDetailTablet_ViewBinding(TutorialDetailTablet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialDetailTablet_ViewBinding(TutorialDetailTablet target, View source) {
    this.target = target;

    // Each lookup requires the id to be present with the given view class and fails otherwise,
    // naming the field in the message. A layout that lacks any of these ids therefore fails at
    // binding time.
    target.mTitleTutorial = Utils.findRequiredViewAsType(source, R.id.title_tutorial, "field 'mTitleTutorial'", TextView.class);
    target.mDescriptionTutorial = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTutorial'", TextView.class);
    target.mTitlePlaylist = Utils.findRequiredViewAsType(source, R.id.title_playlist, "field 'mTitlePlaylist'", TextView.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNumViews = Utils.findRequiredViewAsType(source, R.id.text_num_views, "field 'mNumViews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialDetailTablet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTutorial = null;
    target.mDescriptionTutorial = null;
    target.mTitlePlaylist = null;
    target.mRvPlaylist = null;
    target.mToolbar = null;
    target.mNumViews = null;
  }
}
