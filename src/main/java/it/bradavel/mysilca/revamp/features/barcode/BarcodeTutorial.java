/*
 * Six-slide barcode tutorial shown before the flow chooser, unless the "SHOW_BARCODE_TUTORIAL"
 * preference is true, in which case it goes straight to the chooser. The slides sit in a ViewPager
 * whose internal scroller is swapped for a FixedSpeedScroller. Each slide and the activity listen
 * for page changes. onPageSelected keeps the arrows, the done button and the "don't show again"
 * checkbox in step with the current page. The done button saves the checkbox into the preference
 * and opens the chooser.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.goka.walker.WalkerFragment;
import com.rd.PageIndicatorView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide1;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide2;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide3;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide4;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide5;
import it.bradavel.mysilca.fragments.barcode.BarcodeTutorialSlide6;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.utilities.FixedSpeedScroller;

import java.lang.reflect.Field;

public class BarcodeTutorial extends AppCompatActivityExtRevamp implements ViewPager.OnPageChangeListener {
    private ImageView mRightArrow;
    private ImageView mLeftArrow;
    private ImageView mCheckDone;

    /**
     * Last page reported by onPageSelected; the arrow buttons step from it.
     */
    private int currentPosition;

    AppCompatCheckBox checkNotShowAgain;

    Context context;

    /**
     * finish() keeps the tutorial out of the back stack behind the chooser.
     */
    private void openChooseFlowActivity() {
        Intent myIntent = new Intent(context, IntroBarcodeTypeUser.class);
        startActivity(myIntent);
        finish();
    }

    /**
     * Shows a no-internet error whose OK button also closes the activity.
     */
    public void mostraAlert() {

        new AlertDialog.Builder(this).setTitle(R.string.error)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(getString(R.string.alertOk), (dialog, whichButton) -> {
                    dialog.cancel();
                    finish();
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = this;
        // The preference holds the "don't show again" choice: true skips the tutorial and the
        // chooser opens at once.
        if (MyBradavelApplication.getAppPreferences().getBoolean("SHOW_BARCODE_TUTORIAL", false)) {
            openChooseFlowActivity();
        } else {

            setContentView(R.layout.tutorial_barcode);

            final WalkerFragment slide1 = BarcodeTutorialSlide1.newInstance();
            final WalkerFragment slide2 = BarcodeTutorialSlide2.newInstance();
            final WalkerFragment slide3 = BarcodeTutorialSlide3.newInstance();
            final WalkerFragment slide4 = BarcodeTutorialSlide4.newInstance();
            final WalkerFragment slide5 = BarcodeTutorialSlide5.newInstance();
            final WalkerFragment slide6 = BarcodeTutorialSlide6.newInstance();

            final ViewPager pager = (ViewPager) findViewById(R.id.view_pager);

            // replace the pager's internal scroller to control the page transition speed
            try {
                Field mScroller;
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
                mScroller.set(pager, scroller);
            } catch (Exception e) {
                e.printStackTrace();
            }

            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the fragments built above, so each position always maps to the same
                    // slide instance; positions outside 0 to 5 get null.
                    switch (position) {
                        case 0:
                            return slide1;
                        case 1:
                            return slide2;
                        case 2:
                            return slide3;
                        case 3:
                            return slide4;
                        case 4:
                            return slide5;
                        case 5:
                            return slide6;
                        default:
                            return null;
                    }
                }

                @Override
                public int getCount() {
                    return 6;
                }
            };
            pager.setAdapter(adapter);
            // Each slide receives page-change events, and the activity is added last to manage the
            // navigation controls.
            pager.addOnPageChangeListener(slide1);
            pager.addOnPageChangeListener(slide2);
            pager.addOnPageChangeListener(slide3);
            pager.addOnPageChangeListener(slide4);
            pager.addOnPageChangeListener(slide5);
            pager.addOnPageChangeListener(slide6);
            pager.addOnPageChangeListener(this);

            checkNotShowAgain = (AppCompatCheckBox) findViewById(R.id.cbNotShowAgain);

            mLeftArrow = (ImageView) findViewById(R.id.image_view_tutorial_left);

            mRightArrow = (ImageView) findViewById(R.id.image_view_tutorial_right);

            mCheckDone = (ImageView) findViewById(R.id.image_view_tutorial_done);

            // This branch runs only when the preference read false, so the checkbox starts
            // unchecked.
            checkNotShowAgain.setChecked(MyBradavelApplication.getAppPreferences().getBoolean("SHOW_BARCODE_TUTORIAL", false));

            // The arrows move one page from currentPosition with smooth scrolling; the left arrow
            // is hidden on the first page and the right arrow is gone on the last.
            mLeftArrow.setOnClickListener(view -> pager.setCurrentItem(currentPosition - 1,true));
            mRightArrow.setOnClickListener(view -> pager.setCurrentItem(currentPosition + 1,true));
            mCheckDone.setOnClickListener(v -> {
                // Saves the checkbox state, so a checked box makes the next launch skip the
                // tutorial.
                MyBradavelApplication.getAppPreferences().edit().putBoolean("SHOW_BARCODE_TUTORIAL", checkNotShowAgain.isChecked()).apply();
                openChooseFlowActivity();
            });

            // Starts the controls in the first-page state: no checkbox, no left arrow and no done
            // button.
            checkNotShowAgain.setVisibility(View.INVISIBLE);
            mLeftArrow.setVisibility(View.INVISIBLE);
            mCheckDone.setVisibility(View.GONE);

            PageIndicatorView pageIndicatorView2 = (PageIndicatorView) findViewById(R.id.indicator);
            pageIndicatorView2.setViewPager(pager);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
        if (currentPosition == BarcodeTutorialSlide1.PAGE_POSITION) {
            mLeftArrow.setVisibility(View.INVISIBLE);
            mRightArrow.setVisibility(View.VISIBLE);

        } else if (currentPosition == BarcodeTutorialSlide6.PAGE_POSITION) {
            checkNotShowAgain.setVisibility(View.VISIBLE);
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.GONE);
            mCheckDone.setVisibility(View.VISIBLE);
        } else {
            checkNotShowAgain.setVisibility(View.INVISIBLE);
            mLeftArrow.setVisibility(View.VISIBLE);
            mRightArrow.setVisibility(View.VISIBLE);
            mCheckDone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("tutorial", "onstop");
        // System.gc() only asks the runtime to collect garbage; it does not force one.
        System.gc();
    }
}
