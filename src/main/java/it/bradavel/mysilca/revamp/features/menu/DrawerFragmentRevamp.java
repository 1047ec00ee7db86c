/*
 * Builds the navigation drawer and relays its taps to the hosting activity. onAttach requires the
 * activity to implement MenuItemCallback. onCreateView binds the views and gives each menu row a
 * fixed numeric index, which is sent through that callback. onResume refreshes the header on every
 * return. A logged-in user sees their name, email and saved profile picture, and the
 * barcode-ordering row is hidden when the account's country has no promotion. A logged-out user
 * gets a login entry that starts ActivityLogin. onDetach clears the callback.
 */
package it.bradavel.mysilca.revamp.features.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.shared.FragmentExt;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.io.File;

public class DrawerFragmentRevamp extends FragmentExt {


    @BindView(R.id.ly_logged)
    LinearLayout mLyLogged;
    @BindView(R.id.ly_not_logged)
    LinearLayout mLyNotLogged;
    @BindView(R.id.ly_accedi)
    FrameLayout mLyAccedi;
    @BindView(R.id.img_profile)
    ImageView mImgProfile;


    @BindView(R.id.ly_menu_home)
    RelativeLayout mMenuHome;
    @BindView(R.id.ly_menu_news_events)
    RelativeLayout mMenuNewsEvents;
    @BindView(R.id.ly_menu_online_catalogue)
    RelativeLayout mMenuOnlineCatalogue;
    @BindView(R.id.ly_menu_barcode_ordering)
    RelativeLayout mMenuBarcodeOrdering;
    @BindView(R.id.ly_menu_products)
    RelativeLayout mMenuProducts;
    @BindView(R.id.ly_menu_tutorials)
    RelativeLayout mMenuTutorials;
    @BindView(R.id.ly_menu_promotions)
    RelativeLayout mMenuPromotions;
    @BindView(R.id.ly_menu_my_machines)
    RelativeLayout mMenuMyMachines;
    @BindView(R.id.ly_menu_contacts)
    RelativeLayout mMenuContacts;
    @BindView(R.id.ly_menu_business_opportunity)
    RelativeLayout mMenuBusinessOpportunity;

    @BindView(R.id.ly_avatar)
    RelativeLayout mLyAvatar;

    @BindView(R.id.text_name_surname)
    TextView mTxtName;
    @BindView(R.id.text_email)
    TextView mTxtEmail;

    /**
     * Host activity, set in onAttach and nulled in onDetach; every click listener dereferences it
     * directly, so clicks rely on it being present while the view exists.
     */
    private MenuItemCallback mCallback;

    /**
     * No arguments are passed; the Bundle is empty and exists only so getArguments() is non-null.
     */
    public static DrawerFragmentRevamp newInstance() {

        Bundle args = new Bundle();

        DrawerFragmentRevamp fragment = new DrawerFragmentRevamp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Indices do not follow layout order, e.g. News & Events sends 5 and Online Catalogue sends 1;
     * each of 0 to 9 is used once, and the receiver must map the same numbers to screens.
     */
    private void setMenuClickListeners() {

        mMenuHome.setOnClickListener(view -> mCallback.onDrawerItemClicked(0));
        mMenuNewsEvents.setOnClickListener(view -> mCallback.onDrawerItemClicked(5));
        mMenuOnlineCatalogue.setOnClickListener(view -> mCallback.onDrawerItemClicked(1));
        mMenuBarcodeOrdering.setOnClickListener(view -> mCallback.onDrawerItemClicked(4));
        mMenuProducts.setOnClickListener(view -> mCallback.onDrawerItemClicked(2));
        mMenuTutorials.setOnClickListener(view -> mCallback.onDrawerItemClicked(3));
        mMenuPromotions.setOnClickListener(view -> mCallback.onDrawerItemClicked(7));
        mMenuMyMachines.setOnClickListener(view -> mCallback.onDrawerItemClicked(6));
        mMenuContacts.setOnClickListener(view -> mCallback.onDrawerItemClicked(9));
        mMenuBusinessOpportunity.setOnClickListener(view -> mCallback.onDrawerItemClicked(8));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Failing here surfaces a host that lacks the interface at attach time instead of at the
        // first tap.
        if (context instanceof MenuItemCallback) {
            mCallback = (MenuItemCallback) context;
        } else {
            throw new RuntimeException("Context must implement callbacks");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.revamp_fragment_drawer, container, false);
        // Fields annotated with @BindView must be filled before setMenuClickListeners dereferences
        // them below.
        bindViews(view);

        setMenuClickListeners();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCallback = null;
    }

    /**
     * Wired by the generated binding class with a debounced listener, not by
     * setMenuClickListeners.
     */
    @OnClick(R.id.ly_avatar)
    public void openProfileActivity() {

        mCallback.onAvatarClicked();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset to visible on every resume so a row hidden earlier reappears if the login state or
        // country changed since.
        mMenuBarcodeOrdering.setVisibility(View.VISIBLE);
        if (MyBradavelApplication.get().isLogged()) {

            mLyLogged.setVisibility(View.VISIBLE);
            mLyNotLogged.setVisibility(View.GONE);


            mTxtName.setText(MyBradavelApplication.get().getInfoAccount().getNameSurname());
            mTxtEmail.setText(MyBradavelApplication.get().getInfoAccount().getEmail());


            // The picture is loaded only when the file exists; otherwise mImgProfile keeps
            // whatever it already shows.
            File imgFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/profile_picture" + ".jpg");
            if (imgFile.exists()) {
                // Disk and memory caches are skipped because the picture keeps the same path when
                // replaced, so a cached copy would show the old image.
                GlideApp.with(getActivity()).load(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/profile_picture" + ".jpg").diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.placeholder_profilo).into(mImgProfile);
            }

            // Lower-casing with Locale.ROOT keeps the country key independent of the device
            // language; for example, a Turkish locale would otherwise turn "IT" into a dotless-i
            // form.
            if (!MyBradavelApplication.get().isPromotionAvailable(MyBradavelApplication.get().getInfoAccount().getCountry().toLowerCase(java.util.Locale.ROOT))) {

                mMenuBarcodeOrdering.setVisibility(View.GONE);
            }

        } else {

            mLyLogged.setVisibility(View.GONE);
            mLyNotLogged.setVisibility(View.VISIBLE);


            // startActivityForResult is called on the activity, so request code 9 comes back to
            // the activity's onActivityResult, not this fragment's.
            mLyAccedi.setOnClickListener(v -> {

                getActivity().startActivityForResult(new Intent(getActivity(), ActivityLogin.class), 9);
            });
        }
    }

    /**
     * Implemented by the activity hosting the drawer; onDrawerItemClicked receives the 0 to 9
     * indices set in setMenuClickListeners.
     */
    public interface MenuItemCallback {

        public void onDrawerItemClicked(int menuItem);

        public void onAvatarClicked();
    }

}
