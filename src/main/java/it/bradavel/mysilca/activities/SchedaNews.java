/*
 * Shows a news detail page. start copies a news item's image, title, date, category, content,
 * gallery, video and PDF list into extras. onCreate hands the layout and the common fields to the
 * shared showNewsDetail, then adds a date and category line read from those extras.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.News;
import it.bradavel.mysilca.shared.AppNewsEventExt;

public class SchedaNews extends AppNewsEventExt {


    public static void start(Context context, News news){
        Intent intent = new Intent(context, SchedaNews.class);

        intent.putExtra("URL_IMMAGINE", news.getImmagineGrande());
        intent.putExtra("TITOLO_NEWS",news.getTitolo());
        intent.putExtra("DATA_NEWS", news.getDataFormattata());
        intent.putExtra("CATEGORIA_NEWS", news.getCategoriaNome());
        intent.putExtra("CONTENUTO", news.getContenuto());
        intent.putParcelableArrayListExtra("GALLERY_NEWS", news.getListImages());
        intent.putExtra("VIDEO", news.getVideo());
        intent.putParcelableArrayListExtra("LISTA_PDF", news.getListaPdf());

        context.startActivity(intent);
    }


    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        // Joins a fixed prefix with the inherited title, for example "Detail News - Opening".
        return "Detail News" + " - " + title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        extraText = "Detail News" + " - ";

        showNewsDetail(R.layout.scheda_news, R.string.titleNews, "News");

        // Date and category are joined by a spaced dash, the same separator the event page uses
        // between its dates.
        TextView dataCategoria = (TextView)findViewById(R.id.txtDataCategoriaNews);
        dataCategoria.setText(intent.getStringExtra("DATA_NEWS")+"  -  "+ intent.getStringExtra("CATEGORIA_NEWS"));

    }

}
