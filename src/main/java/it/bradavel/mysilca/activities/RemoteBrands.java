/*
 * Shows a spinner of group names and a list of brand entries, from a Brand list, a name list and a
 * start position passed in the intent. popolaVista groups the brands into a map keyed by an
 * upper-cased prefix plus each brand name, and adds an all-brands key that maps to the full list.
 * The spinner shows the passed names, and each selection looks its name up in that map to rebuild
 * the list adapter and restart screen tracking. The names must therefore match the map keys.
 * Tapping a row opens VideoDaSchedaProdotto with that entry's video id.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterBrands;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.model.Brand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RemoteBrands extends ActivityTrackerBI {
	
	Spinner spinner;
	int selectedPosition=0;
	/**
	 * Built by popolaVista; keys are the spinner labels, values are the entries shown for that
	 * label.
	 */
	HashMap<String,ArrayList<Brand>> brandsByName;
	ListView listView;
	ArrayList<Brand> brands;
	ArrayList<String> names;
	String currentName;
	AdapterBrands adapter;
	String brandName;
	Context context;
	
	private void popolaVista(int position)
	{
		// Rebuilt on each call; a brand "B1" with preMarcaNuoveChiavi "x" is stored under "X: B1".
		brandsByName=new HashMap<String,ArrayList<Brand>>();
		for (Brand eacBrand: brands)
		{
			String nome=getString(R.string.preMarcaNuoveChiavi).toUpperCase(Locale.ENGLISH)+": "+eacBrand.getBrand();
			ArrayList<Brand> models;
			if (!brandsByName.containsKey(nome))
			{
				models=new ArrayList<Brand>();
				models.add(eacBrand);
			}
			else
			{
				models=brandsByName.get(nome);
				models.add(eacBrand);
				// The remove and put store the same list object again, so this only adds the brand
				// to the existing group.
				brandsByName.remove(nome);
			}
			brandsByName.put(nome,models);
			// Re-put on every pass, so with an empty brands list the all-brands key is never
			// added.
			brandsByName.put(getString(R.string.filterAllBrands),brands);
		}
		ArrayAdapter<String> adapterSpinner=new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_item,names);
      	spinner.setAdapter(adapterSpinner);
      	// The selected index comes back from the spinner and fixes which group the first adapter
      	// shows.
      	spinner.setSelection(position);
      	selectedPosition=spinner.getSelectedItemPosition();
	    currentName=names.get(selectedPosition);
	    // Each selection swaps the list to that group, retitles the bar and restarts tracking, so
	    // getTrackingName picks up the new brandName.
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int p,
					long arg3) {
				selectedPosition=p;
				brandName=names.get(p);
				adapter=new AdapterBrands(context, R.layout.row_remotebrand_v1_5,brandsByName.get(brandName));
		      	listView.setAdapter(adapter);
		      	getSupportActionBar().setTitle(brandName);
		      	stopScreenTracking ();
	   			startScreenTracking ();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    // Fills the list for the starting position, before the user touches the spinner.
	    adapter = new AdapterBrands(context, R.layout.row_remotebrand_v1_5,brandsByName.get(names.get(selectedPosition)));
		listView.setAdapter(adapter);
	}
	
	private class ListenerSelezioneRemoteBrand implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(
				AdapterView<?> list, 
				View view, 
				int position, 
				long id) 
		{
			Log.i("debug","click");
			Intent intent=new Intent(RemoteBrands.this,VideoDaSchedaProdotto.class);
			// The row position indexes the group of the current spinner selection, the same list
			// the adapter displays, and its video id is passed as an extra.
			intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, brandsByName.get(names.get(selectedPosition)).get(position).getVideo());
			intent.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, names.get(selectedPosition));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		
		Intent intent = getIntent ();
		// Initial title and tracking label; the spinner overwrites brandName when a selection is
		// made.
		brandName = intent.getStringExtra ("brand");
		
		if (MyBradavelApplication.get ().isTablet ())
		{
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView (R.layout.lista_playlist);
       	getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
       	getSupportActionBar ().setTitle (brandName);
       	getSupportActionBar ().setIcon (new ColorDrawable (Color.parseColor ("#ee1c25")));
       	getSupportActionBar ().setHomeButtonEnabled (true);
       	
       	context = this;
       	spinner = (Spinner) findViewById (R.id.spinnerPlaylist);
       	listView = (ListView) findViewById (R.id.listPlaylist);
       	listView.setOnItemClickListener (new ListenerSelezioneRemoteBrand ());
       	
       	// Both lists come from the intent, and every name in names must be a key built by
       	// popolaVista for its lookup to find a list.
       	brands = intent.getParcelableArrayListExtra("brands");
        names = intent.getStringArrayListExtra("names");
		
   	   	// The "position" extra picks the starting spinner entry, defaulting to the first.
   	   	popolaVista (intent.getIntExtra ("position", 0));
	}
	
	@Override
	public String getTrackingExtra () {
		return "";
	}

	@Override
	public String getTrackingName () {
		// brandName changes with the spinner selection, so the tracked name follows the shown
		// group.
		return "List model of brand:" + brandName;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId ())
		{
			case android.R.id.home :
				this.onBackPressed ();
				return true;
			default :
				return super.onOptionsItemSelected (item);
		
		}
	}
}
