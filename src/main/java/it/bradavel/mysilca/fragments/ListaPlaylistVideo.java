/*
 * Downloads a channel's playlists, then each playlist's videos, and lets the user pick a playlist
 * in a spinner to list its videos and open one. DownloadPlaylist fetches the playlist list and
 * starts one DownloadVideoPlaylist per playlist, passing the playlist's index along. Each of those
 * stores its videos in videosByPlaylist under that index and increments loadedPlaylistCount. When
 * the count reaches the number of playlists, the progress dialog is dismissed and
 * fineAggiornamentoPlaylist builds the spinner with an extra merged "all videos" entry. The
 * spinner position is also the key into videosByPlaylist, so titles and keys must stay in the same
 * order.
 */
package it.bradavel.mysilca.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.SchedaVideo;
import it.bradavel.mysilca.adapter.AdapterVideoPlaylist;
import it.bradavel.mysilca.jsonmodel.ListaPlaylist;
import it.bradavel.mysilca.jsonmodel.ListaVideo;
import it.bradavel.mysilca.jsonmodel.Video;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.HashMap;

public class ListaPlaylistVideo extends Fragment {

	ListView videosList;
	AdapterVideoPlaylist videoAdapter;

	ListaPlaylist playlistsJson;
	ListaVideo videosJson;

	/**
	 * Keyed by the playlist's position in playlistIds and playlistTitles; the last key holds the
	 * merged list of all videos.
	 */
	SparseArray<ArrayList<VideoPlaylist>> videosByPlaylist;
	HashMap<String, String> videoIdMap;
	ArrayList<String> playlistIds;
	ArrayList<String> playlistTitles;

	Spinner playlistSpinner;
	/**
	 * Spinner position of the playlist on screen, read by the row click listener to find the
	 * tapped video.
	 */
	int selectedPlaylist;

	/**
	 * Counts parsed playlist responses and is compared with playlistsJson.items.length. Null or
	 * empty responses are counted as empty playlists.
	 */
	int loadedPlaylistCount = 0;
	private ProgressDialog progressDialog;
	String youtubeKey;

	/**
	 * Fetches the playlist list in doInBackground and parses it in onPostExecute, which is where
	 * the per-playlist downloads are started.
	 */
	private class DownloadPlaylist extends AsyncTask {

		@Override
		protected String doInBackground(Object[] params) {
			return downloadContent((String[]) params);
		}

		@Override
		protected void onPostExecute(Object s) {
			parsePlaylists((String) s);

		}

		protected String downloadContent(String... params) {
			WebContentsRetriever webContentsRetriever = new WebContentsRetriever();
			return webContentsRetriever.getPageStringContent(params[0]);

		}

