/*
 * Builds a table of cutters for the slug passed in the intent. onCreate reads a locale-specific
 * JSON file from the app's files directory and takes the array stored under the slug inside
 * "cuttingsList". Each entry with a non-empty "element" list becomes a Fresino, shown through
 * AdapterFresini below a header row. Tapping a row opens ElencoArticoliFresini with that cutter's
 * code and element list. Read and parse failures are logged and lead to fewer rows or none, not a
 * crash.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterFresini;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaFresiniJson;
import it.bradavel.mysilca.model.Fresino;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaFresini extends ActivityTrackerBI{
    JSONObject cuttingsJson;
    ArrayList<Fresino> fresini;
    ListView listView;
    Context context;
    String slug;
    ListaFresiniJson fresiniJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(MyBradavelApplication.get().isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lista_fresini);
        context=this;

        // This key is lower-case "slug", unlike the upper-case keys that
        // ListaFreseMarcaSelezionata reads.
        slug = getIntent().getStringExtra("slug");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The icon is just a solid colour drawable.
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.sezioneFresini).toUpperCase(Locale.getDefault()));

        listView = (ListView)findViewById(R.id.listViewFresini);
        fresini = new ArrayList();
        fresiniJson = new ListaFresiniJson();

        JSONArray cuttings;

        // A missing file reads as "{}", which has no "cuttingsList". That case, a missing slug
        // key, or any other failure here falls back to an empty array, so only the header is
        // shown.
        try {
            cuttingsJson = new JSONObject(readJsonFromFile()).getJSONObject("cuttingsList");
            cuttings = cuttingsJson.getJSONArray(slug);
        } catch (Exception e) {
            e.printStackTrace();
            cuttings=new JSONArray();
        }

        Log.i("debug",String.valueOf(cuttings.length()));
        // Declared outside the loop so the block below can read it. If getJSONObject fails, brands
        // is empty, so the entry is skipped before the stale value from the previous pass is used.
        JSONObject cutting = null;

        for (int i = 0; i < cuttings.length(); i++) {
            String[] element;
            JSONArray brands;

            try {
                cutting = cuttings.getJSONObject(i);
                brands = cutting.getJSONArray("element");
            } catch (JSONException e) {
                e.printStackTrace();
                brands=new JSONArray();
            }

            element=new String[brands.length()];

            // A JSONException on an item leaves that slot null.
            for (int w = 0; w < brands.length(); w++) {
                try {
                    element[w]=(String) brands.get(w);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Entries with no elements are dropped, so list positions need not match JSON indexes.
            if(element.length!=0){
                try {
                    String code1="";
                    String code2="";
                    // getString returns a JSON null as the text "null", and this turns it into an
                    // empty code.
                    if(!cutting.getString("code1").equals("null"))
                        code1=cutting.getString("code1");

                    if(!cutting.getString("code2").equals("null"))
                        code2=cutting.getString("code2");

                    // A missing code1, code2 or count throws, which drops just this entry.
                    int pack = cutting.getInt("count");
                    Fresino f=new Fresino(code1,code2,pack,element);
                    fresini.add(f);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        AdapterFresini adapterFresini=new AdapterFresini(context,R.layout.row_singolo_fresino,fresini);
        View vHeader=getLayoutInflater().inflate(R.layout.header_table_fresini,null);
        // The header cannot be selected but still takes position 0, so data rows start at 1.
        listView.addHeaderView(vHeader, null, false);
        listView.setAdapter(adapterFresini);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent open = new Intent(context, ElencoArticoliFresini.class);
            // Subtracts the header: tapping the first cutter gives i = 1, which reads
            // fresini.get(0).
            open.putExtra("code",fresini.get(i-1).getCode());
            open.putExtra("elenco_articoli",fresini.get(i-1).getElement());
            startActivity(open);
        });

    }

    /**
     * Reads filesDir/fresini-<language>.json as UTF-8 in chunks of 4096 chars; an Italian device,
     * for example, reads "fresini-it.json". Any IOException, including a missing file, returns
     * "{}" instead. The stream is closed in finally either way.
     */
    private String readJsonFromFile() {
        String language = Locale.getDefault().getLanguage();
        final String str = "{}";
        InputStream is = null;
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/fresini-" + language + ".json");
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
        return "List cutters";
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
