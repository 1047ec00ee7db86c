package it.bradavel.mysilca.utilities;

import android.app.Activity;
import android.app.ProgressDialog;

import it.bradavel.mysilca.interfaces.ResponseDownloadJson;
import it.bradavel.mysilca.model.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Scarica un json dal server mostrando un dialog di attesa.
 * The callbacks run on OkHttp's background thread, so callers move to the UI thread themselves.
 * As in the other requests of the app, processFinish gets 200 when the download failed.
 */
public class DownloadJson {
    private Activity activity;
    private ResponseDownloadJson callback;
    private ProgressDialog progressDialog;

    public DownloadJson(Activity activity, ResponseDownloadJson callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * GET of url. The body of a successful answer goes to result; a failed request or an error
     * status gives processFinish(200) and no result.
     */
    public void getData(String progressMessage, String url) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(progressMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
                callback.processFinish(Constants.DOWNLOAD_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    String json = null;
                    try {
                        json = response.body().string();
                    } catch (IOException e) {
                        callback.processFinish(Constants.DOWNLOAD_ERROR);
                    }
                    if (json != null) {
                        callback.result(json);
                    }
                } else {
                    callback.processFinish(Constants.DOWNLOAD_ERROR);
                }
                response.body().close();
            }
        });
    }
}
