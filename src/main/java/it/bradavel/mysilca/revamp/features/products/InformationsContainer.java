/*
 * Shows a product's detail sections as tabs, one tab for each section of the loaded product that
 * has content. onCreate either restores the product and tab position from the saved bundle, or
 * fetches the product by the intent's INTENT_ID on an IO thread and then calls setupTabLayout on
 * the main thread. setupTabLayout builds the tabs, records each tag's position in tabPositions and
 * routes tab selection to setCurrentTabFragment. setCurrentTabFragment sends a tracking event and
 * swaps the matching fragment into the container. currentTab is the shared position that
 * onSaveInstanceState writes back out.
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
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.LinkedHashMap;

public class InformationsContainer extends AppCompatActivityExtRevamp {
    /**
     * Assigned only on a fresh start; a restored start never subscribes, so this stays null and
     * onDestroy checks for that.
     */
    private Disposable productDisposable;

    @BindView(R.id.tabs)
    public TabLayout allTabs;
    Product product;
    InformationFragment informationFragment;
    FeaturesFragment featuresFragment;
    DetailsFragment detailsFragment;
    FaqFragment faqFragment;
    FresiniFragment fresiniFragment;
    LinkedHashMap<String, Integer> tabPositions;

    private final String BUNDLE_PRODUCT = "BUNDLE_PRODUCT";
    private static final String BUNDLE_TAB_POSITION = "BUNDLE_TAB_POSITION";
    /**
     * A position among the shown tabs, not a fixed section index: with only information, technical
     * and cutters present, cutters is position 2.
     */
    int currentTab = 0;
    /**
     * True only when onCreate restored the product, which tells setupTabLayout to reopen
     * currentTab instead of the first tab.
     */
    boolean hasSavedState = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_informations_container);
        context = this;
        ButterKnife.bind(this);
        tabPositions = new LinkedHashMap<>();

        // A restored state that carries the product and the tab does not query the repository
        // again; one saved before the product had loaded loads it as a first start does.
        if (savedInstanceState != null && savedInstanceState.getParcelable(BUNDLE_PRODUCT) != null) {
            hasSavedState = true;
            currentTab = savedInstanceState.getInt(BUNDLE_TAB_POSITION, 0);
            product = savedInstanceState.getParcelable(BUNDLE_PRODUCT);
            setupTabLayout();
        } else {
            // A missing INTENT_ID reaches getProduct as -1; errors are only printed, which leaves
            // the tab strip empty.
            productDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getProduct(getIntent().getIntExtra("INTENT_ID", -1)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        product = s;
                        setupTabLayout();
                    }, Throwable::printStackTrace);
        }

        // Runs at once, before the product arrives on a fresh start, because the toolbar title is
        // a fixed string.
        setupToolbar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position within the shown tabs, which the restore path reads back against a
        // tabPositions rebuilt from the same product.
        outState.putInt(BUNDLE_TAB_POSITION, currentTab);
        outState.putParcelable(BUNDLE_PRODUCT, product);
    }

    /**
     * Treats tabPosition as a fixed section index 0 to 4, which matches tab positions only when
     * all five sections are shown.
     */
    private void setCurrentTabFragment(int tabPosition) {

        currentTab = tabPosition;

        switch (tabPosition) {
            case 0:
                TrackerBI.getInstance().trackProductTabViewEvent("Information", product.title);
                replaceFragment(informationFragment);
                break;
            case 1:
                TrackerBI.getInstance().trackProductTabViewEvent("Features", product.title);
                replaceFragment(featuresFragment);
                break;
            case 2:
                TrackerBI.getInstance().trackProductTabViewEvent("Technical Data", product.title);
                replaceFragment(detailsFragment);
                break;
            case 3:
                TrackerBI.getInstance().trackProductTabViewEvent("FAQ", product.title);
                replaceFragment(faqFragment);
                break;
            case 4:
                TrackerBI.getInstance().trackProductTabViewEvent("Cutters", product.title);
                replaceFragment(fresiniFragment);
                break;
        }
        allTabs.getTabAt(tabPosition).select();
    }

    private void setCurrentTabFragment(String tabTag) {
        // The position is looked up in tabPositions, so the tag must be one that setupTabLayout
        // added.
        currentTab = tabPositions.get(tabTag);

        // Each tag replaces its section's fragment and sends one tracking event with a fixed label
        // and the product title.
        switch (tabTag) {
            case "INFO":
                TrackerBI.getInstance().trackProductTabViewEvent("Information", product.title);
                replaceFragment(informationFragment);
                break;
            case "FEATURE":
                TrackerBI.getInstance().trackProductTabViewEvent("Features", product.title);
                replaceFragment(featuresFragment);
                break;
            case "TECHNICAL":
                TrackerBI.getInstance().trackProductTabViewEvent("Technical Data", product.title);
                replaceFragment(detailsFragment);
                break;
            case "FAQ":
                TrackerBI.getInstance().trackProductTabViewEvent("FAQ", product.title);
                replaceFragment(faqFragment);
                break;
            case "CUTTERS":
                TrackerBI.getInstance().trackProductTabViewEvent("Cutters", product.title);
                replaceFragment(fresiniFragment);
                break;
        }
        // Keeps the tab strip in step when this is called directly from setupTabLayout; when it
        // comes from the listener, the tab is already the selected one.
        allTabs.getTabAt(currentTab).select();
    }

    /**
     * Needs product to be set; it creates fresh fragment instances, and every later tab switch
     * reuses them.
     */
    private void setupTabLayout() {
        informationFragment = InformationFragment.newInstance();
        featuresFragment = FeaturesFragment.newInstance();
        detailsFragment = DetailsFragment.newInstance();
        faqFragment = FaqFragment.newInstance();
        fresiniFragment = FresiniFragment.newInstance();

        boolean tabAdded = false;
        int counter = 0;

        // A section counts only if its trimmed text is longer than one character, so blank or
        // one-character text gets no tab. The first tab shown is added selected; later tabs pass
        // !tabAdded, which is false by then.
        if (product.detailsProduct.getInformations().trim().length() > 1) {
            allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_information)).setTag("INFO"), true);
            tabPositions.put("INFO", counter++);
            tabAdded = true;
        }

        if (product.detailsProduct.getFeatures().trim().length() > 1) {
            allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_features)).setTag("FEATURE"), !tabAdded);
            tabPositions.put("FEATURE", counter++);
            tabAdded = true;
        }
        if (product.detailsProduct.getTechnical().trim().length() > 1) {
            allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_details)).setTag("TECHNICAL"), !tabAdded);
            tabPositions.put("TECHNICAL", counter++);
            tabAdded = true;
        }
        if (product.detailsProduct.getFaq().trim().length() > 1) {
            allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_faq)).setTag("FAQ"), !tabAdded);
            tabPositions.put("FAQ", counter++);
            tabAdded = true;
        }
        // Cutters uses a different test: any non-empty string, even whitespace only, shows the
        // tab.
        if (!product.detailsProduct.getCutterReferences().equals("")) {
            allTabs.addTab(allTabs.newTab().setText(getString(R.string.label_tab_fresini)).setTag("CUTTERS"), !tabAdded);
            tabPositions.put("CUTTERS", counter++);
            tabAdded = true;
        }

        if (tabAdded) {
            allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setCurrentTabFragment((String) tab.getTag());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Picks the tag at currentTab in insertion order on restore, otherwise the first tag;
            // for example, a restored currentTab of 1 with tags INFO and FAQ reopens FAQ.
            setCurrentTabFragment((String) (hasSavedState ? tabPositions.keySet().toArray()[currentTab] : tabPositions.keySet().toArray()[0]));
        }
    }


    public Product getProduct() {
        return product;
    }

    /**
     * Replaces whatever is in container_list, so only one section fragment shows at a time; the
     * transaction is not added to the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_list, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending product load from calling setupTabLayout on a destroyed activity.
        if (productDisposable != null) {
            productDisposable.dispose();
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Skipped when no action bar is set.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.detail_product_label_info));
        }
    }
}