		protected void parsePlaylists(String listVideo) {

			if (listVideo != null && !listVideo.equals("")) {

				// parsing del json
				Gson gson = new GsonBuilder().create();
				playlistsJson = gson.fromJson(listVideo, ListaPlaylist.class);

				playlistTitles = new ArrayList<>();
				playlistIds = new ArrayList<>();

				// The loop index i is passed as the second execute parameter, so each playlist's
				// videos are stored under the same key as its title, whatever order the downloads
				// finish in.
				for (int i = 0; i < playlistsJson.items.length; i++) {
					playlistIds.add(playlistsJson.items[i].id);
					playlistTitles.add(playlistsJson.items[i].snippet.title);

					// scarico tutti i video delle playlist
					new DownloadVideoPlaylist().execute(new String[]{getString(R.string.urlServer) + "youtube/v3/playlistItems?part=id%2Csnippet&maxResults=50&playlistId=" + playlistIds.get(i) + "&key=" + youtubeKey, String.valueOf(i)});

				}
				// With no playlists, no video download starts and nothing else would dismiss the
				// dialog; fineAggiornamentoPlaylist is not reached in this case.
				if (playlistsJson.items.length == 0)
					progressDialog.dismiss();
			} else {
				Log.i("download lista playlist", "no data found");
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * One instance per playlist: downloads that playlist's items and records them under
	 * playlistIndex.
	 */
	private class DownloadVideoPlaylist extends AsyncTask {

		int playlistIndex;

		@Override
		protected String doInBackground(Object[] params) {
			return downloadContent((String[]) params);
		}

		@Override
		protected void onPostExecute(Object s) {
			parseVideos((String) s);

		}

		protected String downloadContent(String... params) {
			WebContentsRetriever webContentsRetriever = new WebContentsRetriever();
			String text = webContentsRetriever.getPageStringContent(params[0]);
			// The index is the second execute parameter, the loop position set in parsePlaylists.
			playlistIndex = Integer.valueOf(params[1]);

			return text;

		}

		protected void parseVideos(String listVideo) {

			if (listVideo != null && !listVideo.equals("")) {

				// parsing del json
				Gson tempGSon = new Gson();
				videosJson = tempGSon.fromJson(listVideo, ListaVideo.class);

				ArrayList<VideoPlaylist> playlistVideos = new ArrayList<>();

				for (Video video : videosJson.items) {

					// A video without thumbnails gets a null preview URL; otherwise the
					// medium-size thumbnail URL is used.
					playlistVideos.add(new VideoPlaylist(video.snippet.title, video.snippet.resourceId.videoId, (video.snippet.thumbnails == null ? null : video.snippet.thumbnails.medium.url), video.snippet.description));
				}

				videosByPlaylist.put(playlistIndex, playlistVideos);
			} else
				videosByPlaylist.put(playlistIndex, new ArrayList<VideoPlaylist>());

			// A null or empty response still counts, and its key maps to an empty list, so one
			// failed playlist does not keep the dialog open.
			loadedPlaylistCount++;

			// Only the response that completes the count builds the spinner. It compares against
			// playlistsJson, which DownloadPlaylist set before starting these downloads.
			if (loadedPlaylistCount == playlistsJson.items.length) {
				progressDialog.dismiss();
				fineAggiornamentoPlaylist();
			}
		}
	}

	/**
	 * Runs when the last playlist response has been stored: builds the spinner, adds the merged
	 * "all videos" list and wires selection and row clicks.
	 */
	private void fineAggiornamentoPlaylist() {
		// Appended last, so "all videos" sits at playlistTitles.size() - 1, the key the merged list
		// is stored under below.
		playlistTitles.add(getString(R.string.allVideos));

		// istanzio l'adapter con il riferimento all'array in essere di tutte le playlist
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, playlistTitles);

		ArrayList<VideoPlaylist> allVideos = new ArrayList<>();
		HashMap<String, String> idVideos = new HashMap<>();

		// Assumes keys 0..n-1 are contiguous, which holds before the merged entry is added below.
		// Duplicates are dropped by video id and the first occurrence is kept. Example: playlists
		// [A, B] and [B, C] merge to [A, B, C].
		for (int i = 0; i < videosByPlaylist.size(); i++) {
			ArrayList<VideoPlaylist> playlistVideos = videosByPlaylist.get(i);
			for (int j = 0; j < playlistVideos.size(); j++) {
				if (!idVideos.containsKey(playlistVideos.get(j).getId())) {
					allVideos.add(playlistVideos.get(j));
					idVideos.put(playlistVideos.get(j).getId(), "nuovo");
				}
			}
		}

		videosByPlaylist.put(playlistTitles.size() - 1, allVideos);

		playlistSpinner.setAdapter(adapterSpinner);
		// Preselects the entry whose title equals a fixed playlist name, and records that position
		// before the listener is attached.
		playlistSpinner.setSelection(adapterSpinner.getPosition("Bradavel Corporate"));
		selectedPlaylist = playlistSpinner.getSelectedItemPosition();
		playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
				// position = scelta del menu
				selectedPlaylist = position;
				// The adapter gets copies of the rows, but the click listener reads
				// videosByPlaylist directly. Both keep the same order, so a row position maps to
				// the same video.
				ArrayList<VideoPlaylist> auxList = new ArrayList<>();
				for (int i = 0; i < videosByPlaylist.get(position).size(); i++) {
					auxList.add(new VideoPlaylist(videosByPlaylist.get(position).get(i).getTitle(), videosByPlaylist.get(position).get(i).getId(), videosByPlaylist.get(position).get(i).getAnteprima(), videosByPlaylist.get(position).get(i).getDescrizione()));
				}
				videoAdapter = new AdapterVideoPlaylist(getActivity(), R.layout.row_singolovideo, auxList);
				videosList.setAdapter(videoAdapter);
				// Reads selectedPlaylist at click time, so a tap always resolves against the
				// current spinner choice.
				videosList.setOnItemClickListener((p, v, pos, i) -> {
					Intent intent = new Intent(getActivity(), SchedaVideo.class);
					intent.putExtra(SchedaVideo.EXTRA_VIDEO_ID, videosByPlaylist.get(selectedPlaylist).get(pos).getId());
					intent.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, videosByPlaylist.get(selectedPlaylist).get(pos).getDescrizione());
					intent.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, videosByPlaylist.get(selectedPlaylist).get(pos).getTitle());
					startActivity(intent);
				});
			}


			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * Creates the shared map and the progress dialog before starting the download chain, because
	 * the download callbacks write to the map and dismiss the dialog.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		videosByPlaylist = new SparseArray<>();
		youtubeKey = getString(R.string.youtube_key);
		progressDialog = ProgressDialog.show(getActivity(), getString(R.string.progressDialogPlaylist), getActivity().getString(R.string.updateYoutubePlaylists));
		// Back can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		// scarico la lista delle playlist
		new DownloadPlaylist().execute(new String[]{getString(R.string.urlServer) + "youtube/v3/playlists?part=id,snippet&channelId=UCwFJ8WFLZw_AjV8uoFfWTLg&maxResults=50&key=" + youtubeKey});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		View vistaElenco = inflater.inflate(R.layout.lista_playlist, container, false);
		playlistSpinner = vistaElenco.findViewById(R.id.spinnerPlaylist);
		videosList = vistaElenco.findViewById(R.id.listPlaylist);
		videoIdMap = new HashMap<>();

		return vistaElenco;
	}
}
