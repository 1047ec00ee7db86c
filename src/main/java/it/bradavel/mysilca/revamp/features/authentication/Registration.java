/*
 * Shows the server's sign-up page inside a WebView, under a toolbar titled for registration, and
 * tracks the screen view when created. onCreate binds the view, records the screen under the name
 * from getTrackingName and sets up the toolbar. It then configures the WebView and sends a POST to
 * the signup address, which is built from the device locale.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class Registration extends ActivityTrackerRevampBI {

    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * This screen sends no extra tracking data.
     */
    @Nullable
    @Override
    public String getTrackingExtra()
    {
        return null;
    }

    @Override
    public String getTrackingName()
    {
        return "Registration";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_profile);
        // Now bind the UI.
        ButterKnife.bind(this);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this,getTrackingName());
        context = this;
        setupToolbar();

        // Every link is loaded in this same WebView. Returning true tells the system the app
        // handled the URL itself, so it is not passed to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true; // then it is not handled by default action
            }

        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used whenever they exist, even if expired, and the network is used
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // An Italian device in Italy gives it_IT. An empty country leaves a trailing underscore,
        // as in it_.
        String lang = language + "_" + country;
        String _url = getString(R.string.urlServer) + "store/signup?h=amf&l=" + lang;
        // The request is a POST, so the app=yes field travels in the request body while h and l
        // stay in the query string.
        mWebView.postUrl(_url,  EncodingUtils.getBytes("app=yes", "BASE64"));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // actionBar comes from the base setupToolbar, and the title and up button are set only
        // when it is non-null.
        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.registrazione);
        }
    }
}
