/*
 * Looks up the activity's tab strip and assigns it to allTabs, and clears that field again on
 * unbind.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class InformationsContainer_ViewBinding implements Unbinder {
    private InformationsContainer target;

    @UiThread
    public InformationsContainer_ViewBinding(InformationsContainer target) {
        // Searches the window's decor view, so the tabs view must be part of the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InformationsContainer_ViewBinding(InformationsContainer target, View source) {
        this.target = target;

        target.allTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InformationsContainer target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allTabs = null;
    }
}
