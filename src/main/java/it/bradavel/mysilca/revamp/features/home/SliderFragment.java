/*
 * Shows one home slider page. newInstance stores the slider's internal id in the arguments.
 * onCreateView inflates the card and loads that record from the repository on an IO thread, and
 * populateView then sets the image and the tap action. The type string decides whether the play
 * icon shows and what a tap opens: an event, a news item, a video, an external link or a product.
 * onDestroyView disposes the load so a late result never reaches destroyed views.
 */
package it.bradavel.mysilca.revamp.features.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.MainActivityRevamp;
import it.bradavel.mysilca.revamp.database.entity.HomeSlider;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaEvento;
import it.bradavel.mysilca.revamp.features.newsevents.SchedaNews;
import it.bradavel.mysilca.revamp.features.products.ProductActivity;
import it.bradavel.mysilca.revamp.shared.FragmentExt;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class SliderFragment extends FragmentExt {
    private Disposable mDisposable;
    /**
     * Argument key under which newInstance stores the id that onCreateView reads back.
     */
    private static final String BUNDLE_ID = "BUNDLE_ID";
    private static final String BUNDLE_IMAGE = "BUNDLE_IMAGE";
    private static final String TAG = "SliderFragment";

    @BindView(R.id.img_play_video)
    ImageView imgPlay;
    @BindView(R.id.img_slider)
    ImageView imgSlider;
    @BindView(R.id.img_background)
    RelativeLayout lyCard;

    /**
     * id_internal is the repository key passed to getHomeSlider, separate from slider.id, which is
     * sent to the opened screen.
     */
    public static SliderFragment newInstance(int id_internal) {

        Bundle args = new Bundle();
        args.putInt(BUNDLE_ID, id_internal);

        SliderFragment fragment = new SliderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void populateView(HomeSlider slider) {

        GlideApp.with(getActivity())
                .load(slider.image)
                .placeholder(R.drawable.placeholder_zoom)
                .into(imgSlider);

        // equals is called on type, so every slider needs a non-null type; only "Video" shows the
        // play icon.
        if (slider.type.equals("Video")) {
            imgPlay.setVisibility(View.VISIBLE);
        }

        lyCard.setOnClickListener(v -> {

            // Business di tracciamento"Tap sugli slider Home"
            TrackerBI.getInstance().trackSliderItem();

            Intent intent = null;
            // A type matching no case is still tracked but opens nothing. Event and News send
            // slider.id under different extra keys, Video sends video_id, Link opens link_ext with
            // any app that can view it, and Product sends slider.id as INTENT_ID.
            switch (slider.type) {
                case "Event":
                    intent = new Intent(getActivity(), SchedaEvento.class);
                    intent.putExtra("id_event", slider.id);
                    startActivity(intent);
                    break;
                case "News":
                    intent = new Intent(getActivity(), SchedaNews.class);
                    intent.putExtra("id_news", slider.id);
                    startActivity(intent);
                    break;
                case "Video":
                    intent = new Intent(getActivity(), VideoDaSchedaProdotto.class);
                    intent.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, slider.video_id);
                    startActivity(intent);
                    break;
                case "Link":
                    // When no app can open the link, ActivityNotFoundException is printed and the
                    // tap ends there.
                    try {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(slider.link_ext));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "Product":
                    // Products need a valid account, as search does on the home screen; otherwise
                    // the host, which must be MainActivityRevamp, opens login.
                    if (MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()) {
                        intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("INTENT_ID", slider.id);
                        startActivity(intent);
                    } else {
                        ((MainActivityRevamp) getActivity()).openLoginActivity();
                    }
                    break;
            }

        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_slider_item, container, false);
        bindViews(view);

        // The arguments must hold BUNDLE_ID as set by newInstance; the record is read on the IO
        // scheduler, and populateView runs on the main thread after bindViews has set the fields.
        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getHomeSlider(getArguments().getInt(BUNDLE_ID)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(slider -> populateView(slider));

        return view;
    }

    @Override
    public void onDestroyView() {
        // The null check and reset mean the load is disposed at most once.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }

} // end class
