/*
 * Shows the server's password-reset page inside an in-app WebView with JavaScript enabled. The
 * page URL is built from the urlServer string resource and the device locale, and every followed
 * link stays inside the WebView. Tracking and toolbar setup follow the same pattern as the login
 * screen.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;

import java.util.Locale;

public class ForgotPassword extends ActivityTrackerRevampBI {

    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    public String getTrackingName() {
        return "Forgot password";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the edit_profile layout, which must contain the webview id bound above.
        setContentView(R.layout.edit_profile);
        ButterKnife.bind(this);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

        context = this;

        setupToolbar();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The locale is appended as language_country; for example, an Italian device set to Italy
        // gives l=it_IT.
        String url = getString(R.string.urlServer) + "shop/login/forgot?h=amf&l=" + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        mWebView.loadUrl(url);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.forgotPassword);
        }

    }

}
