/*
 * Lets a user choose a new password and saves it by posting it to the server's login page. Two
 * text watchers keep the form consistent: the confirm field is only enabled once the new password
 * is non-empty, and the save menu item is visible only while both fields match. Saving, or
 * confirming the prompt shown on leaving, runs RequestLogin in the background. It posts the
 * username from the launching intent together with the new password, then judges the outcome from
 * the response content type. A non-JSON reply stores the new credentials via User.login and goes
 * back; a JSON reply shows a login error; no reply shows a no-connection alert.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CambiaPassword extends ActivityTrackerBI {

  EditText newPasswordField, confirmPasswordField;
  Menu menu;
  MenuItem saveItem;
  Intent intent;

  @Override
  public String getTrackingName() {
    return "Change Password";
  }

  @Override
  public String getTrackingExtra() {
    return "";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Tablets are locked to sensor landscape and all other devices to portrait.
    if(MyBradavelApplication.get().isTablet()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    setContentView(R.layout.changepassword);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.tileCambiaPsw);
    getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
    getSupportActionBar().setHomeButtonEnabled(true);

    newPasswordField = findViewById(R.id.new_password);
    confirmPasswordField = findViewById(R.id.confirm_new_password);

    newPasswordField.addTextChangedListener(new ListenerNewPsw());
    confirmPasswordField.addTextChangedListener(new ListenerConfirmNewPsw());

    newPasswordField.setTypeface(Typeface.DEFAULT);
    confirmPasswordField.setTypeface(Typeface.DEFAULT);

    // Kept so RequestLogin can read the "USERNAME" extra both when posting and when storing the
    // new credentials.
    intent=getIntent();

  }

  /**
   * saveItem is only assigned here, and the text watchers toggle its visibility afterwards.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.menu = menu;
    getMenuInflater().inflate(R.menu.menu_preferences, menu);
    saveItem = menu.findItem(R.id.salva_preferences);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.salva_preferences:
        InputMethodManager imm = (InputMethodManager)getSystemService(
            Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard before the request starts.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        CheckConnection checkInt = new CheckConnection(getApplicationContext());
        boolean internet = checkInt.CheckConnectivity();

        // The request is only started when CheckConnection reports connectivity; otherwise only
        // the attention alert is shown.
        if(internet == true){
          RequestLogin request = new RequestLogin();
          request.execute(new String[]{getString(R.string.urlServer) + "m-site-home.php"});


        }
        else{
          mostraAlert(R.string.attention, R.string.noInternetConnection);
        }

        return true;

      case android.R.id.home:

        // Leaving with a non-empty new password that matches its confirmation first asks whether
        // to save. In any other state, home goes straight back without a prompt.
        if(newPasswordField.getText().length() > 0 && newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){

          mostraAlertOnBack();

        }else{
          onBackPressed();
        }

        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Watches the first field. When it is empty, the confirm field is dimmed and disabled and save
   * is hidden. When it is not empty, the confirm field is enabled and save is shown only if the
   * two texts are equal.
   */
  private class ListenerNewPsw implements TextWatcher {

    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {

      if(newPasswordField.getText().toString().length() == 0){
        nascondiIconaSalvaPsw();
        confirmPasswordField.setAlpha(0.5f);
        confirmPasswordField.setEnabled(false);

      }else{
        confirmPasswordField.setAlpha(1.0f);
        confirmPasswordField.setEnabled(true);

        if(newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
          mostraIconaSalvaPsw();

        } else{
          nascondiIconaSalvaPsw();
        }
      }
    }
  }

  /**
   * Watches the confirmation field, but only while it is enabled. While the first field is empty,
   * edits here change nothing.
   */
  private class ListenerConfirmNewPsw implements TextWatcher {


    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {

      // Save stays hidden if the confirmation is empty or differs from the new password, and is
      // shown only on an exact match.
      if(confirmPasswordField.isEnabled()){
        if(confirmPasswordField.getText().toString().length() == 0||
            !newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())){
          nascondiIconaSalvaPsw();

        }else{
          mostraIconaSalvaPsw();

        }

      }

    }


  }

  private void mostraIconaSalvaPsw(){
	  
	  saveItem.setVisible(true);
  }
  
  private void nascondiIconaSalvaPsw(){
	  
    saveItem.setVisible(false);
  }

  private void mostraAlert(int titleResId, int messageResId){

    new AlertDialog.Builder(this)
        .setTitle(titleResId)
        .setMessage(messageResId)
        .setPositiveButton(getString(R.string.alertOk), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();

          }
        }
        ).show();

  }

  /**
   * "Yes" sends the same request as the save item, without the connectivity check; "No" simply
   * goes back.
   */
  private void mostraAlertOnBack(){
    new AlertDialog.Builder(this)
        .setTitle(R.string.attention)
        .setMessage(R.string.saveNewPassword)
        .setPositiveButton(R.string.alertYes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            RequestLogin request = new RequestLogin();
            request.execute(new String[]{getString(R.string.urlServer) + "m-site-home.php"});

          }
        }
        )
        .setNegativeButton(R.string.alertNo, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            onBackPressed();

          }
        }).show();

  }

  /**
   * Raw AsyncTask: the work runs in doInBackground, and handleResult runs on the UI thread through
   * onPostExecute.
   */
  class RequestLogin extends AsyncTask {

    /**
     * Posts a form with login, password, submit=login and app=yes to the URL in param[0]. It
     * returns only the main media type of the reply, so "text/html; charset=UTF-8" becomes
     * "text/html".
     */
    protected String fetchContentType(String... param) {
      HttpResponse response;
      String contentType = null;
      // Create a new HttpClient and Post Header
      HttpClient httpclient = new DefaultHttpClient();
      HttpPost httppost = new HttpPost(param[0]);

      try {
        // Add your data
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("login", intent.getStringExtra("USERNAME")));
        nameValuePairs.add(new BasicNameValuePair("password", newPasswordField.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("submit", "login"));
        nameValuePairs.add(new BasicNameValuePair("app", "yes"));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        // Execute HTTP Post Request
        response = httpclient.execute(httppost);
        HttpEntity entity = response.getEntity();
        contentType = entity.getContentType().getValue();
        contentType = contentType.split(";")[0].trim();

      } catch (IOException e) {
      } finally {
        // The connection manager is shut down whether the post succeeded or failed.
        httpclient.getConnectionManager().shutdown();
      }

      // Stays null when an IOException was caught, and handleResult treats that as having no
      // connection.
      return contentType;
    }

    protected void handleResult(String result){
      super.onPostExecute(result);

      if(result == null){
        mostraAlert(R.string.attention, R.string.noInternetConnection);
        return;
      }
      // A JSON reply is read as a failed login. Any other content type counts as success, so the
      // new password is stored together with the intent's username and the screen closes with a
      // toast.
      if(result.equals("application/json"))
      	mostraAlert(R.string.error, R.string.erroreLogin);

      else{
        User.login(intent.getStringExtra("USERNAME"), newPasswordField.getText().toString());
        Context context = getApplicationContext();

        Toast toast = Toast.makeText(context, R.string.credentialSaved, Toast.LENGTH_SHORT);
        toast.show();
        onBackPressed();
      }

    }

    /**
     * The cast to String[] holds because every caller passes execute a String[] array holding the
     * URL.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
      return fetchContentType((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
      handleResult((String) o);
    }

  }

}
