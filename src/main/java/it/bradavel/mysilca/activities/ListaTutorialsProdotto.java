/*
 * Lists videos for a set of YouTube ids passed in by the caller. onCreate reads the "title" and
 * "LIST_VIDEO" extras, joins the ids with commas and starts DownloadVideoBrand, which fetches the
 * video details off the UI thread. Its onPostExecute builds one row per returned video and makes a
 * tap open SchedaVideo with that video's id, description and title. The list loads once per
 * creation and has no filter.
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
import android.widget.ListView;


import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterVideoPlaylist;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaVideoAir4Json;
import it.bradavel.mysilca.jsonmodel.VideoBrandAir4Json;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;

public class ListaTutorialsProdotto extends ActivityTrackerBI {

    /**
     * Rows given to the adapter; showVideos replaces this list, and the row click listener reads
     * it.
     */
    ArrayList<VideoPlaylist> videoPlaylists;
    /**
     * Video ids received through the LIST_VIDEO extra; restituisciListaId joins them for the
     * request.
     */
    ArrayList<String> videoIds;
    ListView videoListView;
    AdapterVideoPlaylist videoAdapter;
    /**
     * Title from the launching intent, shown in the action bar and used in the tracking name.
     */
    String title;

    //metodo per il recupero della lista degli id
    private String restituisciListaId (){
        // Builds "id1,id2,id3" with commas only between entries; an empty list gives an empty
        // string.
        String listavideoid = "";
        for (int i = 0; i <videoIds.size() ; i++) {
            listavideoid = listavideoid+(i>0?",":"")+videoIds.get(i);

        }
        Log.i("listavideo", listavideoid);
        return listavideoid;
    }

    @Override
    public String getTrackingName() {
        // Example: the title "Air4" gives "List videos - Air4"; a missing title gives "List videos
        // - null" through string concatenation.
        return "List videos - "+title;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_playlist_dinamica);

        Intent intent=getIntent();
        // Read before the action-bar setup so that setTitle below can use it.
        title=intent.getStringExtra("title");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title);

        //orientamento orizzontale sui tablet, verticale sugli smartphone
        if(MyBradavelApplication.get().isTablet()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        videoListView=(ListView)findViewById(R.id.listPlaylist);
        videoIds=new ArrayList<>();

        // The ids arrive from the caller as a string ArrayList extra.
        videoIds=intent.getStringArrayListExtra("LIST_VIDEO");
        //ottengo la chiave di accesso youtube
        final String youtubeKey=getString(R.string.youtube_key);

        // Asks the YouTube videos endpoint under urlServer for snippet data on all ids in a single
        // request.
        String json = getString(R.string.urlServer) + "youtube/v3/videos?part=snippet&id="+restituisciListaId()+"&key="+youtubeKey;
        // Started once here; nothing requests the list again while the activity lives.
        new ListaTutorialsProdotto.DownloadVideoBrand().execute(json);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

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
         * A null, empty or unparseable response returns before setAdapter, so the list view gets
         * no new adapter.
         */
        protected void showVideos(String sJson) {
            videoPlaylists = new ArrayList<>();

            if (sJson != null) {
                if (!sJson.equals("")) {

                    ListaVideoAir4Json filmati = ListaVideoAir4Json.parse(sJson);
                    if (filmati == null) {
                        return;
                    }

                    // Each item supplies its title, id, medium thumbnail URL and description, in
                    // response order.
                    for (VideoBrandAir4Json item : filmati.items) {
                        videoPlaylists.add(new VideoPlaylist(item.snippet.title, item.id,item.snippet.thumbnails.medium.url,item.snippet.description));
                    }

                    videoAdapter = new AdapterVideoPlaylist(getApplicationContext(), R.layout.row_singolovideo, videoPlaylists);

                    //aggancio l'adapter alla listview
                    videoListView.setAdapter(videoAdapter);

                    // The row position indexes videoPlaylists, the list the adapter was built
                    // from, and the chosen video's id, description and title go to SchedaVideo.
                    videoListView.setOnItemClickListener((parent, view, position, id) -> {
                        Intent i = new Intent(getApplicationContext(), SchedaVideo.class);
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_ID, videoPlaylists.get(position).getId());
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, videoPlaylists.get(position).getDescrizione());
                        i.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, videoPlaylists.get(position).getTitle());
                        startActivity(i);
                    });
                }

            }

        }
    }

}
