/*
 * Loads the saved addresses from the app repository on an IO thread, then on the main thread shows
 * them in a list where the user picks one. If the signed-in account passes its check, that
 * account's own address is placed at the top. Tapping a row marks it as selected and lights up the
 * confirm bar. Confirming opens BarcodeSummaryDirect with the chosen address. When the screen was
 * opened from the archive, going back first empties the current user's cart.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.revamp.database.entity.Bardes;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.shared.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class BarcodeAddressBook extends ActivityTrackerRevampBI {

    /**
     * The list on screen; it is the same list object the repository returned, changed in place by
     * showData.
     */
    List<Bardes> addresses;
    AddressAdapter adapter;
    ListView addressList;
    /**
     * Index of the tapped row in addresses, or -1 while nothing has been picked; the confirm
     * handler checks for -1.
     */
    int selectedPosition = -1;
    Context context;
    LinearLayout confirmAddressLayout;
    /**
     * Read from the intent only when opening from the archive; defaults to -1.
     */
    int orderId = -1;

    /**
     * Set from the FROM_ARCHIVE extra in onCreate; onBackPressed reads it.
     */
    boolean fromArchive;

    private void mostraAlert(int title, int messaggio) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(messaggio)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                })
                .show();
    }

    /**
     * Shows a no-connection error, and closing the dialog also finishes the activity.
     */
    private void mostraAlertErrorDownloadData() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                    BarcodeAddressBook.this.finish();
                })
                .show();
    }

    private void populateListAddressesFromDummy() {
    }

    /**
     * Clears the selected icon from every address and dims the confirm bar. The click handler then
     * marks one row and brightens the bar again.
     */
    private void resetItemsIcon() {
        for(Bardes a : addresses) {
            a.icon = R.drawable.ic_address_not_selected;
        }
        confirmAddressLayout.setAlpha(0.5f);
    }

    private void showData(List<Bardes> addressesDb){

        // The account address is added only when account info exists and checkAccount passes;
        // otherwise the list shows just the stored rows.
        if(MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()){
            GetInfoAccount user = MyBradavelApplication.get().getInfoAccount();
            addressesDb.add(new Bardes(
                    user.getSapCode(),
                    user.getSapCompany(),
                    user.getSapAddress(),
                    user.getSapZip(),
                    user.getSapCity(),
                    user.getSapState(),
                    user.getCountry()));

            // The account address is appended and the list is then reversed, so it ends up first.
            // For example, stored [A, B] becomes [A, B, S] and then [S, B, A], which also reverses
            // the stored order.
            Collections.reverse(addressesDb);
        }

        addresses = addressesDb;

        adapter = new AddressAdapter(context, addresses);
        addressList.setAdapter(adapter);

        // Each tap resets every icon, records the position, sets the tapped row's icon and
        // rebuilds the adapter so the list redraws with the new icons. setSelection then scrolls
        // back to the tapped row.
        addressList.setOnItemClickListener((adapterView, view, position, id) -> {
            resetItemsIcon();
            selectedPosition = position;
            confirmAddressLayout.setAlpha(1f);
            populateListAddressesFromDummy();
            addresses.get(position).icon = R.drawable.ic_address_selected;
            adapter = new AddressAdapter(context, addresses);
            addressList.setAdapter(adapter);
            addressList.setSelection(position);

        });

        // The confirm bar is looked up here, before any tap can call resetItemsIcon, which depends
        // on it.
        confirmAddressLayout = findViewById(R.id.lyConfirmAddress);
        confirmAddressLayout.setOnClickListener(v -> {
            if (selectedPosition != -1) {
                Intent summary = new Intent(context, BarcodeSummaryDirect.class);
                // A stored row with a positive id is passed by its id alone. Any other row is
                // passed as the whole object, which putExtra accepts only because Bardes is
                // Serializable or Parcelable.
                if(addresses.get(selectedPosition).id >0)
                    summary.putExtra("ID_BARDES", addresses.get(selectedPosition).id);
                else
                    summary.putExtra("BARDES", addresses.get(selectedPosition));
                startActivity(summary);
            } else {
                mostraAlert(R.string.error, R.string.addressNotSelected);
            }
        });
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Barcode Address Book";
    }

    @Override
    public void onBackPressed() {
        // Coming from the archive, the user's cart is emptied before the activity closes, and then
        // the normal back handling still runs.
        if(fromArchive){
            DbUserHelper db = new DbUserHelper(context, User.getUsername());
            db.emptyCart();
            finish();
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_address_book);
        context = this;
        setupToolbar();
        MyBradavelApplication.get().trackScreenView("Barcode Address Book");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Barcode Address Book");

        fromArchive = getIntent().getBooleanExtra("FROM_ARCHIVE", false);

        // The order id is read only in the archive case; otherwise it stays -1.
        if(fromArchive)
            orderId = getIntent().getIntExtra("ID_ORDER",-1);

        addressList = findViewById(R.id.list_address);

        // The repository query runs on Schedulers.io, and showData is delivered on the main thread
        // because it touches views.
        Callable<List<Bardes>> addressesDb = () -> MyBradavelApplication.get().getRepository().getAllBardes();
        Observable.fromCallable(addressesDb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showData);

    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            String title = getString(R.string.title_select_address);
            changeTitleOfActionBar(title);
        }
    }

    class AddressAdapter extends ArrayAdapter<Bardes> {
        public AddressAdapter(Context context, List<Bardes> item){
            // Resource id 0 is passed because getView inflates the row layout itself.
            super(context, 0, item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            Bardes address = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view. A reused view gets every
                // field overwritten below, including the icon, so stale selection marks do not
                // carry over.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_address_book, parent, false);
            }
            // Lookup view for data population
            TextView name = convertView.findViewById(R.id.txtName);
            TextView address1 = convertView.findViewById(R.id.txtAddress);
            TextView address2 = convertView.findViewById(R.id.txtAddressRow2);
            ImageView imgInfo = convertView.findViewById(R.id.imgAddressSelection);

            // Populate the data into the template view using the data object
            name.setText(address.company);
            address1.setText(address.address);
            address2.setText(address.zip + " " + address.city + " "+ address.state);
            // The icon comes from the item's icon field, which is how the selected and unselected
            // state reaches the list.
            imgInfo.setImageResource(address.icon);

            // Return the completed view to render on screen
            return convertView;
        }
    }

}
