/*
 * Shows remote tutorial videos that can be filtered by brand. onCreate requests a tutorial
 * catalogue for the device language. DownloadJsonTutorialsAir4 fetches that catalogue off the UI
 * thread, groups the video ids by brand and fills the spinner with an all-videos entry followed by
 * each brand. Each spinner selection joins that brand's ids and starts DownloadVideoBrand, which
 * fetches the matching video details, rebuilds the list adapter and makes each row open
 * SchedaVideo. The fields are shared by both tasks and the spinner listener, and doInBackground
 * reads none of them.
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

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterVideoPlaylist;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaTutorialsAir4Json;
import it.bradavel.mysilca.jsonmodel.ListaVideoAir4Json;
import it.bradavel.mysilca.jsonmodel.TutorialAir4;
import it.bradavel.mysilca.jsonmodel.VideoBrandAir4Json;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ListaTutorialsAir4 extends ActivityTrackerBI {

    /**
     * Rows currently shown in the list; showVideos replaces this with a new list on every
     * response.
     */
    ArrayList<VideoPlaylist> videoPlaylists;
    /**
     * Spinner labels: index 0 is the all-videos string, then each distinct brand in the order it
     * first appears in the JSON, so a spinner position indexes this list directly.
     */
    ArrayList<String> brandNames;
    /**
     * Maps a brand label to its video ids in JSON order; the all-videos label maps to every id, so
     * every spinner label is a key here.
     */
    HashMap<String, ArrayList<String>>brandVideoIds;
    Spinner brandSpinner;
    ListView videoListView;
    ListaTutorialsAir4Json tutorialsJson;
    /**
     * Spinner position and the label at that position, refreshed on each selection.
     */
    int selectedBrandIndex;
    String selectedBrand;
    AdapterVideoPlaylist videoAdapter;
    /**
     * API key read from resources and appended to every video-details request.
     */
    String youtubeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //orientamento orizzontale sui tablet, verticale sugli smartphone
        if(MyBradavelApplication.get().isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.lista_playlist);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.remoteTutorials);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);

        brandSpinner=(Spinner)findViewById(R.id.spinnerPlaylist);
        videoListView=(ListView)findViewById(R.id.listPlaylist);
        youtubeKey=getString(R.string.youtube_key);
        brandVideoIds = new HashMap<>();
        brandNames=new ArrayList<>();
        // Empty placeholder until the download returns; showTutorials replaces it with the parsed
        // object.
        tutorialsJson=new ListaTutorialsAir4Json();

        // The language code comes from the default locale, so an Italian device requests
        // ...air4-tutorials?lang=it. Nothing is shown until this task returns.
        new ListaTutorialsAir4.DownloadJsonTutorialsAir4().execute(getString(R.string.urlWsWithVersioning)+"air4-tutorials?lang="+ Locale.getDefault().getLanguage());

    }

    @Override
    public String getTrackingName() {
        // Fixed label with an empty extra, unlike ListaTutorialsProdotto, which adds its title.
        return "Remote tutorials";
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the tutorial catalogue and builds the brand spinner from it.
     */
    private class DownloadJsonTutorialsAir4 extends AsyncTask<String, Void, String> {
        // Worker thread
        @Override
        protected String doInBackground(String... url) {
            String strContent = "";
            WebContentsRetriever wcr = new WebContentsRetriever();
            // Only the first URL is used; the raw response text goes on to onPostExecute.
            strContent = wcr.getPageStringContent(url[0]);

            return strContent;
        }

        // UI thread
        @Override
        protected void onPostExecute(String result) {
            showTutorials(result);
        }

        /**
         * A null or empty response leaves the spinner empty and starts no further download.
         */
        protected void showTutorials(String sJson) {
            videoPlaylists = new ArrayList<>();

            if (sJson != null){
                if (!sJson.equals("")){

                    // Added before any brand so it sits at spinner position 0.
                    brandNames.add(getString(R.string.allVideos));
                    tutorialsJson=new Gson().fromJson(sJson, ListaTutorialsAir4Json.class);

                    ArrayList<String> allVideoId=new ArrayList<>();

                    // Groups ids by brand. Example: the entries (A,v1), (B,v2), (A,v3) give
                    // brandNames [all, A, B], A→[v1,v3] and B→[v2], and after the loop
                    // all→[v1,v2,v3].
                    for (TutorialAir4 item:tutorialsJson.video) {
                        String key=item.brand;
                        allVideoId.add(item.video_id);
                        if(!brandVideoIds.containsKey(key)){
                            ArrayList<String> videos=new ArrayList<>();
                            videos.add(item.video_id);
                            brandVideoIds.put(key,videos);
                            brandNames.add(item.brand);
                        }else{
                            // For a repeated brand, the id is appended to its existing list and
                            // that list is stored again under the same key. brandNames is left
                            // unchanged, so each brand appears once.
                            ArrayList<String> videos=brandVideoIds.get(key);
                            videos.add(item.video_id);
                            brandVideoIds.remove(key);
                            brandVideoIds.put(key,videos);
                            Log.i("popolo hashmap", "KEY Già PRESENTE!");
                        }
                    }
                    // Stored after the loop so the all-videos entry holds every id in JSON order.
                    brandVideoIds.put(getString(R.string.allVideos),allVideoId);

                    // The adapter is built on brandNames itself, so spinner positions line up with
                    // its indices.
                    ArrayAdapter<String> brandAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, brandNames);
                    brandSpinner.setAdapter(brandAdapter);
                    //setto la prima voce selezionata di default
                    selectedBrandIndex=brandSpinner.getSelectedItemPosition();
                    // At the default position 0 this is the all-videos label. No download starts
                    // here; the list is filled only by the listener below.
                    selectedBrand=brandNames.get(selectedBrandIndex);

                    // Each selection downloads details for that brand's videos and replaces the
                    // list.
                    brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedBrandIndex=brandSpinner.getSelectedItemPosition();
                            selectedBrand=brandNames.get(selectedBrandIndex);

                            Log.i("num video:",String.valueOf(brandVideoIds.get(selectedBrand).size()));

                            String videoListIds="";
                            // Joins ids with commas between entries only, so [v1,v3] becomes
                            // "v1,v3".
                            for (int i=0;i<brandVideoIds.get(selectedBrand).size();i++){
                                videoListIds=videoListIds+(i>0?",":"")+brandVideoIds.get(selectedBrand).get(i);
                            }
                            Log.i("listavideo", videoListIds);
                            //chiamata ws json per l'ottenimento dei filmati
                            String json = getString(R.string.urlServer) + "youtube/v3/videos?part=snippet&id=" + videoListIds + "&key=" + youtubeKey;
                            // A new task starts on every selection. It calls the YouTube videos
                            // endpoint under urlServer, with part=snippet, the joined ids and the
                            // key.
                            new ListaTutorialsAir4.DownloadVideoBrand().execute(json);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }
        }

    }

    /**
     * Turns a video-details response into list rows that open SchedaVideo.
     */
    private class DownloadVideoBrand extends AsyncTask<String, Void, String> {
        // Worker thread
        @Override
        protected String doInBackground(String... url) {
            String strContent = "";
            WebContentsRetriever wcr = new WebContentsRetriever();
            strContent = wcr.getPageStringContent(url[0]);

            return strContent;
        }

        // UI thread
        @Override
        protected void onPostExecute(String result) {
            showVideos(result);
        }

        /**
         * A null or empty response, or one that ListaVideoAir4Json.parse returns as null, leaves
         * the list view on its previous adapter and click listener.
         */
        protected void showVideos (String sJson) {
            videoPlaylists = new ArrayList<>();

            if (sJson != null) {
                if (!sJson.equals("")) {

                    ListaVideoAir4Json filmati = ListaVideoAir4Json.parse(sJson);
                    if (filmati == null) {
                        return;
                    }

                    // One row per returned item in response order, taking the title, id, medium
                    // thumbnail URL and description from it.
                    for (VideoBrandAir4Json item : filmati.items) {
                        videoPlaylists.add(new VideoPlaylist(item.snippet.title, item.id,item.snippet.thumbnails.medium.url,item.snippet.description));
                    }

                    // A new adapter each time, so switching brands replaces the rows rather than
                    // appending to them.
                    videoAdapter = new AdapterVideoPlaylist(getApplicationContext(), R.layout.row_singolovideo, videoPlaylists);

                    //aggancio l'adapter alla listview
                    videoListView.setAdapter(videoAdapter);

                    // Reads the list this adapter was built from. Position matches because the
                    // adapter was built from that same list.
                    final ArrayList<VideoPlaylist> shownPlaylists = videoPlaylists;
                    // Passes the tapped row's id, description and title to SchedaVideo.
                    videoListView.setOnItemClickListener((parent, view, position, id) -> {
                        Intent i = new Intent(getApplicationContext(), SchedaVideo.class);
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_ID, shownPlaylists.get(position).getId());
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, shownPlaylists.get(position).getDescrizione());
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, shownPlaylists.get(position).getTitle());
                        startActivity(i);
                    });
                }

            }

        }
    }
}
