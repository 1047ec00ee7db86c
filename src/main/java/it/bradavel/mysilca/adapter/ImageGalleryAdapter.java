/*
 * Shows a list of image URLs as fixed-size thumbnails in a list or grid. Recycled ImageViews are
 * reused, and each picture is loaded through Glide with center cropping.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> listUrlImage;

    public ImageGalleryAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        listUrlImage = list;
    }

    @Override
    public int getCount() {
        return listUrlImage.size();
    }

    @Override
    public Object getItem(int position) {
        return listUrlImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ImageView imageView;
        if (view == null) {
            // if it's not recycled, create a new view
            imageView = new ImageView(mContext);
        } else {
            imageView = (ImageView) view;
        }
        // Glide binds the new request to this ImageView, so a recycled view drops the load it
        // started for its earlier position.
        GlideApp.with(mContext).load(listUrlImage.get(position)).centerCrop().into(imageView);

        // Each cell is 200 by 200 pixels. AbsListView params are used because the parent is a
        // ListView or GridView.
        imageView.setLayoutParams(new AbsListView.LayoutParams(200, 200));

        return imageView;
    }
}
