/*
 * Connects HomeFragmentRevamp to its inflated view. The constructor finds the pager and page
 * indicator by id, stores them in the fragment, and attaches a debounced click listener on
 * ly_search that calls callSearchActivity. unbind reverses this by nulling the fragment's fields
 * and the listener, and works only once.
 */
package it.bradavel.mysilca.revamp.features.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import it.bradavel.mysilca.R;

public class HomeFragmentRevamp_ViewBinding implements Unbinder {
    private HomeFragmentRevamp target;

    private View lySearchView;

    @UiThread
    public HomeFragmentRevamp_ViewBinding(final HomeFragmentRevamp target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mPageIndicator'", PageIndicatorView.class);
        view = Utils.findRequiredView(source, R.id.ly_search, "method 'callSearchActivity'");
        lySearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callSearchActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragmentRevamp target = this.target;
        // A second unbind fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPager = null;
        target.mPageIndicator = null;

        // Removing the listener drops its hold on the fragment through target.
        lySearchView.setOnClickListener(null);
        lySearchView = null;
    }
}
