/*
 * Builds the home screen from a JSON file in internal storage whose name depends on the device
 * language. onCreateView reads the file if it exists and sets up one of two things: a video
 * preview whose click reveals the playback surface, or an image whose click opens a news, event,
 * product or link screen. A fresh MediaPlayer and controller are made in each onResume.
 * surfaceCreated loads the stored video, prepares and starts it, and seeks to the position
 * MainActivity holds. The fragment is itself the controller's MediaPlayerControl, so controller
 * commands go straight to mediaPlayer. onDestroy clears MainActivity's saved position.
 */
package it.bradavel.mysilca.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.ManageHomeActions;
import it.bradavel.mysilca.activities.SchedaProdotto;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.model.Constants;
import it.bradavel.mysilca.model.Prodotto;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.utilities.ReadJsonFromFile;
import it.bradavel.mysilca.utilities.VideoControllerView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment che gestisce l'home
 */
public class Home extends FragmentTrackerBI implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
		VideoControllerView.MediaPlayerControl {

	SurfaceView videoSurface;
	/**
	 * Replaced in every onResume and released in onDestroy. The control methods below use it
	 * without null checks, so they are only valid between those two callbacks.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Created in onResume. The root touch listener calls show() on it, so a touch before onResume
	 * has run would fail.
	 */
	VideoControllerView controller;
	View rootView;
	/**
	 * Set to this fragment in onCreate and registered on the player in surfaceCreated.
	 */
	MediaPlayer.OnPreparedListener preparedListener;
	FrameLayout frameBeforeStartVideo;
	LinearLayout logoLayout;
	FrameLayout videoSurfaceContainer;
	Context context;
	ImageView placeholderImage;

	JSONObject homeJson;
	JSONObject elementJson;
	/**
	 * onCreate replaces this default with "home_" + device language + ".json"; for example, a
	 * language value "en" gives "home_en.json".
	 */
	private String nomeFile = "home.json";
	File homeJsonFile;
	File homeVideoFile;
	/**
	 * True only when the language JSON file exists. surfaceCreated sets a data source only when
	 * this flag is true.
	 */
	private boolean new_home;
	/**
	 * Stays -1 unless the image branch matches one of the four action types. Any other type leaves
	 * it -1 and attaches no click listener.
	 */
	private int type_action = -1;
	// 0 -> news
	// 1 -> event
	// 2 -> product
	// 3 -> link
	private int type_home;
	// 0 -> video
	// 1 -> immagine
	private String id;
	private String link;

	/**
	 * Drawable id Glide shows while url_new_placeholder loads. The phone or tablet variant is
	 * chosen with the image URL.
	 */
	private int placeholder;
	private String url_new_placeholder;

	/**
	 * Assigned once by the static initializer: either the reflected field or null.
	 */
	private static final Field sChildFragmentManagerField;

	public Home() {
		// Requires empty public constructor
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	/**
	 * The controller is always told that no buffering progress exists.
	 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * getCurrentPosition, getDuration and isPlaying pass straight to mediaPlayer and throw
	 * NullPointerException if it is null.
	 */
	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public String getTrackingExtra() {
		return "";
	}

	@Override
	public String getTrackingName() {
		return "Home";
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = getActivity();
		preparedListener = this;
		// Must run before onCreateView, which uses nomeFile to locate the home JSON.
		nomeFile = "home_"+ (MyBradavelApplication.get().getDeviceLanguage())+".json";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.home, container, false);
		frameBeforeStartVideo = (FrameLayout) rootView.findViewById(R.id.frameBeforeStartVideo);
		videoSurfaceContainer = (FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer);
		videoSurface = (SurfaceView) rootView.findViewById(R.id.videoSurface);
		placeholderImage = (ImageView) rootView.findViewById(R.id.img_placeholder_video);
		logoLayout = (LinearLayout) rootView.findViewById(R.id.LayoutHomeLogoBradavel);

		TextView t = (TextView) rootView.findViewById(R.id.txtVersionApp);

		// The label shows "v " plus the package versionName, or nothing if package info lookup
		// fails.
		try {
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String version = pInfo.versionName;
			t.setText("v " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			t.setText("");
		}

		homeJson = null;
		try {

			// The file sits directly in the app's files directory under the language-specific
			// name.
			homeJsonFile = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nomeFile);
			if (homeJsonFile.exists()) {

				new_home = true;
				// The whole file is parsed, and "element" with "list_url_placeholder" is required.
				// A missing key throws JSONException, which is caught below. In that case new_home
				// is already true but later setup, such as click listeners, may not have happened.
				homeJson = new JSONObject(new ReadJsonFromFile(
						getActivity().getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nomeFile,getActivity()).readFromFile());
				elementJson = homeJson.getJSONObject("element");
				JSONObject placaholderJson = elementJson.getJSONObject("list_url_placeholder");

				// The resolution string resource varies by configuration. "normal" picks the phone
				// image and placeholder; any other value picks the tablet ones.
				String resolution = getString(R.string.resolution);
				if (resolution.equals("normal")) {
					url_new_placeholder = placaholderJson.getString("imagePathPhone");
					placeholder = R.drawable.placeholder_red;
				} else {
					url_new_placeholder = placaholderJson.getString("imagePathTablet");
					placeholder = R.drawable.placeholder_red_tablet;
				}
				GlideApp.with(context).load(url_new_placeholder).placeholder(placeholder).into((placeholderImage));

				// Only the type "video" takes the video path. Every other type is treated as an
				// image with an action.
				if (elementJson.getString("type").equals("video")) {
					// VIDEO FULLSCREEN
					type_home = Constants.VIDEO;
					// The video path is fixed. Whether the file exists is checked later in
					// surfaceCreated, not here.
					homeVideoFile = new File(
							getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/home/video_home.mp4");
					frameBeforeStartVideo.setOnClickListener(new StartVideoOnClick());
					// Any touch on the root shows the playback controller. Returning false lets
					// the touch continue to the other handlers.
					rootView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							controller.show();
							return false;
						}
					});

				} else {
					// IMAGE FULLSCREEN

					// TODO MANAGE IMAGE SCREEN WITH ACTION
					type_home = Constants.IMAGE;

					// The product case stores no id, because ActionProductOnClick reads the whole
					// product from homeJson's "product" object when tapped.
					JSONObject actionJson = elementJson.getJSONObject("action");
					String action = actionJson.getString("type");
					switch (action) {
						case "news":
							type_action = Constants.ACTION_NEWS;
							id = actionJson.getString("id_news");
							frameBeforeStartVideo.setOnClickListener(new ActionNewsOnClick());
							break;
						case "event":
							type_action = Constants.ACTION_EVENT;
							id = actionJson.getString("id_event");
							frameBeforeStartVideo.setOnClickListener(new ActionEventOnClick());
							break;
						case "product":
							type_action = Constants.ACTION_PRODUCT;
							frameBeforeStartVideo.setOnClickListener(new ActionProductOnClick());
							break;
						case "link":
							type_action = Constants.ACTION_LINK;
							link = actionJson.getString("link");
							frameBeforeStartVideo.setOnClickListener(new ActionLinkOnClick());
							break;
					}

				}
			} else {

				// Without the file, no click listeners are attached and surfaceCreated sets no
				// data source.
				new_home = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// On the sw720dp layout the video gets three quarters of the screen width at a 640:360
		// ratio. For example, width 1280 at density 2 gives width 1280/4*3 = 960. dpAsPixels is
		// 720, std is 1280, ratio is 0.75, so the height is 540. Density cancels out, so the
		// height is always width*360/640.
		String resolution = getString(R.string.resolution);
		if (resolution.equals("sw720dp")) {
			int screen_width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            ViewGroup.LayoutParams params = videoSurface.getLayoutParams();
			int width_media_player = screen_width / 4 * 3;

			float scale = getResources().getDisplayMetrics().density;
			float dpAsPixels = 360 * scale;

			float std = 640 * scale;
			float ratio = width_media_player / std;
			int newHeight = (int) (dpAsPixels * ratio);

			params.width = width_media_player;
			params.height = newHeight;
			// LinearLayout.LayoutParams are applied to the container and preview frame, so their
			// parent must be a LinearLayout for the size to take effect.
			LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(params.width, params.height);

			videoSurfaceContainer.setLayoutParams(newParams);
			frameBeforeStartVideo.setLayoutParams(newParams);
			videoSurface.setLayoutParams(params);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {

		// Serve per resettare il current position nell'activity
		MainActivity mainActivity = ((MainActivity) getActivity());
		// The cast assumes the host is MainActivity. Clearing its saved position means the next
		// Home instance starts the video from the beginning.
		mainActivity.resetCurrentPosition();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the Fragment field mChildFragmentManager on this instance by reflection after
			// detach. If the field is absent or access is refused, nothing happens.
			Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
			f.set(this, null);
		} catch (NoSuchFieldException e) {
			// Ignore, let's just assume not present.
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.i("onPrepared", "onPrepared");

		controller.setMediaPlayer(this);
		controller.setAnchorView((FrameLayout) rootView.findViewById(R.id.videoSurfaceContainer));
	}

	/**
	 * A new player is needed here because onStop calls stop(), and a stopped player cannot play
	 * again without being set up again. The callback is registered on each resume so
	 * surfaceCreated configures the new player.
	 */
	@Override
	public void onResume() {
		super.onResume();
		videoSurface.getHolder().addCallback(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		controller = new VideoControllerView(getActivity());

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Playback is stopped only if it is running. The player itself is released later, in onResume
	 * or onDestroy.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo(pos);
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	/**
	 * Steps run in the order the MediaPlayer state machine requires: stream type, data source,
	 * listener, display, prepare, start, then seek. If no data source was set, prepare fails with
	 * IllegalStateException. That exception is caught below and nothing plays.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			if (new_home) {
				if (type_home == Constants.VIDEO) {

					if(homeVideoFile != null && homeVideoFile.exists()){

						// guarda in internal storage

						Uri data_source = Uri.fromFile(homeVideoFile);
						// Opening the stream throws FileNotFoundException for an unreadable file.
						// That exception is an IOException and is caught below before
						// setDataSource runs.
						FileInputStream fis = new FileInputStream(homeVideoFile);
						FileDescriptor fd = fis.getFD();
						fis.close();
						mediaPlayer.setDataSource(getActivity(),data_source);
					}
				}

			}

			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setDisplay(holder);
			mediaPlayer.prepare();
			Log.i("setDataSource", "setDataSource");

			mediaPlayer.start();

			// A positive saved position means playback already happened in this activity. The
			// video seeks there, and the preview frame is skipped by showing the surface container
			// directly.
			MainActivity mainActivity = ((MainActivity) getActivity());
			int currentMediaPlayerPosition = mainActivity.getCurrentVideoPosition();

			if (currentMediaPlayerPosition > 0) {
				mediaPlayer.seekTo(currentMediaPlayerPosition);
				frameBeforeStartVideo.setVisibility(View.GONE);
				videoSurfaceContainer.setVisibility(View.VISIBLE);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * stop() throws IllegalStateException if the player never reached a prepared state, for
	 * example when no data source was set. The exception is caught here.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void toggleFullScreen() {

		// The position is read before stop(), then handed to MainActivity to start the full-screen
		// video activity.
		int currentMediaPlayerPosition = mediaPlayer.getCurrentPosition();
		mediaPlayer.stop();
		MainActivity mainActivity = ((MainActivity) getActivity());
		mainActivity.startFullScreenVideoActivity(currentMediaPlayerPosition);
	}

	static {

		// Looked up once at class load. The static field is null if Fragment has no field
		// mChildFragmentManager.
		java.lang.reflect.Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Log.e("Error", "Error getting mChildFragmentManager field", e);
		}
		sChildFragmentManagerField = f;
	}

	/**
	 * Only swaps visibility from the preview frame to the video container. Playback itself is
	 * driven by the surface callbacks.
	 */
	class StartVideoOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			frameBeforeStartVideo.setVisibility(View.GONE);
			videoSurfaceContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens ManageHomeActions with the news action type and the id read from "id_news".
	 */
	class ActionNewsOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent open_news_page = new Intent(Home.this.getActivity(), ManageHomeActions.class);
			open_news_page.putExtra("TYPE",Constants.ACTION_NEWS);
			open_news_page.putExtra("ID",id);
			startActivity(open_news_page);
		}
	}

	/**
	 * Same as the news handler, but with the event type and the id read from "id_event".
	 */
	class ActionEventOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent open_event_page = new Intent(Home.this.getActivity(), ManageHomeActions.class);
			open_event_page.putExtra("TYPE",Constants.ACTION_EVENT);
			open_event_page.putExtra("ID",id);
			startActivity(open_event_page);
		}
	}

	/**
	 * Builds a Prodotto from homeJson's "product" object and opens SchedaProdotto with it and the
	 * category title. "detailsProduct" must hold at least four entries. Any missing key throws
	 * JSONException, which aborts without navigating.
	 */
	class ActionProductOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent open_product_page = new Intent(Home.this.getActivity(), SchedaProdotto.class);
			try {
				JSONObject product = homeJson.getJSONObject("product");

				ArrayList<String> listUrlThumb = new ArrayList<>();
				ArrayList<String> listUrlFullscreen = new ArrayList<>();
				for (int i = 0; i < product.getJSONObject("productInfo").getJSONArray("listUrlImages").length(); i++) {
					listUrlThumb.add(product.getJSONObject("productInfo").getJSONArray("listUrlImages").getJSONObject(i).getString("thumbUrl"));
					listUrlFullscreen.add(product.getJSONObject("productInfo").getJSONArray("listUrlImages").getJSONObject(i).getString("fullscreenUrl"));
				}

				ArrayList<String> manualNameList = new ArrayList<>();
				ArrayList<String> manualUrlList = new ArrayList<>();
				for (int i = 0; i < product.getJSONObject("productInfo").getJSONArray("manuals").length(); i++) {
					manualNameList.add(product.getJSONObject("productInfo").getJSONArray("manuals").getJSONObject(i).getString("name"));
					manualUrlList.add(product.getJSONObject("productInfo").getJSONArray("manuals").getJSONObject(i).getString("url"));
				}

				String listMainImagePath;

				// Picks the main image by screen density. For example, 1.5 selects imagePathHdpi,
				// 2.0 selects imagePathXhdpi, and 3.0 selects imagePathXxhdpi.
				double dpi = Home.this.getResources().getDisplayMetrics().density;
				if (dpi <= 1.5) {
					listMainImagePath = product.getJSONObject("productInfo").getJSONObject("listMainImagePath").getString("imagePathHdpi");
				} else if (dpi > 1.5 && dpi <= 2) {
					listMainImagePath = product.getJSONObject("productInfo").getJSONObject("listMainImagePath").getString("imagePathXhdpi");
				} else {
					listMainImagePath = product.getJSONObject("productInfo").getJSONObject("listMainImagePath").getString("imagePathXxhdpi");
				}

				Prodotto p = new Prodotto(
						product.getString("title"),
						product.getJSONObject("productInfo").getString("subTitle"),
						product.getJSONObject("productInfo").getString("imageName"),
						product.getJSONObject("productInfo").getString("videoIstYoutubeId"),
						product.getJSONObject("productInfo").getString("tutorialsUrlJson"),
						listUrlThumb, listUrlFullscreen,
						product.getJSONObject("productInfo").getJSONArray("detailsProduct").getJSONObject(0).getString("detailsContent"),
						product.getJSONObject("productInfo").getJSONArray("detailsProduct").getJSONObject(1).getString("detailsContent"),
						product.getJSONObject("productInfo").getJSONArray("detailsProduct").getJSONObject(2).getString("detailsContent"),
						product.getJSONObject("productInfo").getJSONArray("detailsProduct").getJSONObject(3).getString("detailsContent"),
						manualNameList, manualUrlList,
						listMainImagePath);
				open_product_page.putExtra("SCHEDA_PRODOTTO", p);
				open_product_page.putExtra("NOME_PADRE_PRODOTTO", product.getString("title_category"));
				startActivity(open_product_page);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens ManageHomeActions with the link type and the URL read from the action's "link" key.
	 */
	class ActionLinkOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent open_link_page = new Intent(Home.this.getActivity(), ManageHomeActions.class);
			open_link_page.putExtra("TYPE",Constants.ACTION_LINK);
			open_link_page.putExtra("LINK",link);
			startActivity(open_link_page);
		}
	}

}
