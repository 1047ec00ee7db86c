/*
 * Base activity for news and event detail screens. showNewsDetail reads the item from the intent
 * field (title, image URL, HTML content, PDF list, video id and gallery list), sets the layout and
 * action bar, and fills the views. Optional sections appear only when their extra carries data.
 * The video and gallery buttons start other activities and pass them the title taken from the
 * extras. Subclasses must assign intent before calling showNewsDetail, and openGallery relies on
 * context, which showNewsDetail sets.
 */
package it.bradavel.mysilca.shared;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ActivityGallery;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ImageGallery;
import it.bradavel.mysilca.jsonmodel.PdfElement;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.utilities.TextUtilsExt;

import java.util.ArrayList;

public class AppNewsEventExt extends ActivityTrackerBI {

    /**
     * Set to this activity in showNewsDetail and null before that.
     */
    protected Context context;
    protected Intent intent;
    /**
     * News title from the TITOLO_NEWS extra, used for the headline, default PDF labels, and the
     * video and gallery screens.
     */
    protected String title;
    protected String extraText;
    
    private void setAnalytics(String BINameString) {

    }

    /**
     * The title parameter is a string resource id shown in the action bar, and it shadows the
     * field. The layout must contain the image, title and content views. The VIDEO extra must be
     * present, because isEmpty is called on it directly.
     */
    protected void showNewsDetail(int layout, int title, String BINameString) {
        this.title = intent.getStringExtra("TITOLO_NEWS");

        // Tablets are locked to landscape in either direction, following the sensor; phones are
        // locked to portrait.
        if (MyBradavelApplication.get().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(layout);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);

        ImageView imgNews = findViewById(R.id.imgGrandeNews);

        GlideApp.with(this)
                .load(intent.getStringExtra("URL_IMMAGINE"))
                .placeholder(R.drawable.placeholder_zoom)
                .into(imgNews);

        TextView titoloNews = findViewById(R.id.txtTitoloSchedaNews);
        titoloNews.setText(this.title);

        TextView contenutoNews = findViewById(R.id.txtContenutoSchedaNews);
        // Content is HTML; the movement method set near the end makes its links tappable.
        contenutoNews.setText(Html.fromHtml(intent.getStringExtra("CONTENUTO")));

        // Pdf
        LinearLayout layoutPdf = findViewById(R.id.container_pdf);
        final ArrayList<PdfElement> listaPdf = intent.getParcelableArrayListExtra("LISTA_PDF");

        // The container is optional, so layouts without it skip the PDF list.
        if (layoutPdf != null && listaPdf != null && listaPdf.size() > 0) {
            // Simulate a divider for first view.
            int pix10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            View divider = new View(context);
            // Dividers are 2 px high, full width and inset by the 10 dp margin on both sides. One
            // goes above the first entry and one after each entry.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0f);
            params.setMargins(pix10, 0, pix10, 0);
            divider.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
            layoutPdf.addView(divider, params);

            for (int i = 0; i < listaPdf.size(); i++) {
                final int currentIndex = i;
                final PdfElement currentPdfElement = listaPdf.get(i);

                TextView txtEmojiAndTitle = new TextView(context);

                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(pix10, pix10, pix10, pix10);
                txtEmojiAndTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_file_download, 0);
                // Size in sp: 18 on tablets and 14 on phones.
                txtEmojiAndTitle.setTextSize(MyBradavelApplication.get().isTablet() ? 18 : 14);
                txtEmojiAndTitle.setGravity(Gravity.CENTER_VERTICAL);

                // A blank PDF title is replaced in the list itself by the news title plus the
                // index. For example, "Offers" at index 2 becomes "Offers2".
                if (TextUtilsExt.isNullOrWhiteSpace(currentPdfElement.getTitle())) {
                    currentPdfElement.setTitle(this.title + currentIndex);
                }

                txtEmojiAndTitle.setText(currentPdfElement.getTitle());
                txtEmojiAndTitle.setOnClickListener(v -> {

                });
                layoutPdf.addView(txtEmojiAndTitle, params);

                divider = new View(context);
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 2, 1.0f);
                params.setMargins(pix10, 0, pix10, 0);
                divider.setBackgroundColor(ContextCompat.getColor(this, android.R.color.darker_gray));
                layoutPdf.addView(divider, params);
            }
        }

        // Video
        if (!intent.getStringExtra("VIDEO").isEmpty()) {
            final String videoId = intent.getStringExtra("VIDEO");

            ImageView imgVideo = findViewById(R.id.img_video);
            imgVideo.setVisibility(View.VISIBLE);
            imgVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDaSchedaProdotto.class);
                    intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, videoId);
                    intent.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, AppNewsEventExt.this.title);
                    startActivity(intent);
                }
            });
        }

        final ArrayList<ImageGallery> gallery = intent.getParcelableArrayListExtra("GALLERY_NEWS");

        // The gallery button is shown only for a non-empty list.
        if (gallery != null && gallery.size() > 0) {
            ImageView imgGallery = findViewById(R.id.img_gallery);
            imgGallery.setVisibility(View.VISIBLE);
            imgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(gallery);
                }
            });
        }

        contenutoNews.setMovementMethod(LinkMovementMethod.getInstance());

        // Adds 1 px of extra spacing and multiplies the line height by 1.2.
        contenutoNews.setLineSpacing(1, 1.2f);

        setAnalytics(BINameString);
    }

    /**
     * Opens the gallery with the images and the title taken from the extras. context must already
     * be set by showNewsDetail.
     */
    protected void openGallery(ArrayList<ImageGallery> gallery) {
        Intent intent = new Intent(context, ActivityGallery.class);
        intent.putParcelableArrayListExtra("list_gallery", gallery);
        intent.putExtra("INTENT_TITLE", title);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action bar's up button acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public String getTrackingName() {
        return "";
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

}
