package it.bradavel.mysilca.revamp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.database.entity.News;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

/**
 * Fills each news row from a News item. Rows are recycled through a ViewHolder kept in the row's
 * tag, so every field must be set on every call or a reused row keeps the previous item's data.
 */
public class AdapterListaNews extends ArrayAdapter<News> {
    private final Context context;
    private int resource;
    private final List<News> listaNews;
    private LayoutInflater inflater;

    // view lookup cache stored in tag
    private static class ViewHolder {
        ImageView image;
        TextView date;
        TextView title;
    }

    public AdapterListaNews(Context context, int resource, List<News> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        listaNews = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        News news = getItem(position);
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
        // shows the placeholder until this thumbnail loads.
        GlideApp.with(context).load(news.thumb_image).placeholder(R.drawable.placeholder_min).into(viewHolder.image);

            // Reads as "<publish date> - <category name>".
            viewHolder.date.setText(news.publish_date_formatted + " - " + news.category_name);
        viewHolder.title.setText(news.title);


        return convertView;
    }



}
