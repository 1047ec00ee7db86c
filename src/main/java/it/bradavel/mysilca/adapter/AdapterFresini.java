package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.Fresino;

import java.util.ArrayList;

/**
 * Rows of the cutters table: the cutter code and how many keys it cuts.
 */
public class AdapterFresini extends ArrayAdapter<Fresino> {

    private LayoutInflater inflater;
    private int resource;

    public AdapterFresini(Context context, int resource, ArrayList<Fresino> listFresini) {
        super(context, resource, listFresini);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Fresino fresino = getItem(position);
        View rootView = convertView;
        ViewHolder holder;
        // A row is inflated only when there is no recycled view. Recycled rows reuse the
        // ViewHolder stored in their tag.
        if (rootView == null) {
            rootView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.code = (TextView) rootView.findViewById(R.id.txtCodiceFresino);
            holder.count = (TextView) rootView.findViewById(R.id.txtNumeroChiavi);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        holder.code.setText(fresino.getCode());
        holder.count.setText(String.valueOf(fresino.getCount()));

        return rootView;
    }

    private class ViewHolder {
        TextView code;
        TextView count;
    }
}
