/*
 * Posts a cart, given as a JSON string, to one of two server endpoints and reports the outcome
 * through an AsyncResponse as a code: 100 for success and 200 for failure. send shows a
 * non-cancelable progress dialog, builds an OkHttp client with 20-second timeouts, and enqueues a
 * form POST carrying the cart in the field "cart". Both callbacks dismiss the dialog before
 * passing a code on. EAN orders succeed when the reply's Content-type contains application/json.
 * Other orders parse the JSON body and need both its "w" and "c" objects to report success true.
 */
package it.bradavel.mysilca.revamp.features.barcode;

import android.app.ProgressDialog;
import android.content.Context;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.interfaces.AsyncResponse;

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

public class SendCartToWs {

    Context context;
    AsyncResponse callback;
    /**
     * Created anew on each call to send; a second send before the first finishes replaces this
     * reference.
     */
    private ProgressDialog pd;

    public SendCartToWs(Context context, AsyncResponse callback) {
        this.context = context;
        this.callback = callback;
    }

    public void send(String jSONString, boolean isFromEan) {

        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.waitSendOrder));
        pd.setCancelable(false);
        pd.show();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        FormBody body = new FormBody.Builder()
                .add("cart", jSONString)
                .build();

        // isFromEan picks the productOrderEAN endpoint, otherwise productOrderInd; both are
        // appended to the urlServer string resource.
        String urlCall = isFromEan ? context.getString(R.string.urlServer) + "version3/v2.0/barcode/productOrderEAN" : context.getString(R.string.urlServer) + "version3/v2.0/barcode/productOrderInd";

        Request request = new Request.Builder()
                .url(urlCall)
                .post(body)
                .build();

        // enqueue runs the call asynchronously, and OkHttp runs these callbacks on its own worker
        // thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pd.dismiss();
                // Network errors and timeouts report the same 200 code as a rejected order, so the
                // caller sees one failure code for both.
                callback.processFinish(200);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                pd.dismiss();

                if (isFromEan) {
                    // Only the header decides the EAN result and the body is not read; a missing
                    // header defaults to the empty string, which gives 200.
                    if (response.header("Content-type", "").contains("application/json")) {
                        callback.processFinish(100);
                    } else {
                        callback.processFinish(200);
                    }
                } else {
                    String bodyString = null;
                    try {
                        bodyString = response.body().string();
                        JSONObject jsonBody = new JSONObject(bodyString);

                        // getJSONObject and getBoolean throw JSONException when a key is missing
                        // or has the wrong type, which reaches the catch and reports 200. Example:
                        // {"w":{"success":true},"c":{"success":false}} gives 200.
                        boolean wSuccess = jsonBody.getJSONObject("w").getBoolean("success");
                        boolean cSuccess = jsonBody.getJSONObject("c").getBoolean("success");

                        if (wSuccess && cSuccess) {
                            callback.processFinish(100);
                        } else {
                            callback.processFinish(200);
                        }

                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        callback.processFinish(200);
                    }
                }
                // Runs for both branches after the result code has been sent.
                response.body().close();
            }
        });
    }

}
