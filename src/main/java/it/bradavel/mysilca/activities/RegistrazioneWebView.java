/*
 * Opens the page given by the "url" intent extra in a WebView, with JavaScript and DOM storage on,
 * form data not saved and the cache cleared first. Orientation is fixed to landscape on tablets
 * and portrait elsewhere, and the screen reports fixed tracking names to ActivityTrackerBI. The
 * activity closes itself as soon as the page navigates to the server's m-site-home.php page.
 */
package it.bradavel.mysilca.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;

import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class RegistrazioneWebView extends ActivityTrackerBI {
	
	String language,url;
    WebView webView;
    
	@Override
	public String getTrackingExtra() {
		
		return "";
	}
	
	@Override
	public String getTrackingName() {
		// Fixed screen name reported by ActivityTrackerBI, with an empty extra.
		return "WebView EKC Sign in";
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets follow the sensor between the two landscape orientations; other devices stay in
        // portrait.
        if (MyBradavelApplication.get().isTablet())
		{
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        setContentView(R.layout.ekc_webview);
        Intent incomingIntent=getIntent();
        webView=(WebView) findViewById(R.id.webViewEkc);
        language=Locale.getDefault().getLanguage();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.registrazione);
		url=incomingIntent.getStringExtra("url");
		
		WebViewClient wvc = new WebViewClient () {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Navigating to urlServer followed by m-site-home.php ends the flow by finishing
				// the activity; returning false lets the WebView load every URL itself.
				if(url.equals(getString(R.string.urlServer) + "m-site-home.php"))
				{
					finish();
				}
				return false;
			}
		};
		WebChromeClient wcc = new WebChromeClient()
        {
			@Override
            public boolean onJsAlert (WebView view, String url, String message, JsResult result)
            {
                // JavaScript alerts get the default WebChromeClient handling.
                return super.onJsAlert (view, url, message, result);
            }
        };
        webView.setWebViewClient (wvc);
        webView.setWebChromeClient(wcc);
        
        webView.getSettings ().setSaveFormData (false);
        webView.getSettings().setJavaScriptEnabled (true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled (true);
        webView.getSettings().setJavaScriptEnabled (true);
        webView.getSettings().setDomStorageEnabled (true);
        
        // Svuoto la cache della WebView
		webView.clearCache (true);

		// Loaded last, after the clients and settings above are in place.
		webView.loadUrl(url);
		
	}
	
	
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Goes back and then finishes, so the up button always closes this screen.
	        	onBackPressed();
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
}
