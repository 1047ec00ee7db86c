/*
 * Shows the detail screen for one news item, loaded on an IO thread by the "id_news" intent extra
 * and delivered on the main thread. populateNewsView stores the item for shareContent, logs the
 * screen under "Detail news - " plus the title, fills the image, publish date, title and HTML
 * content, and dims the video, gallery and download buttons when their data is empty. A failed
 * load goes to onError, which shows an alert and finishes the activity. onDestroy disposes the
 * load and closes the BI screen session if one was opened.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class SchedaNews extends AppCompatActivityExtRevamp {

    @BindView(R.id.imgGrandeNews)
    ImageView mImageView;
    @BindView(R.id.txtDataNews)
    TextView mData;
    @BindView(R.id.share_button)
    ImageView mShareButton;
    @BindView(R.id.txtTitoloSchedaNews)
    TextView mTitle;
    @BindView(R.id.txtContenutoSchedaNews)
    TextView mContent;
    @BindView(R.id.btn_video)
    LinearLayout mBtnVideo;
    @BindView(R.id.btn_gallery)
    LinearLayout mBtnGallery;
    @BindView(R.id.btn_download)
    LinearLayout mBtnDownload;

    /**
     * Null until populateNewsView runs; shareContent returns early while it is null.
     */
    News news;
    /**
     * This activity, used as the Context for the gallery intent.
     */
    Context context;
    String newsTitle;

    /**
     * Prints the failure, then shows an alert whose OK button cancels the dialog and finishes the
     * activity, so the screen closes instead of staying empty.
     */
    private void onError (Throwable e) {
        e.printStackTrace();
        new AlertDialog.Builder(this)
                .setMessage(R.string.wrongPushNewsId)
                .setPositiveButton(R.string.alertOk, (dialog, which) -> {
                    dialog.cancel();
                    finish();
                })
                .show();
    }

    /**
     * BI screen session from populateNewsView; null if the load never succeeded, in which case
     * onDestroy tracks no exit.
     */
    private Screen mScreen;
    /**
     * Subscription of the news load, disposed in onDestroy so its callbacks stop once the activity
     * is gone.
     */
    private Disposable mDisposable;

    /**
     * Main-thread handler for the loaded item. For a title "Launch", the screen name sent to all
     * three trackers is "Detail news - Launch".
     */
    private void populateNewsView (News news) {
        this.news = news;
        newsTitle = this.news.title;
        MyBradavelApplication.get().trackScreenView("Detail news - " + news.title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Detail news - " + news.title);
        mScreen = TrackerBI.getInstance().trackScreenEnter("Detail news - " + newsTitle, null);
        changeTitleOfActionBar(news.title);

        GlideApp.with(this)
                .load(news.big_image)
                .centerInside()
                .placeholder(R.drawable.placeholder_zoom)
                .into(mImageView);
        mData.setText(news.publish_date_formatted);
        mTitle.setText(news.title);
        // HTML content with tappable anchors, made clickable by the link movement method.
        mContent.setText(Html.fromHtml(news.content));
        mContent.setMovementMethod(LinkMovementMethod.getInstance());


        // An empty YouTube code dims the button to 40% opacity and leaves it without a listener;
        // gallery and download follow the same rule below.
        if (news.youtube_code.equals("")) {
            mBtnVideo.setAlpha(0.4f);
        } else {
            mBtnVideo.setOnClickListener(view ->{
                TrackerBI.getInstance().trackPlayVideo("News", news.title);
                Intent intent = new Intent(SchedaNews.this, VideoDaSchedaProdotto.class);
                intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, news.youtube_code);
                intent.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, news.title);
                startActivity(intent);
            });

        }
        if (news.gallery.isEmpty()) {
            mBtnGallery.setAlpha(0.4f);
        } else {
            mBtnGallery.setOnClickListener(view -> {
                TrackerBI.getInstance().trackOpenGallery("News", news.title);
                Intent intentGallery = new Intent(context, ActivityGallery.class);
                // Gallery items go as a parcelable list under "list_gallery", with the title under
                // "INTENT_TITLE".
                intentGallery.putParcelableArrayListExtra("list_gallery", news.gallery);
                intentGallery.putExtra("INTENT_TITLE", news.title);
                startActivity(intentGallery);
            });

        }
        if (news.files.isEmpty()) {
            mBtnDownload.setAlpha(0.4f);
        } else {
            mBtnDownload.setOnClickListener(view ->{
                TrackerBI.getInstance().trackOpenListFiles(news.title);
                Intent intentFile = new Intent(SchedaNews.this, ListFiles.class);
                // Same keys as in SchedaEvento, but INTENT_TYPE 5 instead of 6.
                intentFile.putExtra("id_news",news.id);
                intentFile.putExtra("INTENT_TYPE",5);
                startActivity(intentFile);
            });
        }
    }

    /**
     * ButterKnife.bind must come after setContentView so the views exist. A missing id extra
     * becomes -1. The repository is queried on Schedulers.io, and the result is handled on the
     * main thread, where views may be changed.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheda_news_revamp);
        ButterKnife.bind(this);
        context = this;

        setupToolbar();

        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getNews(getIntent().getIntExtra("id_news", -1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateNewsView, this::onError);
    }


    /**
     * Calls super first, then disposes the load and records the screen exit only if a session was
     * opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mScreen != null) {
            TrackerBI.getInstance().trackScreenExit(mScreen);
        }
    }


    /**
     * After the base setup, shows the title and the up/home control when an action bar exists.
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
     * Bound to the share button. Does nothing until the item has loaded, then offers a plain-text
     * chooser with the news title as subject and a fixed store page address as body.
     */
    @OnClick(R.id.share_button)
    public void shareContent(){
        if (news == null) {
            return;
        }
        TrackerBI.getInstance().trackShareNews(news.title);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, news.title);
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=it.bradavel.mysilca");
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share news!"));
    }
}
