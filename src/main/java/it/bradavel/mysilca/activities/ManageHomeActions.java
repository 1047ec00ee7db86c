/*
 * Shows one item opened from the home screen, chosen by the "TYPE" int extra. News and events are
 * fetched as JSON by the "ID" extra and rendered into the scheda_news layout; a link is loaded
 * from the "LINK" extra into a WebView. onCreate shows a progress dialog, checks connectivity,
 * then starts ParseActionNewsEvents or shows the WebView. Without a connection it shows an alert
 * whose OK closes the activity. ParseActionNewsEvents fetches text on a worker thread, then on the
 * UI thread fills in title, dates, image, file rows and an optional external link.
 */
package it.bradavel.mysilca.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.jsonmodel.PdfElement;
import it.bradavel.mysilca.model.Constants;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.shared.AppCompatActivityExt;
import it.bradavel.mysilca.utilities.CheckConnection;
import it.bradavel.mysilca.utilities.TextUtilsExt;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gestisce le attività legate ad eventi,notizie e azioni dalla home
 */
public class ManageHomeActions extends AppCompatActivityExt
{
    Context context;
    /**
     * Holds the "TYPE" extra, or -1 when it is absent. It is read again while rendering to tell
     * news from events.
     */
    int type;
    /**
     * Set only on the ACTION_LINK path, just before showInWebView reads it.
     */
    String link;
    ProgressDialog progressDialog;

    private void hideDialog()
    {
        progressDialog.dismiss();
    }

