/*
 * Lets a user link a store account by entering a SAP code plus either a VAT code or, for Germany,
 * an email, then logs them into the barcode feature. The code is left-padded to ten digits and
 * sent to GetAddressesFlowDirect. On success, that call leaves a Barcli profile in BarcodeManager.
 * The typed VAT or email is compared case-insensitively with that profile. On a match, the profile
 * is posted as bill data through UpdateEkcProfileWithSapData, and a result of 100 records the
 * barcode login and opens BarcodeActivity. Any other outcome shows an error alert, and the help
 * texts open ContactUsActivity.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.model.Barcli;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeActivity;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.GetAddressesFlowDirect;
import it.bradavel.mysilca.utilities.UpdateEkcProfileWithSapData;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeLoginCredentials extends ActivityTrackerBI {
    LinearLayout confirmButton;
    Context context;
    EditText sapCodeField, vatField, emailField;
    TextView helpText;
    String TAG = getClass().getSimpleName();

    /**
     * Left-pads the typed SAP code with zeros to ten characters, so "12345" becomes "0000012345".
     * A code of ten or more characters gives a zero or negative delta, the loop does not run, and
     * the code is returned as typed.
     */
    @NonNull
    final String addZerosToSapCode() {
        int zeroDelta = 10 - sapCodeField.length();
        String zerosPrefix = "";
        for (int i = 0; i < zeroDelta; i++) {
            zerosPrefix += "0";
        }
        return zerosPrefix + sapCodeField.getText().toString();
    }

    /**
     * Builds {"bill_data": {...}} from the logged-in username, the padded SAP code and the Barcli
     * profile held by BarcodeManager. It needs that profile to be loaded first, which onLoginOk
     * checks before calling here.
     */
    final String createBillDataJson() {
        Barcli profile = BarcodeManager.getInstance().getBarcliProfile();
        JSONObject data = new JSONObject();
        try {
            data.put("ekc_email", User.getUsername());
            data.put("sap_id", addZerosToSapCode());
            data.put("company", profile.company);
            data.put("address", profile.address);
            data.put("post_code", profile.zip);
            data.put("city",profile.city);
            data.put("country", profile.country);
            data.put("nation", profile.state);
            data.put("phone", profile.phone);
            data.put("VAT", profile.vat);
            data.put("sap_email", profile.email);

            JSONObject billData = new JSONObject();
            billData.put("bill_data", data);
            return billData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException was caught, so callers may get null instead of a JSON
        // string.
        return null;
    }

    final void mostraAlert(int title, int errorMessage) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> dialog.cancel()).show();
    }

    @Override
    public String getTrackingName() {
        return "Barcode Login";
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_login_credentials);
        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_login_credentials);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);

        sapCodeField = findViewById(R.id.etSapCode);
        vatField = findViewById(R.id.etVatCode);
        emailField = findViewById(R.id.etEmail);
        helpText = findViewById(R.id.txt_help_login);

        // Only "DE" changes the form: it shows the email field and hides VAT, and onLoginOk then
        // checks the email instead of the VAT code. Every other nation keeps the layout as
        // inflated.
        switch (User.getNationBarcode()) {
            case "DE":
                emailField.setVisibility(View.VISIBLE);
                vatField.setVisibility(View.GONE);
                break;
            case "ES":
            case "FR":
            case "IT":
            default:
                break;
        }

        confirmButton = findViewById(R.id.lyConfirmCredentials);
        confirmButton.setOnClickListener(view -> {
            // The callbacks may arrive off the UI thread, which is why each alert is posted
            // through runOnUiThread.
            GetAddressesFlowDirect addressesFlowDirect = new GetAddressesFlowDirect(new GetAddressesFlowDirect.GetAddressesInterface() {
                        @Override
                        public void onTaskError() {
                            runOnUiThread(() -> runOnUiThread(() -> mostraAlert(R.string.error, R.string.noInternetConnection)));
                        }
                        @Override
                        public void onLoginOk() {
                            // && binds tighter than ||, so this reads: the profile exists, and
                            // either the nation is DE and the email matches the profile email, or
                            // the nation is not DE and the VAT matches the profile VAT. Both
                            // comparisons ignore case.
                            if(BarcodeManager.getInstance().getBarcliProfile()!=null && (User.getNationBarcode().equals("DE") &&
                                    emailField.getText().toString().toLowerCase().equals(BarcodeManager.getInstance().getBarcliProfile().email.toLowerCase()) ||
                                    (!User.getNationBarcode().equals("DE") && vatField.getText().toString().toLowerCase().equals(BarcodeManager.getInstance().getBarcliProfile().vat.toLowerCase())))){
                                Log.d(TAG,"credentials ok!");
                                UpdateEkcProfileWithSapData updateEkcProfileWithSapData =
                                        new UpdateEkcProfileWithSapData(context, result -> {
                                            // A result equal to 100 counts as success: the padded
                                            // SAP code is stored as the barcode login and this
                                            // screen is replaced by BarcodeActivity. Any other
                                            // result shows the no-connection alert.
                                            if(result.equals(100)){
                                            User.barcodeLogin(addZerosToSapCode());
                                            Intent intent = new Intent(context, BarcodeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }else
                                            runOnUiThread(() -> mostraAlert(R.string.error, R.string.noInternetConnection));});
                                // The profile update is only sent after the credential check above
                                // has passed.
                                updateEkcProfileWithSapData.update(createBillDataJson());
                            }
                            else
//                                It is Clear that its a Credentials error.
                                runOnUiThread(() -> mostraAlert(R.string.wrongCredentials, R.string.barcodeWrongCredentials));
                        }
                        @Override
                        public void onLoginError() {
//                            It is Clear that its a Credentials error, too.
                            runOnUiThread(() -> runOnUiThread(() -> mostraAlert(R.string.wrongCredentials, R.string.barcodeWrongCredentials)));
                        }
            }, context);
            // Same ten-character padding as the stored login and the bill data, so all three use
            // one form of the code.
            addressesFlowDirect.callWs(addZerosToSapCode());
        });

        // A view holds a single click listener, so the listener set just below on the same
        // txt_help_login view replaces this one, and taps open ContactUsActivity.
        helpText.setOnClickListener(view -> Log.d(TAG, "HELP ME!"));
        findViewById(R.id.txt_help_login)
                .setOnClickListener(view -> {
                    Intent intent = new Intent(context, ContactUsActivity.class);
                    startActivity(intent);
                });

        findViewById(R.id.txt_login_2).setOnClickListener(view -> {
            Intent intent = new Intent(context, ContactUsActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Home navigates back, and the method returns false for every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return false;
        }
        return false;
    }
}
