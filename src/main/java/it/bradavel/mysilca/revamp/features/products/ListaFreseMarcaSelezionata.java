/*
 * Shows accessories for a brand and a slug taken from the intent. The brand is URL-encoded, both
 * values are sent to screen tracking, and the repository's getAccessories stream runs on io while
 * a progress layout is visible. popolaLista reads the response body as a JSON array of groups.
 * Each group has a description and an accessories array of title, name and code, and it becomes
 * inflated rows plus a divider appended to layoutFresePerMarca. Stream errors and body-read
 * failures show an alert whose OK button closes the activity. popolaListaTablet builds the same
 * groups in a new container that replaces the content of scrollView.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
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
    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        // slug and brand are assigned in onCreate; brand here is the URL-encoded form.
        return "List cutters - " + slug + " - " + brand;
    }

    @BindView(R.id.ly_progress)
    LinearLayout mLyProgress;

    String language;
    Context context;
    String brand;
    String slug;
    private CheckConnection internetConnection;

    /**
     * popolaListaTablet empties this view and fills it with a new container.
     */
    NestedScrollView scrollView = null;

    private Disposable mDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        setContentView(R.layout.frese_per_marca);
        context = this;

        ButterKnife.bind(this);

        setupToolbar();
        language = Locale.getDefault().getLanguage();

        brand = myIntent.getStringExtra("MARCA");
        try {
            // UTF-8 form encoding turns a space into a plus sign and escapes other reserved
            // characters. The tracking names below also use this encoded value. UTF-8 is always
            // supported, so the catch is not expected to run.
            brand = URLEncoder.encode(brand, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        slug = myIntent.getStringExtra("SLUG");
        MyBradavelApplication.get().trackScreenView("List cutters - " + slug + " - " + brand);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this,"List cutters - " + slug + " - " + brand);
        // doOnSubscribe runs on the thread that subscribes, here the main thread in onCreate, and
        // shows the progress layout. doOnTerminate sits after observeOn and hides the layout on
        // the main thread when the stream completes or fails. A JSONException thrown by
        // popolaLista is passed on to onError.
        mDisposable = MyBradavelApplication.get().getRepository().getAccessories(slug,brand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showProgressdialog)
                .doOnTerminate(this::hideProgressDialog)
                .subscribe(this::popolaLista,this::onError);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // getString resolves the section name for the current locale, and toUpperCase applies
            // the default locale.
            actionBar.setTitle(getString(R.string.sezioneFresini).toUpperCase());
        }
    }

    /**
     * Runs on the main thread. response.string() reads the whole body; if it throws an
     * IOException, the download-error alert is shown. A JSONException is not caught here and
     * reaches onError through the subscriber.
     */
    private void popolaLista(ResponseBody response) throws JSONException {
        try {
            JSONArray json = new JSONArray(response.string());

            LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are appended after any content already in this layout.
            LinearLayout listFresePerMarca = (LinearLayout) findViewById(R.id.layoutFresePerMarca);
            for (int i=0;i < json.length();i++) {
                View v = vi.inflate(R.layout.description_fresa, null);

                ((TextView) v.findViewById(R.id.txtDescrizioneFresa)).setText(json.getJSONObject(i).getString("description"));
                listFresePerMarca.addView(v);
                // Each group adds one description row, one row per accessory and one divider.
                // Example: groups with 3 and 1 accessories add 5 plus 3, so 8 views in total.
                for (int j=0; j < json.getJSONObject(i).getJSONArray("accessories").length();j++) {
                    JSONObject obj = json.getJSONObject(i).getJSONArray("accessories").getJSONObject(j);
                    View viewDatiAccessorio = vi.inflate((R.layout.blocco_singolo_accessorio), null);

                    ((TextView) viewDatiAccessorio.findViewById(R.id.txtTitolo)).setText(obj.getString("title"));
                    ((TextView) viewDatiAccessorio.findViewById(R.id.txtNomeAccessorio)).setText(obj.getString("name"));
                    ((TextView) viewDatiAccessorio.findViewById(R.id.txtCodiceAccessorio)).setText(obj.getString("code"));

                    listFresePerMarca.addView(viewDatiAccessorio);
                }

                //putto un divisore
                View divider = new View(this);
                // Full width and 2 pixels high.
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                divider.setBackgroundColor(getResources().getColor(R.color.sfondo_layoutSezioniSchedaProdotto));
                listFresePerMarca.addView(divider);

            }

        } catch (IOException e) {
            e.printStackTrace();
            mostraAlert(R.string.message_error_download_fresini);
        }
    }

    /**
     * Takes an already-parsed array. Each group's accessories sit side by side in a horizontal
     * LinearLayout, and all groups go into one new vertical wrapper.
     */
    private void popolaListaTablet(JSONArray json) throws JSONException {
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //creo View da passare al Scroll
        LinearLayout wrapperList = new LinearLayout(this);
        wrapperList.setOrientation(LinearLayout.VERTICAL);
        wrapperList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout listFresePerMarca;

        for (int i=0;i < json.length();i++) {
            View v = vi.inflate(R.layout.description_fresa, null);

            ((TextView) v.findViewById(R.id.txtDescrizioneFresa)).setText(json.getJSONObject(i).getString("description"));

            wrapperList.addView(v);

            //creo la linear layout delle viste delle fresine
            listFresePerMarca = new LinearLayout(this);
            listFresePerMarca.setOrientation(LinearLayout.HORIZONTAL);
            listFresePerMarca.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            for (int j=0; j < json.getJSONObject(i).getJSONArray("accessories").length();j++) {
                JSONObject obj = json.getJSONObject(i).getJSONArray("accessories").getJSONObject(j);
                View viewDatiAccessorio = vi.inflate((R.layout.blocco_singolo_accessorio), null);

                ((TextView) viewDatiAccessorio.findViewById(R.id.txtTitolo)).setText(obj.getString("title"));
                ((TextView) viewDatiAccessorio.findViewById(R.id.txtNomeAccessorio)).setText(obj.getString("name"));
                ((TextView) viewDatiAccessorio.findViewById(R.id.txtCodiceAccessorio)).setText(obj.getString("code"));


                listFresePerMarca.addView(viewDatiAccessorio);
            }

            wrapperList.addView(listFresePerMarca);

            //putto un divisore
            View divider = new View(this);
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            divider.setBackgroundColor(getResources().getColor(R.color.sfondo_layoutSezioniSchedaProdotto));
            wrapperList.addView(divider);

        }
        // Removing the old children first leaves scrollView with the single direct child a scroll
        // view accepts, replacing earlier content.
        scrollView.removeAllViews();
        scrollView.addView(wrapperList);
    }

    private void mostraAlert(int idStringa) {

        // OK cancels the dialog and finishes the activity, so both callers end the screen after an
        // error.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(idStringa).setPositiveButton(R.string.alertOk, (dialog1, which) -> {
            dialog1.cancel();
            ListaFreseMarcaSelezionata.this.finish();
        });
        dialog.show();

    }

    /**
     * Receives errors from the stream and exceptions thrown by popolaLista, prints the stack trace
     * and shows the download-error alert.
     */
    private void onError(Throwable t){
        t.printStackTrace();
        mostraAlert(R.string.message_error_download_fresini);
    }

    /**
     * Takes a Disposable only to match doOnSubscribe; the argument is ignored.
     */
    private void showProgressdialog(Disposable disposable) {
        mLyProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog() {
        mLyProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops the stream so that its callbacks do not touch views after destruction.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

}
