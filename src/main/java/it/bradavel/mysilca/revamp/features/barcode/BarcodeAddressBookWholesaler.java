/*
 * Shows the address book of wholesalers or distributors stored in the user database, and lets the
 * user pick an address, add one or delete one with a long press. onCreate reads type_indirect from
 * barcode flow 0 on an IO thread. It then calls showData on the main thread, which sets the
 * titles, texts and listeners from that type and from whether the FROM_BOTTOM_BAR extra is
 * present. The wholesalers list, selectedPosition and confirmLayout are shared by the listeners.
 * Each refresh re-reads the database into a new list and builds a new adapter. In selection mode
 * the confirm area sends the picked address to BarcodeSummaryIndirect; in bottom-bar mode there
 * are no selection icons and the confirm area is hidden.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.revamp.database.entity.BarcodeFlow;
import it.bradavel.mysilca.shared.User;

import java.util.ArrayList;

public class BarcodeAddressBookWholesaler extends ActivityTrackerRevampBI {
    private String TAG = this.getClass().getSimpleName();
    Context context;
    DbUserHelper dbHelper;
    /**
     * Replaced by a new list from the database on every refresh, so selection icons exist only on
     * the objects in the current list.
     */
    ArrayList<AddressWholesaler> wholesalers;

    AddressAdapter adapter;
    AddressAdapterFromBottomBar adapterFromBottomBar;

    ListView listView;
    /**
     * -1 means no address is picked; the confirm listener checks for it, and deletion resets it to
     * -1 because positions shift.
     */
    int selectedPosition = -1;
    /**
     * Set once in onCreate from the presence of the extra, not its value; it decides which adapter
     * is used and whether selecting and confirming are possible.
     */
    boolean fromBottomBar = false;


    /**
     * Alpha 0.5 signals that nothing is selected and 1 that a row is picked; it is assigned in
     * showData after the listeners that use it, which is fine because they read it only when they
     * run.
     */
    LinearLayout confirmLayout;

    /**
     * Row adapter for selection mode; it draws whatever icon resource each address carries, so the
     * selected row shows the icon set by the item click.
     */
    class AddressAdapter extends ArrayAdapter<AddressWholesaler> {
        public AddressAdapter(Context context, ArrayList<AddressWholesaler> address) {
            super(context, 0, address);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            AddressWholesaler address= getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_address_wholesaler, parent, false);
            }
            // Lookup view for data population
            TextView txtName = convertView.findViewById(R.id.txtName);
            TextView txtEmail= convertView.findViewById(R.id.txtEmail);

            ImageView imgSelect = convertView.findViewById(R.id.imgAddressSelection);

            // Populate the data into the template view using the data object
            txtName.setText(address.getName());
            txtEmail.setText(address.getEmail());

            // The icon comes from the item itself, so changing an address's icon changes its row
            // the next time the list draws.
            imgSelect.setImageResource(address.getIcon());

            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Same row layout as AddressAdapter, used when the screen is opened from the bottom bar; the
     * selection icon is hidden because rows cannot be selected in that mode.
     */
    class AddressAdapterFromBottomBar extends ArrayAdapter<AddressWholesaler> {
        public AddressAdapterFromBottomBar(Context context, ArrayList<AddressWholesaler> address) {
            super(context, 0, address);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            AddressWholesaler address= getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_address_wholesaler, parent, false);
            }
            // Lookup view for data population
            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtEmail= (TextView) convertView.findViewById(R.id.txtEmail);

            ImageView imgSelect =  convertView.findViewById(R.id.imgAddressSelection);

            // Populate the data into the template view using the data object
            txtName.setText(address.getName());
            txtEmail.setText(address.getEmail());

            imgSelect.setVisibility(View.GONE);

            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Returns false for null or empty text through TextUtils.isEmpty; otherwise the whole text
     * must match the platform email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Saves the new entry, then reloads the list from the database so it appears with a new
     * adapter.
     */
    final void addWholesaler(String name, String email) {
        dbHelper.insertWholesaler(name, email);
        refreshWholesalersList();
    }

    /**
     * Takes string resource ids for the title and message; the single OK button just cancels the
     * dialog.
     */
    private void mostraAlert(int title, int msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(BarcodeAddressBookWholesaler.this)
                .setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> dialog.cancel()).show();
    }

    private void populateListAdress() {
        wholesalers = dbHelper.getWholesalers();
    }

    /**
     * Needs listView and dbHelper to be set first, which showData does; it picks the adapter class
     * that matches fromBottomBar.
     */
    private void refreshWholesalersList() {
        populateListAdress();

        if (!fromBottomBar) {
            adapter = new AddressAdapter(context,wholesalers);
            listView.setAdapter(adapter);
        }
        else {
            adapterFromBottomBar = new AddressAdapterFromBottomBar(context, wholesalers);
            listView.setAdapter(adapterFromBottomBar);
        }
    }

    /**
     * Marks every address in the current list as not selected and dims the confirm area.
     */
    private void resetItemsIcon() {
        for (AddressWholesaler address : wholesalers) {
            address.setIcon(R.drawable.ic_address_not_selected);
        }
        confirmLayout.setAlpha(0.5f);
    }

    /**
     * Runs on the main thread once the flow type is loaded. "w" selects the wholesaler texts and
     * "d_manual" the manual distributor texts. Any other value selects the distributor texts, or
     * an empty description in bottom-bar mode.
     */
    private void showData(String indirectType) {
        listView = findViewById(R.id.list_address);
        // Opened here and closed in onPause.
        dbHelper = new DbUserHelper(this, User.getUserDbName());
        refreshWholesalersList();

        if (indirectType.equals("w"))
            ((TextView)findViewById(R.id.text_title)).setText(R.string.addess_book_wholesaler_title);
        else
            ((TextView)findViewById(R.id.text_title)).setText(R.string.addess_book_distributor_title);

        if (fromBottomBar) {
            getSupportActionBar().setTitle(R.string.title_manage_address);
            if (indirectType.equals("w"))
                ((TextView)findViewById(R.id.text_description)).setText(R.string.addess_book_wholesaler_description_from_bottom_bar);
            else
            if (indirectType.equals("d_manual"))
                ((TextView)findViewById(R.id.text_description)).setText(R.string.addess_book_distributor_description_from_bottom_bar);
            else
                ((TextView)findViewById(R.id.text_description)).setText("");
        } else {
            if (indirectType.equals("w")) {
                getSupportActionBar().setTitle(R.string.titleWholesalerAddressBook);
                ((TextView) findViewById(R.id.text_description)).setText(R.string.addess_book_wholesaler_description);
            }
            else
            if (indirectType.equals("d_manual")) {
                getSupportActionBar().setTitle(R.string.titleDistributorAddressBook);
                ((TextView)findViewById(R.id.text_description)).setText(R.string.addess_book_distributor_description_manual);
            }
            else {
                getSupportActionBar().setTitle(R.string.titleDistributorAddressBook);
                ((TextView)findViewById(R.id.text_description)).setText(R.string.addess_book_distributor_description);
            }
        }

        if (!fromBottomBar)
            listView.setOnItemClickListener((adapterView, view, position, l) -> {
                // The order matters: icons are cleared on the old list, the list is reloaded, and
                // only then is the icon set on the new list's object at that position. Tapping row
                // 2 stores 2, makes the confirm area opaque and marks the third address as
                // selected.
                resetItemsIcon();
                selectedPosition = position;
                confirmLayout.setAlpha(1);
                refreshWholesalersList();
                wholesalers.get(position).setIcon(R.drawable.ic_address_selected);
                // Keeps the tapped row in view after the adapter has been swapped.
                listView.setSelection(position);
            });

        // Returning true consumes the long press, so the item click that selects a row does not
        // fire too.
        listView.setOnItemLongClickListener( (adapterView, view, position, id) -> {
            LayoutInflater inflater = LayoutInflater.from(context);
            View viewCustom = inflater.inflate(R.layout.alert_delete_ean, null);

            TextView txtEanContent = viewCustom.findViewById(R.id.txtEan);
            txtEanContent.setText(wholesalers.get(position).getName());

            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(getString(R.string.deleteAddress), (dialog, which) -> {
                        // The deletion is keyed by the address name only; the list is then
                        // reloaded and the selection cleared, since the old position may now point
                        // to another row.
                        dbHelper.deleteAddress(wholesalers.get(position).getName());
                        dialog.cancel();
                        refreshWholesalersList();
                        selectedPosition = -1;
                        confirmLayout.setAlpha(0.5f);
                    })
                    .setNegativeButton(getString(R.string.alertCancel), (dialog, which) -> dialog.cancel())
                    .setView(viewCustom).show();
            return true;
        });

        confirmLayout = findViewById(R.id.lyConfirmAddress);
        if (!fromBottomBar)
            confirmLayout.setOnClickListener(view -> {
                // With selectedPosition 0 the first address is sent in the "ADDRESS" extra, which
                // requires AddressWholesaler to be Parcelable or Serializable; -1 shows the
                // not-selected alert instead.
                if (selectedPosition != -1) {
                    Log.d(TAG, wholesalers.get(selectedPosition).getName()+" - "+wholesalers.get(selectedPosition).getEmail());
                    Intent iConfirm = new Intent(context, BarcodeSummaryIndirect.class);
                    iConfirm.putExtra("ADDRESS", wholesalers.get(selectedPosition));
                    startActivity(iConfirm);
                } else {
                    mostraAlert(R.string.error, R.string.addressNotSelected);
                }
            });
        else
            confirmLayout.setVisibility(View.GONE);
    }

    @Override
    public String getTrackingName() {
        return "Barcode Address Book Wholesaler";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_address_book);
        setupToolbar();

        context = this;

        // The same screen name is sent to both tracking channels, matching getTrackingName.
        MyBradavelApplication.get().trackScreenView("Barcode Address Book Wholesaler");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this,"Barcode Address Book Wholesaler");

        fromBottomBar = getIntent().hasExtra("FROM_BOTTOM_BAR");

        // Reads flow record 0 on an IO thread; its type_indirect value reaches showData on the
        // main thread.
        Observable.fromCallable(() ->{
            BarcodeFlow flow = MyBradavelApplication.get().getRepository().getBarcodeFlow(0);
            return flow.type_indirect; }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(indirectType -> showData(indirectType));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_address_wholesaler, menu);
        return true;
    }

    /**
     * Builds a non-cancelable dialog for adding an address. The confirm button works only while
     * the name is non-empty and the email is valid. Each field's watcher rechecks both fields,
     * because either one may be edited last. When the selected flow is 4, the title and hint
     * switch to distributor wording.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_wholesaler_dialog);
        dialog.setCancelable(false);

        EditText nomeBox = (EditText) dialog.findViewById(R.id.etName);
        if (BarcodeManager.getInstance().getFlowSelected() == 4) {
            ((TextView)dialog.findViewById(R.id.title)).setText(R.string.title_add_distributor);
            nomeBox.setHint(R.string.distributor_name);
        }
        EditText emailBox = (EditText) dialog.findViewById(R.id.etEmail);

        TextView cancelButton = (TextView) dialog.findViewById(R.id.txt_cancel);
        TextView confirmButton = (TextView) dialog.findViewById(R.id.txt_insert);

        nomeBox.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && isValidEmail(emailBox.getText().toString())) {
                    confirmButton.setAlpha(1);
                    confirmButton.setOnClickListener(view -> {
                        // Reads both fields at click time, so it saves the text as it is when
                        // tapped, not as it was when the button was turned on.
                        addWholesaler(nomeBox.getText().toString(), emailBox.getText().toString());
                        dialog.dismiss();
                    });
                }
                else {
                    confirmButton.setAlpha(0.5f);
                    confirmButton.setOnClickListener(null);
                }
            }
        });

        emailBox.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the name watcher, with the email coming from the changed text and the
                // name length read from the field.
                if (isValidEmail(s) && nomeBox.length() > 0) {
                    confirmButton.setAlpha(1);
                    confirmButton.setOnClickListener(view -> {
                        addWholesaler(nomeBox.getText().toString(), emailBox.getText().toString());
                        dialog.dismiss();
                    });
                }
                else {
                    confirmButton.setAlpha(0.5f);
                    confirmButton.setOnClickListener(null);
                }
            }
        });

        // Because back cannot close this dialog, Cancel and a successful confirm are the only ways
        // to dismiss it.
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back and the add item opens the insert dialog; the method returns
        // false for every item.
        switch (item.getItemId()){

            case android.R.id.home:
                BarcodeAddressBookWholesaler.this.onBackPressed();
                break;

            case R.id.add_wholesaler:
                showDialog();
                break;

            default: break;
        }

        return false;
    }

    /**
     * Turns on the title and the up arrow; the title text itself is set later in showData.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            // Customize toolbar look and feel
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // dbHelper is created only in showData, so it can still be null if the screen pauses
        // before the flow type has loaded.
        if (dbHelper != null)
            dbHelper.close();
    }
}
