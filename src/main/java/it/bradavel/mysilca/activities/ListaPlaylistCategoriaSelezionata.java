/*
 * Lists the titles of a category's "playlist" entries, read from a JSON category passed in the
 * JSON_CATEGORY extra. Tapping an entry of kind "playlist" collects its video_id values and opens
 * ListaTutorialsProdotto with that list and the entry title. An entry of kind "category" reopens
 * this same activity with that entry's JSON, so nested categories are browsed one screen per
 * level. A tap on an entry of any other kind starts nothing.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaPlaylistCategoriaSelezionata extends ActivityTrackerBI {

	ListView listView;

	Context context;

	// Categoria selezionata in formato JSON
	JSONObject categoryJson;

	String categoryTitle;

	/**
	 * Kept as a field because the click listener reads entries by list position; index i here
	 * matches playlistTitles[i].
	 */
	JSONArray playlistArray;

	String[] playlistTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.products);

		context = this;

		Intent intent = getIntent();

		try {
			// JSON errors at each step are printed to the log and onCreate carries on.
			categoryJson = new JSONObject(intent.getStringExtra("JSON_CATEGORY"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			categoryTitle = categoryJson.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(categoryTitle);

		if (MyBradavelApplication.get().isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		listView = (ListView) findViewById(R.id.listViewProdotti);

		try {
			playlistArray = categoryJson.getJSONArray("playlist");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// One title slot per array element; an entry whose title can't be read leaves its slot
		// null.
		playlistTitles = new String[playlistArray.length()];

		for (int i = 0; i < playlistArray.length(); i++) {

			try {
				playlistTitles[i] = playlistArray.getJSONObject(i).getString("title");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each title is placed in the txtNomeProdotto view of the row layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_singoloproducts, R.id.txtNomeProdotto, playlistTitles);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener((parent, view, position, id) -> {

			JSONObject root = null;
			try {
				root = playlistArray.getJSONObject(position);
				// The entry's "kind" chooses the screen to open; any other value leaves the tap
				// without effect.
				if (root.getString("kind").equals("playlist")) {

					ArrayList<String> videoList = new ArrayList<String>();

					JSONArray videoJsonArray = root.getJSONArray("playlist");

					for (int i = 0; i < videoJsonArray.length(); i++) {
						videoList.add(videoJsonArray.getJSONObject(i).getString("video_id"));
					}

					Intent intent1 = new Intent(getApplicationContext(), ListaTutorialsProdotto.class);
					intent1.putStringArrayListExtra("LIST_VIDEO", videoList);
					intent1.putExtra("title", root.getString("title"));
					startActivity(intent1);

				} else if (root.getString("kind").equals("category")) {
					Intent intent1 = new Intent(getApplicationContext(), ListaPlaylistCategoriaSelezionata.class);
					// Passing the subcategory's JSON as a string lets this same screen render the
					// next level down.
					intent1.putExtra("JSON_CATEGORY", root.toString());
					startActivity(intent1);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		});

	}

	@Override
	public String getTrackingName() {
		// The category title is part of the tracking name, so each category is reported under its
		// own name.
		return "List Videos - " + categoryTitle;
	}

	@Override
	public String getTrackingExtra() {
		return "";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
