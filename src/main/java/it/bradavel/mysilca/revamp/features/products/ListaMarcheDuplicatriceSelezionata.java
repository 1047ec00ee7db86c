/*
 * Lists the brands for a slug from the launching intent and opens ListaFreseMarcaSelezionata for
 * the brand the user taps. onCreate fetches the data from the app repository on an IO thread, with
 * the progress layout shown. populateList reads the "brands" array under the slug key into a plain
 * ArrayAdapter. Download or parse failures show an alert that closes the screen on OK, and
 * onDestroy disposes the pending request.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;

import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaMarcheDuplicatriceSelezionata extends ActivityTrackerRevampBI{

    @BindView(R.id.listViewBrands)
    ListView listViewBrands;

    @BindView(R.id.ly_progress)
    LinearLayout mLyProgress;

    Context context;

    String slug;
    /**
     * Filled by populateList; the click listener indexes it directly by list position.
     */
    String[] brands;
    JSONObject response;
    Disposable brandsDisposable;

    @Override
    public String getTrackingName() {
        // The name includes the current slug, so it depends on when it is called. onCreate tracks
        // only after slug has been read from "INTENT_SLUG".
        return "List brands - " + slug;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_brands);

        slug = getIntent().getStringExtra("mCutterReference");
        context = this;


        ButterKnife.bind(this);

        setupToolbar();

        // This replaces the value read from "mCutterReference" above. The tracking calls below run
        // after it, so the screen name carries this slug.
        slug = getIntent().getStringExtra("INTENT_SLUG");
        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

        brandsDisposable = MyBradavelApplication.get().getRepository().getBrands(slug, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressdialog(disposable))
                .doOnTerminate(() -> hideProgressDialog())
                .subscribe(responseBody -> populateList(responseBody),
                        error -> onError(error));

    }

    private void showProgressdialog(Disposable disposable){
        mLyProgress.setVisibility(View.VISIBLE);
    }

    private void populateList(ResponseBody responseBody){
        response = null;
        JSONArray brandsArray = null;
        try {
            // The response is expected to be an object keyed by the slug, holding a "brands"
            // array. Any failure shows the alert and returns, so brandsArray is never null below.
            response = new JSONObject(responseBody.string());
            JSONObject article = response.getJSONObject(slug);
            brandsArray = article.getJSONArray("brands");
        } catch (Exception e) {
            mostraAlert(R.string.message_error_download_fresini);
            e.printStackTrace();
            return;
        }
        brands = new String[brandsArray.length()];
        for (int i = 0; i < brandsArray.length(); i++) {
            try {
                // If an item fails to read, its slot stays null and the alert is shown, but the
                // loop goes on to the remaining items.
                brands[i] = brandsArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                mostraAlert(R.string.message_error_download_fresini);
            }
        }

        // Each brand string goes into the txtMarcaFresino text view of the
        // row_singolofresinopermarca layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_singolofresinopermarca, R.id.txtMarcaFresino, brands);
        listViewBrands.setAdapter(adapter);

        // This list has no header, so position indexes brands directly. The slug and the brand
        // text are passed as "SLUG" and "MARCA".
        listViewBrands.setOnItemClickListener((parent, view, position, id) -> {
            Intent brandsinfo = new Intent(getApplicationContext(), ListaFreseMarcaSelezionata.class);
            brandsinfo.putExtra("SLUG", slug);
            brandsinfo.putExtra("MARCA", brands[position]);
            startActivity(brandsinfo);
        });
    }

    private void hideProgressDialog() {
        mLyProgress.setVisibility(View.GONE);
    }

    /**
     * Pressing OK cancels the dialog and finishes the activity, so every error path ends the
     * screen.
     */
    private void mostraAlert(int message) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                    ListaMarcheDuplicatriceSelezionata.this.finish();
                });
        alertDialog.show();
    }

    private void onError(Throwable error) {
        error.printStackTrace();
        mostraAlert(R.string.message_error_download_fresini);
    }

    /**
     * Disposing before super.onDestroy stops the subscriber from reaching populateList or the
     * alert after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (brandsDisposable != null) {
            brandsDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setupToolbar(){
        super.setupToolbar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.sezioneFresini).toUpperCase());
        }
    }
}
