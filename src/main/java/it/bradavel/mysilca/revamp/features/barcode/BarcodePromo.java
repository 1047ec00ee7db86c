/*
 * Shows a promo for the currently selected barcode flow. It loads that flow's record on an IO
 * thread, then shows its image through Glide and its text on the main thread. The subscription is
 * kept so that onDestroy can dispose of it, and showData then is not called after the screen has
 * been destroyed.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class BarcodePromo extends AppCompatActivityExtRevamp {
	ImageView promoImage;
	private Disposable loadDisposable;
	
	@Override
	public void setupToolbar() {
		super.setupToolbar();
		if (actionBar != null) {
			// Customize toolbar look and feel
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			changeTitleOfActionBar(getString(R.string.title_barcode_promo));
		}
	}

	private void showData(BarcodeFlow barcode) {
		// Shows the placeholder drawable until the image from barcode.image has loaded.
		GlideApp.with(this).load(barcode.image).placeholder(R.drawable.placeholder_zoom).into(promoImage);
		((TextView)findViewById(R.id.textPromo)).setText(barcode.text);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_promo);
		setupToolbar();

		promoImage = (ImageView) findViewById(R.id.imgPromo);

		// The flow id is read from BarcodeManager once, when the screen is created.
		loadDisposable = Observable.fromCallable(() ->
				MyBradavelApplication.get().getRepository().getBarcodeFlow(BarcodeManager.getInstance().getFlowSelected())
				)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(barcode -> showData(barcode));
	}

	@Override
	protected void onDestroy() {
		// The disposable is null only if onCreate stopped before subscribing.
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		super.onDestroy();
	}
}
