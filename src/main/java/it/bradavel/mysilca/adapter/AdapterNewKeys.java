/*
 * Shows each Chiave of a list as one row, reusing the rows the list recycles. getView inflates the
 * row layout only for a fresh row, looks up its four TextViews once and keeps them in a ViewHolder
 * stored as the row's tag. On every call all four texts are set again from the item at that
 * position, so a recycled row never keeps text from its earlier key.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.Chiave;

import java.util.ArrayList;

/**
 * Rows of the new keys list: name, brand, profile and cut of each key.
 */
public class AdapterNewKeys extends ArrayAdapter<Chiave> {

    private final Context context;
    private LayoutInflater inflater;
    private int resource;

    /**
     * resource is the row layout that getView inflates for every fresh row.
     */
    public AdapterNewKeys(Context context, int resource, ArrayList<Chiave> listKeys) {
        super(context, resource, listKeys);
        this.context = context;
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Chiave key = getItem(position);
        View rootView = convertView;
        ViewHolder holder;
        // convertView is null when the list has no row to recycle; inflate gets parent for the
        // layout params, but false leaves attaching the row to the list.
        if (rootView == null) {
            rootView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) rootView.findViewById(R.id.txtNomeChiave);
            holder.brand = (TextView) rootView.findViewById(R.id.txtMarcaChiave);
            holder.profile = (TextView) rootView.findViewById(R.id.txtProfiloChiave);
            holder.cut = (TextView) rootView.findViewById(R.id.txtTranciatoChiave);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        holder.name.setText(key.getNome());
        // The brand line is the string resource, a colon and a space, then the brand: for brand B
        // it reads prefix + ": B".
        holder.brand.setText(context.getString(R.string.preMarcaNuoveChiavi) + ": " + key.getMarca());
        holder.profile.setText(key.getProfilo());
        holder.cut.setText(key.getTranciato());

        return rootView;
    }

    private class ViewHolder {
        TextView name;
        TextView brand;
        TextView profile;
        TextView cut;
    }
}
