package it.bradavel.mysilca.utilities;

import android.content.Context;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.AddressWholesaler;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the barcode service for the distributor of a nation (indirect flow) and keeps it in
 * BarcodeManager as the address distributor.
 */
public class GetAddressesFlowIndirect {

    /**
     * Called on OkHttp's background thread, not the main thread.
     */
    public interface GetAddressesInterface {
        void onTaskSuccess();

        void onTaskError();
    }

    private GetAddressesInterface callback;
    private Context context;

    public GetAddressesFlowIndirect(GetAddressesInterface callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * GET distributor?nation=, answered with {"name":"…","email":"…"}. A failed request, an error
     * status or a reply without name and email reports onTaskError and leaves BarcodeManager as it
     * was.
     */
    public void callWs(String nation) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        HttpUrl url = HttpUrl.parse(context.getString(R.string.urlWsBarcode) + "distributor").newBuilder()
                .addQueryParameter("nation", nation)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.onTaskError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onTaskError();
                    return;
                } finally {
                    response.body().close();
                }

                if (!response.isSuccessful()) {
                    callback.onTaskError();
                    return;
                }

                try {
                    JSONObject distributor = new JSONObject(body);
                    BarcodeManager.getInstance().setAddressDistributor(
                            new AddressWholesaler(distributor.getString("name"), distributor.getString("email")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onTaskError();
                    return;
                }
                callback.onTaskSuccess();
            }
        });
    }
}
