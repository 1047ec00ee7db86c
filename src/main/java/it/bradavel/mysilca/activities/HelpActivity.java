/*
 * Pages through five fixed help screens and, from the last one, stores whether to show them again
 * and then opens the next screen of the app. The pager listener relabels the next button and shows
 * the opt-out checkbox only on the last page. The button either advances one page or, on the last
 * page, saves the preference and starts the main screen or the initial login screen before
 * finishing. Back walks the pages in reverse and leaves only from the first page.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.rd.PageIndicatorView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.HelpAdapter;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.model.Help;
import it.bradavel.mysilca.shared.AppCompatActivityExt;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivityExt {

    PagerAdapter pagerAdapter;
    private Button mBtnNext;
    private ViewPager mPager;
    private CheckBox mChkDisable;

    Intent intent;
    Bundle extras;
    SharedPreferences preferences;

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

        if(MyBradavelApplication.get().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        intent = getIntent();
        extras = getIntent().getExtras();
        // The log line holds the key count and then each extra's key on its own line; it is empty
        // when no extras were passed.
        String key_context="";
        if ( extras != null ) {
            key_context="key count: " + extras.keySet().size();
            for(String key : extras.keySet()) {
                key_context+='\n';
                key_context += key;
            }
        }
        Log.i("result",key_context);

	    ArrayList<Help> items = new ArrayList<Help>();
	    items.add(new Help(R.string.help_0_title, R.string.help_0_content, R.drawable.help_0));
        items.add(new Help(R.string.help_1_title, R.string.help_1_content, R.drawable.help_1));
        items.add(new Help(R.string.help_2_title, R.string.help_2_content, R.drawable.help_2));
        items.add(new Help(R.string.help_3_title, R.string.help_3_content, R.drawable.help_3));
        items.add(new Help(R.string.help_4_title, R.string.help_4_content, R.drawable.help_4));

		mPager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter = new HelpAdapter(getSupportFragmentManager(), items);

        mPager.setAdapter(pagerAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The last index is count minus one, so with five pages only page 4 shows the
                // checkbox and the finishing label.
                if (arg0 == pagerAdapter.getCount()-1) {
                    // This listener is registered before the checkbox and button are looked up
                    // below, and either lookup may find nothing, hence the null checks.
                    if (mChkDisable != null)
                        mChkDisable.setVisibility(View.VISIBLE);
                    if (mBtnNext == null)
                        return;
                    mBtnNext.setText(R.string.btn_next_1);
                } else {
                    if (mChkDisable != null)
                        mChkDisable.setVisibility(View.GONE);
                    if (mBtnNext == null)
                        return;
                    mBtnNext.setText(R.string.btn_next_0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

        });

        mChkDisable = (CheckBox) findViewById(R.id.chk_disable);

        mBtnNext = (Button) findViewById(R.id.btn_next);

        if (mBtnNext != null) {

            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPager.getCurrentItem() == pagerAdapter.getCount()-1) {
                        preferences = getSharedPreferences("AppPref", MODE_PRIVATE);
                        if (mChkDisable != null) {
                            SharedPreferences.Editor editor = preferences.edit();
                            // The value is stored inverted: a ticked checkbox saves false, which
                            // turns the tutorial off. Without a checkbox nothing is written.
                            editor.putBoolean("SHOW_TUTORIAL", !mChkDisable.isChecked());
                            editor.apply();
                        }

                        Intent returnIntent;

                        // Both flags default to false, so the main screen opens only when both
                        // were saved as true. Any other combination goes to login.
                        if (preferences.getBoolean("ALREADY_USE_VERSION_2", false) == true && preferences.getBoolean("LOGGATO", false) == true)
                            returnIntent = new Intent(getBaseContext(), MainActivity.class);
                        else
                            returnIntent = new Intent(getBaseContext(), LoginIniziale.class);

                        startActivity(returnIntent);
                        // Finishing removes the help screen, so going back from the next screen
                        // does not land here.
                        finish();
                    } else
                        mPager.setCurrentItem(mPager.getCurrentItem()+1);
                }
            });
        }
		
		PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.indicator);
		pageIndicatorView.setViewPager(mPager);
		
	}
}
