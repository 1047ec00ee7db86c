/*
 * Turns the scanner into a shopping-cart entry point: each decoded barcode text is looked up in
 * the barcode database, and when an article matches, a modal dialog asks for a quantity and writes
 * it to the user's database. onCreate must run before any decode because it opens both database
 * helpers, the user one named by the launching intent's "nameDB" extra. Confirming a quantity,
 * rejecting the input, cancelling the dialog or missing the code each end in restartScan, so the
 * next barcode can be read.
 */
package it.bradavel.mysilca.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.db.DbBarcodeHelper;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.ArticoloBarcode;

import android.database.SQLException;

public class ScanBarcode extends CaptureActivity {

	private String TAG = this.getClass().getSimpleName();
	private DbBarcodeHelper dbHelper;
	private DbUserHelper dbUser;
	Context context;
	String scannedCode;
	final int requestCode = 100;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_barcode);

		MyBradavelApplication.get().trackScreenView("Barcode Scan");
		MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Barcode Scan");

		context = this;
		Intent i = getIntent();
		dbUser = new DbUserHelper(this, i.getStringExtra("nameDB"));

		dbHelper = new DbBarcodeHelper(this);

		ImageView back = (ImageView) findViewById(R.id.imageView1);
		back.setOnClickListener(v -> finish());
	}

	/**
	 * Scrivo un popup per fare Inserire la quantita da acquistare
	 */
	private void showCustomDialog(boolean aggiornaDialog, ArticoloBarcode article, int qtaCarrello) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.scanned_dialog);
		// Not cancelable, so the dialog closes only through its two buttons, and both of them
		// resume scanning.
		dialog.setCancelable(false);

		TextView name = (TextView) dialog.findViewById(R.id.txtNameArticle);
		name.setText(article.getArticoloPerVisualizzazione());

		final EditText quantity = (EditText) dialog.findViewById(R.id.etQtaDialog);
		TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitleDialog);

		// An article already in the cart switches the title to an update and pre-fills the field
		// with qtaCarrello plus the article's quantity. With numeric values 2 and 1, the addition
		// is evaluated before the "" append, so the field shows 3.
		if (aggiornaDialog) {
			txtTitle.setText(R.string.update_qta_cart);
			String qta = qtaCarrello + article.getQt() + "";
			quantity.setText(qta);
		} else {

			txtTitle.setText(R.string.scan_add_article);
			quantity.setText(article.getQt() + "");
		}

		Button button = (Button) dialog.findViewById(R.id.btn_ok);
		Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		button.setOnClickListener(v -> {
			dialog.dismiss();

			// scrivo l'articolo sul database
			int q;
			// Empty or non-numeric input saves nothing and simply resumes scanning.
			try {
				q = Integer.parseInt(quantity.getText().toString());
			} catch (NumberFormatException e) {
				restartScan();
				return;
			}

			TrackerBI.getInstance().trackAddItemToCart(article.getEAN13(), q);

			dbUser.insertArticleFromPopup(article, q);
			// Per leggere il prossimo articolo della lista
			restartScan();
		});

		cancel.setOnClickListener(v -> {
            dialog.dismiss();
            restartScan();
        });

		dialog.show();

	}

	/**
	 * Builds a toast whose view is white text on black, placed near the bottom of the screen; it
	 * is used here for the not-found message.
	 */
	private void showCustomToast(String toastMessage) {
		TextView titolo = new TextView(this);
		titolo.setBackgroundColor(Color.BLACK);
		titolo.setTextColor(Color.WHITE);
		titolo.setTextSize(20);
		titolo.setPadding(15, 5, 15, 5);
		titolo.setGravity(Gravity.CENTER_VERTICAL);
		titolo.setText(toastMessage);
		Toast t = new Toast(this);
		t.setView(titolo);
		t.setGravity(Gravity.BOTTOM, 0, 50);
		t.show();
	}

	/**
	 * Called with each decoded result. A found article plays one sound and opens the quantity
	 * dialog. An unknown code plays another sound, vibrates for 200 ms, shows a toast and restarts
	 * scanning at once.
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		scannedCode = rawResult.getText();

		// Ottengo il servizio di vibrazione
		Vibrator vi = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		try {

			if (dbHelper.searchEAN(rawResult.getText()) != null) {

				ArticoloBarcode articoloBarcode = dbHelper.searchEAN(rawResult.getText());

				final MediaPlayer mpclick = MediaPlayer.create(this, R.raw.elara);
				// Each player releases itself when its sound ends, since the local reference is
				// dropped right after start.
				mpclick.setOnCompletionListener(mp -> mp.release());
				mpclick.start();

				// controllo se l'articolo c'è già, in quel caso aggiorno la qta
				// se no lo aggiungo
				int qta = dbUser.articleInCart(articoloBarcode.getEAN13());

				// aggiornare in accordo con la finestra di dialog
				showCustomDialog((qta > 0), articoloBarcode, qta);

			} else {
				final MediaPlayer mpclick = MediaPlayer.create(this, R.raw.keypressinvalid);
				mpclick.setOnCompletionListener(mp -> mp.release());
				mpclick.start();
				vi.vibrate(200);
				showCustomToast(getString(R.string.articleNotFound));

				restartScan();

			}
		} catch (SQLException e) {

			// On a database error only the stack trace is printed; no dialog is shown and no
			// restart follows.
			e.printStackTrace();
		}

	}

}
