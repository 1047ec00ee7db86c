/*
 * Shows the product catalogue cached as a per-language JSON file in the app's files directory, and
 * opens either the key list or a product's sub-menu when a row is tapped. onActivityCreated checks
 * that the file for the device language exists, parses it with Gson and builds title rows. If the
 * file is missing or cannot be used, it asks MainActivity to download and save it instead. Row
 * positions index both productsJson.productsList and titleEntries, which the click handler relies
 * on.
 */
package it.bradavel.mysilca.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ListaNuoveChiavi;
import it.bradavel.mysilca.activities.ListaSottoProdotti;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.adapter.AdapterRowProducts;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaProdottiJson;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ListaProdotti extends FragmentTrackerBI {

	ListaProdottiJson productsJson;
	ListView productsList;
	private ProgressDialog progressDialog;

	ArrayList<Pair<String, String>> titleEntries;

	/**
	 * Reads the whole file for the device language as UTF-8 in chunks of 1024 chars. If opening or
	 * reading fails, it returns "{}".
	 */
	private String readJsonFromFile() {
		File file;
		String langCode = Locale.getDefault().getLanguage();
		file = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/products-" + langCode + ".json");
		String outputString = "{}";
		Writer writer = new StringWriter();
		char[] buffer = new char[1024];
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			Reader reader = new BufferedReader(
					new InputStreamReader(is, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			outputString = writer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return outputString;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		String langCode = Locale.getDefault().getLanguage();
		File file = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/products-" + langCode + ".json");

		// Without the cached file there is nothing to show; the download is left to MainActivity
		// and the list stays empty here.
		if (!file.exists()) {
			((MainActivity) getActivity()).callDownloadAndSaveFile();
			return;
		}

		// leggo il json dal file
		try {
			Gson dGson = new Gson();
			productsJson = dGson.fromJson(readJsonFromFile(), ListaProdottiJson.class);

			titleEntries = new ArrayList<Pair<String, String>>();

			// Each pair holds the category image and the title in catalogue order, so row i
			// matches productsList[i].
			for (int i = 0; i < productsJson.productsList.length; i++) {
				titleEntries.add(new Pair<String, String>(productsJson.productsList[i].imageCategory, productsJson.productsList[i].title));
			}

			AdapterRowProducts adapter = new AdapterRowProducts(getActivity(), R.layout.row_singoloproducts, titleEntries);
			productsList.setAdapter(adapter);

			productsList.setOnItemClickListener((a, v, i, k) -> {
				Intent intent;
				// Entries of type "keys" open the key list, which needs a connection; when
				// offline, MainActivity shows its alert and nothing opens.
				if (productsJson.productsList[i].type.equals("keys")) {
					if (new CheckConnection(getActivity()).CheckConnectivity())
						intent = new Intent(getActivity(), ListaNuoveChiavi.class);
					else {
						((MainActivity) getActivity()).mostraAlert();
						return;
					}
				} else {
					// Any other entry passes its sub-menu items and its title to
					// ListaSottoProdotti as extras.
					intent = new Intent(getActivity(), ListaSottoProdotti.class);
					ArrayList subArray = new ArrayList<>();
					Collections.addAll(subArray, productsJson.productsList[i].subMenu);
					intent.putExtra("LISTA_FIGLI", subArray);
					intent.putExtra("NOME_PRODOTTO", titleEntries.get(i).second);
				}

				startActivity(intent);
			});

		} catch (Exception ex) {
			// Any failure while parsing or building the list, such as malformed JSON, triggers a
			// fresh download of the file.
			ex.printStackTrace();
			// json non leggibile: lo riscarico
			((MainActivity) getActivity()).callDownloadAndSaveFile();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View vistaElenco = inflater.inflate(R.layout.products_notoolbar, container, false);
		productsList = vistaElenco.findViewById(R.id.listViewProdotti);
		return vistaElenco;
	}

	@Override
	public String getTrackingName() {
		return "List products";
	}

	@Override
	public String getTrackingExtra() {
		return "";
	}
}
