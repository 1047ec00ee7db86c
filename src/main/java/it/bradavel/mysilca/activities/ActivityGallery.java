/*
 * Shows a swipeable, full-size image gallery with a strip of tappable thumbnails below it, and
 * reports a tracking name built from a title passed in. onCreate reads the image list and title
 * from the launching intent and attaches GalleryPagerAdapter to the ViewPager. The adapter reads
 * the activity's shared pager, thumbnails and mListImages fields. Each time it builds a page, it
 * loads the large image into a BigImageView and also appends a matching thumbnail to the strip.
 * Tapping a thumbnail moves the pager to that thumbnail's page, and the close button finishes the
 * activity.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.revamp.network.response.GalleryModel;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

public class ActivityGallery extends ActivityTrackerBI {

    ViewPager pager;
    LinearLayout thumbnails;
    private GalleryPagerAdapter mAdapter;
    ImageButton closeButton;
    String title;
    /**
     * Filled only from the "list_gallery" intent extra; both the page count and every image URL
     * come from this list.
     */
    private ArrayList<GalleryModel> mListImages;
    Context context;

    @Override
    public String getTrackingName() {
        // title is only assigned in onCreate from "INTENT_TITLE", so the name reads "Gallery News
        // - null" if it is asked for before that or if the extra is absent.
        return "Gallery News - " + title;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // BigImageViewer must be initialised with a Glide loader before setContentView inflates
        // the layout that contains BigImageView.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        setContentView(R.layout.gallery_activity);
        context = this;


        pager = findViewById(R.id.pager);

        thumbnails = findViewById(R.id.thumbnails);
        closeButton = findViewById(R.id.btn_close);

        // The launching intent must carry this extra, because mListImages.size() is read a few
        // lines below and by the adapter's getCount.
        mListImages = getIntent().getParcelableArrayListExtra("list_gallery");
        title = getIntent().getStringExtra("INTENT_TITLE");

        mAdapter = new GalleryPagerAdapter(this);
        pager.setAdapter(mAdapter);
        // The offscreen limit equals the number of images, so once a page has been built the pager
        // keeps it instead of destroying it while the user swipes.
        pager.setOffscreenPageLimit(mListImages.size());

        closeButton.setOnClickListener(view -> finish());
    }

    /**
     * Inner, non-static adapter: it reads the outer activity's pager, thumbnails and mListImages
     * directly, so it only works once onCreate has set them.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        private final String TAG = getClass().getSimpleName();
        Context context;
        LayoutInflater inflater;

        public GalleryPagerAdapter(Context _context) {
            context = _context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Removes a page from the container; the cast expects the object returned by
         * instantiateItem to be a LinearLayout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return mListImages.size();
        }

        /**
         * Builds the page for a position and, as a side effect, appends one thumbnail for that
         * position to the strip. The method returns the inflated view itself, and isViewFromObject
         * relies on that identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(itemView);

            BigImageView imageView = itemView.findViewById(R.id.image);

            // The thumbnail is a square sized to fit the pager's bottom margin minus the strip's
            // top padding on both sides. For example, a margin of 120 px and a padding of 10 px
            // give a 100 x 100 thumbnail with a 10 px right margin.
            int thumbnailsHeightPadding = thumbnails.getPaddingTop();
            int bottomMargin = ((FrameLayout.LayoutParams) pager.getLayoutParams()).bottomMargin;
            int thumbnailHeight = bottomMargin - (thumbnailsHeightPadding * 2);
            LinearLayout.LayoutParams thumbsParams = new LinearLayout.LayoutParams(thumbnailHeight, thumbnailHeight);
            thumbsParams.setMargins(0, 0, thumbnailsHeightPadding, 0);

            ImageView imgdisplay = new ImageView(context);
            imgdisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgdisplay.setLayoutParams(thumbsParams);
            // The listener captures position, so a tap on this thumbnail jumps to the page it was
            // built for.
            imgdisplay.setOnClickListener(view -> {
                Log.d(TAG, "Thumbnail clicked");
                pager.setCurrentItem(position);

            });
            thumbnails.addView(imgdisplay);
            // The thumbnail and the full page use the same URL: Glide loads the small copy, and
            // BigImageView loads the large one from the parsed Uri.
            GlideApp.with(context)
                    .load(mListImages.get(position).url)
                    .into(imgdisplay);

            imageView.showImage(Uri.parse(mListImages.get(position).url));

            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
