/*
 * Displays the videos of one playlist whose JSON the caller passes in the "JSON_PLAYLIST" extra,
 * with no network request. onCreate reads the title from the top-level snippet.title using
 * org.json. It then parses the same string with Gson into ListaVideo and turns each item into a
 * row. Tapping a row opens SchedaVideo with that row's video id, description and title.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.AdapterVideoPlaylist;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.jsonmodel.ListaVideo;
import it.bradavel.mysilca.jsonmodel.Video;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.shared.AppCompatActivityExt;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListaVideoPlaylistSelezionata extends AppCompatActivityExt {

    /**
     * Set to this activity in onCreate; used for the adapter and for the SchedaVideo intents.
     */
    Context context;

    // Oggetto JSON da visualizzare
    JSONObject playlistJson;

    // Titolo dettaglio
    String title="";

    /**
     * Rows built once in onCreate, in the order of the playlist items.
     */
    ArrayList<VideoPlaylist> videoPlaylists;
    AdapterVideoPlaylist videoAdapter;
    ListView videoListView;

    /**
     * Gson model of the whole extra; only its items are read.
     */
    ListaVideo playlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=this;

        Intent intent=getIntent();
        try {
            playlistJson = new JSONObject(intent.getStringExtra("JSON_PLAYLIST"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If snippet or its title is missing, the exception is printed and title stays empty, so
        // the action bar shows no title.
        try {
            title=playlistJson.getJSONObject("snippet").getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.lista_playlist_dinamica);

        // Attivo la back nell'action bar e mostro titolo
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

        // The extra is parsed a second time because the rows come from the Gson model, not from
        // playlistJson.
        playlist = new Gson().fromJson(intent.getStringExtra("JSON_PLAYLIST"), ListaVideo.class);
        Log.i("json",intent.getStringExtra("JSON_PLAYLIST"));

        videoPlaylists = new ArrayList<>();
        // Each row's video id comes from snippet.resourceId.videoId. A missing thumbnails block
        // gives a null thumbnail URL instead of failing.
        for (Video item : playlist.items) {
            videoPlaylists.add(new VideoPlaylist(item.snippet.title,
                    item.snippet.resourceId.videoId,
                    item.snippet.thumbnails==null?null:item.snippet.thumbnails.medium.url,
                    item.snippet.description));
        }

        videoAdapter = new AdapterVideoPlaylist(context, R.layout.row_singolovideo, videoPlaylists);

        //aggancio l'adapter alla listview
        videoListView.setAdapter(videoAdapter);

        // The row position indexes videoPlaylists, the list the adapter was built from.
        videoListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(context, SchedaVideo.class);
            i.putExtra(SchedaVideo.EXTRA_VIDEO_ID, videoPlaylists.get(position).getId());
            i.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, videoPlaylists.get(position).getDescrizione());
            i.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, videoPlaylists.get(position).getTitle());
            startActivity(i);
        });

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

}
