/*
 * Binds drawer menu entries to rows of navdrawer_list_item. Each row gets its icon, title, title
 * color and title opacity from its NavDrawerElemento. Recycled rows are reused, and because every
 * field is rewritten on each call, no value from an earlier entry remains.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.NavDrawerElemento;

import java.util.ArrayList;

/**
 * Represents an navdrawer list adapter
 */
public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerElemento> navDrawerElenco;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerElemento> navDrawerElenco) {
        this.context = context;
        this.navDrawerElenco = navDrawerElenco;
    }

    @Override
    public int getCount() {
        return navDrawerElenco.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerElenco.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only for a new row; later calls reuse the view that is passed in.
            convertView = mInflater.inflate(R.layout.navdrawer_list_item, null);
        }

        ImageView imgIcon = convertView.findViewById(R.id.icon);
        TextView txtTitle = convertView.findViewById(R.id.title_item2);
        imgIcon.setImageResource(navDrawerElenco.get(position).getIcona());
        txtTitle.setText(navDrawerElenco.get(position).getTitle());
        // Entries whose getConnectivity is false get a title drawn at alpha 0.5; all others get
        // full opacity of 1.
        txtTitle.setAlpha(navDrawerElenco.get(position).getConnectivity() ? 1f : 0.5f);
        txtTitle.setTextColor(navDrawerElenco.get(position).getColorText());
        return convertView;
    }
}
