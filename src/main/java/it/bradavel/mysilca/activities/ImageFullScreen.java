/*
 * Shows product images full screen, either as a swipeable pager over a list of image URLs or as
 * one image taken from a drawable resource. The launching intent chooses the mode: with no
 * "name_image" extra it uses the pager, and with one it hides the pager and shows the named
 * drawable. The up button in the action bar goes back.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.FullScreenImageAdapter;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.AppCompatActivityExt;

import java.util.ArrayList;
import java.util.Locale;

public class ImageFullScreen extends AppCompatActivityExt {

	private ViewPager viewPager;
	private FullScreenImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final MyBradavelApplication application = MyBradavelApplication.get();
		// Tablets follow the sensor between the two landscape orientations, and phones are fixed
		// in portrait.
		if (application.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.image_fullscreen_view);

		Intent intent = getIntent();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Upper-casing with a fixed locale gives the same title whatever the device language is.
		getSupportActionBar().setTitle(intent.getStringExtra("name_product").toUpperCase(Locale.ENGLISH));
		getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);
	

		viewPager = (ViewPager) findViewById(R.id.pager);		
		
		ArrayList<String> array = intent.getStringArrayListExtra("array_url");
		// If the caller sends no position the default is -1.
		int position = intent.getIntExtra("position", -1);
		String nameImage = intent.getStringExtra("name_image");
		
		if ( nameImage == null) {
			adapter = new FullScreenImageAdapter(this, array);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);	
		} else {
			ImageView imgLogo = (ImageView) findViewById(R.id.imgProductFullScreen);
			viewPager.setVisibility(View.GONE);
			imgLogo.setVisibility(View.VISIBLE);	
			// The drawable is looked up by its resource name at run time, so the name passed in
			// must match a drawable in this package.
			final int drawableId = getResources().getIdentifier(nameImage, "drawable", getPackageName());
			imgLogo.setImageResource(drawableId);
		}
		

	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
