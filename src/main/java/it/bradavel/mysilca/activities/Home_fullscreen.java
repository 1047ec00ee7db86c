/*
 * Plays a downloaded home video full screen and returns the playback position to the activity that
 * started it. onCreate reads the language-specific home JSON from internal storage to decide
 * whether a video exists and where it is, then builds the full-screen window, the surface and an
 * unprepared MediaPlayer. surfaceCreated does the real setup once the surface exists: it sets the
 * data source, prepares, sizes the surface and starts at the position it was given. The player,
 * the controller, the back button, the end of playback and toggleFullScreen all finish through
 * onBackPressed, which hands the current position back.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.AppCompatActivityExt;
import it.bradavel.mysilca.utilities.ReadJsonFromFile;
import it.bradavel.mysilca.utilities.VideoControllerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_fullscreen extends AppCompatActivityExt implements 
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoControllerView.MediaPlayerControl {
	private static final int VIDEO = 0;
	private static final int IMAGE = 1;

	SurfaceView videoSurface;
	MediaPlayer mediaPlayer;
	VideoControllerView mediaController;
	View videoContainer;
	FrameLayout surfaceContainer;
	MediaPlayer.OnPreparedListener preparedListener;
	private boolean new_home;
	private int type_home;
	private boolean prepared;
	/**
	 * Built from the device language, so each language has its own descriptor; a language value of
	 * "en" gives home_en.json.
	 */
	private final String nomeFile = "home_" + MyBradavelApplication.get().getDeviceLanguage() + ".json";
	File homeFile,videoFile;
	/**
	 * Start offset in milliseconds, read from the launching intent and applied only on the first
	 * preparation in surfaceCreated.
	 */
	int videoPosition = 0;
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

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Puts the current position under the same key onCreate reads, so the caller can resume from
	 * where full-screen playback stopped.
	 */
	@Override
	public void onBackPressed() {

		Intent data = new Intent();
		data.putExtra("CURRENT_VIDEO_POSITION", mediaPlayer.getCurrentPosition());
		setResult(RESULT_OK, data);
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the descriptor is missing, new_home stays false and surfaceCreated sets no data
		// source.
		try {
			homeFile = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nomeFile);
			if(homeFile.exists()){
				new_home = true;
				ReadJsonFromFile reader = new ReadJsonFromFile(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+nomeFile,this);
				String contents = reader.readFromFile();
				JSONObject root = new JSONObject(contents);
				JSONObject element = root.getJSONObject("element");
				String type = element.getString("type");
				// Only the exact type "video" selects the bundled video file; any other type is
				// treated as an image.
				if(type.equals("video")){
					type_home = VIDEO;
					// the video of the home's zip, where it is unpacked and Home plays it
					videoFile = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/home/video_home.mp4");
				}
				else{
					type_home = IMAGE;
				}
			}
			else
				new_home = false;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}




		// Window features must be requested before setContentView adds content, so this block has
		// to stay ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.home_fullscreen);
		// Without the extra, playback starts at 0.
		this.videoPosition = getIntent().getIntExtra("CURRENT_VIDEO_POSITION", 0);
		videoContainer = findViewById(R.id.video_containerFullScreen);
		surfaceContainer = (FrameLayout)findViewById(R.id.videoSurfaceContainerFullScreen);
		videoSurface = (SurfaceView)findViewById(R.id.videoSurfaceFullScreen);
		// The player is not configured here because it needs a surface; surfaceCreated does that
		// work when the holder reports it.
		videoSurface.getHolder().addCallback(this);
		mediaPlayer = new MediaPlayer ();
		Log.i("new mediaplayer", "new mediaplayer");
		mediaController = new VideoControllerView(this);
		// Returning false shows the controller but does not consume the touch, so other handlers
		// still receive it.
		videoContainer.setOnTouchListener((v, event) -> {
            mediaController.show();
            return false;
        });
	}

	/**
	 * The controller gets this activity as its player only here, once media is ready, so its calls
	 * never reach an unprepared player.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaController.setMediaPlayer(this);
		mediaController.setAnchorView((FrameLayout)findViewById(R.id.videoSurfaceContainerFullScreen));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaController.setMediaPlayer(null);
		mediaPlayer.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pausing a player that was never prepared is an illegal state, so the prepared flag
		// guards it.
		if (prepared) {
			mediaPlayer.pause();
		}

	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void seekTo(int pos) {
		mediaPlayer.seekTo (pos);
	}

	@Override
	public void start() {
		mediaPlayer.start();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("surfacecrated", "surfacecreated");
		try {			
			// When the surface is recreated after the activity returns to view, the already
			// prepared player is attached to the new holder and resumed without preparing again.
			if (prepared) {
				mediaPlayer.setDisplay(holder);
				mediaPlayer.start();
				return;
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if(new_home && type_home==VIDEO && videoFile.exists()){
				Uri videoUri = Uri.fromFile(videoFile);
				mediaPlayer.setDataSource(this, videoUri);
			}
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener((MediaPlayer mp)-> {
                   onBackPressed();
            });
			mediaPlayer.setDisplay(holder);			
			// The synchronous prepare blocks until the file is ready, so the video size read just
			// below is available.
			mediaPlayer.prepare();
			prepared = true;
			
			
			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();
			 
			
		    // The surface fills the screen height and takes its width from the video aspect ratio.
		    int display_height = getWindowManager().getDefaultDisplay().getHeight();
		    
		                 
		    ViewGroup.LayoutParams params = videoSurface.getLayoutParams();
		     
		    params.height = display_height;
			// For a 1920x1080 video on a display 720 pixels high, the ratio is about 1.778 and the
			// surface width is (int)(720 * 1.778) = 1280.
			float ratio = videoWidth / (float) videoHeight;
		    int surfaceWidth = (int) (display_height * ratio);
		     
		    params.width = surfaceWidth;
		     
		    videoSurface.setLayoutParams(params);
		    
		    Log.i("setDataSource", "setDataSource");
			mediaPlayer.start();
			// The seek to the saved offset is issued after start, on the now running player.
			mediaPlayer.seekTo(videoPosition);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}  catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 
	}

	@Override
	public void toggleFullScreen() {
		onBackPressed();
		
	}}
