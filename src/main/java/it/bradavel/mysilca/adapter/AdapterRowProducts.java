/*
 * Fills each list row from one product pair. A row layout is inflated only when no recycled view
 * is offered; its image and text views are then found once and cached in a ViewHolder stored as
 * the view's tag, so a reused row skips the lookups. Glide loads the image into the cached view,
 * showing a placeholder until it arrives.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

/**
 * Rows of the products list: each Pair holds the image URL first and the title second.
 */
public class AdapterRowProducts extends ArrayAdapter<Pair<String, String>> {

    private final Context context;
    private LayoutInflater inflater;
    private int resource;

    public AdapterRowProducts(Context context, int resource, ArrayList<Pair<String, String>> listProducts) {
        super(context, resource, listProducts);
        this.context = context;
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<String, String> product = getItem(position);
        View rootView = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to reuse; a reused row already carries the
        // holder set as its tag below.
        if (rootView == null) {
            // Passing parent with attachToRoot false lets the row's layout params resolve against
            // the list without adding the row to it.
            rootView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) rootView.findViewById(R.id.imgIconaProdotto);
            holder.title = (TextView) rootView.findViewById(R.id.txtNomeProdotto);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        // Both views are set on every call, because a recycled row still shows the previous item's
        // image and title.
        GlideApp.with(context).load(product.first).placeholder(R.drawable.placeholder_min).into(holder.image);
        holder.title.setText(product.second);

        return rootView;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
    }
}
