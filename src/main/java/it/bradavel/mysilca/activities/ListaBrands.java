/*
 * Downloads the list of remote brands from a web service and shows one entry per distinct brand
 * name, after a first "all brands" entry. onCreate shows a progress dialog and starts an
 * AsyncTask; its background step fetches the page as a string, and onPostExecute parses it with
 * Gson into Brand objects on the UI thread. The brands are then sorted by name and deduplicated
 * into brandNames. Tapping an entry opens RemoteBrands with the tapped position and label, the
 * full sorted brand list and the names list.
 */
package it.bradavel.mysilca.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.RemoteBrandsJson;
import it.bradavel.mysilca.model.Brand;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ListaBrands extends ActivityTrackerBI {

	ListView brandsListView;
	ProgressDialog progressDialog;
	String json;
	ArrayList<String> brandNames;
	ArrayList<Brand> brands;
	RemoteBrandsJson remoteBrandsJson;
	Context context;

	@Override
	public String getTrackingName() {
		return "List of remote brands";
	}

	@Override
	public String getTrackingExtra() {
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final MyBradavelApplication application = MyBradavelApplication.get();
		if (application.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.lista_brands);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.remoteBrands);
		getSupportActionBar().setIcon(
				new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);

		brandsListView = (ListView) findViewById(R.id.listViewBrands);
		context = this;

	
		// The dialog stays up until showBrands dismisses it, on both the success path and the
		// empty-response path.
		progressDialog = ProgressDialog.show(
				this,
				getString(R.string.progressDialogPlaylist),
				getString(R.string.updateListProducts));

		// The language query parameter comes from the default locale, so the service answers in
		// the device language.
		new DownloadJsonRemoteBrands()
				.execute(getString(R.string.urlWsBarcode)
						+ "remote_brands/list?lang="
						+ Locale.getDefault().getLanguage());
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

	private class DownloadJsonRemoteBrands extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			return download(urls);
		}

		/**
		 * Runs off the UI thread inside doInBackground; the page is fetched from the first URL
		 * only.
		 */
		protected String download(String... urls) {
			new WebContentsRetriever();
			return WebContentsRetriever.getPageStringContent(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			showBrands(result);
		}

		/**
		 * Called from onPostExecute, so it runs on the UI thread and may touch the dialog and the
		 * list view.
		 */
		protected void showBrands(String result) {
			brands = new ArrayList<>();
			// A null or empty body only closes the dialog and leaves the list without an adapter.
			if (result != null && !result.equals("")) {
				json = result;

				Gson gson = new GsonBuilder().create();
				remoteBrandsJson = gson.fromJson(json, RemoteBrandsJson.class);
				final ArrayList<Brand> list = new ArrayList<>();
					brandNames = new ArrayList<>();
					// Index 0 of the names list is always the "all brands" entry, so list
					// positions are offset by one from the distinct brand names.
					brandNames.add(getString(R.string.filterAllBrands));
				for (int i = 0; i < remoteBrandsJson.remote_brands.length; i++) {
					Brand brand = new Brand(
							remoteBrandsJson.remote_brands[i].brand,
							remoteBrandsJson.remote_brands[i].model,
							remoteBrandsJson.remote_brands[i].frequency,
							remoteBrandsJson.remote_brands[i].modulation,
							remoteBrandsJson.remote_brands[i].code,
							remoteBrandsJson.remote_brands[i].als,
							remoteBrandsJson.remote_brands[i].airf_F,
							remoteBrandsJson.remote_brands[i].airf_F_E,
							remoteBrandsJson.remote_brands[i].airf_Q,
							remoteBrandsJson.remote_brands[i].airf_V,
							remoteBrandsJson.remote_brands[i].airf_V_BR,
							remoteBrandsJson.remote_brands[i].airf_V_E,
							remoteBrandsJson.remote_brands[i].airf_VP_EU,
							remoteBrandsJson.remote_brands[i].airf_VP_IB,
							remoteBrandsJson.remote_brands[i].EASY_SCAN,
							remoteBrandsJson.remote_brands[i].EASY_SCAN_PLUS,
							remoteBrandsJson.remote_brands[i].img,
							remoteBrandsJson.remote_brands[i].video,
							remoteBrandsJson.remote_brands[i].airf_L);

					list.add(brand);
				}

					progressDialog.dismiss();

					// After sorting, equal brand names sit next to each other; the contains check
					// below still tests the whole list before each add, so each name appears once.
					Collections.sort(list, new CustomComparator());
					// With brands B, A, A, the sort gives A, A, B and the names become the all
					// entry, then "PREFIX: A", then "PREFIX: B", where PREFIX is the upper-cased
					// string resource.
					for(int i=0; i<list.size(); i++){
						String key = list.get(i).getBrand();
						String title = getString(R.string.preMarcaNuoveChiavi).toUpperCase(Locale.ENGLISH);
						String chiave = title+": "+key;
						if(!brandNames.contains(chiave))
							brandNames.add(chiave);
					}
					@SuppressWarnings("unchecked")
					ArrayAdapter<String> adapter = new ArrayAdapter(
							context, android.R.layout.simple_list_item_1,
							brandNames);
					brandsListView.setAdapter(adapter);

					// The position sent is the position in brandNames, including the leading
					// all-brands entry, together with the label at that position.
					brandsListView.setOnItemClickListener((parent, view, position, id) -> {

                        Intent intent = new Intent(context,
                                RemoteBrands.class);
                        intent.putExtra("position", position);
                        intent.putExtra("brand", brandNames.get(position));
                        intent.putExtra("brands", list);
                        intent.putExtra("names", brandNames);
                        startActivity(intent);
                    });

			} else {
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Orders brands by String.compareTo on the name, which is case-sensitive, so "Zeta" sorts
	 * before "alpha".
	 */
	public class CustomComparator implements Comparator<Brand> {
		@Override
		public int compare(Brand o1, Brand o2) {
			return o1.getBrand().compareTo(o2.getBrand());
		}
	}
}
