/*
 * Shows a product's photo gallery as a swipeable pager of zoomable images, with a caption and a
 * "current/total" counter. In onActivityCreated the gallery list is read from the hosting
 * MediaContainer's product. When that list has entries, the pager is configured and given a
 * PhotoPagerAdapter that reads the same galleryItems list; otherwise an empty-state label is
 * shown. onCreateView runs first in the fragment lifecycle, so the bound views exist by then.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.network.response.products.Gallery;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.ArrayList;

public class PhotoFragment extends FragmentExtBI {
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.txt_description)
    TextView mDescription;
    @BindView(R.id.txt_num_progress)
    TextView mNumProgress;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;

    ArrayList<Gallery> galleryItems;
    private PhotoPagerAdapter mAdapter;

    public PhotoFragment() {
        // Required empty public constructor
    }

    public static PhotoFragment newInstance() {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTrackingName() {
        return null;
    }
    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Init big image viewer
        BigImageViewer.initialize(GlideImageLoader.with(getActivity().getApplicationContext()));

        // The cast requires the fragment to be hosted by MediaContainer. The adapter's page count,
        // the captions and the counter all read this one list.
        galleryItems = ((MediaContainer)getActivity()).getProduct().gallery;

        // An empty gallery skips all pager setup, leaving mAdapter null, and shows only the
        // empty-state text.
        if (galleryItems.size() > 0) {
            // The pager starts on page 0, so the counter is seeded here, e.g. "1/5" for five
            // photos, because onPageSelected only fires on later page changes.
            mNumProgress.setText("1/" + galleryItems.size());
            mDescription.setText(galleryItems.get(0).getName());

            //Customize pager
            mAdapter = new PhotoPagerAdapter();
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not reloaded on every swipe.
            mPager.setOffscreenPageLimit(3);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mDescription.setText(galleryItems.get(position).getName());

                    // Position is zero-based, so selecting index 2 of 5 photos shows "3/5".
                    mNumProgress.setText(String.valueOf(position + 1) + "/" + galleryItems.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            // With 80 px of padding on each side and clipping to padding turned off, neighbouring
            // pages show in the side strips, separated by a 20 px margin.
            mPager.setClipToPadding(false);
            mPager.setPadding(80 ,0 ,80 ,0);
            mPager.setPageMargin(20);
            mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                public void transformPage(View view, float position) {
                    // Example: a 1080 px wide pager gives pageWidth 1080 − 80 − 80 = 920. The
                    // centred page has left = scrollX + 80, so transformPos is 0 and it stays full
                    // height. The next page sits 920 + 20 = 940 px further, giving about 1.02,
                    // which is outside [-1, 1], so it is shrunk to 80% height.
                    int pageWidth = mPager.getMeasuredWidth() -
                            mPager.getPaddingLeft() - mPager.getPaddingRight();
                    int paddingLeft = mPager.getPaddingLeft();
                    float transformPos = (float) (view.getLeft() -
                            (mPager.getScrollX() + paddingLeft)) / pageWidth;

                    // Only the vertical scale changes. Pages from -1 to 1 inclusive are set back
                    // to full height, which matters because the same views are transformed again
                    // as scrolling moves them.
                    if (transformPos < -1 || transformPos > 1) {
                        view.setScaleY(0.8f);
                    }
                    else {
                        view.setScaleY(1);
                    }
                }
            });
            // The adapter is set last, so the listener and the transformer are already in place
            // when the first pages are laid out.
            mPager.setAdapter(mAdapter);
        }
        else {
            mTextEmpty.setText(getString(R.string.label_empty_photos));
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.product_photo_fragment, container, false);

        // Binding happens here so that onActivityCreated, which runs after onCreateView, can use
        // the @BindView fields.
        bindViews(view);
        return view;
    }

    //Adapter for pager
    class PhotoPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        public PhotoPagerAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return galleryItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates its own layout and loads the item's full-screen URL into a
            // BigImageView. The view is added to the container before it is returned.
            View itemView = inflater.inflate(R.layout.pager_gallery_item, container, false);
            BigImageView imageView = itemView.findViewById(R.id.image);

            imageView.showImage(Uri.parse(galleryItems.get(position).getFullscreenUrl()));
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that fall outside the offscreen limit are removed here. The key object is the
            // view that instantiateItem returned.
            container.removeView((View) object);
        }
    }
}
