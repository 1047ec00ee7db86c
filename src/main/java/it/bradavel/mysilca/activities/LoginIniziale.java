/*
 * Runs a login screen whose button is enabled only while the email field holds a valid address and
 * the password is non-empty. A tap, if a connection is found, shows the shared progress dialog and
 * starts RequestLogin. RequestLogin posts the credentials as a form and reads only the reply's
 * content type: a JSON reply means failure, anything else means success. On success it stores the
 * credentials through User.login and chains GetUserData. GetUserData posts the username and
 * password again, stores the JSON profile through User.ekcLogin, then opens MainActivity and
 * finishes. Whichever task ends the chain dismisses the progress dialog.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.shared.AppCompatActivityExt;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginIniziale extends AppCompatActivityExt
{
    /**
     * Set to the activity itself in onCreate, so lambdas and the inner tasks have a Context for
     * showing dialogs and starting activities.
     */
    Context context;
    EditText emailField, passwordField;
    FrameLayout logoutLayout;
    private CheckConnection internetConnection;
    /**
     * Null until the first login tap creates it; both tasks dismiss it, so they must only run
     * after the click handler has shown it.
     */
    ProgressDialog progressDialog;

    /**
     * Connectivity is checked again at tap time, not only when the screen opens. The text watchers
     * attach and detach this listener to enable or disable the login button.
     */
    private View.OnClickListener mOnClickLogin = v ->
    {
        if (new CheckConnection(getApplicationContext()).CheckConnectivity())
        {
            progressDialog = ProgressDialog.show(context, getString(R.string
                    .progressDialogPlaylist), getString(R.string.loginRequest));
            // The task reads only urls[0], which is the urlServer resource with "m-site-home.php"
            // appended.
            new RequestLogin().execute(new String[]{getString(R.string.urlServer) + "m-site-home.php"});
        }
        else
            mostraAlert(R.string.attention, R.string.noInternetConnection);
    };


    /**
     * One-button alert whose OK only cancels the dialog, so the user stays on the login screen and
     * can retry.
     */
    private void mostraAlert(int titolo, int messaggio)
    {
        new AlertDialog.Builder(this).setTitle(titolo)
                .setMessage(messaggio).setPositiveButton(R.string.alertOk,
                (dialog, id) -> dialog.cancel()).show();
    }


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Tablets are locked to sensor landscape and phones to portrait.
        if(MyBradavelApplication.get().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.ekc_login);
        getSupportActionBar().setTitle(R.string.login);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));

        context = this;
        internetConnection = new CheckConnection(this);

        /*************** Recupero i riferimenti *****************/
        emailField = (EditText) findViewById(R.id.edtEmailEkc);
        passwordField = (EditText) findViewById(R.id.edtPasswordEkc);

        emailField.setText("");
        passwordField.setText("");

        emailField.addTextChangedListener(new ListenerEdtUsername());
        passwordField.addTextChangedListener(new ListenerEdtPsw());

        // Resets the password field to the default face so it matches the email field instead of
        // the monospace face a password input type can switch to.
        passwordField.setTypeface(Typeface.DEFAULT);

        logoutLayout = (FrameLayout) findViewById(R.id.layoutPulsanteLogout);

        // The button starts clickable at full opacity. The watchers only change its state once
        // either field's text changes.
        logoutLayout.setOnClickListener(mOnClickLogin);

        ((TextView) findViewById(R.id.txtNeedHelp)).setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class)));

        ((TextView) findViewById(R.id.txtRegistrazione)).setOnClickListener(v ->
        {
            if (internetConnection.CheckConnectivity())
            {
                Intent intent = new Intent(context, RegistrazioneWebView.class);
                // The page language comes from the device locale, so an Italian device loads
                // "m-site-register_light.php?l=it".
                intent.putExtra("url", getString(R.string.urlServer) + "m-site-register_light.php?l=" +
                        java.util.Locale.getDefault().getLanguage());
                startActivity(intent);
            }
            else
                showNoInternetDialog();
        });

        ((TextView) findViewById(R.id.txtRecuperaPassword)).setOnClickListener(v ->
        {

            if (internetConnection.CheckConnectivity())
            {
                Intent intent = new Intent(context, RegistrazioneWebView.class);

                // Same pattern as registration: for example, an English device opens
                // "m-site-recover_password.php?l=en" in RegistrazioneWebView.
                intent.putExtra("url", getString(R.string.urlServer) + "m-site-recover_password.php?l=" + java.util.Locale.getDefault()
                        .getLanguage());
                startActivity(intent);
            }
            else
                showNoInternetDialog();

        });
    }


    /**
     * doInBackground runs sendLoginRequest on a worker thread, and onPostExecute hands its result
     * to handleLoginResponse on the UI thread. connectionError carries a network failure from one
     * phase to the other.
     */
    class RequestLogin extends AsyncTask {
        private boolean connectionError = false;

        protected String sendLoginRequest(String ... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            // Stays null when the request throws, so callers must check connectionError before
            // trusting a null.
            String contentType = null;
            HttpResponse response;

            try {
                List nameValuePairs;
                nameValuePairs = new ArrayList();

                nameValuePairs.add(new BasicNameValuePair("login", emailField.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("password", passwordField.getText().toString
                        ()));
                // Along with the credentials, the form carries submit=login and app=yes.
                nameValuePairs.add(new BasicNameValuePair("submit", "login"));
                nameValuePairs.add(new BasicNameValuePair("app", "yes"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                // Keeps only the media type. For example, "text/html; charset=UTF-8" becomes
                // "text/html".
                contentType = response.getEntity().getContentType().getValue().split(";")[0].trim();
                // The body is discarded unread, because success or failure is decided by the
                // header alone.
                response.getEntity().consumeContent();
            } catch (IOException e) {
                // UnsupportedEncodingException is a subclass of IOException, so an encoding
                // failure while building the form is also reported as a connection error.
                connectionError = true;
            } finally {
                // Runs on both the success path and the error path, releasing the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }
            return contentType;
        }

        protected void handleLoginResponse(String contentType) {
            super.onPostExecute(contentType);

            // Checked first so that a failed request, which leaves contentType null, gets the
            // no-connection alert rather than the wrong-credentials alert.
            if (connectionError) {
                mostraAlert(R.string.attention, R.string.noInternetConnection);
                progressDialog.dismiss();
                return;
            }

            // A JSON reply means the login was rejected
            if (contentType == null || contentType.equals("application/json")) {
                // The progress dialog is dismissed and the fields keep their text, so the user can
                // correct them and tap again.
                mostraAlert(R.string.error, R.string.erroreLogin);

                progressDialog.dismiss();
            } else {
                // The progress dialog is left showing here. GetUserData dismisses it when the
                // second request finishes.
                User.login(emailField.getText().toString(), passwordField.getText().toString(),
                        true);
                Toast.makeText(getApplicationContext(), R.string.credentialSaved, Toast
                        .LENGTH_SHORT).show();

                new GetUserData().execute(new String[]{getString(R.string.urlServer) + "mobile.php"});
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute was given a String[] as its varargs array, so objects is that same array and
            // the cast succeeds.
            return sendLoginRequest((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleLoginResponse((String) o);
        }
    }

    /**
     * Second step of the login chain: it fetches the profile of the user just logged in, then
     * hands the result to handleUserData on the UI thread.
     */
    class GetUserData extends AsyncTask
    {
        protected String requestUserData(String ... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            HttpResponse response = null;
            String strResponse = null;

            List nameValuePairs = new ArrayList();
            // The username is read back from User, set by the User.login call just before this
            // task starts. The password is taken from the field again.
            nameValuePairs.add(new BasicNameValuePair("u", User.getUsername()));
            nameValuePairs.add(new BasicNameValuePair("p", passwordField.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("req", "dati_utente_ekc"));

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                // Only logged: the request is still sent, without a form body.
                e.printStackTrace();
            }

            try {
                response = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
                httpclient.getConnectionManager().shutdown();
                // A null result makes handleUserData show the no-connection alert.
                return null;
            }

            try {
                // A parse or read failure also leaves strResponse null, which leads to the same
                // no-connection alert.
                strResponse = EntityUtils.toString(response.getEntity());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return strResponse;
        }
        protected void handleUserData(String result) {
            super.onPostExecute(result);

            // Dismissed before any branch, so every outcome below leaves no spinner on screen.
            progressDialog.dismiss();

            if (result == null) {
                mostraAlert(R.string.attention, R.string.noInternetConnection);
                return;
            }

            Log.i("json", result);

            JSONObject jsonResponse;

            try {
                jsonResponse = new JSONObject(result);
                // Upper-casing with the English locale gives the same result on any device: "it"
                // always becomes "IT", even under a locale with different casing rules.
                String strNazione = jsonResponse.getString("nation").toUpperCase(Locale.ENGLISH);

                // A missing key throws JSONException, which leads to the login-error alert.
                // User.login has already run by this point.
                User.ekcLogin(jsonResponse.getString("id"),
                        jsonResponse.getString("name"),
                        jsonResponse.getString("surname"),
                        strNazione);
            } catch (JSONException e) {
                e.printStackTrace();
                mostraAlert(R.string.error, R.string.erroreLogin);
                return;
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            // Only the full success path reaches here. finish removes the login screen from the
            // back stack.
            finish();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestUserData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleUserData((String) o);
        }
    }

    private class ListenerEdtUsername implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable s)
        {

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (emailField.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher
                    (emailField.getText().toString()).matches() || !(passwordField.getText().length
                    () > 0))
            {
                logoutLayout.setAlpha(0.5f);
                // Removing the listener is what actually disables the button; the half alpha only
                // shows that state.
                logoutLayout.setOnClickListener(null);
            }
            else
            {
                logoutLayout.setAlpha(1);
                logoutLayout.setOnClickListener(mOnClickLogin);
            }
        }
    }

    private class ListenerEdtPsw implements TextWatcher
    {
        @Override
        public void afterTextChanged(Editable s)
        {

        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The empty-email case needs no separate length check, because an empty string never
            // matches the email pattern.
            if (passwordField.getText().length() == 0 || !Patterns.EMAIL_ADDRESS.matcher
                    (emailField.getText().toString()).matches())
            {
                logoutLayout.setAlpha(0.5f);
                logoutLayout.setOnClickListener(null);
            }
            else
            {
                logoutLayout.setAlpha(1);
                logoutLayout.setOnClickListener(mOnClickLogin);
            }
        }
    }
}
