/*
 * Pages a list of image paths or URLs in a ViewPager, one full-screen page per entry.
 * instantiateItem inflates the page, starts a Glide load with a placeholder, adds the page to the
 * pager and returns the page view itself as its key. isViewFromObject then matches by identity,
 * and destroyItem removes that same view when the pager drops the page.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

/**
 * Represents an full screen image adapter
 */
public class FullScreenImageAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;

    public FullScreenImageAdapter(Context context, ArrayList<String> imagePaths) {
        mContext = context;
        _imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The cast requires the root of image_full_screen to be a RelativeLayout, and destroyItem
        // relies on the same rule.
        return view == ((RelativeLayout) obj);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again on every call and kept only in this field.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_full_screen, container, false);


        ImageView imgDisplay = viewLayout.findViewById(R.id.imgFullscreen);

        // The load runs asynchronously, and the loading1 drawable is shown until the image
        // arrives.
        GlideApp.with(mContext).load(_imagePaths.get(position)).placeholder(R.drawable.loading1).into(imgDisplay);

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
