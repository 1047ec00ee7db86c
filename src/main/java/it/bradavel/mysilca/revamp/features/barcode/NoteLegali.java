/*
 * Shows the legal notes for the selected barcode flow in a WebView loaded from the server. When
 * opened with the "fromPlaceOrder" extra, the accept button appears only after the user touches
 * the page. Pressing it returns RESULT_OK to the caller.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.shared.User;

public class NoteLegali extends AppCompatActivityExtRevamp {

  WebView webView;
  Button acceptButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.note_legali);

    setupToolbar();

    MyBradavelApplication.get().trackScreenView("Terms of use and sale");
    MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Terms of use and sale");

    webView = (WebView) findViewById(R.id.webview);
    // The language code is lower-cased with Locale.ROOT so the query value does not depend on the
    // device locale.
    String lingua = User.getNationBarcodeDefEN();
    final int flow = BarcodeManager.getInstance().getFlowSelected();
    String di;
    // Flow code 1 asks for the direct notes ("d"); every other code asks for the indirect ones
    // ("i"), e.g. flow 3 loads type=i.
    if (flow == 1)
      di = "d";
    else
      di = "i";

    webView.loadUrl(getString(R.string.urlServer) + "v2.0/getLegalNotes?lang=" + lingua.toLowerCase(java.util.Locale.ROOT) + "&type=" + di);

    webView.setOnTouchListener((v, event) -> {
      if (NoteLegali.this.getIntent().getBooleanExtra("fromPlaceOrder", false)) {
        Log.i("touch", "touch");
        setVisibleButton();
      }
      // Returning false leaves the touch to the WebView, so the page still scrolls.
      return false;
    });

    acceptButton = (Button) findViewById(R.id.btnAccept);
    acceptButton.setOnClickListener(v -> {
      NoteLegali.this.setResult(Activity.RESULT_OK);
      NoteLegali.this.finish();
    });
  }

  /**
   * Removes the touch listener after the first touch, so the button is shown once and later
   * touches are not handled here.
   */
  public void setVisibleButton() {

    acceptButton.setVisibility(View.VISIBLE);
    webView.setOnTouchListener(null);

  }


  @Override
  public void setupToolbar() {
    super.setupToolbar();

    if (actionBar != null) {

      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      changeTitleOfActionBar(getString(R.string.termsOfSale));
    }
  }
}
