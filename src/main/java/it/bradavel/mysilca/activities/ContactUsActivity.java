/*
 * Lets the user send a support message to a contact web service. The email field, the message
 * field and a cause picked from a single-choice dialog decide whether the send button is enabled.
 * A tap posts the form, together with the stored account details, on a background task.
 * SendMessage builds the form-encoded POST on a worker thread, then parses the JSON reply on the
 * UI thread into Response. A "true" success shows a confirmation toast and resets the form and
 * selectedCause; any other outcome shows an error toast. Three icons open social pages, and the
 * tracking overrides name the screen.
 */
package it.bradavel.mysilca.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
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
import org.apache.http.util.EntityUtils;

public class ContactUsActivity extends ActivityTrackerBI 
{	
	EditText 		emailField;
	EditText 		messageField;
	TextView 		sendButton;
	TextView 		causeView;
	ImageView		facebookIcon;
	ImageView		twitterIcon;
	ImageView		youtubeIcon;
	Context			appContext;
	
	/**
	 * Index into the causes array of the chosen item. -1 means nothing is chosen, which
	 * setSingleChoiceItems takes as no pre-checked row. The index is posted as the "cause" field
	 * and is set back to -1 after a successful send.
	 */
	int 			selectedCause = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Holds this activity, not the application context, because the dialog builders created
		// inside the listeners use it as their context.
		appContext=this;

