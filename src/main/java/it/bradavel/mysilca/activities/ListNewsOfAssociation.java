/*
 * Lists the news of one association, which arrives as a parcelable list together with the
 * association name in the launching intent. Each row shows a preview image, a formatted date and a
 * title, and tapping a row opens the detail screen for that news item along with the association
 * name. The tracking name reported to the base class is built from the same association name.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.model.NewsAssociation;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

public class ListNewsOfAssociation extends ActivityTrackerBI {

	private AdapterNewsAssociations adapter;
	ListView listNews;
	String associationName;
	ArrayList<NewsAssociation> news;
	Context context;
	private final static String TAG = ListNewsOfAssociation.class.getSimpleName();

	@Override
	public String getTrackingName() {
		// associationName is only set in onCreate, so before that this gives "List news of null".
		return "List news of " + associationName;
	}

	@Override
	public String getTrackingExtra() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final MyBradavelApplication application = MyBradavelApplication.get();
		if (application.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.list_news_association);

		// Kept so the adapter and the image loader can use the activity as their context.
		this.context = this;
		Intent intent = getIntent();
		associationName = intent.getStringExtra("name");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(
				new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(associationName);

		listNews = (ListView) findViewById(R.id.listAssociations);
		news = intent.getParcelableArrayListExtra("list");
		// The intent must carry the "list" extra, because size() is called on it here with no null
		// check.
		Log.d(TAG, String.valueOf(news.size()));
		populateListAssociations(news);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The click listener captures the same list the adapter shows, so a row position maps straight
	 * to its NewsAssociation.
	 */
	private void populateListAssociations(final ArrayList<NewsAssociation> list) {
		adapter = new AdapterNewsAssociations(context,
				R.layout.row_singolanews_evento, list);
		listNews.setAdapter(adapter);

		listNews.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ListNewsOfAssociation.this,
                    SchedaNewsAssociazione.class);
            NewsAssociation news = list.get(position);
            intent.putExtra("news", news);
            intent.putExtra("association", associationName);
            startActivity(intent);
        });
	}

	/**
	 * Array adapter that turns each NewsAssociation into one row layout, using a ViewHolder so
	 * recycled rows skip the findViewById lookups.
	 */
	class AdapterNewsAssociations extends ArrayAdapter<NewsAssociation> {

		private final Context context;
		private int resource;
		private final ArrayList<NewsAssociation> listAssociations;
		private LayoutInflater inflater;

		public AdapterNewsAssociations(Context context, int textViewResourceId,
				ArrayList<NewsAssociation> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.resource = textViewResourceId;
			this.listAssociations = objects;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsAssociation data = getItem(position);
			ViewHolder viewHolder;

			// A new row is inflated with attachToRoot false, because the ListView attaches the
			// returned view itself; recycled rows reuse the holder kept in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(resource, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.imgEventoNews);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.txtTitoloEventoNews);
				viewHolder.dateCategory = (TextView) convertView
						.findViewById(R.id.txtDataCategEventoNews);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			// Every row loads its image again, with a placeholder while loading, so a recycled row
			// does not keep the previous item's picture.
			GlideApp.with(context).load(data.getLinkAnteprima())
					.placeholder(R.drawable.placeholder_min)
					.into(viewHolder.image);
			viewHolder.dateCategory.setText(data.getData_formattata());
			viewHolder.title.setText(data.getTitle());

			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			TextView title, dateCategory;
		}
	}
}
