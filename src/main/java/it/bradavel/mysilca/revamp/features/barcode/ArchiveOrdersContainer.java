/*
 * Shows the order archive split by barcode flow. The list of flows is read from the repository on
 * an IO thread, and setupTabLayout then picks the layout on the main thread from the list's size.
 * With no flow it opens BarcodeNotAvailable, and when that returns this activity closes. With one
 * flow it shows that flow's single ListOrdersFragment and hides the tabs; with two it shows direct
 * and indirect tabs that swap fragments in container_list. The subscription is kept in
 * flowsDisposable and disposed in onDestroy, and the fragment fields are filled only after the
 * flows arrive.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.BarcodeNotAvailable;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

import java.util.List;

public class ArchiveOrdersContainer extends AppCompatActivityExtRevamp {

    /**
     * Request code for BarcodeNotAvailable, checked in onActivityResult.
     */
    private static final int REQUEST_NO_FLOW = 362;

    /**
     * Fragment for flow type 1, built with argument 1 and shown on tab 0.
     */
    ListOrdersFragment directOrdersFragment;
    /**
     * Fragment built with argument 0, shown on tab 1 or alone when the single flow is not type 1.
     */
    ListOrdersFragment indirectOrdersFragment;

    @BindView(R.id.tabs)
    public TabLayout allTabs;

    private Disposable flowsDisposable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.product_media_container);

        context = this;

        ButterKnife.bind(this);

        // Configure the toolbar.
        setupToolbar();


        // The repository read runs off the main thread. The result comes back on the main thread
        // because setupTabLayout touches views and fragments.
        flowsDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getBarcodeFlows())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(flows -> setupTabLayout(flows));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a late result from calling setupTabLayout after the activity is
        // destroyed.
        if (flowsDisposable != null) {
            flowsDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setupTabLayout(List<BarcodeFlow> flows) {
        switch (flows.size()) {
            case 0:
                showErrorWithFlow();
                break;

            case 1:
                ListOrdersFragment fragment;
                // A single flow of type 1 shows the direct list. Type 0, or any other value, shows
                // the indirect list.
                if(flows.get(0).type == 1) {
                    directOrdersFragment = ListOrdersFragment.newInstance(1);
                    fragment = directOrdersFragment;
                }
                else{
                    indirectOrdersFragment = ListOrdersFragment.newInstance(0);
                    fragment = indirectOrdersFragment;
                }

                replaceFragment(fragment);
                allTabs.setVisibility(View.GONE);
                break;

            case 2:
                directOrdersFragment = ListOrdersFragment.newInstance(1);
                indirectOrdersFragment = ListOrdersFragment.newInstance(0);

                // Passing true selects the first tab right away. The listener does not exist yet,
                // so this fires no callback, and tab 0's fragment is loaded by the explicit call
                // further down.
                allTabs.addTab(allTabs.newTab().setText(R.string.title_flow_direct), true);
                allTabs.addTab(allTabs.newTab().setText(R.string.title_flow_indirect));

                allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    public void onTabSelected(TabLayout.Tab tab) {
                        setCurrentTabFragment(tab.getPosition());
                    }

                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                setCurrentTabFragment(0);

                break;
        }
    }

    /**
     * Maps tab 0 to directOrdersFragment and tab 1 to indirectOrdersFragment. Both must already be
     * built, which the two-flow case of setupTabLayout ensures.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0 :
                replaceFragment(directOrdersFragment);
                break;
            case 1 :
                replaceFragment(indirectOrdersFragment);
                break;
        }
        // When called from onTabSelected, the tab is already selected, so this only reaches the
        // empty onTabReselected and does not loop.
        allTabs.getTabAt(tabPosition).select();
    }

    private void showErrorWithFlow() {
        Intent intent = new Intent(context,BarcodeNotAvailable.class);
        startActivityForResult(intent,REQUEST_NO_FLOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The activity closes whatever result BarcodeNotAvailable returns, since there is no list
        // to show.
        if(requestCode == REQUEST_NO_FLOW) {
            this.finish();
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container_list, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The flows arrive asynchronously and may land after the activity state is saved, where a
        // plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }




    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.archivioOrdini));
        }
    }
}
