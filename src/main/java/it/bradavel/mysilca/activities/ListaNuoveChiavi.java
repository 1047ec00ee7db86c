/*
 * Downloads a list of new keys from the server in the background and shows them in a list.
 * onCreate opens a progress dialog and starts RequestNewKeys. Its worker step posts req=newkeys
 * and wraps the JSON array it gets back so Gson can parse it. onPostExecute then fills the
 * adapter, dismisses the dialog and installs the row click handler. Tapping a row while online
 * stores the service and the key name in the app preferences, then opens EkcWebview or EkcLogin
 * depending on User.isLogged(). Each error alert closes this activity when its OK button is
 * pressed.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterNewKeys;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.NuoveChiaviArray;
import it.bradavel.mysilca.model.Chiave;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ListaNuoveChiavi extends ActivityTrackerBI {

	/**
	 * Holds the parsed server response; populateKeys sets it each time a non-null result arrives.
	 */
	private NuoveChiaviArray arrayNewKey;

	ListView keysListView;

	Context context;

	/**
	 * Rows are built from this list, and the click handler reads it by adapter position, so its
	 * order must match the adapter's data.
	 */
	ArrayList<Chiave> keys;

	/**
	 * Opened in onCreate and dismissed by populateKeys, on both the null-result path and the
	 * success path.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets are locked to sensor landscape and phones to portrait.
		if (MyBradavelApplication.get().isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.lista_nuove_chiavi);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.newKeys));
		getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);

		keysListView = (ListView) findViewById(R.id.listNuoveChiavi);

		context = this;

		progressDialog = ProgressDialog.show(this, getString(R.string.progressDialogPlaylist), getString(R.string.updateListNewKeys));

		// The URL is the server base string resource with "keys.php" appended; fetchKeys uses only
		// the first array element.
		new RequestNewKeys().execute(new String[] { getString(R.string.urlServer) + "keys.php" });

	}

	@Override
	public String getTrackingName() {
		return "List new keys";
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

	// Serve per mostrare un messagio di alert
	private void mostraAlert(int titolo, int messaggio) {
		// The OK button both cancels the dialog and finishes the activity, so every alert shown
		// through here, including the offline alert on a row tap, leaves this screen.
		new AlertDialog.Builder(this).setTitle(titolo).setMessage(messaggio).setPositiveButton(R.string.alertOk, (dialog, which) -> {
			dialog.cancel();
			finish();
		}).show();
	}

	class RequestNewKeys extends AsyncTask {

		/**
		 * Runs on the worker thread. It returns null when nothing was read, which covers a
		 * non-JSON content type, an IOException or an empty body; otherwise it returns the body
		 * wrapped as an object.
		 */
		protected String fetchKeys(String... urls) {
			String output = "";

			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(urls[0]);

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("req", "newkeys"));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);

				// Keeps only the media type before any parameters, e.g. "application/json;
				// charset=utf-8" becomes "application/json".
				String contentType = httpResponse.getEntity().getContentType().getValue().split(";")[0].trim();

				if (!contentType.equals("application/json")) {
					// Dialogs must be created on the UI thread, so alerts from this worker code go
					// through runOnUiThread.
					runOnUiThread(() -> mostraAlert(R.string.error, R.string.errorJsonNewKeys));
				} else {
					HttpEntity httpEntity = httpResponse.getEntity();
					output = EntityUtils.toString(httpEntity);
				}
			} catch (IOException e) {
				Log.e("ListaNuoveChiavi", "newkeys request failed", e);
				runOnUiThread(() -> mostraAlert(R.string.attention, R.string.noInternetConnection));
			} finally {
				// Shuts down the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}
			if (output.isEmpty()) {
				return null;
			}
			// Wrapping makes the body match NuoveChiaviArray's keys field, e.g. [{...},{...}]
			// becomes {"keys":[{...},{...}]}.
			output = "{\"keys\":" + output + "}";
			return output;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The params are the String[] passed to execute in onCreate, so the cast holds.
			return fetchKeys((String[]) params);
		}

		// Metodo per la chiamata di Gson
		// che mi converte la stringa in oggetti
		protected void populateKeys(String result) {

			// A null result means an alert may already be showing, or the body was empty; the
			// dialog is closed and the list stays empty.
			if (result == null) {
				progressDialog.dismiss();
				return;
			}

			Gson gson = new Gson();
			arrayNewKey = new NuoveChiaviArray();

			arrayNewKey = gson.fromJson(result, NuoveChiaviArray.class);

			keys = new ArrayList<Chiave>();

			for (int i = 0; i < arrayNewKey.keys.length; i++) {
				// Copies four fields of each parsed entry into a Chiave, keeping the server's
				// order.
				keys.add(new Chiave(arrayNewKey.keys[i].chiave, arrayNewKey.keys[i].tranciato, arrayNewKey.keys[i].profilo, arrayNewKey.keys[i].marca));
			}

			AdapterNewKeys adapterNewKeys = new AdapterNewKeys(context, R.layout.row_singola_chiave, keys);
			keysListView.setAdapter(adapterNewKeys);

			// onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
			// once.
			runOnUiThread(() -> {
				progressDialog.dismiss();

				keysListView.setOnItemClickListener((parent, view, position, id) -> {

					// Creio il listener sull'item check della lista di nuove chiavi
					CheckConnection checkconnettivita = new CheckConnection(context);

					// Connectivity is checked on every tap, not once when the list loads.
					if (checkconnettivita.CheckConnectivity()) {

						Log.i("key", keys.get(position).getNome());

						// Preferences record the NEW_KEYS service and the tapped key's name;
						// apply() writes them without blocking the tap.
						SharedPreferences.Editor sp = MyBradavelApplication.getAppPreferences().edit(); // get
																										// preferences
						sp.putString("SERVIZIO", "NEW_KEYS"); // sul file ekc sia che si effettua la ricerca singola scrivo il servizio selezionato e creo la stringa da passare all'url
						sp.putString("KEY", keys.get(position).getNome());
						sp.apply();

						Intent intentekc;

						// Logged-in users go straight to EkcWebview; everyone else goes to
						// EkcLogin first.
						if (User.isLogged()) {
							intentekc = new Intent(context, EkcWebview.class);

						} else {
							intentekc = new Intent(context, EkcLogin.class);
						}

						startActivity(intentekc);

					} else {
						mostraAlert(R.string.attention, R.string.noInternetConnection);
					}

				});
			});

		}

		@Override
		protected void onPostExecute(Object result) {
			populateKeys((String) result);
		}
	}

}
