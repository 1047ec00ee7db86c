/*
 * Shows a web page inside the fragment and signs the user in by POSTing the stored account's email
 * and password together with the device locale. onCreateView inflates the layout and binds the web
 * view and progress overlay. onActivityCreated runs after it, records the screen view, configures
 * the web view and sends the POST. The WebViewClient switches visibility between the web view and
 * the progress overlay on every page start and finish, so only one of them shows at a time.
 */
package it.bradavel.mysilca.revamp.features.onlineCatalogue;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

/**
 * This fragment shows the web page about The Catalogue online
 */

public class OnlineCatalogue extends FragmentExtBI {

    /**
     * Set by bindViews in onCreateView and null before that, so onActivityCreated depends on
     * onCreateView having run first.
     */
    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * Overlay that stays visible while a page loads and is hidden when the page finishes.
     */
    @BindView(R.id.ly_progress_bar)
    RelativeLayout mLyProgressBar;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment OnlineCatalogue.
     */
    public static OnlineCatalogue newInstance() {
        // The bundle is empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        OnlineCatalogue fragment = new OnlineCatalogue();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyBradavelApplication.get().trackScreenView("The Catalogue");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "The Catalogue");
        // Pages reached by following links also pass through these callbacks, so the overlay
        // appears for every navigation, not just the first POST.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                mLyProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebView.setVisibility(View.GONE);
                mLyProgressBar.setVisibility(View.VISIBLE);
            }

            // Every clicked link loads in this same web view instead of being handed to another
            // app. Returning true tells the WebView that the load has already been handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever they exist, even expired ones,
        // and only goes to the network when nothing is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSaveFormData(true);
        mWebView.getSettings().setEnableSmoothTransition(true);
        // API 19 and above render through a hardware layer and older versions through a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // log in to the catalogue by posting the account credentials
        String code = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        // For example, language "it" and country "IT" give code "it_IT", so the query ends with
        // l=it_IT.
        String urlPage = getString(R.string.urlServer) + "store/search?h=amf&l=" + code;
        // Each value is URL-encoded so that an & or = inside it can't split the form body. For
        // example, a password "a+b" is sent as "a%2Bb".
        String postData = "login=" + encodeFormValue(MyBradavelApplication.get().getInfoAccount().getEmail()) + "&" +
                "password=" + encodeFormValue(MyBradavelApplication.get().getInfoAccount().getPassword()) + "&app=yes";
        // postUrl sends the body as a POST to urlPage and shows the response in the web view,
        // which fires onPageStarted and then onPageFinished above.
        mWebView.postUrl(urlPage, EncodingUtils.getBytes(postData, "BASE64"));
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of failing. Java guarantees
     * UTF-8 support, so the checked exception is rethrown as an unchecked one.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches the screen name passed to both trackers in onActivityCreated.
     */
    @Override
    public String getTrackingName() {
        return "The Catalogue";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain the webview and ly_progress_bar ids, because the view
        // binding requires both.
        View view = inflater.inflate(R.layout.edit_profile_no_actionbar, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }
}
