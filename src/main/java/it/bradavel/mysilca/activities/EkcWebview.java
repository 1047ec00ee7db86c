/*
 * Opens a web page for the service stored under the "SERVIZIO" preference and logs in by POSTing
 * the saved User credentials as a URL-encoded body. The values "EKC", "VKF" and "NEW_KEYS" each
 * choose their own endpoint, field names and title; any other value finishes the activity. A
 * WebViewClient watches navigation. The logout page logs the user out, records this with the
 * tracker and opens LoginIniziale, and the home page closes this view outside EKC mode. The
 * service value is also returned as the tracking extra.
 */
package it.bradavel.mysilca.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.shared.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class EkcWebview extends ActivityTrackerBI
{
	WebView webView;
	String language;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (MyBradavelApplication.get().isTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		
        setContentView(R.layout.ekc_webview);		
    
        webView = (WebView)findViewById(R.id.webViewEkc);
        
        language = Locale.getDefault().getLanguage();
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        
        String url = null;
        String postData = null;
        
        if(MyBradavelApplication.getAppPreferences().getString("SERVIZIO", "").equals("EKC"))
        {
        	postData = "login="+urlEncode(User.getUsername())+"&password="+urlEncode(User.getPassword())+"&submit=login&app=yes";
        	url = getString(R.string.urlServer) + "m-site-home.php?l="+language;
        	Log.i("webview", "url: "+url);
        	getSupportActionBar().setTitle(R.string.titleEkc);
        }
        else if(MyBradavelApplication.getAppPreferences().getString("SERVIZIO", "").equals("VKF"))
        {
        	// This service uses the short field names u, p and l, and carries the language in the
        	// body rather than in the URL.
        	postData = "u="+urlEncode(User.getUsername())+"&p="+urlEncode(User.getPassword())+"&l="+Locale.getDefault().getLanguage()+"&app=yes";
        	url = getString(R.string.urlServer) + "vkf/mysilca.php";
        	getSupportActionBar().setTitle(R.string.titleVKF);
        }
        else if(MyBradavelApplication.getAppPreferences().getString("SERVIZIO", "").equals("NEW_KEYS"))
        {
        	String chiave = MyBradavelApplication.getAppPreferences().getString("KEY", "");
        	postData = "login="+urlEncode(User.getUsername())+"&password="+urlEncode(User.getPassword())+"&app=yes";
        	// The stored KEY goes into the query without encoding and also becomes the title; it
        	// is empty when the preference is missing.
        	url = getString(R.string.urlServer) + "m-chiave.php?chiave="+chiave+"&l="+language;
        	getSupportActionBar().setTitle(chiave);
        }
        else
        {
        	Log.e("ekcWebView", "mSharedPreferences.getString(SERVIZIO) non conosciuta");
        	// Returning here keeps postUrl from running with a null URL.
        	finish();
        	return;
        }
        
        webView.setWebViewClient(new WebViewClient() 
      	{
      	    @Override
      	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
      	    {
  				// Matches the exact logout address. The tracker reads the username before
  				// User.logout runs.
  				if (url.equals(getString(R.string.urlServer) + "main/logout.php"))
  				{
  					TrackerBI.getInstance().trackUserLogoutAndCloseCurrentSession(User.getUsername());
  					
  					User.logout();
  					
  					Toast.makeText(getApplicationContext(), R.string.logout, Toast.LENGTH_SHORT).show();
  					Intent loginIniziale = new Intent(getApplicationContext(), LoginIniziale.class);
  					startActivity(loginIniziale);
  					finish();
  				}
  				
  				// Outside EKC mode, reaching the home page closes the view. Returning false lets
  				// the WebView load every URL itself, including the two handled above.
  				if (url.equals(getString(R.string.urlServer) + "m-site-home.php") && !MyBradavelApplication.getAppPreferences().getString("SERVIZIO", "").equals("EKC"))
  				{
  					finish();
  				}
  					
      	        return false;
      	    }
      	});
        
        // Having a WebChromeClient lets page alert() calls show dialogs; this override keeps the
        // default handling.
        webView.setWebChromeClient(new WebChromeClient() {
             @Override
             public boolean onJsAlert(WebView view, String url, String message, final JsResult result)

                {
                 return super.onJsAlert(view, url, message, result);
                }
           });
        
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        
        // postUrl issues a POST with these bytes as the body. After urlEncode the credential parts
        // are plain ASCII.
        webView.postUrl(url,EncodingUtils.getBytes(postData, "UTF-8"));
        
        
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				onBackPressed();
				finish();
	    		return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public String getTrackingName() {
		return "WebView EKC";
	}
	
	@Override
	public String getTrackingExtra() {
		return MyBradavelApplication.getAppPreferences().getString("SERVIZIO", "");
	}
	
	/**
	 * String.valueOf turns a null into the text "null" before encoding. For example, "a b&c"
	 * becomes "a+b%26c". UTF-8 is always available on the platform, so the catch branch returning
	 * the raw text is only a formal fallback.
	 */
	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
