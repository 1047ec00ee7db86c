/*
 * Shows one archived barcode order and lets the user send it again or copy it back into the cart
 * for editing. onCreate reads the order id from the intent and loads the order from the repository
 * on a background thread. The result goes on the main thread to showData, which fills the screen
 * through the direct or indirect path and wires the two action rows. Sending goes through the
 * reference-code dialog, which rewrites buyerOrderNumber, serialises the whole order with Gson and
 * posts it with SendCartToWs. A result code of 100 opens the confirmation screen.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.revamp.database.entity.ArchiveOrder;
import it.bradavel.mysilca.revamp.network.response.ArchiveBillData;
import it.bradavel.mysilca.revamp.network.response.ArchiveOrderDetail;
import it.bradavel.mysilca.revamp.network.response.ArchiveShipAddress;
import it.bradavel.mysilca.revamp.network.response.ArchiveUser;
import it.bradavel.mysilca.revamp.network.response.ArchiveWholesalerDistributor;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.shared.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class BarcodeReviewOrder extends AppCompatActivityExtRevamp {

    /**
     * Id read from the intent's "id" extra, or -1 when it is missing; used for the repository load
     * and for rebuilding the cart on reorder.
     */
    int orderId;
    LinearLayout articleContainer, sendOrderLayout, reorderLayout, noteLayout;
    TextView noteText;
    /**
     * Order loaded in the background; set by showData and then read by sendOrder, the reorder
     * handler and updateRefCodeOfArchiveOrder.
     */
    ArchiveOrder archiveOrder;
    Context context;

    Screen screen;

    /**
     * Treats the timestamp as seconds and multiplies by 1000 for the calendar's milliseconds, so
     * "1" becomes 1000 ms. A non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    private String getDate(String timestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(Long.valueOf(timestamp) * 1000);
        return DateFormat.format("dd/MM/yyyy - hh:mm", cal).toString();
    }

    /**
     * Fills the header, billing block and shipping block from the order's bill_data and
     * ship_address, then lists the articles. Tracking screen entry here lets onDestroy record the
     * exit.
     */
    private void initOrderDirect(ArchiveOrder order) throws JSONException {
        screen = TrackerBI.getInstance().trackScreenEnter("Barcode Review Order", "Direct");
        String type = getString(R.string.orderAt);
        TextView txtOrderAt = (TextView) findViewById(R.id.txtDataOraOrdine);
        txtOrderAt.setText(type.toUpperCase(Locale.UK) + " " + getDate(order.timestamp));
        TextView txtReference = (TextView) findViewById(R.id.txtRefCode);
        txtReference.setText(getString(R.string.label_code_summary) + " " + order.buyerOrderNumber);
        ArchiveBillData bill_data = order.bill_data;
        TextView txtCompany = (TextView) findViewById(R.id.txt_bill_name);
        txtCompany.setText(bill_data.getCompany());
        TextView txtAddressBill = (TextView) findViewById(R.id.txt_bill_address);
        txtAddressBill.setText(bill_data.getAddress());
        TextView txtCityBill = (TextView) findViewById(R.id.txt_bill_city_cap);
        txtCityBill.setText(bill_data.getZip() + " - " + bill_data.getCity_bill());
        ArchiveShipAddress ship_address = order.ship_address;
        TextView txtCompanyShip = (TextView) findViewById(R.id.txt_ship_name);
        txtCompanyShip.setText(ship_address.getCompany());
        TextView txtAddressShip = (TextView) findViewById(R.id.txt_ship_address);
        txtAddressShip.setText(ship_address.getAddress());
        TextView txtCityShip = (TextView) findViewById(R.id.txt_ship_city_cap);
        txtCityShip.setText(ship_address.getZip_ship() + " - " + ship_address.getCity());
        articleContainer = (LinearLayout) findViewById(R.id.lyContainerArticleSummary);
        populateListArticles(order.order_details);
    }

    /**
     * Reuses the direct layout but relabels both blocks. The billing rows show the user's name and
     * email, and the shipping rows show the wholesaler or distributor name and email. Flows "d"
     * and "d_manual" get the distributor label and every other flow gets the wholesaler label.
     */
    private void initOrderIndirect(ArchiveOrder order) throws JSONException {
        screen = TrackerBI.getInstance().trackScreenEnter("Barcode Review Order", "Indirect");
        TextView labelBill = (TextView) findViewById(R.id.label_billing_address);
        labelBill.setText(getString(R.string.label_customer_data));
        TextView labelShip = (TextView) findViewById(R.id.label_ship_address);
        if (order.flow.equals("d_manual") || order.flow.equals("d")) {
            labelShip.setText(getString(R.string.distributor_data));
        } else {
            labelShip.setText(getString(R.string.wholesaler_data));
        }
        String type = getString(R.string.orderAt);
        TextView txtOrderAt = (TextView) findViewById(R.id.txtDataOraOrdine);
        txtOrderAt.setText(type.toUpperCase(Locale.UK) + " " + getDate(order.timestamp));
        TextView txtReference = (TextView) findViewById(R.id.txtRefCode);
        txtReference.setText(getString(R.string.label_code_summary) + " " + order.buyerOrderNumber);
        ArchiveUser user = order.user;
        TextView txtCompany = (TextView) findViewById(R.id.txt_bill_name);
        txtCompany.setText(user.getName() + " " + user.getSurname());
        TextView txtEmail = (TextView) findViewById(R.id.txt_bill_address);
        txtEmail.setText(user.getEmail());
        ArchiveWholesalerDistributor wholesaler_distributor = order.wholesaler_distributor;
        TextView txtCompanyShip = (TextView) findViewById(R.id.txt_ship_name);
        txtCompanyShip.setText(wholesaler_distributor.getName_wholesaler());
        TextView txtEmailShip = (TextView) findViewById(R.id.txt_ship_address);
        txtEmailShip.setText(wholesaler_distributor.getEmail_wholesaler());
        // The note row stays hidden unless the order has a non-empty note; order.note must not be
        // null here.
        if (!order.note.equals("")) {
            noteLayout = (LinearLayout) findViewById(R.id.lyNote);
            noteLayout.setVisibility(View.VISIBLE);
            noteText = (TextView) findViewById(R.id.txtNote);
            noteText.setText(order.note);
        }

        // articleContainer must be assigned before populateListArticles, which adds rows to it.
        articleContainer = (LinearLayout) findViewById(R.id.lyContainerArticleSummary);
        populateListArticles(order.order_details);

    }

    /**
     * Posts to the UI thread so it can be called from background callbacks. With onOkPressedClose
     * set, OK also finishes the activity.
     */
    private void mostraAlert(int titleId, int messageId, boolean onOkPressedClose) {
        runOnUiThread(() -> new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(getString(R.string.alertOk), (dialog, whichButton) -> {
                    dialog.cancel();
                    if (onOkPressedClose)
                        finish();
                }).show());
    }

    private void onError(Throwable throwable) {
        throwable.printStackTrace();
        // A failed load leaves nothing to show, so the alert closes the screen.
        mostraAlert(R.string.error, R.string.errorArchiveOrder, true);
    }

    /**
     * Inflates one row per order detail and appends it to articleContainer. An empty list leaves
     * the container empty.
     */
    private void populateListArticles(ArrayList<ArchiveOrderDetail> list) {
        LayoutInflater mInflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < list.size(); i++) {
            View item = mInflater.inflate(R.layout.article_order_archive, null);
            TextView txtArticle = (TextView) item.findViewById(R.id.txtOrderArticle);
            txtArticle.setText(list.get(i).getArticle());
            TextView txtEan = (TextView) item.findViewById(R.id.txtOrderEAN);
            txtEan.setText(list.get(i).getEAN13());
            TextView txtQta = (TextView) item.findViewById(R.id.txtArticleQta);
            // Converts the quantity to a String because TextView.setText(int) would treat the
            // number as a string resource id.
            txtQta.setText(String.valueOf(list.get(i).getQta()));
            articleContainer.addView(item);
        }
    }

    /**
     * Passes true as the second argument only for type 1 (direct) orders. Code 100 counts as
     * success; the error alert leaves the screen open so the user can retry.
     */
    private void sendOrder(String json) {
        SendCartToWs send = new SendCartToWs(context, resultCode -> {
            if (resultCode.equals(100)) {
                openConfirmation();
            } else {
                mostraAlert(R.string.error, R.string.errorSendOrderRevision, false);
            }
        });
        send.send(json, archiveOrder.type == 1);
    }

    private void showData(ArchiveOrder archiveOrder) {
        this.archiveOrder = archiveOrder;
        // The title uses the stored buyerOrderNumber; a code entered later in the dialog does not
        // change it.
        getSupportActionBar().setTitle(getString(R.string.label_order) + " " + archiveOrder.buyerOrderNumber);
        // Type 1 selects the direct layout content and any other type the indirect one.
        if (archiveOrder.type == 1) {
            try {
                initOrderDirect(archiveOrder);
            } catch (JSONException e) {
                e.printStackTrace();
                mostraAlert(R.string.error, R.string.errorArchiveOrder, true);
            }
        } else {
            try {
                initOrderIndirect(archiveOrder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sendOrderLayout = (LinearLayout) findViewById(R.id.layoutInviaOrdine);
        sendOrderLayout.setOnClickListener(view -> showRefCodeDialog());

        reorderLayout = (LinearLayout) findViewById(R.id.riordinaModifica);
        reorderLayout.setOnClickListener(view -> {
            DbUserHelper myDbHelper = new DbUserHelper(context, User.getUserDbName());
            try {
                // Rebuilds the local cart from the archived order's id before switching to the
                // barcode screen.
                myDbHelper.populateCartFromOrder(orderId);

                // Maps the order to a flow number: direct gives 1, "w" gives 3, "d" gives 2, and
                // any other flow, such as "d_manual", gives 4. BarcodeSummaryIndirect treats 2 and
                // 4 as distributor flows.
                if (BarcodeReviewOrder.this.archiveOrder.type == 1) {
                    BarcodeManager.getInstance().setFlowSelected(1);
                } else if (BarcodeReviewOrder.this.archiveOrder.flow.equals("w")) {
                    BarcodeManager.getInstance().setFlowSelected(3);
                } else if (BarcodeReviewOrder.this.archiveOrder.flow.equals("d")) {
                    BarcodeManager.getInstance().setFlowSelected(2);
                } else {
                    BarcodeManager.getInstance().setFlowSelected(4);
                }

                Intent intent = new Intent(context, BarcodeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a BarcodeActivity already in the back stack. It
                // drops the screens above it, so the user does not stack a second barcode screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
                mostraAlert(R.string.error, R.string.errorArchiveOrder, false);
            }
        });
    }

    /**
     * The dialog is not cancelable, so only OK or Cancel closes it. The field is prefilled with
     * the app-wide indirect order note.
     */
    private void showRefCodeDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_reference_code);
        dialog.setCancelable(false);

        final EditText etRefCode = (EditText) dialog.findViewById(R.id.etRefCode);
        etRefCode.setText(MyBradavelApplication.get().getNoteOrderIndirect());
        Button okBtn = (Button) dialog.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(view -> {
            dialog.dismiss();
            String json = updateRefCodeOfArchiveOrder(etRefCode.getText().toString());
            if (json != null)
                sendOrder(json);
        });
        Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Changes the in-memory order, so a retry after a failed send serialises the last entered
     * code.
     */
    private String updateRefCodeOfArchiveOrder(String text) {
        archiveOrder.buyerOrderNumber = text;
        String json = new Gson().toJson(archiveOrder);
        Log.d("json", json);
        return json;
    }


    void openConfirmation() {
        Intent myIntent = new Intent(context, ConfermaOrdine.class);
        // finish() removes this screen so Back from the confirmation does not return to it.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(myIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_review_order_direct);
        setupToolbar();
        MyBradavelApplication.get().trackScreenView("Barcode Review Order");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Barcode Review Order");

        context = this;
        // setContentView runs before the load so showData can find its views.
        // observeOn(mainThread) is needed because showData and onError touch views.
        orderId = getIntent().getIntExtra("id", -1);
        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getOrderFromArchive(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showData, this::onError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // screen is set only once an init method has run, so a failed load or an early destroy
        // skips the exit tracking.
        if (screen != null)
            TrackerBI.getInstance().trackScreenExit(screen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up button is handled here, and it behaves like Back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // actionBar comes from the superclass setupToolbar and may be null.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
