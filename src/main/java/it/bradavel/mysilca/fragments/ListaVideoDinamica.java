/*
 * Downloads a JSON list of video categories for the device language, shows their titles in a list,
 * and opens another screen for the tapped entry. onActivityCreated starts the background task, and
 * its result is parsed on the UI thread into the shared categories and titles arrays. Tapping row
 * N reads element N of categories, so both arrays must keep the same order.
 */
package it.bradavel.mysilca.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.ListaPlaylistCategoriaSelezionata;
import it.bradavel.mysilca.activities.ListaTutorialsProdotto;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaVideoDinamica extends FragmentTrackerBI
{
	/**
	 * Parsed categoryList, kept so the click listener can read the entry behind a tapped row.
	 */
	JSONArray categories;
	ListView listView;
	String[] titles;
	@Override
	public String getTrackingExtra()
	{
		return "";
	}

	@Override
	public String getTrackingName()
	{
		return "List videos";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DownloadJsonCategoriePlaylist downloadVideo = new DownloadJsonCategoriePlaylist();
		// The device language code "it", for example, gives a query ending in videos/list?lang=it.
		// This runs after onCreateView, so listView is already set when the task finishes.
		String URL = getString(R.string.urlWsWithVersioning)+"videos/list?lang="+ Locale.getDefault().getLanguage();
		downloadVideo.execute(URL);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.products_notoolbar, container, false);

		listView=(ListView)view.findViewById(R.id.listViewProdotti);
		return view;
	}

	private class DownloadJsonCategoriePlaylist extends AsyncTask<String,Void,String>
	{
		
		@Override
		protected String doInBackground(String... urls)
		{
			WebContentsRetriever webContentsRetriever=new WebContentsRetriever();
			String risultato=webContentsRetriever.getPageStringContent(urls[0]);
			return risultato;
		}
		@Override
		protected void onPostExecute(String result)
		{
			
			showCategories(result);
		}
		/**
		 * Does no work once the fragment is detached, since getActivity would then give no context
		 * for the adapter or the intents. A null or empty download is only logged, and the list
		 * stays empty.
		 */
		protected void showCategories(String result) 
		{
			if(!isAdded())
			{
				return;
			}
			if(result==null||result.equals(""))
			{
				Log.i("download lista video", "no data found");
			}
			else
			{
				categories=null;
				JSONObject json=null;
				try {
					json = new JSONObject(result);
					categories=json.getJSONArray("categoryList");
					// Holds one title per category, in the same index order. An entry without a
					// title shows as an empty row instead of dropping out and shifting the later
					// indices.
					titles=new String[categories.length()];
					for(int i=0;i<categories.length();i++)
					{
						try {
							titles[i] = categories.getJSONObject(i).getString("title");
						} catch (JSONException e) {
							e.printStackTrace();
							titles[i] ="";
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					// If the root object or its categoryList can't be parsed, no adapter is set at
					// all.
					return;
				}
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(), R.layout.row_singoloproducts, R.id.txtNomeProdotto,titles);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener((parent, view, position, id) -> {
					try {
						JSONObject item = categories.getJSONObject(position);
						// Kind playlist opens the tutorial list with the entry's video ids, and
						// kind category passes the whole entry as JSON text to the category
						// screen. Any other kind does nothing.
						if (item.getString("kind").equals("playlist")) {
							ArrayList<String> videoList = new ArrayList<String>();
							JSONArray videos = item.getJSONArray("playlist");
							for (int i = 0; i < videos.length(); i++) {
								videoList.add(videos.getJSONObject(i).getString("video_id"));
							}
							Intent tutorial = new Intent(getActivity(), ListaTutorialsProdotto.class);
							tutorial.putStringArrayListExtra("LIST_VIDEO", videoList);
							tutorial.putExtra("title", item.getString("title"));
							startActivity(tutorial);
						} else if (item.getString("kind").equals("category")) {
							Intent listaVideo = new Intent(getActivity(), ListaPlaylistCategoriaSelezionata.class);
							listaVideo.putExtra("JSON_CATEGORY", item.toString());
							startActivity(listaVideo);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				});
			}
		}
	}
}
