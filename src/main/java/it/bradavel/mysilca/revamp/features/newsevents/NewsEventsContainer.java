/*
 * Hosts three tabs (news, events, archive) and swaps the matching child fragment into one
 * container when a tab is chosen. The chosen index is kept in currentTab, saved with the instance
 * state, and restored when the view is rebuilt. Tab positions and fragments line up through the
 * order in which the tabs are added.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.bradavel.mysilca.R;

public class NewsEventsContainer extends Fragment {
    private static final String BUNDLE_TAB_POSITION = "BUNDLE_TAB_POSITION";

    View rootView;

    private TabLayout allTabs;
    private ListaNews fragmentListNews;
    private ListaEventiNew fragmentListEvents;
    private ArchivioEventi fragmentArchiveEvents;
    /**
     * Index 0 to 2 of the tab on screen, written on each switch.
     */
    int currentTab = 0;

    public static NewsEventsContainer newInstance(){
        Bundle args = new Bundle();

        NewsEventsContainer fragment = new NewsEventsContainer();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Selecting a tab that is not yet selected fires the tab listener. The listener calls this
     * method again with the same index and replaces the fragment a second time. On that second
     * call the tab is already selected, so the chain stops.
     */
    private void setCurrentTabFragment(int currentTab) {
        this.currentTab = currentTab;

        switch (currentTab) {
            case 0:
                replaceFragment(fragmentListNews);
                break;
            case 1:
                replaceFragment(fragmentListEvents);
                break;
            case 2:
                replaceFragment(fragmentArchiveEvents);
                break;
        }

        allTabs.getTabAt(currentTab).select();
    }

    /**
     * Creates new child fragment instances each time the view is created. The first tab is added
     * as selected before the listener exists, so this step shows no fragment.
     */
    private void setupTabLayout(){
        fragmentListEvents = new ListaEventiNew();
        fragmentListNews = new ListaNews();
        fragmentArchiveEvents = new ArchivioEventi();

        allTabs.addTab(allTabs.newTab().setText(getString(R.string.titleNews)), true);
        allTabs.addTab(allTabs.newTab().setText(getString(R.string.titleEvents)));
        allTabs.addTab(allTabs.newTab().setText(R.string.titleArchivio));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_events_container_fragment,container,false); //inflate the layout
        allTabs = (TabLayout) rootView.findViewById(R.id.tabs);
        setupTabLayout();

        allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // For example, a saved 2 restores the archive tab. A missing key falls back to 0.
        if (savedInstanceState == null) {
            setCurrentTabFragment(0);
        } else {
            setCurrentTabFragment(savedInstanceState.getInt(BUNDLE_TAB_POSITION, 0));
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written after super, into the same bundle that onCreateView reads back.
        outState.putInt(BUNDLE_TAB_POSITION, currentTab);
    }

    /**
     * commit schedules the transaction instead of running it at once. replace removes whatever
     * fragment container_list held before.
     */
    public void replaceFragment(Fragment destFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container_list, destFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
