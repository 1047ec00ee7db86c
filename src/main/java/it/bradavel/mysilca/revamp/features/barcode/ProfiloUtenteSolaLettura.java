/*
 * Shows the signed-in account's profile as read-only text in the barcode section. onCreate picks
 * one of two layouts from BarcodeManager's selected flow, binds the text views, then fills them
 * from the application's GetInfoAccount. Flow 1 fills the full company, address, phone, code and
 * VAT data and wires a logout button. Any other flow fills only name, surname, email and country
 * through showUserData. Before the views are bound, a nation code-to-name map is built from two
 * parallel string arrays.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.db.DbUserHelper;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.shared.User;

import java.util.HashMap;

public class ProfiloUtenteSolaLettura extends AppCompatActivityExtRevamp {

    Context context;

    TextView nameView;
    TextView surnameView;
    TextView addressView;
    TextView zipView;
    TextView cityView;
    TextView countryView;
    TextView phoneView;
    TextView sapCodeView;
    TextView vatView;
    TextView provinceView;
    TextView emailView;
    TextView companyView;
    FrameLayout logoutLayout;

    /**
     * Maps each nation code to its display name; popolaMapNazioni fills it from nationCodes and
     * nationNames, which are read from resources in onCreate.
     */
    HashMap<String, String> nationMap;
    String[] nationNames;
    String[] nationCodes;

    /**
     * Pairs the two arrays by index, looping over nationNames. A longer codes array leaves its
     * extra codes unmapped, and a shorter one throws ArrayIndexOutOfBoundsException. A duplicate
     * code keeps the last name put for it.
     */
    private void popolaMapNazioni() {
        for (int i = 0; i < nationNames.length; i++) {
            nationMap.put(nationCodes[i], nationNames[i]);
        }
    }

    /**
     * Fills only the four fields that both layouts handle; the company, address, phone, code and
     * VAT views keep whatever the layout shows.
     */
    private void showUserData(GetInfoAccount account) {
        nameView.setText(account.getName());
        surnameView.setText(account.getSurname());
        emailView.setText(account.getEmail());
        countryView.setText(account.getCountry());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before setContentView because the flow decides which layout is inflated and so
        // which view ids can be found; 1 gives the direct layout, any other value the indirect
        // one.
        int flow = BarcodeManager.getInstance().getFlowSelected();

        setContentView(flow == 1 ? R.layout.profilo_utente_direct : R.layout.profilo_utente_indirect);
        setupToolbar();

        // Kept so the logout lambda can build the DbUserHelper with this activity as its context.
        context = this;

        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "User Details in Barcode");

        nationCodes= getResources().getStringArray(R.array.sigle_nations);
        nationNames= getResources().getStringArray(R.array.nations);
        nationMap=new HashMap<>();
        popolaMapNazioni();

        companyView = findViewById(R.id.etSocieta);
        nameView = findViewById(R.id.etNome);
        surnameView = findViewById(R.id.etCognome);
        addressView = findViewById(R.id.etIndirizzo);
        zipView = findViewById(R.id.etCap);
        cityView = findViewById(R.id.etCitta);
        countryView = findViewById(R.id.etNazione);
        phoneView = findViewById(R.id.etTelefono);
        sapCodeView = findViewById(R.id.etSap);
        vatView = findViewById(R.id.etPIva);
        provinceView = findViewById(R.id.etProvincia);
        emailView = findViewById(R.id.etEmail);

        // Read once here, so the views are not refreshed if the account changes while the activity
        // is open.
        GetInfoAccount infoAccount = MyBradavelApplication.get().getInfoAccount();

        if (flow == 1) {
            companyView.setText(infoAccount.getSapCompany());
            addressView.setText(infoAccount.getSapAddress());
            zipView.setText(infoAccount.getSapZip());
            cityView.setText(infoAccount.getSapCity());
            provinceView.setText(infoAccount.getSapState());
            countryView.setText(infoAccount.getCountry());
            phoneView.setText(infoAccount.getSapPhone());
            sapCodeView.setText(infoAccount.getSapCode());
            vatView.setText(infoAccount.getSapVat());

            // Looked up only in flow 1, so only that flow has a logout action.
            logoutLayout = findViewById(R.id.layoutPulsanteLogout);
            // Logs the barcode user out, empties that user's cart database, then returns result
            // code 10 to the caller and closes. The database name is read after barcodeLogout has
            // run.
            logoutLayout.setOnClickListener(view -> {
                User.barcodeLogout();
                new DbUserHelper(context, User.getUserDbName()).emptyCart();
                setResult(10, new Intent());
                finish();
            });
        } else {
            showUserData(infoAccount);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home/up item is handled, acting like back; returning false for every item lets
        // other handlers still see the selection.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
        }

        return false;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // Title and up navigation are applied only when super.setupToolbar left actionBar
        // non-null.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.profiloUtente);
        }
    }

}
