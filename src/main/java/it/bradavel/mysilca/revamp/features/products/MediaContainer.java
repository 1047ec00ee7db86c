/*
 * Shows a product's photos and videos under two tabs. onCreate restores the selected tab and the
 * product from saved state, then loads the product for "INTENT_ID" off the main thread. Once it
 * arrives, the tabs are built and the fragment for tabPosition is shown. Tab selections go through
 * setCurrentTabFragment, which records a tab view and puts PhotoFragment or VideoFragment into
 * container_list. The fragments can reach the product through getProduct.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.database.entity.Product;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

public class MediaContainer extends AppCompatActivityExtRevamp {
    private Disposable productDisposable;

    private static final String BUNDLE_TAB_POSITION = "BUNDLE_TAB_POSITION";
    private final String BUNDLE_PRODUCT = "BUNDLE_PRODUCT";

    @BindView(R.id.tabs)
    public TabLayout allTabs;

    PhotoFragment photoFragment;
    VideoFragment videoFragment;

    Product product;

    /**
     * 0 is the photo tab and 1 the video tab. It is saved across recreation but is not changed by
     * later tab taps.
     */
    int tabPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_media_container);

        context = this;

        ButterKnife.bind(this);
        setupToolbar();

        // A restored product is replaced by the repository result once the load completes.
        if (savedInstanceState != null) {
            tabPosition = savedInstanceState.getInt(BUNDLE_TAB_POSITION, 0);
            product = savedInstanceState.getParcelable(BUNDLE_PRODUCT);
        }

        productDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProduct(getIntent().getIntExtra("INTENT_ID", -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(product -> {
                    // The tabs are built only after the product is set, because
                    // setCurrentTabFragment reads product.title.
                    this.product = product;
                    setupTabLayout();
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (productDisposable != null) {
            productDisposable.dispose();
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.detail_product_label_media));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(BUNDLE_TAB_POSITION, tabPosition);
        // product may still be null if the load has not finished yet. putParcelable stores that
        // null as it is.
        savedInstanceState.putParcelable(BUNDLE_PRODUCT, product);

    }

    /**
     * Returns null until either the state restore or the repository load has set it.
     */
    public Product getProduct() {
        return product;
    }

    private void setupTabLayout() {
        photoFragment = PhotoFragment.newInstance();
        videoFragment = VideoFragment.newInstance(getIntent().getIntExtra("INTENT_ID", -1));

        // The first tab is added already selected before the listener is attached, so adding it
        // does not call setCurrentTabFragment.
        allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_photo)), true);
        allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_video)));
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
        // Shows the starting tab. For example, after recreation on videos, position 1 records
        // "Videos", puts videoFragment in place and selects tab 1.
        setCurrentTabFragment(tabPosition);
    }

    private void setCurrentTabFragment(int tabPosition) {
        // Only positions 0 and 1 swap a fragment; any other value leaves the container unchanged.
        switch (tabPosition) {
            case 0:
                TrackerBI.getInstance().trackProductTabViewEvent("Images", product.title);
                replaceFragment(photoFragment);
                break;
            case 1:
                TrackerBI.getInstance().trackProductTabViewEvent("Videos", product.title);
                replaceFragment(videoFragment);
                break;
        }
        // Selecting the tab keeps the tab strip in step when the position comes from saved state
        // and not from a tap.
        allTabs.getTabAt(tabPosition).select();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // replace removes any fragment already in container_list. commit schedules the change
        // rather than running it at once.
        ft.replace(R.id.container_list, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

}
