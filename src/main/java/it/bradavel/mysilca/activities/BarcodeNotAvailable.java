package it.bradavel.mysilca.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;

/**
 * Says that barcode ordering is not available for the user, who has no barcode flow. Callers start
 * it for a result and close themselves on any result, so Back and the button simply close it.
 */
public class BarcodeNotAvailable extends ActivityTrackerBI {

    @Override
    public String getTrackingName() {
        return "Barcode Not Available";
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_not_available);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.drawer_label_barcode);

        TextView message = findViewById(R.id.message);
        message.setText(R.string.barcode_not_available);

        Button back = findViewById(R.id.back);
        back.setOnClickListener(view -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
