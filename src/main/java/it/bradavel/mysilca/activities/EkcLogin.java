/*
 * Logs the user in to a web service and, on success, saves the credentials through User and opens
 * EkcWebview. The email and password are posted on a background task, and only the content type of
 * the reply decides the outcome. The constructor builds the shared login click listener. The two
 * text watchers attach it to the login button only while the email matches the address pattern and
 * the password is non-empty; otherwise they detach it and dim the button. onCreate forwards an
 * already logged user to the web view, prefills saved credentials and wires the help, registration
 * and password-recovery links. onResume empties the fields when no user is logged.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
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
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.shared.User;
import it.bradavel.mysilca.utilities.CheckConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EkcLogin extends ActivityTrackerBI
{
	
	EditText 			emailField;
	EditText 			passwordField;
	FrameLayout			loginButton;
	Context				context;
	
	/**
	 * Connectivity checker kept for the password-recovery link; the login listener builds its own
	 * checker on each tap.
	 */
	private CheckConnection internetConnection;
	
	
	/**
	 * mOnClickLogin must exist before onCreate attaches it to the button. The lambda calls
	 * getApplicationContext and getString only when tapped, by which time the activity is
	 * attached.
	 */
	public EkcLogin()
	{
		mOnClickLogin = view -> 
								{
									// Posts to the server base URL plus "m-site-home.php"; with no
									// connection it shows the alert instead.
									if ( new CheckConnection(getApplicationContext()).CheckConnectivity() )
										new RequestLogin().execute(getString(R.string.urlServer) + "m-site-home.php");
									else
										mostraAlert(R.string.attention, R.string.noInternetConnection);										
								};
	}
	/**
	 * Sends the login form and returns the reply's media type, or null when the request throws an
	 * IOException.
	 */
	class RequestLogin extends AsyncTask<String, Void, String> 
	{

		@Override
		protected String doInBackground(String... arg0) 
		{
			String risposta = null;
			
		 HttpClient httpclient = new DefaultHttpClient();
		 HttpPost httppost = new HttpPost(arg0[0]);
	     
	        try {
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("login", emailField.getText().toString()));
	            nameValuePairs.add(new BasicNameValuePair("password", passwordField.getText().toString()));
	            // The constant "submit" and "app" fields are sent with every attempt, next to the
	            // user's credentials.
	            nameValuePairs.add(new BasicNameValuePair("submit", "login"));
	            nameValuePairs.add(new BasicNameValuePair("app", "yes"));
	            
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	            // Execute HTTP Post Request; only the content type of the reply is used
	            HttpResponse response = httpclient.execute(httppost);
	            // Only the media type is kept. For example, "application/json; charset=utf-8"
	            // splits at the semicolon and trims to "application/json", while "text/html" with
	            // no parameters stays as it is.
	            risposta = response.getEntity().getContentType().getValue().split(";")[0].trim();
	        } catch (IOException e) {
	        } finally {
	            // Shuts the per-request client down on both the success and the failure path.
	            httpclient.getConnectionManager().shutdown();
	        }
			return risposta;
		}
		
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			
			// null, which means any IOException, is reported as no connection. A JSON reply is
			// read as rejected credentials, and any other media type as success. On success the
			// credentials are stored and EkcWebview is opened. Calling finish keeps back
			// navigation from returning to this form.
			if (result == null)
				mostraAlert(R.string.attention, R.string.noInternetConnection);
			else if (result.equals("application/json"))
				mostraAlert(R.string.error, R.string.erroreLogin);
			else 
			{
				User.login(emailField.getText().toString(), passwordField.getText().toString());
				Toast.makeText(getApplicationContext(), R.string.credentialSaved, Toast.LENGTH_SHORT).show();
				Intent ekcWebview = new Intent(getApplicationContext(), EkcWebview.class);
				startActivity(ekcWebview);
				finish();
			}
				
	    }
	}
	
	/**
	 * Shows a dialog with the given title and body string resources, plus an OK button that
	 * cancels it.
	 */
	private void mostraAlert(int titolo, int corpo)
	{
		new AlertDialog.Builder(this)
		.setTitle(titolo)
		.setMessage(corpo)
		.setPositiveButton(R.string.alertOk, (dialog, which) -> dialog.cancel() )
		.show();
	}
	
	@Override
	public String getTrackingName() {
		return "Login EKC";
	}
	
	@Override
	public String getTrackingExtra() {
		return "";
	}
		
	/**
	 * Fixed no-connection dialog, used by the password-recovery link.
	 */
	public void mostraAlertConnessione()
	{			
		new AlertDialog.Builder(this)
		.setTitle(R.string.attention)
		   .setMessage(R.string.noInternetConnection)
		   .setPositiveButton(R.string.alertOk, (dialog, id) -> dialog.cancel() )
		   .show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (MyBradavelApplication.get().isTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.ekc_login);
		
		internetConnection=new CheckConnection(this);
		context = this;
		
        
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
		
		// An already logged user is sent straight to the web view. This activity is not finished,
		// so onCreate continues and the form stays beneath with the saved credentials filled in.
		if (User.isLogged())
		{
			Intent gotoWebView =new Intent(this, EkcWebview.class);
			startActivity(gotoWebView);
		}
		
		emailField = (EditText)findViewById(R.id.edtEmailEkc);
		passwordField = (EditText)findViewById(R.id.edtPasswordEkc);
        // The fields are emptied first so that a user who is not logged always sees a blank form.
        emailField.setText("");
        passwordField.setText("");
       
        if (User.isLogged())
        {
        	emailField.setText(User.getUsername());
        	passwordField.setText(User.getPassword());
        }

        // Watchers are added after the prefill, so the setText calls above do not run them.
        emailField.addTextChangedListener(new ListenerEdtUsername());
        passwordField.addTextChangedListener(new ListenerEdtPsw());
        passwordField.setTypeface(Typeface.DEFAULT);
        
        loginButton = (FrameLayout)findViewById(R.id.layoutPulsanteLogout);
        // The listener is attached here without any check; from the first edit on, the watchers
        // decide whether it stays attached.
        loginButton.setOnClickListener(mOnClickLogin);
        
        TextView helpButton = (TextView)findViewById(R.id.txtNeedHelp);
        helpButton.setOnClickListener(view-> {
											  Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
					                          startActivity(intent); 
										 }
									   );
        
        TextView registrationButton=(TextView)findViewById(R.id.txtRegistrazione);
        registrationButton.setOnClickListener( view-> { 
        									   Intent registrationPage=new Intent(context,RegistrazioneWebView.class);
        									   // The registration page gets the language code as
        									   // its "l" parameter, for example
        									   // "...m-site-register_light.php?l=en", and is passed
        									   // to RegistrazioneWebView as the "url" extra.
        									   registrationPage.putExtra("url", getString(R.string.urlServer) + "m-site-register_light.php?l="+Locale.getDefault().getLanguage());
        									   startActivity(registrationPage);
        									  }
        								    );
        
        TextView recuperaPswButton=(TextView)findViewById(R.id.txtRecuperaPassword);
        recuperaPswButton.setOnClickListener ( view-> { 
        							  	 // Unlike registration, password recovery checks
        							  	 // connectivity before opening its page.
        							  	 if(internetConnection.CheckConnectivity()) 
        							  	 { 
        								 	Intent registrationPage=new Intent(context,RegistrazioneWebView.class);
											registrationPage.putExtra("url", getString(R.string.urlServer) + "m-site-recover_password.php?l="+Locale.getDefault().getLanguage());
											startActivity(registrationPage);
        								 }
        								 else
        								 	mostraAlertConnessione();
        								}
        								
								   	 );
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Assigned in the constructor and shared by the first attachment in onCreate and by both
	 * watchers.
	 */
	private View.OnClickListener mOnClickLogin;

    private class ListenerEdtUsername implements TextWatcher
    {    	
    	@Override
    	public void afterTextChanged(Editable s) {
    	}
    
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {        		
    	}
    
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		
            	// The button is gated by attaching or removing its click listener rather than by
            	// setEnabled. With a null listener a tap does nothing, and alpha 0.5 shows the
            	// disabled look.
            	if (emailField.getText().length()!=0 && Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() 
            			&& passwordField.getText().length()>0) {
            		loginButton.setAlpha(1);
            		loginButton.setOnClickListener(mOnClickLogin);
                }
                else {
                		loginButton.setAlpha(0.5f);
                		loginButton.setOnClickListener(null);
                }
        		}
        }    
    
    private class ListenerEdtPsw implements TextWatcher
    {     	
        @Override
        public void afterTextChanged(Editable s) {
        }
    
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {        		
        }
    
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Same rule as ListenerEdtUsername, checked from the password side.
        	if (passwordField.getText().length()!=0 && Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            		loginButton.setAlpha(1);
            		loginButton.setOnClickListener(mOnClickLogin);
                }
                else {
                		loginButton.setAlpha(0.5f);
                		loginButton.setOnClickListener(null);
                }
        	}
    }    

	@Override
	public void onResume()
	{	
		// Clears the form when this screen comes back with no saved user. onCreate always runs
		// before the first onResume, so the fields are already bound here.
		if (!User.isLogged())
		{
			emailField.setText("");
        	passwordField.setText("");
		}
			
		super.onResume();
	}
}
