/*
 * Base screen for reviewing a barcode order before it is sent. onCreate calls the subclass's
 * setupLayout, shows the order code and lists the cart articles from the user database. Placing
 * the order is allowed only when the terms checkbox is ticked. Subclasses override sendOrder,
 * calling super so the send is tracked, and can use openConfirmation to move to ConfermaOrdine and
 * close this screen.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.model.ArticoloBarcode;
import it.bradavel.mysilca.shared.User;

import java.util.ArrayList;

abstract class BarcodeOrderSummary extends ActivityTrackerRevampBI {
    String tag = this.getClass().getSimpleName();
    Context context;

    TextView
            refCodeView, readTermsView;
    LinearLayout
            articleContainer,
            placeOrderButton;
    DbUserHelper
            dbHelper;
    CheckBox
            termsCheckBox;

    /**
     * Adds one inflated row per cart article to articleContainer, showing its display name, EAN13
     * and quantity; an empty cart adds nothing, and a second call would append the rows again.
     */
    private void populateListArticle() {
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<ArticoloBarcode> result = dbHelper.listArticleCart();
        int rows = result.size();

        if (rows > 0) {
            for (int i = 0; i < rows; i++) {
                View viewCustom = inflater.inflate(R.layout.article_order_archive, null);
                TextView article = viewCustom.findViewById(R.id.txtOrderArticle);
                article.setText(result.get(i).getArticoloPerVisualizzazione());
                TextView ean = viewCustom.findViewById(R.id.txtOrderEAN);

                ean.setText(result.get(i).getEAN13());
                TextView qty = viewCustom.findViewById(R.id.txtArticleQta);
                qty.setText(String.valueOf(result.get(i).getQt()));
                articleContainer.addView(viewCustom);
            }
        }
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from background callbacks.
     */
    void showAlert(int title, int message) {
        runOnUiThread(() -> {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.alertOk), (dialogInterface, i) -> dialogInterface.cancel())
                    .create();
            alertDialog.show();
        });
    }

    void clearCart(String url, String token) {
        dbHelper.emptyCart();
    }

    /**
     * Must set the content view, because onCreate looks up views right after calling it.
     */
    abstract void setupLayout();

    /**
     * Overrides must call this so the order code is tracked along with their own send logic.
     */
    @CallSuper
    void sendOrder() {
        TrackerBI.getInstance().trackSendingOrder(MyBradavelApplication.get().getCodeOrder());
    }

    void openConfirmation() {
        Intent iConf = new Intent(context, ConfermaOrdine.class);
        iConf.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(iConf);
        // Closes this summary once the confirmation screen has been started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Runs before any findViewById, which depends on the layout set here.
        setupLayout();

        refCodeView = findViewById(R.id.txtRefCode);
        refCodeView.setText(getString(R.string.label_code_summary) + " " + MyBradavelApplication.get().getCodeOrder());

        dbHelper = new DbUserHelper(this, User.getUserDbName());

        articleContainer = findViewById(R.id.lyContainerArticleSummary);
        readTermsView = findViewById(R.id.txtReadTerms);

        assert readTermsView != null;
        readTermsView.setOnClickListener(view -> {
            Intent iTerms = new Intent(context, NoteLegali.class);
            iTerms.putExtra("fromPlaceOrder", false);
            // Opens the legal notes with fromPlaceOrder set to false, using request code 1.
            startActivityForResult(iTerms, 1);
        });

        termsCheckBox = findViewById(R.id.cbReadTerms);

        placeOrderButton = findViewById(R.id.lyPlaceOrder);

        assert placeOrderButton != null;
        placeOrderButton.setOnClickListener(v -> {
            // The checkbox is read at click time; if it is unchecked, a toast asks the user to
            // accept the terms and nothing is sent.
            if (termsCheckBox.isChecked()) {
                Log.d(tag, "ok for send order!");
                sendOrder();
            } else {
                Toast.makeText(context, R.string.toastAcceptTerms, Toast.LENGTH_LONG).show();
            }
        });

        // Runs last, because it needs both dbHelper and articleContainer to be set.
        populateListArticle();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            // Customize toolbar look and feel
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // Flow 1 gets the order summary title; any other flow gets the request-complete title.
            changeTitleOfActionBar(BarcodeManager.getInstance().getFlowSelected() == 1 ? R.string.title_order_summary : R.string.requestComplete);
        }
    }
}
