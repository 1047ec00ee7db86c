/*
 * Binds and unbinds the single view field of TutorialsListActivityNew by looking up the
 * RecyclerView by id, either in the activity's decor view or in a given root view.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class TutorialsListActivityNew_ViewBinding implements Unbinder {
    private TutorialsListActivityNew target;

    @UiThread
    public TutorialsListActivityNew_ViewBinding(TutorialsListActivityNew target) {
        // Without an explicit root, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TutorialsListActivityNew_ViewBinding(TutorialsListActivityNew target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
        target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_list_playlist, "field 'mRvPlaylist'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialsListActivityNew target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvPlaylist = null;
    }
}
