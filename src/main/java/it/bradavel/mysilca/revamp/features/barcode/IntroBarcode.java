/*
 * Help screen for barcode ordering. It loads a server help page into a WebView and cues a YouTube
 * video in a player fragment, both chosen from the user's lowercased nation code and the flow
 * selected in BarcodeManager. onCreate turns the flow number into a type string, builds the help
 * URL from it and picks the video id. That id is stored in a field that the asynchronous player
 * callback reads later. The player is held to sensor portrait and goes fullscreen in landscape,
 * and the toolbar is hidden while it is fullscreen.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.shared.User;

public class IntroBarcode extends AppCompatActivityExtRevamp {

    //varibile to manage youtube
    String videoId;
    WebView webView;

    /**
     * For it, es and fr the id depends on whether flow is the default "direct". en and de each
     * have a single id, and any other language gets the default id.
     */
    private String getVideo(String user_lang,String flow){
        String videoid;
        switch(user_lang) {
            case "it" :
                videoid=flow=="direct"?"vPeWsaMy_w4":"Iwf-W7ID0C8";
                break;
            case "es" :
                videoid=flow=="direct"?"nQU7y__a5EI":"joT37nzomQE";
                break;
            case "en" :
                videoid="m94LkSHA5kw";
                break;
            case "fr" :
                videoid=flow=="direct"?"AN-t5kSpcYw":"ua0UgBcqG0Q";
                break;
            case "de" :
                videoid="RQqbvQKqiLo";
                break;
            default:
                videoid="HnORBVTpuo8";
        }
        return videoid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_barcode);
        setupToolbar();
        webView=findViewById(R.id.webview);
        String flow = "direct";
        // Flow 1, or any number outside 2 to 4, keeps "direct". For example, flow 3 with nation
        // "IT" gives a URL ending in getHelp?lang=it&type=w.
        switch(BarcodeManager.getInstance().getFlowSelected()){
            case 2: flow="d"; break;
            case 3: flow="w"; break;
            case 4: flow="d_manual"; break;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so a Turkish
        // locale, for instance, does not change how "I" is mapped.
        String user_lang= User.getNationBarcodeDefEN().toLowerCase(java.util.Locale.ROOT);
        webView.loadUrl(getString(R.string.urlServer) + "v2.0/getHelp?lang="+user_lang+"&type="+flow);
        videoId=getVideo(user_lang,flow);
        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager()
                        .findFragmentById(R.id.youtube_fragment);
        // Initialization is asynchronous, so the player is configured only inside these callbacks,
        // after onCreate has returned.
        youTubePlayerFragment.initialize(getString(R.string.youtube_player_key),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer player, boolean wasRestored) {
                        int controlFlags = player.getFullscreenControlFlags();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        // With this flag, turning the device to landscape switches the player to
                        // fullscreen.
                        controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
                        player.setFullscreenControlFlags(controlFlags);
                        // The custom-layout flag leaves the layout changes to the app, which is
                        // why the listener below hides and shows the action bar itself.
                        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                            @Override
                            public void onFullscreen(boolean b) {
                                if (b) {
                                    actionBar.hide();
                                } else {
                                    actionBar.show();
                                }
                            }
                        });
                        // When the player state was restored, cueing again would reset it.
                        // cueVideo loads the video without starting playback.
                        if (!wasRestored) {
                            player.cueVideo(videoId);
                        }
                    }

                    // A failure is ignored, and the help page in the WebView still shows.
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult errorReason) {
                        // YouTube error
                    }
                });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(R.string.titleBarcodeOrdering);
        }
    }
}
