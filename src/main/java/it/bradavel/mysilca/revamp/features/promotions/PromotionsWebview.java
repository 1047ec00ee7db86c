/*
 * Shows the server's promotions page inside a WebView. The page is fetched with a POST that
 * carries the device language. onCreateView inflates the layout and binds the `webview` field.
 * onActivityCreated, which the fragment lifecycle runs afterwards, records the screen view,
 * configures the WebView and its clients, and posts the request. Links tapped on the page keep
 * loading inside the same WebView.
 */
package it.bradavel.mysilca.revamp.features.promotions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class PromotionsWebview extends FragmentExtBI {
    /**
     * Filled by bindViews in onCreateView and null before that, so onActivityCreated depends on
     * the lifecycle having already run onCreateView.
     */
    @BindView(R.id.webview)
    WebView webview;
    String language;

    /**
     * The argument Bundle is empty, and nothing in this class reads fragment arguments.
     */
    public static PromotionsWebview newInstance() {
        Bundle args = new Bundle();
        PromotionsWebview fragment = new PromotionsWebview();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        return "Promotions";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyBradavelApplication.get().trackScreenView("Promotions");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "Promotions");

        // The language comes from the default locale at creation time. For example, a device set
        // to Italian gives "it", so the body becomes "uid=-1&l=it".
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        String postData = "uid=-1&l=".concat(language);

        Log.i("webview", "url: " + getString(R.string.urlServer) + "services/app_promo.php" + " " + " post: " + postData);

        // Loads every navigated URL into this same view and returns true, so page links don't hand
        // off to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Alerts go through the default WebChromeClient handling. Installing a chrome client is
        // what lets the page's alert calls reach that handling.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Form entries typed on the promotions page are not stored by the WebView.
        webview.getSettings().setSaveFormData(false);
        webview.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        // The server string is joined directly to the service path, so it must already end with
        // its path separator. The body is the postData string built above.
        webview.postUrl(getString(R.string.urlServer) + "services/app_promo.php", EncodingUtils.getBytes(postData, "BASE64"));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews resolves the @BindView fields against this inflated view, which
        // onActivityCreated then uses.
        View v = inflater.inflate(R.layout.promotions_webview, container, false);
        bindViews(v);
        return v;
    }
}
