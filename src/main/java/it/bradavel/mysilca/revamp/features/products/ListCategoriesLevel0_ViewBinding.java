/*
 * Assigns the fragment's twenty-one slot views to its fields and clears them again. The
 * constructor finds each view by ID inside the given source view and stores it in the matching
 * field: seven images, seven titles and seven layouts. unbind sets every field to null and drops
 * the target, so each binding can be unbound once. Slot i is the image, title and layout that
 * share index i, and populateData fills the slots in that order.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ListCategoriesLevel0_ViewBinding implements Unbinder {
    private ListCategoriesLevel0 target;

    /**
     * findRequiredViewAsType throws an exception that names the field if an ID is missing from
     * source or the view has another type, so the layout must contain all twenty-one IDs with
     * matching types. Every lookup runs on the source passed in, not on the fragment.
     */
    @UiThread
    public ListCategoriesLevel0_ViewBinding(ListCategoriesLevel0 target, View source) {
        this.target = target;

        // Index i in the images, titles and layouts together makes up slot i, which populateData
        // fills for the category at list index i.
        target.imgCategory0 = Utils.findRequiredViewAsType(source, R.id.img_category_0, "field 'imgCategory0'", ImageView.class);
        target.imgCategory1 = Utils.findRequiredViewAsType(source, R.id.img_category_1, "field 'imgCategory1'", ImageView.class);
        target.imgCategory2 = Utils.findRequiredViewAsType(source, R.id.img_category_2, "field 'imgCategory2'", ImageView.class);
        target.imgCategory3 = Utils.findRequiredViewAsType(source, R.id.img_category_3, "field 'imgCategory3'", ImageView.class);
        target.imgCategory4 = Utils.findRequiredViewAsType(source, R.id.img_category_4, "field 'imgCategory4'", ImageView.class);
        target.imgCategory5 = Utils.findRequiredViewAsType(source, R.id.img_category_5, "field 'imgCategory5'", ImageView.class);
        target.imgCategory6 = Utils.findRequiredViewAsType(source, R.id.img_category_6, "field 'imgCategory6'", ImageView.class);
        target.titleCategory0 = Utils.findRequiredViewAsType(source, R.id.title_category_0, "field 'titleCategory0'", TextView.class);
        target.titleCategory1 = Utils.findRequiredViewAsType(source, R.id.title_category_1, "field 'titleCategory1'", TextView.class);
        target.titleCategory2 = Utils.findRequiredViewAsType(source, R.id.title_category_2, "field 'titleCategory2'", TextView.class);
        target.titleCategory3 = Utils.findRequiredViewAsType(source, R.id.title_category_3, "field 'titleCategory3'", TextView.class);
        target.titleCategory4 = Utils.findRequiredViewAsType(source, R.id.title_category_4, "field 'titleCategory4'", TextView.class);
        target.titleCategory5 = Utils.findRequiredViewAsType(source, R.id.title_category_5, "field 'titleCategory5'", TextView.class);
        target.titleCategory6 = Utils.findRequiredViewAsType(source, R.id.title_category_6, "field 'titleCategory6'", TextView.class);
        target.lyCategory0 = Utils.findRequiredViewAsType(source, R.id.ly_category_0, "field 'lyCategory0'", LinearLayout.class);
        target.lyCategory1 = Utils.findRequiredViewAsType(source, R.id.ly_category_1, "field 'lyCategory1'", LinearLayout.class);
        target.lyCategory2 = Utils.findRequiredViewAsType(source, R.id.ly_category_2, "field 'lyCategory2'", LinearLayout.class);
        target.lyCategory3 = Utils.findRequiredViewAsType(source, R.id.ly_category_3, "field 'lyCategory3'", LinearLayout.class);
        target.lyCategory4 = Utils.findRequiredViewAsType(source, R.id.ly_category_4, "field 'lyCategory4'", LinearLayout.class);
        target.lyCategory5 = Utils.findRequiredViewAsType(source, R.id.ly_category_5, "field 'lyCategory5'", LinearLayout.class);
        target.lyCategory6 = Utils.findRequiredViewAsType(source, R.id.ly_category_6, "field 'lyCategory6'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListCategoriesLevel0 target = this.target;
        // The check runs before any field is touched, so a second call throws and changes nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields set to null the views are released, and the fragment must not use them
        // after unbind; that includes a late populateData.
        target.imgCategory0 = null;
        target.imgCategory1 = null;
        target.imgCategory2 = null;
        target.imgCategory3 = null;
        target.imgCategory4 = null;
        target.imgCategory5 = null;
        target.imgCategory6 = null;
        target.titleCategory0 = null;
        target.titleCategory1 = null;
        target.titleCategory2 = null;
        target.titleCategory3 = null;
        target.titleCategory4 = null;
        target.titleCategory5 = null;
        target.titleCategory6 = null;
        target.lyCategory0 = null;
        target.lyCategory1 = null;
        target.lyCategory2 = null;
        target.lyCategory3 = null;
        target.lyCategory4 = null;
        target.lyCategory5 = null;
        target.lyCategory6 = null;
    }
}
