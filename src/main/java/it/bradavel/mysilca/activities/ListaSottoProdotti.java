/*
 * Shows one level of a product tree, received as a serializable list in the LISTA_FIGLI extra,
 * with NOME_PRODOTTO as the screen title. Each row pairs an item's category image with its title.
 * Tapping a "category" item reopens this activity with that item's subMenu children. Tapping a
 * "product" item builds a Prodotto from its productInfo and opens SchedaProdotto. Items of any
 * other type start nothing.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterRowProducts;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ProdottoJson;
import it.bradavel.mysilca.model.Prodotto;

import java.util.ArrayList;

public class ListaSottoProdotti extends ActivityTrackerBI {

	/**
	 * Replaced in onCreate by the LISTA_FIGLI list; row positions index into it.
	 */
	ArrayList<ProdottoJson> items = new ArrayList<ProdottoJson>();

	String productName;

	ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (MyBradavelApplication.get().isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		setContentView(R.layout.products);
		Intent intent = getIntent();
		// Used as the action bar title, as the tracking name suffix, and passed on as
		// NOME_PADRE_PRODOTTO when a product is opened.
		productName = intent.getStringExtra("NOME_PRODOTTO");

		listView = (ListView) findViewById(R.id.listViewProdotti);

		items = (ArrayList<ProdottoJson>) intent.getSerializableExtra("LISTA_FIGLI");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(productName);
		getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);

		ArrayList<Pair<String, String>> titleImages = new ArrayList<Pair<String, String>>();

		for (int i = 0; i < items.size(); i++) {

			// Each Pair holds the image first and the title second, in the same order as items, so
			// row i matches items.get(i).
			titleImages.add(new Pair<String, String>(items.get(i).imageCategory, items.get(i).title));
		}

		// Rendi l'adapter

		AdapterRowProducts adapterRow = new AdapterRowProducts(this, R.layout.row_singoloproducts, titleImages);

		// SETTO L'ADAPTER ALLA LISTVIEW DELLA LISTA PRODOTTI
		listView.setAdapter(adapterRow);

		listView.setOnItemClickListener(new ListenerSelezioneProdotto());

	}

	/**
	 * Returns the display scale factor, e.g. 1.0, 1.5, 2.0 or 3.0, which chooses the main image
	 * variant.
	 */
	private float getScreenDensity() {
		return this.getResources().getDisplayMetrics().density;
	}

	private class ListenerSelezioneProdotto implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = null;
			// An item whose type is neither "category" nor "product" leaves intent null, and the
			// tap is ignored.
			if (items.get(position).type.equals("category")) {
				intent = new Intent(ListaSottoProdotti.this, ListaSottoProdotti.class);
				intent.putExtra("NOME_PRODOTTO", items.get(position).title);

				// Costruisce la lista dei figli della categoria premuta
				ArrayList<ProdottoJson> listaFigli = new ArrayList<ProdottoJson>();

				// The subMenu array is copied into an ArrayList so it can travel as the
				// serializable LISTA_FIGLI extra of the next level.
				for (int i = 0; i < items.get(position).subMenu.length; i++)
					listaFigli.add(items.get(position).subMenu[i]);
				intent.putExtra("LISTA_FIGLI", listaFigli);
			}

			// SE HO CLICCATI SU UN SINGOLO PRODOTTO CIOE' type="product"
			if (items.get(position).type.equals("product")) {
				intent = new Intent(ListaSottoProdotti.this, SchedaProdotto.class);
				intent.putExtra("NOME_PADRE_PRODOTTO", productName);
				ArrayList<String> listUrlThumbnailIcon = new ArrayList<String>();
				ArrayList<String> listUrlFullScreenIcon = new ArrayList<String>();

				// Thumbnail and full-screen lists are filled together, so index i in both refers
				// to the same image.
				for (int i = 0; i < items.get(position).productInfo.listUrlImages.length; i++) {
					listUrlThumbnailIcon.add(items.get(position).productInfo.listUrlImages[i].thumbUrl);
					listUrlFullScreenIcon.add(items.get(position).productInfo.listUrlImages[i].fullscreenUrl);
				}

				ArrayList<String> manualsName = new ArrayList<String>();
				ArrayList<String> manualsPdfUrl = new ArrayList<String>();
				// Manual names and PDF URLs are kept as parallel lists with matching indexes.
				for (int i = 0; i < items.get(position).productInfo.manuals.length; i++) {
					manualsName.add(items.get(position).productInfo.manuals[i].name);
					manualsPdfUrl.add(items.get(position).productInfo.manuals[i].url);
				}

				// mainImage path url
				double screenDensity = getScreenDensity();
				String mainImagePath;
				// Density up to 1.5 selects the hdpi path, above 1.5 up to 2.0 the xhdpi path, and
				// above 2.0 the xxhdpi path; e.g. 3.0 gives imagePathXxhdpi and 1.0 gives
				// imagePathHdpi.
				if (screenDensity <= 1.5) {
					mainImagePath = items.get(position).productInfo.listMainImagePath.imagePathHdpi;
				} else if (screenDensity > 1.5 && screenDensity <= 2.0) {
					mainImagePath = items.get(position).productInfo.listMainImagePath.imagePathXhdpi;
				} else {
					mainImagePath = items.get(position).productInfo.listMainImagePath.imagePathXxhdpi;
				}

				// Costruisci la classe Prodotto da mettere nelle SchedaProdotto
				Prodotto scheda = new Prodotto(items.get(position).title, items.get(position).productInfo.subTitle, items.get(position).productInfo.imageName, items.get(position).productInfo.videoIstYoutubeId,
						items.get(position).productInfo.tutorialsUrlJson, listUrlThumbnailIcon, listUrlFullScreenIcon, items.get(position).productInfo.detailsProduct[0].detailsContent,
						items.get(position).productInfo.detailsProduct[1].detailsContent, items.get(position).productInfo.detailsProduct[2].detailsContent,
						items.get(position).productInfo.detailsProduct[3].detailsContent, manualsName, manualsPdfUrl, mainImagePath);

				// The Prodotto takes the contents of detailsProduct[0] through [3] in index order,
				// so a product needs at least four detail entries.
				intent.putExtra("SCHEDA_PRODOTTO", scheda);
			}

			// A null intent here means the item type matched neither branch, so no activity is
			// started.
			if (intent != null) {
				startActivity(intent);
			}

		}
	}

	@Override
	public String getTrackingName() {
		return "List subproduct - " + productName;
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
