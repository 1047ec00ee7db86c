/*
 * Hosts the main screen: a navigation drawer, either sliding in a DrawerLayout or fixed in its own
 * container, next to a detail container that starts with the home fragment. Drawer positions
 * (onDrawerItemClicked) and home link strings (changeFragmentFromHomeMenuItem) lead either to a
 * fragment swapped into the detail container or to a separate activity. Most destinations require
 * a valid account and open login otherwise. Chosen sections bump a click counter in the repository
 * on an IO thread. A fresh launch carrying a "notification" extra marks that notification read and
 * opens its detail screen, and leaving needs two back presses within two seconds.
 */
package it.bradavel.mysilca.revamp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.contacts.Contacts;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeTutorial;
import it.bradavel.mysilca.revamp.features.barcode.IntroBarcodeTypeUser;
import it.bradavel.mysilca.revamp.features.home.HomeFragmentRevamp;
import it.bradavel.mysilca.revamp.features.menu.DrawerFragmentRevamp;
import it.bradavel.mysilca.revamp.features.mycollection.MyCollection;
import it.bradavel.mysilca.revamp.features.newsevents.NewsEventsContainer;
import it.bradavel.mysilca.revamp.features.onlineCatalogue.OnlineCatalogue;
import it.bradavel.mysilca.revamp.features.products.ListCategoriesLevel0;
import it.bradavel.mysilca.revamp.features.profile.ProfileActivity;
import it.bradavel.mysilca.revamp.features.promotions.PromotionsWebview;
import it.bradavel.mysilca.revamp.features.tutorials.TutorialsListActivityNew;
import it.bradavel.mysilca.revamp.model.CustomNotification;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;
import it.bradavel.mysilca.revamp.notifications.NotificationDetail;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

