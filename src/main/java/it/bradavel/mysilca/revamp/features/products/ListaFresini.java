/*
 * Shows the cutters listed for a slug passed in the launching intent. onCreate asks the app
 * repository for the data on an IO thread and shows the progress layout while the request runs. On
 * the main thread, populateList turns the "cuttingsList" response into Fresino rows under a header
 * and opens ElencoArticoliFresini for the tapped row. A failed download or an unreadable top-level
 * response shows an alert whose OK closes the screen. onDestroy disposes the pending request.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ElencoArticoliFresini;
import it.bradavel.mysilca.adapter.AdapterFresini;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.jsonmodel.ListaFresiniJson;
import it.bradavel.mysilca.model.Fresino;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaFresini extends ActivityTrackerRevampBI {

    @BindView(R.id.listViewFresini)
    ListView listViewFresini;

    @BindView(R.id.ly_progress)
    LinearLayout mLyProgress;

    /**
     * Used twice: as the request key and as the name of the array to read inside "cuttingsList".
     */
    String slug;

    ArrayList<Fresino> fresiniList;

    ListaFresiniJson fresiniJson;

    Context context;

    JSONObject cuttingsObject;

    /**
     * Kept so onDestroy can cancel the request; otherwise the callbacks could touch views after
     * the activity is destroyed.
     */
    Disposable fresiniDisposable;

    @Override
    public String getTrackingName() {
        return "List cutters";
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_fresini);
        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

        context = this;

        // Binding must come before the request is started, because the progress callbacks and
        // populateList use the bound views.
        ButterKnife.bind(this);

        setupToolbar();

        slug = getIntent().getStringExtra("INTENT_SLUG");

        // The device locale's language code goes with the slug. doOnSubscribe shows the progress
        // layout, and doOnTerminate hides it whether the stream ends in success or in error.
        fresiniDisposable = MyBradavelApplication.get().getRepository().getFresiniByName(slug, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressdialog(disposable))
                .doOnTerminate(() -> hideProgressDialog())
                .subscribe(responseBody -> populateList(responseBody),
                        error -> onError(error));
    }

    @Override
    protected void onDestroy() {
        if (fresiniDisposable != null) {
            fresiniDisposable.dispose();
        }
        super.onDestroy();
    }

    private void showProgressdialog(Disposable disposable) {
        mLyProgress.setVisibility(View.VISIBLE);
    }

    private void populateList(ResponseBody responseBody) {
        fresiniList = new ArrayList<>();
        fresiniJson = new ListaFresiniJson();
        JSONArray jsonArray = null;
        // If the body can't be read, "cuttingsList" is missing or no array sits under the slug,
        // the method shows the alert and returns, so jsonArray is never null in the loop below.
        try {
            JSONObject jsonObject = new JSONObject(responseBody.string());
            cuttingsObject = jsonObject.getJSONObject("cuttingsList");
            jsonArray = cuttingsObject.getJSONArray(slug);
        } catch (Exception e ){
            e.printStackTrace();
            mostraAlert(R.string.message_error_download_fresini);
            return;
        }

        Log.i("debug", String.valueOf(jsonArray.length()));
        // Worked example: the entry {"code1":"A","code2":"null","count":3,"element":["x","y"]}
        // becomes Fresino("A", "", 3, ["x","y"]).
        for (int y = 0; y < jsonArray.length(); y++) {
            JSONArray elementArray = null;
            JSONObject object = null;
            // If an entry is not an object or has no "element" array, the empty array makes lista
            // zero-length, and the length check below skips that entry.
            try {
                object = jsonArray.getJSONObject(y);
                elementArray = object.getJSONArray("element");
            } catch (JSONException e) {
                e.printStackTrace();
                elementArray = new JSONArray();
            }

            String[] lista = new String[elementArray.length()];
            for (int x = 0; x < elementArray.length(); x++) {
                try {
                    // If a read fails, that slot is left null but the entry is still kept.
                    lista[x] = (String) elementArray.get(x);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only entries with at least one element reach fresiniList, so the adapter rows and
            // the list indices stay in step.
            if (lista.length != 0) {
                try {
                    String code1 = "";
                    String code2 = "";

                    // getString gives the text "null" for a JSON null, which is mapped to an empty
                    // code. If code1, code2 or count is missing, the whole entry is dropped.
                    if (!object.getString("code1").equals("null")) {
                        code1 = object.getString("code1");
                    }
                    if (!object.getString("code2").equals("null")) {
                        code2 = object.getString("code2");
                    }
                    int count = object.getInt("count");
                    fresiniList.add(new Fresino(code1, code2, count, lista));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        AdapterFresini adapterFresini = new AdapterFresini(context, R.layout.row_singolo_fresino, fresiniList);
        // The header is inflated with no parent and added before setAdapter, and it takes list
        // position 0.
        View header = getLayoutInflater().inflate(R.layout.header_table_fresini, null);
        listViewFresini.addHeaderView(header);
        listViewFresini.setAdapter(adapterFresini);
        // Because of the header, list position p maps to fresiniList.get(p - 1). For example,
        // tapping position 1 opens the first Fresino with its code and element array.
        listViewFresini.setOnItemClickListener((parent, view, position, id) ->
        {
            // position 0 is the header row
            if (position < 1) {
                return;
            }
            Intent intentElencoArticoli = new Intent(context, ElencoArticoliFresini.class);

            intentElencoArticoli.putExtra("code", fresiniList.get(position - 1).getCode());
            intentElencoArticoli.putExtra("elenco_articoli", fresiniList.get(position - 1).getElement());
            startActivity(intentElencoArticoli);
        });
    }
    private void hideProgressDialog() {
        mLyProgress.setVisibility(View.GONE);
    }

    /**
     * Each error path ends here. Pressing OK cancels the dialog and finishes the activity, so an
     * error always leaves the screen.
     */
    private void mostraAlert(int message) {
            AlertDialog.Builder alertDialog;
            alertDialog = new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                        dialog.cancel();
                        ListaFresini.this.finish();
                    });
            alertDialog.show();
        }


    private void onError(Throwable error) {
        error.printStackTrace();
        mostraAlert(R.string.message_error_download_fresini);
    }

    /**
     * actionBar is set by super.setupToolbar and may be null, so the title is applied only when it
     * exists. The title is the section string in upper case.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.sezioneFresini).toUpperCase());
        }
    }


}
