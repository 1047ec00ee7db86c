package it.bradavel.mysilca.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Scarica il contenuto di una pagina web come stringa.
 */
public class WebContentsRetriever {

    private static final String TAG = "WebContentsRetriever";

    /**
     * GET of the url, read as UTF-8. Blocking, so it is called from background work only. Any
     * failure (no connection, an HTTP error status) gives "", which the callers treat as "no data".
     */
    public static String getPageStringContent(String url) {
        StringBuilder content = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            char[] buffer = new char[1024];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                content.append(buffer, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, url + ": " + e.toString());
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return content.toString();
    }
}
