/*
 * Summary screen for a direct barcode order, built on BarcodeOrderSummary. setupLayout shows the
 * billing block from the account's SAP data and the shipping block from a Bardes destination. The
 * Bardes is loaded by id from the repository on a background thread when the intent has
 * "ID_BARDES", and otherwise is read as a parcelable "BARDES" extra. sendOrder builds the
 * direct-flow JSON from the cart and that Bardes and posts it. A result code of 100 clears the
 * cart and opens confirmation.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.utilities.BarcodeCart;

public class BarcodeSummaryDirect extends BarcodeOrderSummary {

    TextView billNameView;
    TextView billAddressView;
    TextView billCityView;
    TextView shipNameView;
    TextView shipAddressView;
    TextView shipCityView;

    /**
     * Destination used by sendOrder; null until showData or the repository load has stored it.
     */
    Bardes bardes;

    @Override
    void setupLayout() {
        setContentView(R.layout.barcode_order_summary);

        setupToolbar();

        billNameView = (TextView) findViewById(R.id.txt_bill_name);
        billAddressView = (TextView) findViewById(R.id.txt_bill_address);
        billCityView = (TextView) findViewById(R.id.txt_bill_city_cap);

        shipNameView = (TextView) findViewById(R.id.txt_ship_name);
        shipAddressView = (TextView) findViewById(R.id.txt_ship_address);
        shipCityView = (TextView) findViewById(R.id.txt_ship_city_cap);

        // The id path loads on an io thread and sets the fields on the main thread, where the view
        // updates must happen.
        if (getIntent().getExtras().containsKey("ID_BARDES")) {
            Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getBardesById(getIntent().getIntExtra("ID_BARDES", -1)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bardes -> {
                        BarcodeSummaryDirect.this.bardes = bardes;
                        showData(bardes);
                    });
        } else {
            Bardes bardes = getIntent().getParcelableExtra("BARDES");
            showData(bardes);
        }
    }

    @Override
    void sendOrder() {
        // Sending before the destination is known does nothing, for example while the repository
        // load is still running.
        if (bardes == null) {
            return;
        }
        super.sendOrder();
        BarcodeCart barcodeCart = new BarcodeCart(context);
        String toSend = barcodeCart.createJsonFlowDirect(bardes);

        Log.d(tag, toSend);
        SendCartToWs send = new SendCartToWs(context, resultCode -> {
            if (resultCode.equals(100)) {
                // Only on result code 100 is the cart cleared with status "RICEVUTO" and
                // confirmation opened. Otherwise the error alert is shown and the cart is kept.
                clearCart(toSend, "RICEVUTO");
                openConfirmation();
            } else {
                showAlert(R.string.error, R.string.errorSendOrderRevision);
            }
        });
        // true marks the direct flow, as BarcodeReviewOrder does for type 1 orders.
        send.send(toSend, true);
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Barcode Summary Direct";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

    }

    /**
     * Builds each city line as "zip city - state", e.g. zip 00100, city Rome and state RM give
     * "00100 Rome - RM".
     */
    public void showData(Bardes bardes) {
        GetInfoAccount userInfo = MyBradavelApplication.get().getInfoAccount();

        billNameView.setText(userInfo.getSapCompany());
        billAddressView.setText(userInfo.getSapAddress());
        billCityView.setText(userInfo.getSapZip() + " " + userInfo.getSapCity() + " - " + userInfo.getSapState());

        shipNameView.setText(bardes.company);
        shipAddressView.setText(bardes.address);
        shipCityView.setText(bardes.zip + " " + bardes.city + " - " + bardes.state);

        // Storing here also covers the parcelable path, which never sets the field elsewhere.
        this.bardes = bardes;
    }
}