		// Tablets are locked to landscape, turning with the sensor; phones are locked to portrait.
		if (MyBradavelApplication.get().isTablet())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        setContentView(R.layout.contact_us);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login);
        getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        getSupportActionBar().setHomeButtonEnabled(true);
        
        emailField = (EditText)findViewById(R.id.contattiEmailUtente);
        // Every edit of the email re-runs the send-button check in ListenerEdtEmail.
        emailField.addTextChangedListener(new ListenerEdtEmail());

		
		messageField = (EditText)findViewById(R.id.contattiMessUtente);
		messageField.addTextChangedListener(new ListenerEdtMessaggio());
				
		sendButton = (TextView)findViewById(R.id.send);
		sendButton.setOnClickListener (view -> 
										{
											// A new SendMessage is created per tap because an
											// AsyncTask instance can run only once. The URL is the
											// base service string plus "contact/send?lang=" and
											// the two-letter language code, so an Italian locale
											// gives "...contact/send?lang=it".
											if ( new CheckConnection(getApplicationContext()).CheckConnectivity() )
												new SendMessage().execute(getString(R.string.urlWsNoVersioning)+"contact/send?lang="+Locale.getDefault().getLanguage());
											else
												new AlertDialog.Builder(appContext)
												.setTitle(R.string.attention)
												.setMessage(R.string.noInternetConnection)
												.setPositiveButton(R.string.alertOk, (dialog, which) -> dialog.cancel() )
												.show();
										}
									   );
		
		facebookIcon=(ImageView)findViewById(R.id.imgFb);
		// ACTION_VIEW with an https URI lets the system pick an installed app or a browser; the
		// same pattern is used for the other two icons.
		facebookIcon.setOnClickListener (view->
										 {
											Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("https://www.facebook.com/pages/Example-Company/100000000000000"));
											startActivity(intent);
										 }
										);
		
		twitterIcon=(ImageView)findViewById(R.id.imgTw);
		twitterIcon.setOnClickListener (view-> 
									  	{
									  		Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("https://twitter.com/ExampleCompany"));
											startActivity(intent);
									  	}
									   );
		
		youtubeIcon=(ImageView)findViewById(R.id.imgYt);
		youtubeIcon.setOnClickListener ( view-> 
										 {
										 	Intent intent = new Intent(Intent.ACTION_VIEW);
											intent.setData(Uri.parse("https://www.youtube.com/user/examplecompany"));
											startActivity(intent);
										 }
										);
		
		// Loaded once and declared final so the anonymous dialog listener can capture it; the
		// positions in this array are the values stored in selectedCause.
		final String[] causes=getResources().getStringArray(R.array.list_cause_contact);

		causeView = (TextView)findViewById(R.id.txt_cause);
		causeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.customPopupStyle);
				// Passing selectedCause makes the dialog show the current choice as checked, or no
				// row checked when it is -1.
				builder.setSingleChoiceItems(causes,selectedCause,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						causeView.setText(causes[which]);
						selectedCause = which;
						dialog.dismiss();
						// No cause test is needed here because a cause was just set. This path
						// only enables the button and never dims it.
						if (Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() 
								&& messageField.getText().length()>0) {

	        						sendButton.setAlpha(1);
	        						sendButton.setEnabled(true);
	        			}
	        			
					}
				});
				
				builder.create().show();
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow in the action bar behaves the same as the back key.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	private class ListenerEdtEmail implements TextWatcher
    {	
    	@Override
    	public void afterTextChanged(Editable s) {
    	}
    
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {        		
    	}
    
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
			
        	boolean validEmail= Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches();
        		
        	if (messageField.getText().length()>0 && validEmail && !causeView.getText().toString().equals("")) {
        		
					sendButton.setAlpha(1);
        			sendButton.setEnabled(true);
            }
            else {
            		
            		sendButton.setAlpha(0.5f);
            		sendButton.setEnabled(false);
            }
    		}
    }
    
    /**
     * Same enable rule as ListenerEdtEmail, run on each message edit so that clearing the message
     * disables sending.
     */
    private class ListenerEdtMessaggio implements TextWatcher
    {	
    	@Override
    	public void afterTextChanged(Editable s) {
    	}
    
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {        		
    	}
    
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
        	
			boolean validEmail= Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches();
        		
        	if (messageField.getText().length()>0 && validEmail && !causeView.getText().toString().equals("")) {
        		
					sendButton.setAlpha(1);
        			sendButton.setEnabled(true);
            }
            else {
            		
            		sendButton.setAlpha(0.5f);
            		sendButton.setEnabled(false);
            }
    		}
    }
    /**
     * Gson target for the service reply; only the "success" key is read, and any other keys in the
     * JSON are ignored.
     */
    private class Response{
    	public String success;
    }
    
    /**
     * Takes the endpoint URL as its single parameter and yields the raw response body, or null
     * when the request fails.
     */
    private class SendMessage extends AsyncTask<String, Void, String> 
	{

		@Override
		protected String doInBackground(String... params) 
		{
			 // A fresh client is made per request, and the finally block shuts its connection
			 // manager down whether or not the request succeeded.
			 HttpClient httpclient = new DefaultHttpClient();
			 HttpPost httppost = new HttpPost(params[0]);
		     String risposta = null;
		     
		        try {
		            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            
		            // The first two fields come from the form and the next five from the
		            // application's account info. The cause is posted as its decimal index, for
		            // example "2".
		            nameValuePairs.add(new BasicNameValuePair("email", emailField.getText().toString()));
		            nameValuePairs.add(new BasicNameValuePair("message", messageField.getText().toString()));
		            nameValuePairs.add(new BasicNameValuePair("id_ekc", String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc())));
		            nameValuePairs.add(new BasicNameValuePair("email_ekc", MyBradavelApplication.get().getInfoAccount().getEmail()));
		            nameValuePairs.add(new BasicNameValuePair("nation_ekc", MyBradavelApplication.get().getInfoAccount().getCountry()));
		            nameValuePairs.add(new BasicNameValuePair("name", MyBradavelApplication.get().getInfoAccount().getName()));
		            nameValuePairs.add(new BasicNameValuePair("surname", MyBradavelApplication.get().getInfoAccount().getSurname()));
		            nameValuePairs.add(new BasicNameValuePair("cause", String.valueOf(selectedCause)));
		            
		            // The name/value pairs become an application/x-www-form-urlencoded request
		            // body.
		            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		            // Execute HTTP Post Request
		            HttpResponse response = httpclient.execute(httppost);
		            risposta = EntityUtils.toString(response.getEntity());
		        } 
		        catch (IOException e) {
		            // The failure is only logged; risposta stays null, and showResult reports that
		            // as a send error.
		            Log.e("send message", "request failed", e);
		        }
		        finally {
		            httpclient.getConnectionManager().shutdown();
		        }
			
			return risposta;
		}
		
		@Override
		protected void onPostExecute(String value) 
		{
			// onPostExecute runs on the UI thread, which is why the toasts and field resets are
			// done from here.
			this.showResult(value);
		}
		
	
		protected void showResult(String value)
		{
			// A null body (failed request) or an empty body both end in the error toast in the
			// final else branch.
			if(value!=null && !value.equals(""))
			{
				Gson gson = new Gson();
				Response response=null;
				// Malformed JSON is caught and leaves response null, which falls through to the
				// error toast.
				try {
					response=gson.fromJson(value, Response.class);
				} catch (JsonParseException e) {
					Log.e("send message", "invalid response", e);
				}
				Log.i("response:", String.valueOf(response!=null ? response.success : null));
				// Writing the constant first avoids a NullPointerException when the reply has no
				// "success" key.
				if(response!=null && "true".equals(response.success))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.messSendOk), Toast.LENGTH_LONG).show();
					
					// Clearing the fields fires the text watchers, which then find an empty
					// message and disable the send button again.
					emailField.setText("");
					messageField.setText("");
					causeView.setText("");
					// With the index reset, the next cause dialog opens with no row checked.
					selectedCause = -1;
				}
				else
					Toast.makeText(getApplicationContext(), getString(R.string.messSendError), Toast.LENGTH_LONG).show();
			}
			else
			{
				Log.i("send message", "no data found");
				Toast.makeText(getApplicationContext(), getString(R.string.messSendError), Toast.LENGTH_LONG).show();
			}
		}
	}
    
    /**
     * Fixed screen name returned through the tracking base class; this screen adds no extra
     * tracking value.
     */
    @Override
	public String getTrackingName() {
		return "Contact Us";
	}
	
	@Override
	public String getTrackingExtra() {
		return "";
	}
}
