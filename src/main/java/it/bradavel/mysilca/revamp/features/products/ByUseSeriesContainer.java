/*
 * Activity with three tabs, by type, by use and by series, each backed by one fragment that is
 * created once in setupTabLayout and swapped into container_list when its tab is selected.
 * onCreate must bind views and build the tabs before setCurrentTabFragment(0) runs, because that
 * method uses both the fragments and allTabs. The by-type fragment gets the INTENT_ID extra as its
 * category id.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

public class ByUseSeriesContainer extends AppCompatActivityExtRevamp {

    private ByTypeFragment fragmentByType;
    private ByUseFragment fragmentByUse;
    private BySeriesFragment fragmentBySeries;

    @BindView(R.id.tabs)
    public TabLayout allTabs;

    /**
     * Positions 0, 1 and 2 follow the order in which setupTabLayout adds the tabs. Any other
     * position replaces no fragment.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(fragmentByType);
                break;
            case 1:
                replaceFragment(fragmentByUse);
                break;
            case 2:
                replaceFragment(fragmentBySeries);
                break;
        }
        // When this runs from the listener, the tab is already selected, so select() fires
        // onTabReselected, which is empty here, and not onTabSelected again. This avoids a loop.
        allTabs.getTabAt(tabPosition).select();
    }

    private void setupTabLayout() {
        // Receives -1 when the activity was started without INTENT_ID.
        fragmentByType = ByTypeFragment.newInstance(getIntent().getIntExtra("INTENT_ID", -1));
        fragmentByUse = ByUseFragment.newInstance();
        fragmentBySeries = BySeriesFragment.newInstance();
        // This first tab is selected while being added, before onCreate registers the listener, so
        // no fragment change happens here.
        allTabs.addTab(allTabs.newTab().setText(R.string.label_type), true);
        allTabs.addTab(allTabs.newTab().setText(R.string.label_by_use));
        allTabs.addTab(allTabs.newTab().setText(R.string.label_series));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_use_series_container);
        context = this;
        ButterKnife.bind(this);
        setupToolbar();
        setupTabLayout();
        allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener missed the initial selection, so the first tab's fragment is shown
        // explicitly.
        setCurrentTabFragment(0);
    }

    /**
     * Nothing is added to the back stack, so Back leaves the activity instead of stepping through
     * tabs. When a fragment instance is shown again, its view is created again and its
     * onActivityCreated load runs again.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_list, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
