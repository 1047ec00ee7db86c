/*
 * Lists help-desk tutorial videos filtered by brand. onCreate starts DownloadJsonHelpdeskTutorials
 * on a catalogue URL, and its result groups video ids by brand into brandVideoIds and brandNames
 * and fills the spinner. Each spinner selection joins the chosen brand's ids and starts
 * DownloadVideoBrand against the YouTube Data API videos endpoint; its result becomes
 * videoPlaylist and the list adapter. Both tasks fetch in doInBackground and touch the activity's
 * shared fields only in onPostExecute, on the main thread. Tapping a video opens SchedaVideo with
 * its id, description and title.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterVideoPlaylist;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaTutorialsAir4Json;
import it.bradavel.mysilca.jsonmodel.ListaVideoAir4Json;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpdeskTutorials extends ActivityTrackerBI {
    Spinner playlistSpinner;
    ListView playlistView;
    String youtubeKey;
    /**
     * Holds the video ids for each brand name, plus a key for the all-videos label that holds
     * every id in catalogue order.
     */
    HashMap<String,ArrayList<String>> brandVideoIds;
    ListaTutorialsAir4Json tutorialsJson;
    AdapterVideoPlaylist videoAdapter;
    ArrayList<VideoPlaylist> videoPlaylist;
    /**
     * The all-videos label comes first, then each brand in the order it first appears in the
     * catalogue.
     */
    ArrayList<String> brandNames;
    int selectedBrandPosition;
    String selectedBrand;
    
    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        return "Helpdesk - tutorials";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyBradavelApplication.get().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.lista_playlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.buttonTutorials);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        
        playlistSpinner = (Spinner) findViewById(R.id.spinnerPlaylist);
        playlistView = (ListView) findViewById(R.id.listPlaylist);
        
        youtubeKey = getString(R.string.youtube_key);
        brandVideoIds = new HashMap<>();
        brandNames = new ArrayList<>();
        tutorialsJson = new ListaTutorialsAir4Json();

        new DownloadJsonHelpdeskTutorials().execute(new String[]{getString(R.string.urlWsNoVersioning)+"videos/tutorial_helpdesk.json"});
    }
    
    private class DownloadJsonHelpdeskTutorials extends AsyncTask {

        /**
         * Blocking fetch of the first URL, called only from doInBackground.
         */
        protected String fetchPageContent(String... urls) {
            WebContentsRetriever webContentsRetriever = new WebContentsRetriever();
            return webContentsRetriever.getPageStringContent(urls[0]);
        }

        /**
         * A missing or empty response leaves the spinner without an adapter, so no video list is
         * ever requested.
         */
        protected void showBrands(String entry) {
            videoPlaylist = new ArrayList<VideoPlaylist>();
            if (entry != null && !entry.equals("")) {
                brandNames.add(getString(R.string.allVideos));
                Gson videosReceived = new GsonBuilder().create();
        		tutorialsJson = videosReceived.fromJson(entry,ListaTutorialsAir4Json.class);
        		ArrayList<String> totalVideos = new ArrayList<String>();
        		// For example, videos v1 (brand A), v2 (B) and v3 (A) give brandNames [all, A, B],
        		// with A mapped to [v1, v3], B to [v2] and the all-videos label to [v1, v2, v3].
        		for(int i=0; i<tutorialsJson.video.length; i++) {
        			String k = tutorialsJson.video[i].brand;
        			totalVideos.add(tutorialsJson.video[i].video_id);
        			
        			if(!brandVideoIds.containsKey(k)) {
        				ArrayList<String> tempVideos = new ArrayList<String>();
        				tempVideos.add(tutorialsJson.video[i].video_id);
        				brandVideoIds.put(k, tempVideos);
        				brandNames.add(k);
        			}
        			else {
        				ArrayList<String> tempVideos = brandVideoIds.get(k);
        				tempVideos.add(tutorialsJson.video[i].video_id);
        				brandVideoIds.remove(k);
        				brandVideoIds.put(k, tempVideos);
        				Log.i("popolo hashmap","KEY GI\u00e0 PRESENTE!");
        			}
        		}
        		
        		brandVideoIds.put(getString(R.string.allVideos), totalVideos);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, brandNames);  
                playlistSpinner.setAdapter(dataAdapter);
                
                // With a non-empty adapter the spinner starts on position 0, the all-videos label.
                selectedBrandPosition = playlistSpinner.getSelectedItemPosition();
                selectedBrand = brandNames.get(selectedBrandPosition);
                
                playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                	
					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
						
						selectedBrandPosition = playlistSpinner.getSelectedItemPosition();
                		selectedBrand = brandNames.get(selectedBrandPosition);
                		Log.i("num video:",String.valueOf(brandVideoIds.get(selectedBrand).size()));
                		
                		// comma-separated video ids for the YouTube request
                		String videoList = "";
                		// Joins the ids with commas, so [v1, v3] becomes "v1,v3", the list form
                		// that the endpoint's id parameter accepts.
                		for (int j=0; j<brandVideoIds.get(selectedBrand).size(); j++) {
                			if(j>0)
                				videoList+=",";
                			videoList+=brandVideoIds.get(selectedBrand).get(j);
                		}
                		Log.i("listavideo", videoList);
                		// part=snippet asks for the title, description and thumbnails that
                		// showVideos reads. The API key comes from a string resource.
                		new DownloadVideoBrand().execute(new String[]{getString(R.string.urlServer) + "youtube/v3/videos?part=snippet&id="+videoList+"&key="+youtubeKey});
							
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});			
            }
        }
        
        @Override
        protected Object doInBackground(Object[] objs) {
            // execute received a String[] as its varargs array itself, so this cast holds. Only
            // the first URL is fetched.
            return fetchPageContent((String[])objs);
        }

        @Override
        protected void onPostExecute(Object obj) {
            showBrands((String)obj);
        }
    }
    
    private class DownloadVideoBrand extends AsyncTask {

        protected String fetchPageContent(String... urls) {
            WebContentsRetriever webContentsRetriever = new WebContentsRetriever();
            return webContentsRetriever.getPageStringContent(urls[0]);
        }

        protected void showVideos(String entry) {
            videoPlaylist = new ArrayList<VideoPlaylist>();
            // Clearing first means a failed, empty or unparsable response leaves an empty list
            // instead of the previous brand's videos.
            playlistView.setAdapter(null);
            if (entry != null && !entry.equals("")) {
        		ListaVideoAir4Json videosJson = ListaVideoAir4Json.parse(entry);
        		if (videosJson == null) {
        			return;
        		}
        		for(int i=0; i<videosJson.items.length; i++) {        			
        			// Each item must carry a snippet with a medium thumbnail. Each one becomes a
        			// row, in response order.
        			videoPlaylist.add(new VideoPlaylist(videosJson.items[i].snippet.title, 
        					videosJson.items[i].id, 
        					videosJson.items[i].snippet.thumbnails.medium.url, 
        					videosJson.items[i].snippet.description));
        		}          

                videoAdapter = new AdapterVideoPlaylist(getApplicationContext(), R.layout.row_singolovideo, videoPlaylist);
                playlistView.setAdapter(videoAdapter);
                playlistView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	Intent intent = new Intent(getApplicationContext(), SchedaVideo.class);
                    	// position indexes videoPlaylist, which matches the adapter's rows because
                    	// the adapter was built from that same list.
                    	intent.putExtra(SchedaVideo.EXTRA_VIDEO_ID, videoPlaylist.get(position).getId());
                    	intent.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, videoPlaylist.get(position).getDescrizione());
                    	intent.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, videoPlaylist.get(position).getTitle());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            return fetchPageContent((String[])objs);
        }

        @Override
        protected void onPostExecute(Object obj) {
            showVideos((String)obj);
        }
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}
    
}
