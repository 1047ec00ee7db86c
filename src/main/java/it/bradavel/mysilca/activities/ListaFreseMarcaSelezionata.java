/*
 * Loads and shows the cutters and accessories for one brand, given a slug and a brand name in the
 * launching intent. onCreate reads both extras, URL-encodes the brand, and subscribes to the
 * repository's getAccessories call on an I/O thread, with the response body delivered on the main
 * thread. The ly_progress layout is visible while the request runs and hidden again when it ends,
 * whether it succeeds or fails. popolaLista then parses the body and appends one row per cutter
 * and one per accessory into the layout's container. The subscription is kept in mDisposable so
 * onDestroy can dispose it, and the encoded brand also feeds the tracking name.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaFreseMarcaSelezionata extends ActivityTrackerRevampBI {
    Context context;
    /**
     * Both are filled from intent extras in onCreate. After that, brandName holds the URL-encoded
     * form, and that form is what both the repository call and getTrackingName use.
     */
    String slug, brandName;
    NestedScrollView scrollView;
    private CheckConnection internetConnection;
    /**
     * ButterKnife.bind assigns this through the binding class, so it stays null until onCreate
     * binds it. showProgressdialog and hideProgressDialog toggle its visibility.
     */
    @BindView(R.id.ly_progress)
    LinearLayout mLyProgress;

    String language;

    /**
     * Holds the accessories subscription created in onCreate so onDestroy can dispose it.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Tablets follow the sensor between the two landscape orientations, and phones are locked
        // to portrait.
        setRequestedOrientation((MyBradavelApplication.get().isTablet()) ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.frese_per_marca);
        context = this;
        // This must come after setContentView, because binding looks up ly_progress in the
        // inflated view tree and fails if the view is not there.
        ButterKnife.bind(this);
        setupToolbar();


        // Inizializza la lingua del telefono
        language = Locale.getDefault().getLanguage();

        // Recupero dall'intent la marca scelta dall'utente
        brandName = intent.getStringExtra("MARCA");
        try {
            // Form encoding turns spaces into "+" and reserved characters into percent escapes, so
            // "A&B Keys" becomes "A%26B+Keys". The MARCA extra has to be present, because encoding
            // a null string fails. Every Java platform supports UTF-8, so the catch is not
            // expected to run; if it did, brandName would stay unencoded.
            brandName = URLEncoder.encode(brandName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        slug = intent.getStringExtra("SLUG");

        // subscribeOn moves the request off the main thread, and observeOn brings the result back
        // so popolaLista can touch views. doOnSubscribe runs when subscribe is called here, which
        // shows the progress layout. doOnTerminate hides it after either success or error.
        mDisposable = MyBradavelApplication.get().getRepository().getAccessories(slug, brandName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressdialog(disposable))
                .doOnTerminate(() -> hideProgressDialog())
                .subscribe(list -> {
                    // popolaLista may throw JSONException. RxJava passes an exception thrown by
                    // this consumer to the error consumer below instead of crashing.
                    popolaLista(list);
                }, throwable -> {
                    // Failures are only logged. No message is shown, and any rows already appended
                    // stay on screen.
                    throwable.printStackTrace();
                    hideProgressDialog();
                });

    }

    @Override
    protected void onDestroy() {
        // Disposing stops a response that arrives late from being delivered to popolaLista after
        // the activity is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // actionBar comes from the superclass setup. The guard skips the title configuration when
        // there is none.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // toUpperCase() without arguments uses the device's default locale.
            actionBar.setTitle(getString(R.string.sezioneFresini).toUpperCase());
        }
    }

    /**
     * The Disposable argument is not read; the method only matches the shape that doOnSubscribe
     * expects.
     */
    private void showProgressdialog(Disposable value) {
        mLyProgress.setVisibility(View.VISIBLE);

    }

    private void hideProgressDialog() {
        // GONE, unlike INVISIBLE, also frees the space the layout took.
        mLyProgress.setVisibility(View.GONE);
    }
    /**
     * Mostra un Alert Dialog che alla conferma chiude l'activity
     */
    private void mostraAlert(int titolo, int contenuto) {
        new AlertDialog.Builder(this)
                .setTitle(titolo)
                .setMessage(contenuto)
                .setPositiveButton(R.string.alertOk, (dialog, id) -> {
                    dialog.cancel();
                    finish();
                })
                .show();
    }
    /**
     * Expects [{"description":..., "accessories":[{"title","name","code"}]}]. For
     * each cutter it appends a description row, then one row per accessory, then a divider. A
     * missing key throws JSONException out of the method. An IOException while reading the body is
     * logged, and whatever rows were already added remain.
     */
    private void popolaLista(ResponseBody nomiMarcheDuplicatrici) throws JSONException {

            try {
                // string() reads the whole body into memory and consumes it, so the body can be
                // read only once.
                JSONArray jsonArrayAccessori = new JSONArray(nomiMarcheDuplicatrici.string());
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vistaDescrizioneFresa;
                View vistaDatiAccessorio;
                // Rows are appended to whatever this container already holds, and nothing clears
                // it first.
                LinearLayout linearLayoutFressePerMarca = findViewById(R.id.layoutFresePerMarca);

                for (int i = 0; i < jsonArrayAccessori.length(); i++) {

                    // Primo passo --> Stampo descrizione fresa
                    vistaDescrizioneFresa = inflater.inflate(R.layout.description_fresa, null);
                    TextView txtDescrizioneFresa = vistaDescrizioneFresa.findViewById(R.id.txtDescrizioneFresa);
                    txtDescrizioneFresa.setText(jsonArrayAccessori.getJSONObject(i).getString("description"));
                    linearLayoutFressePerMarca.addView(vistaDescrizioneFresa);

                    // Secondo passo --> Stampo gli accessori
                    for (int j = 0; j < jsonArrayAccessori.getJSONObject(i).getJSONArray("accessories").length(); j++) {
                        JSONObject jsonObjectAccessorio = jsonArrayAccessori.getJSONObject(i).getJSONArray("accessories").getJSONObject(j);
                        // Creo una vista partendo dal blocco singolo accessorio xml
                        vistaDatiAccessorio = inflater.inflate(R.layout.blocco_singolo_accessorio, null);
                        TextView txtTitoloAccessorio = vistaDatiAccessorio.findViewById(R.id.txtTitolo);
                        txtTitoloAccessorio.setText(jsonObjectAccessorio.getString("title"));
                        TextView txtNomeAccessorio = vistaDatiAccessorio.findViewById(R.id.txtNomeAccessorio);
                        txtNomeAccessorio.setText(jsonObjectAccessorio.getString("name"));
                        TextView txtCodiceAccessorio = vistaDatiAccessorio.findViewById(R.id.txtCodiceAccessorio);
                        txtCodiceAccessorio.setText(jsonObjectAccessorio.getString("code"));

                        linearLayoutFressePerMarca.addView(vistaDatiAccessorio);
                    }

                    // Terzo passo: aggiungo un divisorio fra i vari accessori
                    View divisorio = new View(this);
                    // The divider spans the full width and is 2 raw pixels high, not dp, so it
                    // looks thinner on denser screens.
                    divisorio.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2
                    ));
                    divisorio.setBackgroundColor(getResources().getColor(R.color.sfondo_layoutSezioniSchedaProdotto));
                    linearLayoutFressePerMarca.addView(divisorio);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


    }

    private void popolaListaTablet(JSONArray jsonArrayAccessori) throws JSONException{

                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vistaDescrizioneFresa;
                View vistaDatiAccessorio;

                LinearLayout linearLayoutFressePerMarca=new LinearLayout(this);
                linearLayoutFressePerMarca.setOrientation(LinearLayout.VERTICAL);
                linearLayoutFressePerMarca.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                for (int i = 0; i < jsonArrayAccessori.length(); i++) {

                    LinearLayout linearLayoutAccessori=new LinearLayout(this);
                    linearLayoutAccessori.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayoutAccessori.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

                    // Primo passo --> Stampo descrizione fresa
                    vistaDescrizioneFresa = inflater.inflate(R.layout.description_fresa, null);
                    TextView txtDescrizioneFresa = vistaDescrizioneFresa.findViewById(R.id.txtDescrizioneFresa);
                    txtDescrizioneFresa.setText(jsonArrayAccessori.getJSONObject(i).getString("description"));
                    linearLayoutFressePerMarca.addView(vistaDescrizioneFresa);

                    // Secondo passo --> Stampo gli accessori
                    for (int j = 0; j < jsonArrayAccessori.getJSONObject(i).getJSONArray("accessories").length(); j++) {
                        JSONObject jsonObjectAccessorio = jsonArrayAccessori.getJSONObject(i).getJSONArray("accessories").getJSONObject(j);
                        // Creo una vista partendo dal blocco singolo accessorio xml
                        vistaDatiAccessorio = inflater.inflate(R.layout.blocco_singolo_accessorio, null);
                        TextView txtTitoloAccessorio = vistaDatiAccessorio.findViewById(R.id.txtTitolo);
                        txtTitoloAccessorio.setText(jsonObjectAccessorio.getString("title"));
                        TextView txtNomeAccessorio = vistaDatiAccessorio.findViewById(R.id.txtNomeAccessorio);
                        txtNomeAccessorio.setText(jsonObjectAccessorio.getString("name"));
                        TextView txtCodiceAccessorio = vistaDatiAccessorio.findViewById(R.id.txtCodiceAccessorio);
                        txtCodiceAccessorio.setText(jsonObjectAccessorio.getString("code"));

                        linearLayoutAccessori.addView(vistaDatiAccessorio);
                    }
                    linearLayoutFressePerMarca.addView(linearLayoutAccessori);
                    // Terzo passo: aggiungo un divisorio fra i vari accessori
                    View divisorio = new View(this);
                    divisorio.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2
                    ));
                    divisorio.setBackgroundColor(getResources().getColor(R.color.sfondo_layoutSezioniSchedaProdotto));
                    linearLayoutFressePerMarca.addView(divisorio);
                }

        scrollView.removeAllViews();
        scrollView.addView(linearLayoutFressePerMarca);

    }

    @Override
    public String getTrackingName() {
        // brandName is already encoded here, so brand "A&B Keys" under slug "s" gives "List
        // cutters - s - A%26B+Keys".
        return "List cutters - "+slug+" - "+ brandName;
    }

    @Override
    public String getTrackingExtra() {
        // This screen sends no extra tracking data.
        return "";
    }
}