    /**
     * OK both closes the alert and finishes the activity, so no empty screen is left behind after
     * a failed start.
     */
    private void mostraAlertConnessione()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(R.string.alertOk, (dialog, id) ->
                {
                    dialog.cancel();
                    finish();
                })
                .show();
    }

    /**
     * Also finishes the activity on OK; used when the fetched text is not usable JSON.
     */
    private void mostraAlertErroreJson()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(getString(R.string.alertOk), (dialog, id) ->
                {
                    dialog.cancel();
                    finish();
                })
                .show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showInWebView()
    {
        // Replaces the whole content view, so this must run before the WebView is looked up.
        setContentView(R.layout.ekc_webview);

        WebView myWebViewGetContent = (WebView) findViewById(R.id.webViewEkc);

        java.util.Locale.getDefault().getLanguage();

        myWebViewGetContent.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to an external browser.
                return false;
            }
        });

        myWebViewGetContent.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = myWebViewGetContent.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets loaded pages use web storage, in addition to running JavaScript.
        settings.setDomStorageEnabled(true);

        myWebViewGetContent.getSettings().setJavaScriptEnabled(true);
        myWebViewGetContent.getSettings().setDomStorageEnabled(true);

        // Passing true clears the disk cache as well, so the linked page is fetched fresh.
        myWebViewGetContent.clearCache(true);

        myWebViewGetContent.loadUrl(link);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(MyBradavelApplication.get().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;

        // Shown before anything else, so every branch below must dismiss it: the fetch task
        // through hideDialog, the link branch directly, and the offline branch before its alert.
        progressDialog = ProgressDialog.show(this, getString(R.string.alertUpdateInformation),
                getString(R.string.waiting), false);

        Intent intent = getIntent();

        type = intent.getIntExtra("TYPE", -1);

        if (new CheckConnection(this).CheckConnectivity())
        {
            switch (type)
            {
                case Constants.ACTION_NEWS: //News
                    // For example, ID "42" on an English device requests urlWsNoVersioning +
                    // "news/getNewsById?id=42&lang=en".
                    new ParseActionNewsEvents().execute(new String[]{getString(R.string.urlWsNoVersioning) +
                            "news/getNewsById?id=" + intent.getStringExtra("ID") + "&lang=" +
                            Locale.getDefault().getLanguage()});
                    break;
                case Constants.ACTION_EVENT: //Events
                    new ParseActionNewsEvents().execute(new String[]{getString(R.string.urlWsNoVersioning) +
                            "events/getEventById?id=" + intent.getStringExtra("ID") + "&lang=" +
                            Locale.getDefault().getLanguage()});
                    break;
                case Constants.ACTION_LINK: //Actions
                    link = intent.getStringExtra("LINK");
                    showInWebView();
                    progressDialog.dismiss();
                    break;
            }
        }
        else
        {
            progressDialog.dismiss();
            mostraAlertConnessione();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // The action bar's home button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground runs fetchPageContent on a worker thread; onPostExecute passes the text to
     * renderNewsEvent on the UI thread.
     */
    class ParseActionNewsEvents extends AsyncTask
    {
        protected String fetchPageContent(String ... url)
        {
            WebContentsRetriever paginaHtml = new WebContentsRetriever();
            String strTxt = paginaHtml.getPageStringContent(url[0]);
            // The progress dialog is dismissed as soon as the download returns, before anything is
            // parsed.
            hideDialog();
            return strTxt;
        }

        protected void renderNewsEvent(String result)
        {
            TextView linkTextView;

            // An empty string or a page starting with "<!DOCTYPE" cannot be the expected JSON, so
            // both go to the error alert.
            if (result.equals("") || result.startsWith("<!DOCTYPE"))
            {
                mostraAlertErroreJson();
            }
            else
            {
                // The layout is set before parsing so the findViewById calls below can find their
                // views.
                setContentView(R.layout.scheda_news);

                try
                {
                    JSONObject jsonResponse = new JSONObject(result);

                    // When element_found is false, the empty scheda_news layout stays on screen
                    // and no alert is shown.
                    if (jsonResponse.getBoolean("element_found")){
                        ImageView imgGrande = (ImageView) findViewById(R.id.imgGrandeNews);

                        // Glide loads big_image asynchronously and shows placeholder_zoom until it
                        // arrives.
                        GlideApp.with(context)
                                .load(jsonResponse.getString("big_image"))
                                .placeholder(R.drawable.placeholder_zoom)
                                .into(imgGrande);


                        // News shows publish date and category. Events show a start-to-end date
                        // range and also make the nation and locality views visible.
                        if (type == Constants.ACTION_NEWS)
                        {
                            ((TextView) findViewById(R.id.txtDataCategoriaNews))
                                    .setText(jsonResponse.getString("publish_date_formatted") +
                                            "  -  " +
                                            jsonResponse.getString("category_name"));
                            ((TextView) findViewById(R.id.txtTitoloSchedaNews))
                                    .setText(jsonResponse.getString("title"));
                            ((TextView) findViewById(R.id.txtContenutoSchedaNews))
                                    .setText(jsonResponse.getString("content"));
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtDataCategoriaNews))
                                    .setText(jsonResponse.getString("event_start_date_formatted") + "  -  " +
                                            jsonResponse.getString("event_finish_date_formatted"));
                            ((TextView) findViewById(R.id.txtTitoloSchedaNews))
                                    .setText(jsonResponse.getString("title"));
                            ((TextView) findViewById(R.id.txtContenutoSchedaNews))
                                    .setText(jsonResponse.getString("content"));
                            TextView txtNazioneEvento = (TextView) findViewById(R.id.txtNationEvento);
                            txtNazioneEvento.setVisibility(View.VISIBLE);
                            txtNazioneEvento.setText(jsonResponse.getString("nation"));
                            TextView txtLocalitaEvento = (TextView) findViewById(R.id.txtLocalityEvento);
                            txtLocalitaEvento.setVisibility(View.VISIBLE);
                            txtLocalitaEvento.setText(jsonResponse.getString("locality"));
                        }

                        LinearLayout container = (LinearLayout) findViewById(R.id.container_pdf);
                        // "files" is required: if it is missing, a JSONException is thrown and the
                        // error alert closes the screen.
                        JSONArray arrayjsonContentpdf = jsonResponse.getJSONArray("files");
                        ArrayList<PdfElement> listPdfElement;
                        listPdfElement = new ArrayList<>();

                        for (int i=0; i< arrayjsonContentpdf.length();i++)
                        {
                            PdfElement pdfElement = new PdfElement();

                            pdfElement.setTitle(arrayjsonContentpdf.getJSONObject(i).getString("title"));
                            pdfElement.setUrl(arrayjsonContentpdf.getJSONObject(i).getString("url"));
                            listPdfElement.add(pdfElement);
                        }

                        // The separator and rows are added only when the layout has the container
                        // and there is at least one file.
                        if (container != null && listPdfElement.size() > 0)
                        {
                            // Converts 10 dp to pixels, so on a screen with density 2.0 the margin
                            // is 20 px.
                            int margin = (int) TypedValue.applyDimension(TypedValue
                                    .COMPLEX_UNIT_DIP, 10, context
                                    .getResources().getDisplayMetrics
                                            ());

                            View viewSeparatore = new View(context);
                            LinearLayout.LayoutParams lp0 = new LinearLayout
                                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0F);
                            lp0.setMargins(margin, 0, margin, 0);
                            viewSeparatore.setBackgroundColor(getResources().getColor(android
                                    .R.color.darker_gray));
                            container.addView(viewSeparatore, lp0);

                            for (int i = 0; i < listPdfElement.size(); i++)
                            {
                                PdfElement jsonObject = listPdfElement.get(i);

                                final TextView linkTv = new TextView(context);
                                LinearLayout.LayoutParams linearParams = new LinearLayout
                                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                                linearParams.setMargins(margin, margin, margin, margin);
                                linkTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                                        .ic_file_download, 0);
                                // setTextSize uses sp by default: 18 sp on tablets, 14 sp on
                                // phones.
                                linkTv.setTextSize(MyBradavelApplication.get().isTablet() ? 18 : 14);
                                linkTv.setGravity(Gravity.CENTER_VERTICAL);

                                // A blank file title is replaced by the item title plus the row
                                // index. For example, "Title" at index 0 becomes "Title0".
                                if (TextUtilsExt.isNullOrWhiteSpace(jsonObject.getTitle()))
                                    jsonObject.setTitle(jsonResponse.getString("title") + i);
                                linkTv.setText(jsonObject.getTitle());
                                linkTv.setOnClickListener(v ->
                                {
                                });
                                container.addView(linkTv, linearParams);

                                // A separator follows each row, so n files produce n rows and n +
                                // 1 lines.
                                View viewSeparatore1 = new View(context);
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0F);
                                lp1.setMargins(margin, 0, margin, 0);
                                viewSeparatore1.setBackgroundColor(getResources()
                                        .getColor(android.R.color
                                                .darker_gray));
                                container.addView(viewSeparatore1, lp1);
                            }
                        }


                            // Se l'evento ha un link lo visualizzo
                            FrameLayout layoutLink = (FrameLayout) findViewById(R.id.layoutLinkEvento);

                            // "link" is optional and is shown only when present and non-empty.
                            if (jsonResponse.has("link") && (!jsonResponse.getString("link").equals
                                    ("")))
                            {
                                layoutLink.setVisibility(View.VISIBLE);
                                linkTextView = (TextView) findViewById(R.id.txtLinkEvento);

                                final String url;

                                if(jsonResponse.getString("link").contains("http"))
                                    url = jsonResponse.getString("link");
                                else
                                    url = "http://" + jsonResponse.getString("link");

                                linkTextView.setText(url);

                                linkTextView.setOnClickListener(v ->
                                {
                                    // ACTION_VIEW lets whichever installed app handles the URL
                                    // open it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url));

                                    startActivity(browserIntent);
                                });
                            }
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                    // Any missing key or malformed value ends in the alert, which closes the
                    // activity.
                    mostraAlertErroreJson();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[] as its varargs array, so the cast back to String[]
            // succeeds.
            return fetchPageContent((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            renderNewsEvent((String) o);
        }
    }
}
