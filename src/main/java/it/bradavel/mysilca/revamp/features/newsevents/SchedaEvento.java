/*
 * Shows the detail screen for one event. onCreate inflates the layout, binds the view fields
 * through ButterKnife and reads the event for the "id_event" intent extra on an IO thread. The
 * result comes back on the main thread to populateEventView, or to onError, which shows an alert
 * and closes the screen. populateEventView stores the event in the field that shareContent reads,
 * records analytics, fills the views, and either wires or dims the link, video, gallery and
 * download controls. onDestroy disposes the pending load and closes the BI screen session opened
 * during population.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ActivityGallery;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class SchedaEvento extends AppCompatActivityExtRevamp {

    @BindView(R.id.imgGrandeNews)
    ImageView mImageView;
    @BindView(R.id.txtDataEvent)
    TextView mData;
    @BindView(R.id.share_button)
    ImageView mShareButton;
    @BindView(R.id.txtTitoloSchedaEvent)
    TextView mTitle;
    @BindView(R.id.txtContenutoSchedaEvento)
    TextView mContent;
    @BindView(R.id.btn_video)
    LinearLayout mBtnVideo;
    @BindView(R.id.btn_gallery)
    LinearLayout mBtnGallery;
    @BindView(R.id.btn_download)
    LinearLayout mBtnDownload;
    @BindView(R.id.txtEventNation)
    TextView mTxtNation;
    @BindView(R.id.txtEventLocality)
    TextView mTxtLocality;
    @BindView(R.id.layoutLinkEvento)
    FrameLayout mLyLinkEvento;
    @BindView(R.id.txtLinkEvento)
    TextView mTxtLink;



    /**
     * Set only by populateEventView and null until the load succeeds, which is why shareContent
     * checks it before use.
     */
    Event event;
    /**
     * This activity, used as the Context for the gallery intent.
     */
    Context context;
    String eventTitle;

    /**
     * Error path of the load in onCreate: prints the trace, then shows an alert whose OK button
     * cancels the dialog and finishes the activity, so a failed load does not leave an empty
     * screen open.
     */
    private void onError (Throwable e) {
        e.printStackTrace();
        new AlertDialog.Builder(this)
                .setMessage(R.string.wrongPushEventId)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                    finish();
                })
                .show();
    }

    /**
     * BI screen session opened in populateEventView and closed in onDestroy; it stays null if the
     * event never loaded, and then no exit is tracked.
     */
    private Screen mScreen;

    /**
     * Subscription of the event load, disposed in onDestroy so its callbacks do not reach a
     * destroyed activity.
     */
    private Disposable mDisposable;

    /**
     * Runs on the main thread with the loaded event. The screen name is "Detail event - " plus the
     * title, so a title "Expo" gives "Detail event - Expo", and that same name goes to all three
     * trackers.
     */
    private void populateEventView (Event event) {
        this.event = event;
        eventTitle = this.event.title;
        MyBradavelApplication.get().trackScreenView("Detail event - " + eventTitle);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Detail event - " + eventTitle);
        mScreen = TrackerBI.getInstance().trackScreenEnter("Detail event - " + eventTitle, null);
        changeTitleOfActionBar(event.title);

        GlideApp.with(this)
                .load(event.big_image)
                .centerInside()
                .placeholder(R.drawable.placeholder_zoom)
                .into(mImageView);
        // Date range is the start and finish dates joined by " - ", followed by two spaces.
        mData.setText(event.event_start_date_formatted + " - " +event.event_finish_date_formatted+ "  ");
        mTitle.setText(event.title);
        // Content is parsed as HTML, and the link movement method makes its anchors tappable.
        mContent.setText(Html.fromHtml(event.content));
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtNation.setText(event.nation);
        mTxtLocality.setText(event.locality);


        // The link row is made visible and clickable only when the link is non-empty; otherwise it
        // keeps the visibility set in the layout.
        if (!event.link.isEmpty()) {
            mLyLinkEvento.setVisibility(View.VISIBLE);
            mTxtLink.setText(event.link);
            // A tap logs the URL event, then opens the link with an ACTION_VIEW intent, so the
            // system picks the app that handles it.
            mLyLinkEvento.setOnClickListener(v -> {
                TrackerBI.getInstance().trackUrlEvent(this.event.title, this.event.link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(event.link));
                startActivity(browserIntent);
            });

        }

        // An empty YouTube code dims the video button to 40% opacity and attaches no listener, so
        // taps on it do nothing; gallery and download below follow the same pattern.
        if (event.youtube_code.equals("")) {
            mBtnVideo.setAlpha(0.4f);
        }
        else {
            // Passes the video code and the title to the player activity.
            mBtnVideo.setOnClickListener(view -> {
                TrackerBI.getInstance().trackPlayVideo("Event", event.title);
                Intent intent = new Intent(SchedaEvento.this, VideoDaSchedaProdotto.class);
                intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, event.youtube_code);
                intent.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, event.title);
                startActivity(intent);
            });
        }

        if (event.gallery.isEmpty()) {
            mBtnGallery.setAlpha(0.4f);
        }
        else {
            // Gallery items go as a parcelable list under "list_gallery", with the title under
            // "INTENT_TITLE".
            mBtnGallery.setOnClickListener(view -> {
                TrackerBI.getInstance().trackOpenGallery("Event", event.title);
                Intent intentGallery = new Intent(context, ActivityGallery.class);
                intentGallery.putParcelableArrayListExtra("list_gallery", event.gallery);
                intentGallery.putExtra("INTENT_TITLE", event.title);
                startActivity(intentGallery);
            });
        }

        if (event.files.isEmpty()) {
            mBtnDownload.setAlpha(0.4f);
        }
        else{
            // Opens ListFiles with the event id under the key "id_news" and INTENT_TYPE 6;
            // SchedaNews sends the same key with type 5.
            mBtnDownload.setOnClickListener(view -> {
                TrackerBI.getInstance().trackOpenListFiles(event.title);
                Intent intentFile = new Intent(SchedaEvento.this, ListFiles.class);
                intentFile.putExtra("id_news",event.id);
                intentFile.putExtra("INTENT_TYPE",6);
                startActivity(intentFile);
            });
        }
    }

    /**
     * ButterKnife.bind must follow setContentView because it looks the views up in the inflated
     * layout. The id defaults to -1 when the extra is absent. The repository call runs on
     * Schedulers.io, and the result is delivered on the main thread because populateEventView
     * touches views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheda_event_revamp);
        ButterKnife.bind(this);
        context = this;

        setupToolbar();

        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getEvent(getIntent().getIntExtra("id_event", -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateEventView, this::onError);
    }
    /**
     * Disposes the load before calling super, then records the screen exit only if
     * populateEventView ran.
     */
    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
        if (mScreen != null) {
            TrackerBI.getInstance().trackScreenExit(mScreen);
        }
    }

    /**
     * Once the base class has set up actionBar, shows the title and the up/home control; all of
     * this is skipped when actionBar is null.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Bound to the share button. Returns early until the event has loaded, then opens a chooser
     * for plain text with the event title as subject and a fixed store page address as body.
     */
    @OnClick(R.id.share_button)
    public void shareContent(){
        if (event == null) {
            return;
        }
        TrackerBI.getInstance().trackShareEvent(event.title);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, event.title);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=it.bradavel.mysilca");
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share event!"));
    }
}
