/*
 * Binds the list, image and title fields of TutorialsListActivity by id from the activity's decor
 * view or a given root, and unbind nulls those fields again. The activity's header code relies on
 * all three views being present.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class TutorialsListActivity_ViewBinding implements Unbinder {
    private TutorialsListActivity target;

    @UiThread
    public TutorialsListActivity_ViewBinding(TutorialsListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TutorialsListActivity_ViewBinding(TutorialsListActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout or has the wrong view
        // type, so binding fails at once instead of leaving a field null.
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_list_playlist, "field 'mRvPlaylist'", RecyclerView.class);
        target.imgMainVideo = Utils.findRequiredViewAsType(source, R.id.img_main_video, "field 'imgMainVideo'", ImageView.class);
        target.mTitleMainVideo = Utils.findRequiredViewAsType(source, R.id.title_main_video, "field 'mTitleMainVideo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialsListActivity target = this.target;
        // Unbinding twice throws, because the first call clears target before it nulls the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views once the bindings are
        // cleared.
        target.mRvPlaylist = null;
        target.imgMainVideo = null;
        target.mTitleMainVideo = null;
    }
}
