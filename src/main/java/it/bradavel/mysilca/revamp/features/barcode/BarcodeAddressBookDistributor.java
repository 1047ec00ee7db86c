/*
 * Shows a single distributor address that GetAddressesFlowIndirect fetches for the signed-in
 * account's country. On success, the address is read from the BarcodeManager singleton and written
 * into the row on the UI thread. When the FROM_BOTTOM_BAR extra is present, the screen is
 * view-only: the description and selection icon are hidden, no click handling is wired, and a
 * different title is used. Otherwise, tapping the row marks it as selected and arms the confirm
 * bar, which opens BarcodeSummaryIndirect carrying the address.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.utilities.GetAddressesFlowIndirect;

public class BarcodeAddressBookDistributor extends ActivityTrackerRevampBI {

    Context context;
    LinearLayout addressLayout;
    TextView nameText, emailText;
    RelativeLayout addressRow;
    ImageView imgAddressSelection;
    /**
     * Only the presence of the FROM_BOTTOM_BAR extra is checked, not its value. It switches
     * between view-only mode and selection mode.
     */
    boolean fromBottomBar = false;
    String TAG;

    public BarcodeAddressBookDistributor(){
        // The simple class name is used as the log tag.
        TAG = getClass().getSimpleName();
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Barcode Address Book Distributor";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_address_book_distributor);
        fromBottomBar = getIntent().hasExtra("FROM_BOTTOM_BAR");
        // fromBottomBar must be read before setupToolbar, which uses it to pick the title.
        setupToolbar();
        context = this;

        MyBradavelApplication.get().trackScreenView("Barcode Address Book Distributor");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Barcode Address Book Distributor");

        TextView title = findViewById(R.id.text_title);
        title.setText(R.string.addess_book_distributor_title);

        if(fromBottomBar){
            TextView description = findViewById(R.id.text_description);
            description.setVisibility(View.GONE);
        }
        else {
            TextView description = findViewById(R.id.text_description);
            description.setText(R.string.addess_book_distributor_description);
        }

        addressRow = findViewById(R.id.row_address);
        nameText = findViewById(R.id.txtName);
        emailText = findViewById(R.id.txtEmail);
        imgAddressSelection = findViewById(R.id.imgAddressSelection);

        GetAddressesFlowIndirect get = new GetAddressesFlowIndirect(new GetAddressesFlowIndirect.GetAddressesInterface() {
            @Override
            public void onTaskSuccess() {
                // The fetched address is not passed to the callback; it is read from
                // BarcodeManager, where the flow is expected to have stored it.
                AddressWholesaler address = BarcodeManager.getInstance().getAddressDistributor();

                addressLayout = findViewById(R.id.lyConfirmAddress);

                // The view updates are posted with runOnUiThread so they run on the main thread,
                // whichever thread delivers the callback.
                runOnUiThread(() -> {
                    nameText.setText(address.getName());
                    emailText.setText(address.getEmail());
                    if(!fromBottomBar) {
                        addressLayout.setVisibility(View.VISIBLE);
                        imgAddressSelection.setVisibility(View.VISIBLE);
                        imgAddressSelection.setImageResource(R.drawable.ic_address_not_selected);
                        // The confirm bar's click listener is attached only once the row has been
                        // tapped, so tapping the bar earlier does nothing. Each later tap on the
                        // row replaces that listener.
                        addressRow.setOnClickListener(v -> {
                            addressLayout.setAlpha(1f);
                            imgAddressSelection.setImageResource(R.drawable.ic_address_selected);

                            addressLayout.setOnClickListener(v1 -> {
                                Log.d(TAG,address.getName() + " - " + address.getEmail());

                                Intent summary = new Intent(context, BarcodeSummaryIndirect.class);
                                // The address travels as an extra, which requires
                                // AddressWholesaler to be Serializable or Parcelable.
                                summary.putExtra("ADDRESS", address);
                                startActivity(summary);
                            });
                        });
                    }
                    else imgAddressSelection.setVisibility(View.GONE);
                });

            }

            @Override
            public void onTaskError() {
                // A failed request only shows a long toast; the screen stays open with empty
                // fields.
                runOnUiThread(() -> Toast.makeText(context, R.string.message_error_request, Toast.LENGTH_LONG).show());
            }
        }, context);

        // The address lookup is keyed by the nation of the signed-in account.
        get.callWs(MyBradavelApplication.get().getInfoAccount().getCountry());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed; the method returns false for every
        // item.
        if (item.getItemId() == android.R.id.home) this.onBackPressed();
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // The title depends on fromBottomBar, so it is correct only when onCreate sets that
            // flag before calling this method.
            String title = fromBottomBar ?
                    getString(R.string.title_manage_address) :
                    getString(R.string.titleDistributorAddressBook);
            getSupportActionBar().setTitle(title);
        }
    }

}
