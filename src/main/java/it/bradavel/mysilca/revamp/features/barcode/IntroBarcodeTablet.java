/*
 * Tablet help screen for barcode ordering, doing the same as IntroBarcode. It loads a server help
 * page chosen by lowercased nation code and flow type, and it cues a YouTube video picked from the
 * same pair. Unlike IntroBarcode, the player callback only cues the video and leaves orientation
 * and fullscreen behaviour at their defaults.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.shared.User;

public class IntroBarcodeTablet extends AppCompatActivityExtRevamp {

    //varibile to manage youtube
    String videoId;
    WebView webView;

    /**
     * Languages it, es and fr choose between two ids depending on whether flow is "direct". en and
     * de have one id each, and other codes fall back to the default.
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
        // Flows 2, 3 and 4 map to "d", "w" and "d_manual". Anything else stays "direct", which
        // becomes the type parameter of the help URL.
        switch(BarcodeManager.getInstance().getFlowSelected()){
            case 2: flow="d"; break;
            case 3: flow="w"; break;
            case 4: flow="d_manual"; break;
        }
        // Lowercasing with Locale.ROOT keeps the lang parameter the same on every device locale,
        // so it matches the case labels in getVideo.
        String user_lang= User.getNationBarcodeDefEN().toLowerCase(java.util.Locale.ROOT);
        webView.loadUrl(getString(R.string.urlServer) + "v2.0/getHelp?lang="+user_lang+"&type="+flow);
        // The id goes into a field because the initialization callback runs later and reads it
        // from there.
        videoId=getVideo(user_lang,flow);
        YouTubePlayerFragment youTubePlayerFragment =
                (YouTubePlayerFragment) getFragmentManager()
                        .findFragmentById(R.id.youtube_fragment);
        youTubePlayerFragment.initialize(getString(R.string.youtube_player_key),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer player, boolean wasRestored) {
                        // A restored player keeps its earlier state, so the video is cued only on
                        // a fresh start, without autoplay.
                        if (!wasRestored) {
                            player.cueVideo(videoId);
                        }
                    }

                    // Errors are not handled, so the screen still shows the help page without a
                    // video.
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
        // The toolbar keeps its title and the up and home affordances. The title is set through
        // the base class helper.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(R.string.titleBarcodeOrdering);
        }
    }
}
