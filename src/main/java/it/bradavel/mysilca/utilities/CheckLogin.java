/*
 * Posts the stored username and the given password as a login form to the server, then reports the
 * outcome to the callback as a numeric code. A progress dialog is shown before the request and
 * dismissed in both OkHttp callbacks. A reply whose Content-type contains application/json reports
 * 200, any other reply reports 100, and a network failure also reports 200.
 */
package it.bradavel.mysilca.utilities;

import android.app.ProgressDialog;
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

/**
 * Verifica le credenziali dell'utente sul server.
 */
public class CheckLogin{
    AsyncResponse callback;
    Context context;
    ProgressDialog progressDialog;
    String password;
    public CheckLogin(Context context,String password,AsyncResponse callback){
        this.callback = callback;
        this.context = context;
        this.password = password;
    }
    public void check(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.dialogCheckLogin));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The endpoint is the urlServer string resource with the page name appended.
        String url = context.getString(R.string.urlServer) + "m-site-home.php";
        // Connect, write and read each time out after 20 seconds; going past any of them ends in
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Besides the credentials, the form sends the fixed fields submit=login and app=yes.
        FormBody formBody = new FormBody.Builder()
                .add("login", User.getUsername())
                .add("password",password)
                .add("submit", "login")
                .add("app", "yes")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // enqueue returns at once. OkHttp runs these callbacks on its own worker thread, not the
        // UI thread, so callback.processFinish is called off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                progressDialog.dismiss();
                callback.processFinish(200);
            }

            @Override
            public void onResponse(Call call, Response response) {
                progressDialog.dismiss();
                // The default empty string keeps a missing header from being null; such a reply
                // counts as non-JSON and reports 100.
                if(response.header("Content-type", "").contains("application/json")) {
                    callback.processFinish(200);
                }
                else{
                    callback.processFinish(100);
                }
                // Only the headers are checked; the body is closed unread to release the
                // connection.
                response.body().close();
            }
        });

    }
}
