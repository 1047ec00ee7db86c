/*
 * Lists the brands stored under <slug>.brands in a locale-specific JSON file in the app's files
 * directory, using the slug passed in the intent. Tapping a brand opens ListaFreseMarcaSelezionata
 * with the slug and the raw brand name, which that screen URL-encodes. A missing file, a missing
 * slug or bad JSON leaves the list empty.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaMarcheDuplicatriceSelezionata extends ActivityTrackerBI{
    JSONObject brandsJson;
    String[] brands;
    String slug;
    ListView brandsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        slug = getIntent().getStringExtra("slug");

        if(MyBradavelApplication.get().isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lista_brands);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.sezioneFresini).toUpperCase(Locale.getDefault()));

        brandsListView = (ListView)findViewById(R.id.listViewBrands);
        // Starts empty so that a parse failure still gives the adapter a zero-length array.
        JSONArray array = new JSONArray();
        brandsJson = null;

        try {
            brandsJson = new JSONObject(readJsonFromFile());
            array = brandsJson.getJSONObject(slug).getJSONArray("brands");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        brands = new String[array.length()];

        for (int i = 0; i < array.length(); i++) {
            try {
                // A failed item leaves its slot null.
                brands[i] = array.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter<String> adapter;
        // Each brand string is shown in txtMarcaFresino inside a row_singolofresinopermarca row.
        adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.row_singolofresinopermarca, R.id.txtMarcaFresino,brands);
        brandsListView.setAdapter(adapter);

        // There is no header here, so position i indexes brands directly.
        brandsListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent open = new Intent(getApplicationContext(), ListaFreseMarcaSelezionata.class);
            // These upper-case keys must match what ListaFreseMarcaSelezionata reads with
            // getStringExtra.
            open.putExtra("SLUG", slug);
            open.putExtra("MARCA", brands[i]);
            startActivity(open);
        });
    }

    /**
     * Reads the same way as ListaFresini, but from fresini-marche-<language>.json, such as
     * "fresini-marche-en.json"; any IOException yields "{}".
     */
    private String readJsonFromFile() {
        String language = Locale.getDefault().getLanguage();

        final String str = "{}";
        InputStream is = null;
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/fresini-marche-" + language + ".json");
        try {
            is = new FileInputStream(file);
            java.io.Writer writer = new StringWriter();
            char[] buffer = new char[4096];
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return str;
    }

    @Override
    public String getTrackingName() {
        // For example, slug "abc" gives "List brands - abc".
        return "List brands - "+slug;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The action bar's home arrow acts as Back.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
