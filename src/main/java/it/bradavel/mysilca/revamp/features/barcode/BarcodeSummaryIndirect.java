/*
 * Summary screen for an indirect barcode order sent to a wholesaler or distributor, built on
 * BarcodeOrderSummary. setupLayout reads the AddressWholesaler from the "ADDRESS" extra and shows
 * the user's name and email beside the recipient's. It picks the destination label from
 * BarcodeManager's selected flow. sendOrder posts the indirect-flow JSON, and on success clears
 * the cart, opens confirmation and resets the app-wide note.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.utilities.BarcodeCart;

public class BarcodeSummaryIndirect extends BarcodeOrderSummary {

    TextView billNameView;
    TextView billEmailView;
    TextView shipNameView;
    TextView shipEmailView;
    TextView noteText;

    LinearLayout noteLayout;

    AddressWholesaler wholesalerAddress;
    TextView destinationLabel;

    private void showUserData() {
        billNameView.setText(MyBradavelApplication.get().getInfoAccount().getNameSurname());
        billEmailView.setText(MyBradavelApplication.get().getInfoAccount().getEmail());
        shipNameView.setText(wholesalerAddress.getName());
        shipEmailView.setText(wholesalerAddress.getEmail());
    }

    @Override
    void setupLayout() {
        // Read before the views are filled because showUserData needs it for the ship rows.
        wholesalerAddress = getIntent().getParcelableExtra("ADDRESS");
        setContentView(R.layout.barcode_order_summary_indirect);
        setupToolbar();

        billNameView = (TextView) findViewById(R.id.txt_bill_name);
        billEmailView = (TextView) findViewById(R.id.txt_bill_email);

        shipNameView = (TextView) findViewById(R.id.txt_ship_name);
        shipEmailView = (TextView) findViewById(R.id.txt_ship_email);

        destinationLabel = (TextView) findViewById(R.id.label_type_destination);
        // Flows 2 and 4 are distributor flows and get the distributor label; other flows keep the
        // layout's default text.
        if (BarcodeManager.getInstance().getFlowSelected() == 2 ||
                BarcodeManager.getInstance().getFlowSelected() == 4) {
            destinationLabel.setText(getString(R.string.distributor_data));
        }

        showUserData();

        // The app-wide note is shown only when non-empty. BarcodeReviewOrder also uses it to
        // prefill the reference code.
        if (!MyBradavelApplication.get().getNoteOrderIndirect().equals("")) {
            noteLayout = (LinearLayout) findViewById(R.id.lyNote);
            noteLayout.setVisibility(View.VISIBLE);
            noteText = (TextView) findViewById(R.id.txtNote);
            noteText.setText(MyBradavelApplication.get().getNoteOrderIndirect());
        }
    }

    @Override
    void sendOrder() {
        super.sendOrder();
        BarcodeCart barcodeCart = new BarcodeCart(context);
        String toSend = barcodeCart.createJsonFlowIndirect(wholesalerAddress);
        Log.d(tag, toSend);

        SendCartToWs send = new SendCartToWs(context, resultCode -> {
            if (resultCode.equals(100)) {
                clearCart(toSend, "RICEVUTO");
                openConfirmation();
                // Resetting the note to "" after success keeps it from reappearing in the next
                // indirect order.
                MyBradavelApplication.get().setNoteOrderIndirect("");
            } else runOnUiThread(() -> showAlert(R.string.error, R.string.errorSendOrderRevision));
        });
        // false marks the indirect flow in SendCartToWs.
        send.send(toSend, false);

    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Barcode Summary Indirect";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());
    }
}
