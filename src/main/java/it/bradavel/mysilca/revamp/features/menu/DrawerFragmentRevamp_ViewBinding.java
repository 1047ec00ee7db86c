/*
 * Connects DrawerFragmentRevamp's annotated fields to views in the inflated layout. The
 * constructor looks up each view by id, checks its type and writes it into the fragment's field.
 * It also gives the avatar a debounced click listener that calls openProfileActivity. unbind
 * reverses all of this once, by nulling every field and removing the listener.
 */
package it.bradavel.mysilca.revamp.features.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class DrawerFragmentRevamp_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" flag: non-null until unbind runs.
   */
  private DrawerFragmentRevamp target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own mLyAvatar field is
   * cleared.
   */
  private View avatarView;

  @UiThread
  public DrawerFragmentRevamp_ViewBinding(final DrawerFragmentRevamp target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field description appears in that error message.
    target.mLyLogged = Utils.findRequiredViewAsType(source, R.id.ly_logged, "field 'mLyLogged'", LinearLayout.class);
    target.mLyNotLogged = Utils.findRequiredViewAsType(source, R.id.ly_not_logged, "field 'mLyNotLogged'", LinearLayout.class);
    target.mLyAccedi = Utils.findRequiredViewAsType(source, R.id.ly_accedi, "field 'mLyAccedi'", FrameLayout.class);
    target.mImgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mImgProfile'", ImageView.class);
    target.mMenuHome = Utils.findRequiredViewAsType(source, R.id.ly_menu_home, "field 'mMenuHome'", RelativeLayout.class);
    target.mMenuNewsEvents = Utils.findRequiredViewAsType(source, R.id.ly_menu_news_events, "field 'mMenuNewsEvents'", RelativeLayout.class);
    target.mMenuOnlineCatalogue = Utils.findRequiredViewAsType(source, R.id.ly_menu_online_catalogue, "field 'mMenuOnlineCatalogue'", RelativeLayout.class);
    target.mMenuBarcodeOrdering = Utils.findRequiredViewAsType(source, R.id.ly_menu_barcode_ordering, "field 'mMenuBarcodeOrdering'", RelativeLayout.class);
    target.mMenuProducts = Utils.findRequiredViewAsType(source, R.id.ly_menu_products, "field 'mMenuProducts'", RelativeLayout.class);
    target.mMenuTutorials = Utils.findRequiredViewAsType(source, R.id.ly_menu_tutorials, "field 'mMenuTutorials'", RelativeLayout.class);
    target.mMenuPromotions = Utils.findRequiredViewAsType(source, R.id.ly_menu_promotions, "field 'mMenuPromotions'", RelativeLayout.class);
    target.mMenuContacts = Utils.findRequiredViewAsType(source, R.id.ly_menu_contacts, "field 'mMenuContacts'", RelativeLayout.class);
    target.mMenuMyMachines = Utils.findRequiredViewAsType(source, R.id.ly_menu_my_machines, "field 'mMenuMyMachines'", RelativeLayout.class);
    target.mMenuBusinessOpportunity = Utils.findRequiredViewAsType(source, R.id.ly_menu_business_opportunity, "field 'mMenuBusinessOpportunity'", RelativeLayout.class);
    // The avatar is fetched and cast in two steps because the one view serves both a field and a
    // click handler, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.ly_avatar, "field 'mLyAvatar' and method 'openProfileActivity'");
    target.mLyAvatar = Utils.castView(view, R.id.ly_avatar, "field 'mLyAvatar'", RelativeLayout.class);
    avatarView = view;
    // The anonymous listener captures target, so it holds the fragment until unbind removes it;
    // DebouncingOnClickListener ignores taps that follow too quickly on one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openProfileActivity();
      }
    });
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.text_name_surname, "field 'mTxtName'", TextView.class);
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'mTxtEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerFragmentRevamp target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any repeat call.
    this.target = null;

    target.mLyLogged = null;
    target.mLyNotLogged = null;
    target.mLyAccedi = null;
    target.mImgProfile = null;
    target.mMenuHome = null;
    target.mMenuNewsEvents = null;
    target.mMenuOnlineCatalogue = null;
    target.mMenuBarcodeOrdering = null;
    target.mMenuProducts = null;
    target.mMenuTutorials = null;
    target.mMenuPromotions = null;
    target.mMenuContacts = null;
    target.mMenuMyMachines = null;
    target.mMenuBusinessOpportunity = null;
    target.mLyAvatar = null;
    target.mTxtName = null;
    target.mTxtEmail = null;

    // Removing the listener drops the view's reference to the fragment held through the captured
    // target.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
