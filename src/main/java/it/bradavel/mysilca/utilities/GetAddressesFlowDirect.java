package it.bradavel.mysilca.utilities;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.AddressBarcode;
import it.bradavel.mysilca.model.Barcli;
import it.bradavel.mysilca.revamp.features.barcode.BarcodeManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login al flusso diretto del barcode con il codice SAP: scarica il profilo di fatturazione e gli
 * indirizzi di spedizione del cliente e li salva nel BarcodeManager.
 * The callbacks run on OkHttp's background thread.
 */
public class GetAddressesFlowDirect {

    public interface GetAddressesInterface {
        /** the request could not be made or its answer could not be read */
        void onTaskError();

        /** the SAP code is known: profile and addresses are in the BarcodeManager */
        void onLoginOk();

        /** the SAP code is unknown */
        void onLoginError();
    }

    GetAddressesInterface callback;
    Context context;
    ProgressDialog progressDialog;

    public GetAddressesFlowDirect(GetAddressesInterface callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void callWs(String sapCode) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.dialogCheckLogin));
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpUrl url = HttpUrl.parse(context.getString(R.string.urlWsBarcode) + "addressesFlowDirect")
                .newBuilder()
                .addQueryParameter("sap_id", sapCode)
                .build();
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
                callback.onTaskError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                progressDialog.dismiss();
                try {
                    JSONObject jsonBody = new JSONObject(response.body().string());
                    if (!jsonBody.getBoolean("success")) {
                        callback.onLoginError();
                        return;
                    }
                    Barcli profile = new Gson().fromJson(jsonBody.getJSONObject("barcli").toString(), Barcli.class);

                    // Each ship-to address {ship_code, company, address, zip, city, state, country}
                    // becomes an AddressBarcode; the ship code goes into the order.
                    ArrayList<AddressBarcode> addresses = new ArrayList<>();
                    JSONArray bardes = jsonBody.getJSONArray("bardes");
                    for (int i = 0; i < bardes.length(); i++) {
                        JSONObject address = bardes.getJSONObject(i);
                        addresses.add(new AddressBarcode(address.getString("company"),
                                address.getString("address"),
                                address.getString("country"),
                                address.getString("city"),
                                address.getString("state"),
                                address.getString("zip"),
                                address.getString("ship_code")));
                    }

                    BarcodeManager.getInstance().setBarcliProfile(profile);
                    BarcodeManager.getInstance().setListBardes(addresses);
                    callback.onLoginOk();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    callback.onTaskError();
                } finally {
                    response.body().close();
                }
            }
        });
    }
}
