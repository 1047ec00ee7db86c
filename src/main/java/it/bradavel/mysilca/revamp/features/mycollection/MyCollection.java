/*
 * Shows the user's collections page in a WebView. onCreate records the screen view and sets up the
 * toolbar with an up arrow. It then POSTs a login form built from the stored account to the
 * server's collections URL. The URL carries the device language and country, e.g. "it_IT". Links
 * tapped in the page load inside the same WebView, and the up arrow finishes the activity.
 */
package it.bradavel.mysilca.revamp.features.mycollection;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class MyCollection extends ActivityTrackerRevampBI {

    @BindView(R.id.webview)
    WebView mWebView;


    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "My Collections";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        ButterKnife.bind(this);

        MyBradavelApplication.get().trackScreenView("My Collections");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "My Collections");

        mActivity = this;

        setupToolbar();

        // Loading the URL in this view and returning true keeps navigation inside the WebView
        // instead of handing links to an external browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Log in on the web page by posting the account credentials as form data
        String url = getString(R.string.urlServer) + "shop/profile/collections?h=amf&l=" + Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // Uri.encode percent-escapes the email and password, so an "&" or "=" in them cannot split
        // the form fields; "a&b" becomes "a%26b".
        String postData = "login=" + Uri.encode(MyBradavelApplication.get().getInfoAccount().getEmail()) + "&password=" + Uri.encode(MyBradavelApplication.get().getInfoAccount().getPassword()) + "&app=yes";
        mWebView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in setupToolbar; the item is still passed to
        // super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public void setupToolbar() {

        super.setupToolbar();
        // mActionBar comes from the superclass's setupToolbar and may be null, in which case the
        // title and up arrow are left unset.
        if (mActionBar != null) {

            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(true);
            mActionBar.setTitle(R.string.drawer_label_my_machines);

        }
    }

}
