/*
 * Shows one association news item, passed as a Parcelable under "news" together with the
 * association name under "association". onCreate builds the tracking name, fixes the orientation
 * by device type, and fills the action bar, image, title, HTML content and date line from the news
 * object. A link row appears only when the article has a link, and the home button in the action
 * bar goes back.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.model.NewsAssociation;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class SchedaNewsAssociazione extends ActivityTrackerBI {

    private static final String TAG = "SchedaNewsAssociazione";
    NewsAssociation news;
    String trackingName, association;

    /**
     * No tracking extra is supplied; only getTrackingName carries information.
     */
    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return trackingName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The "news" extra must be present, since getTitle is called on it a few lines below.
        news = intent.getParcelableExtra("news");
        association = intent.getStringExtra("association");
        Log.d(TAG, "after intent");

        // Set in onCreate, so getTrackingName returns null until this line has run.
        trackingName = "Detail News of " + association + " : " + news.getTitle();


        // Tablets are locked to landscape, following the sensor between its two landscape
        // directions; phones are locked to portrait.
        if (MyBradavelApplication.get().isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.scheda_news);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(news.getTitle());
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);

        //Grande immagine


        ImageView imgGrande = (ImageView) findViewById(R.id.imgGrandeNews);

        // Glide shows the placeholder until the large image arrives.
        GlideApp.with(SchedaNewsAssociazione.this).load(news.getLinkImmagineGrande()).placeholder(R.drawable.placeholder_zoom).into(imgGrande);

        TextView title = (TextView) findViewById(R.id.txtTitoloSchedaNews);
        title.setText(news.getTitle());

        TextView contenuto = (TextView) findViewById(R.id.txtContenutoSchedaNews);
        // The content is HTML, so it is rendered through Html.fromHtml rather than shown as raw
        // markup.
        contenuto.setText(Html.fromHtml(news.getContenuto()));

        TextView dataCategoria = (TextView) findViewById(R.id.txtDataCategoriaNews);
        dataCategoria.setText(news.getData_formattata() + "  -  " + association);


        String linkArticle = news.getLinkArticle();
        // A null link keeps the link row hidden.
        if (linkArticle != null) {
            FrameLayout layoutlink = (FrameLayout) findViewById(R.id.layoutLinkEvento);
            layoutlink.setVisibility(View.VISIBLE);
            TextView textLink = (TextView) findViewById(R.id.txtLinkEvento);

            String scritta;

            if (linkArticle.contains("http"))
                scritta = linkArticle;
            else
                scritta = "http://" + linkArticle;

            // The row shows a fixed label, while the listener keeps the actual URL.
            textLink.setText("Vai all'articolo");
            textLink.setOnClickListener(new ClickOnLink(scritta));
        }
    }

    private class ClickOnLink implements View.OnClickListener {

        String url;

        public ClickOnLink(String link) {
            url = link;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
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
