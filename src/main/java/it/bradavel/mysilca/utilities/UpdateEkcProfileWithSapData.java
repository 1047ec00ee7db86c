package it.bradavel.mysilca.utilities;

import android.content.Context;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.interfaces.AsyncResponse;
import it.bradavel.mysilca.shared.User;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Salva nel profilo EKC dell'utente i dati di fatturazione letti da SAP.
 * The callback gets 100 when the profile was saved and 200 otherwise, on OkHttp's background
 * thread.
 */
public class UpdateEkcProfileWithSapData {
    Context context;
    AsyncResponse callback;

    public UpdateEkcProfileWithSapData(Context context, AsyncResponse callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Posts the {"bill_data":{…}} json with the user's EKC credentials to the portal.
     */
    public void update(String json) {
        String url = context.getString(R.string.urlServer) + "mobile.php";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        FormBody formBody = new FormBody.Builder()
                .add("req", "update_bill_data")
                .add("u", User.getUsername())
                .add("p", User.getPassword())
                .add("bill_data", json)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.processFinish(200);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonBody = new JSONObject(response.body().string());
                    callback.processFinish(jsonBody.getBoolean("success") ? 100 : 200);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    callback.processFinish(200);
                }
                response.body().close();
            }
        });
    }
}
