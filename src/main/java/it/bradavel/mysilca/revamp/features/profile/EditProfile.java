package it.bradavel.mysilca.revamp.features.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;

/**
 * Shows the profile editing web page, where the user changes the account data, the SAP code, the
 * VAT number and the privacy acceptance. The page is requested by POST with the credentials the
 * caller puts in "POST_DATA" ("login=…&password=…&app=yes"), which log the user in on the site.
 * Callers log in again when this screen closes, to pick up the new data.
 */
public class EditProfile extends ActivityTrackerRevampBI {

    WebView mWebView;
    ProgressBar mProgressBar;

    @Nullable
    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Edit Profile";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());
        context = this;
        setupToolbar();

        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);

        // For example "it" and "IT" give l=it_IT, as on the other pages of the site.
        String url = getString(R.string.urlServer) + "shop/profile/edit?h=amf&l=" + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        String postData = getIntent().getStringExtra("POST_DATA");
        // postUrl sends these bytes as the body of a POST request to the URL.
        mWebView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.profiloUtente);
        }
    }
}
