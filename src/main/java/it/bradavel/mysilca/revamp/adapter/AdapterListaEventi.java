package it.bradavel.mysilca.revamp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

/**
 * Fills each event row from an Event. Rows are recycled through a ViewHolder kept in the row's
 * tag, so every field must be set on every call or a reused row keeps the previous event's data.
 */
public class AdapterListaEventi extends ArrayAdapter<Event> {
    private final Context context;
    private int resource;

    private final List<Event> listaEventi;
    private LayoutInflater inflater;



    // view lookup cache stored in tag

    private static class ViewHolder {
        ImageView image;
        TextView date;
        TextView title;
    }

    public AdapterListaEventi(Context context, int resource, List<Event> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        listaEventi = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Event event = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag


        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row get the parent's layout
            // params, while the list adds the row itself.
            convertView = inflater.inflate(resource, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imgEventoNews);
            viewHolder.title = (TextView) convertView.findViewById(R.id.txtTitoloEventoNews);
            viewHolder.date = (TextView) convertView.findViewById(R.id.txtDataCategEventoNews);

            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);

        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }



        // Loading into a reused ImageView replaces any earlier request for it, so a recycled row
        // shows the placeholder rather than the previous thumbnail until this one loads.
        GlideApp.with(context).load(event.thumb_image).placeholder(R.drawable.placeholder_min).into(viewHolder.image);

        // Shows the range as "<start> - <finish>", both already formatted on the Event.
        viewHolder.date.setText(event.event_start_date_formatted + " - " + event.event_finish_date_formatted);
        viewHolder.title.setText(event.title);


        return convertView;
    }



}