public class MainActivityRevamp extends AppCompatActivityExtRevamp
        implements DrawerFragmentRevamp.MenuItemCallback {
    /**
     * Lets onCreate find an already-restored drawer fragment, so it is added only once.
     */
    private static final String TAG_DRAWER_FRAGMENT = "TAG_DRAWER_FRAGMENT";
    /**
     * Only the first home fragment gets this tag; the replace calls later in this class add
     * fragments without a tag.
     */
    private static final String TAG_DETAIL_FRAGMENT = "TAG_DETAIL_FRAGMENT";
    private static final String TAG = "MainActivityRevamp";
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; while true, the
     * next back press exits.
     */
    boolean backPressedOnce = false;
    /**
     * Null when the inflated layout has no drawer_layout, in which case the drawer fragment sits
     * in the fixed container and stays visible.
     */
    DrawerLayout drawerLayout;

    @Override
    public void onAvatarClicked() {
        // The profile screen is started first, then the sliding drawer, if there is one, is closed
        // so it is shut on return.
        startActivity(new Intent(MainActivityRevamp.this, ProfileActivity.class));
        if (drawerLayout != null)
            drawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // Only a press inside the two-second window reaches the default behaviour, which finishes
        // the activity.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.message_double_click_for_close, Toast.LENGTH_LONG).show();
            // The Handler is created on the main thread, so the reset runs there. Example: a press
            // at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5 s only shows the
            // toast again.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revamp_activity_main);

        Bundle bundle = getIntent().getExtras();
        // Handled only on a fresh start; after a recreation with saved state the intent extras are
        // still present, and this check keeps the notification from being marked and opened a
        // second time.
        if (bundle != null && savedInstanceState == null) {
            if (bundle.get("notification") != null) {
                Object data = bundle.get("notification");
                managePushNotification(data);
            }
        }

        ButterKnife.bind(this);

        setupToolbar();

        FragmentManager fm = getSupportFragmentManager();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        FragmentTransaction drawerTransaction;
        if (drawerLayout != null) {
            // The hamburger icon replaces the up arrow only in the sliding layout;
            // onOptionsItemSelected opens the drawer when it is tapped.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_hamburger);

            NavigationView navigationView = (NavigationView) findViewById(R.id.drawer_fragment_container);
            // Every item is accepted without further action here; selections reach this activity
            // through the DrawerFragmentRevamp callbacks instead.
            navigationView.setNavigationItemSelectedListener(item -> true);

            DrawerFragmentRevamp fragment = DrawerFragmentRevamp.newInstance();
            drawerTransaction = fm.beginTransaction()
                                  .add(
                                          R.id.drawer_fragment_container,
                                          fragment,
                                          TAG_DRAWER_FRAGMENT);
        } else {

            DrawerFragmentRevamp fragment = DrawerFragmentRevamp.newInstance();
            drawerTransaction = fm.beginTransaction()
                                  .add(
                                          R.id.drawer_fragment_container_fixed,
                                          fragment,
                                          TAG_DRAWER_FRAGMENT);
        }
        // The transaction is built in both branches but committed only when no tagged drawer
        // fragment exists, since after recreation the FragmentManager has already restored it and
        // a second add would stack a duplicate.
        if (fm.findFragmentByTag(TAG_DRAWER_FRAGMENT) == null) {
            drawerTransaction.commit();
        }

        // On recreation the restored detail fragment is kept, so home is added only on a first
        // start.
        if (savedInstanceState == null) {
            // Set default contents so we don't leave containers empty

            HomeFragmentRevamp mainFragment = HomeFragmentRevamp.newInstance();
            fm.beginTransaction()
              .add(
                      R.id.detail_fragment_container,
                      mainFragment,
                      TAG_DETAIL_FRAGMENT)
              .commit();
        }
    }

    /**
     * Maps a drawer position to a destination: 0, 5 and 9 set a fragment without any account
     * check, 1, 2 and 7 delegate to changeFragmentFromHomeMenuItem, and 3, 4 and 6 start
     * activities. Positions 1–4 and 6–8 require a non-null account whose checkAccount() is true,
     * otherwise login is opened.
     */
    @Override
    public void onDrawerItemClicked(int position) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragmentRevamp.newInstance();
                break;
            case 1:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    // No click is counted here because changeFragmentFromHomeMenuItem counts the
                    // link itself, so position 1 records exactly one "the_catalogue" click.
                    changeFragmentFromHomeMenuItem("the_catalogue");
                } else {
                    openLoginActivity();
                }
                break;
            case 2:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    changeFragmentFromHomeMenuItem("products");
                } else {
                    openLoginActivity();
                }
                break;
            case 3:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    // Unlike the link method, this path counts the click only after the account
                    // check has passed.
                    increaseCountClick("video");
                    Intent video = new Intent(context, TutorialsListActivityNew.class);
                    startActivity(video);
                } else {
                    openLoginActivity();
                }
                break;
            case 4:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    increaseCountClick("barcode");
                    // Tablets get IntroBarcodeTypeUser, other devices BarcodeTutorial.
                    Intent barcode = MyBradavelApplication.get().isTablet() ?
                                                 new Intent(context, IntroBarcodeTypeUser.class) :
                                                 new Intent(context, BarcodeTutorial.class);
                    startActivity(barcode);
                } else {
                    openLoginActivity();
                }
                break;
            case 5:
                // News and events are counted and shown even without a logged-in account.
                increaseCountClick("news_events");
                fragment = NewsEventsContainer.newInstance();
                break;
            case 6:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    // This path starts MyCollection without counting a click.
                    Intent myCollection = new Intent(context, MyCollection.class);
                    startActivity(myCollection);
                } else {
                    openLoginActivity();
                }
                break;
            case 7:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    changeFragmentFromHomeMenuItem("promotions");
                } else {
                    openLoginActivity();
                }
                break;
            case 8:
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    // logged in: nothing is opened for this item
                } else {
                    openLoginActivity();
                }
                break;
            case 9:
                fragment = Contacts.newInstance();
                break;
            default:
                break;
        }
        // Only the fragment cases swap the detail content; activity and login cases leave it as
        // is. The replace is not added to the back stack, so back never returns to an earlier
        // section and goes straight to the double-press exit.
        if (fragment != null) {
            fragmentManager.beginTransaction()
              .replace(R.id.detail_fragment_container, fragment)
              .commit();
        }
        // Runs for every position, including after login was opened or nothing matched.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // In the sliding layout, tapping the hamburger icon set in onCreate opens the drawer
            // from the start edge.
            case android.R.id.home: {
                // Toggle drawers when the 'hamburger' button is tapped
                drawerLayout.openDrawer(Gravity.START);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Guarded because the action bar may be absent; the title is hidden and the logo shown in
        // its place.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(R.drawable.logo_actionbar_revamp);
        }
    }

    /**
     * The click is counted before the account check, so a user sent to login is still counted. An
     * unknown link such as "x" is counted but changes nothing, and a null link throws a
     * NullPointerException at the switch.
     */
    public void changeFragmentFromHomeMenuItem(String link) {
        Log.d(TAG, "changeFragmentFromHomeMenuItem() called with: link = [" + link + "]");
        increaseCountClick(link);
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = null;
        // Fragment cases fall through to the shared replace below; activity cases start their
        // screen directly and leave fragment null.
        switch (link) {
            case "news_events":
                fragment = NewsEventsContainer.newInstance();
                break;

            case "products":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    fragment = ListCategoriesLevel0.newInstance();
                } else {
                    openLoginActivity();
                }

                break;
            case "promotions":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    fragment = PromotionsWebview.newInstance();
                } else {
                    openLoginActivity();
                }
                break;
            case "barcode":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    Intent barcode = MyBradavelApplication.get().isTablet() ?
                                             new Intent(context, IntroBarcodeTypeUser.class) :
                                             new Intent(context, BarcodeTutorial.class);
                    startActivity(barcode);
                } else {
                    openLoginActivity();
                }

                break;
            case "video":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    Intent video = new Intent(context, TutorialsListActivityNew.class);
                    startActivity(video);
                } else {
                    openLoginActivity();
                }

                break;
            case "the_catalogue":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    fragment = OnlineCatalogue.newInstance();
                } else {
                    openLoginActivity();
                }
                break;
            case "my_collections":
                if (MyBradavelApplication.get().getInfoAccount() != null &&
                            MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                    Intent myCollection = new Intent(context, MyCollection.class);
                    startActivity(myCollection);
                } else {
                    openLoginActivity();
                }
                break;
        }

        if (fragment != null) {
            fragmentManager.beginTransaction()
              .replace(R.id.detail_fragment_container, fragment)
              .commit();
        }
    }

    private void increaseCountClick(String section) {
        // Fire-and-forget: the repository update runs on an IO scheduler thread and the result is
        // discarded, so the calling UI thread never waits on it.
        Observable.fromCallable(() ->

                                        MyBradavelApplication.get()
                                          .getRepository()
                                          .increaseCountClickMenuHomeItem(section))
          .subscribeOn(Schedulers.io())
          .subscribe();
    }

    /**
     * The extra's string form is parsed as JSON into a CustomNotification.
     */
    private void managePushNotification(Object data) {
        CustomNotification notificationData =
          new Gson().fromJson(String.valueOf(data), CustomNotification.class);

        Log.d("debug", "debug");
        // The notification is first marked read in the repository; only after that emits does
        // flatMap send a "read" status change to the server, keyed by the account's idEkc and the
        // notification id. With no observeOn, the result callbacks run on a background thread and
        // only log.
        Observable.fromCallable(() -> MyBradavelApplication.get()
                                        .getRepository()
                                        .setNotificationRead(notificationData.getId()))
          .flatMap(r -> MysilcaRevampNetworkDataSource.changeNotificationStatus(
            MyBradavelApplication.get().getInfoAccount().getIdEkc(),
            notificationData.getId(),
            "read"))
          .subscribeOn(Schedulers.io())
          .subscribe(response -> {
              // The server's success flag decides which log line is written; failures on the way
              // go to logError instead.
              if (response.isSuccess()) {
                  Log.d(
                    "CENTER NOTIFICATIONS",
                    "set read notification: " + notificationData.getId());
              } else {
                  Log.d(
                    "CENTER NOTIFICATIONS",
                    "ERROR set read notification: " + notificationData.getId());
              }
          }, error -> logError(error));

        // The detail screen opens at once, without waiting for the read-status calls, and receives
        // the parsed notification as an extra.
        Intent intent = new Intent(context, NotificationDetail.class);
        intent.putExtra("NOTIFICATION_DATA", notificationData);
        startActivity(intent);
    }
}
