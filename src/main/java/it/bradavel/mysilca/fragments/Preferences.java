/*
 * Settings screen for the account and for notifications. The user can enter an email and password
 * and save them once the server accepts them, log out, open the password change or recovery pages,
 * and toggle notifications. The save action lives in the options menu; two text watchers show or
 * hide it as the fields change, and tapping it runs RequestLogin in the background. The server's
 * reply is judged only by its content type. On acceptance the credentials are stored in User, and
 * the password field gives way to the change-password row.
 */
package it.bradavel.mysilca.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.CambiaPassword;
import it.bradavel.mysilca.activities.LoginIniziale;
import it.bradavel.mysilca.activities.MainActivity;
import it.bradavel.mysilca.activities.RegistrazioneWebView;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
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

public class Preferences extends FragmentTrackerBI
{
	EditText emailField;
	EditText passwordField;
	LinearLayout changePasswordLayout;
	LinearLayout notificationsLayout;
	FrameLayout logoutLayout;
	Switch notificationsSwitch;
	Menu menu;
	MenuItem saveItem;
	/**
	 * Created in onCreateView and used by the recover-password click.
	 */
	private CheckConnection internetConnection;
	
	//mostra alert errore login
	private void mostraAlert()
	{
	
	 // Shown when the server answers the login with a JSON body, which RequestLogin treats as
	 // rejected credentials.
	 AlertDialog.Builder builder=new AlertDialog.Builder(getActivity())
	.setTitle(R.string.error)
	.setMessage(R.string.erroreLogin)
	.setPositiveButton(R.string.alertOk, (dialog, paramInt) -> dialog.cancel());
	builder.show();
		
	}
	
	

	private void mostraIconaSalvaPsw()
	{
		saveItem.setVisible(true);
	}
	private void nascondiIconaSalvaPsw()
	{
		saveItem.setVisible(false);
	}
	/**
	 * Needs saveItem, which is assigned only in onCreateOptionsMenu. The text watchers call this,
	 * so the menu must exist before the user edits a field.
	 */
	private void settaIconaSalvaPsw(boolean visibility)
	{
		saveItem.setVisible(visibility);

	}
	
	private class ListenerEdtPsw implements TextWatcher
	{
	
		@Override
		public void afterTextChanged(Editable s) {
			
			
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		
			final String e = passwordField.getText().toString();
			final String em = emailField.getText().toString();
			final boolean emailMatch = Patterns.EMAIL_ADDRESS.matcher(em).matches();
			
			if((e.length()==0)||(!emailMatch))
			{
				settaIconaSalvaPsw(false);
			}
			else
			{
				settaIconaSalvaPsw(true);
				
			}
			
		}
	
	}
	
	private class ListenerEdtEmail implements TextWatcher
	{
	
		@Override
		public void afterTextChanged(Editable s) {
		
			
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
			
		}
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			final String em = emailField.getText().toString();
			final boolean emailMatch = Patterns.EMAIL_ADDRESS.matcher(em).matches();
			//setta la visibilità del pulsante salva
			if(passwordField.getVisibility()==View.VISIBLE)
			{
				if((emailField.getText().toString().length()==0)||(passwordField.getText().toString().length()<=0)||(!emailMatch))
				{
					
					settaIconaSalvaPsw(false);
				}
				else
				{
					settaIconaSalvaPsw(true);
					
				}
			}
			else
			{
				settaIconaSalvaPsw(false);
				changePasswordLayout.setVisibility(View.GONE);
				passwordField.setVisibility(View.VISIBLE);
			}
			
		}
	
	}
	@Override
	public String getTrackingExtra()
	{
		return "";
	}

	@Override
	public String getTrackingName()
	{
		return "Preferences";
	}

	public void mostraAlertConnessione()
	{
		AlertDialog.Builder alert=new AlertDialog.Builder(getActivity())
		.setTitle(R.string.attention)
		.setMessage(R.string.noInternetConnection)
		.setPositiveButton(R.string.alertOk, (dialog, paramInt) -> dialog.cancel());
		alert.show();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menu = menu;
		inflater.inflate(R.menu.menu_preferences, menu);
		saveItem = menu.findItem(R.id.salva_preferences);
		// Tries the typed credentials against the server page. Without connectivity it asks the
		// hosting MainActivity to show its alert instead. Returning true marks the click as
		// handled.
		saveItem.setOnMenuItemClickListener(item -> {
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			if (new CheckConnection(getActivity()).CheckConnectivity()) {
				new RequestLogin().execute(getString(R.string.urlServer) + "m-site-home.php");
			} else {
				((MainActivity) getActivity()).mostraAlert();
			}
			return true;
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.preferences, container, false);
		
		internetConnection=new CheckConnection(getActivity());
		//pulsanti e listener
		changePasswordLayout=(LinearLayout)view.findViewById(R.id.layoutCambiaPassword);
		changePasswordLayout.setOnClickListener(v -> {
			startActivity(new Intent(getActivity(), CambiaPassword.class));
		});
		logoutLayout=(FrameLayout)view.findViewById(R.id.layoutPulsanteLogout);
		logoutLayout.setOnClickListener(v -> {
			// Closes the tracked session for the current username before calling User.logout. It
			// then starts the login activity and finishes the hosting one.
			TrackerBI.getInstance().trackUserLogoutAndCloseCurrentSession(User.getUsername());
			User.logout();
			Toast.makeText(getActivity().getApplicationContext(), R.string.logout, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity().getApplicationContext(), LoginIniziale.class));
			getActivity().finish();
		});
		emailField=(EditText)view.findViewById(R.id.email_login);
		passwordField=(EditText)view.findViewById(R.id.email_password);
		// Prefills the stored username. This runs before the watchers are added below, so it
		// neither touches the not-yet-created save item nor reveals the password field.
		if(!User.getUsername().equals(""))
		{
			emailField.setText(User.getUsername());
		}
		User.getPassword().equals("");
		//abilita pulsante salva

		passwordField.addTextChangedListener(new ListenerEdtPsw());
		passwordField.setTypeface(Typeface.DEFAULT);
		emailField.addTextChangedListener(new ListenerEdtEmail());
		// Passes the typed email to the password change screen as USERNAME.
		changePasswordLayout.setOnClickListener(v -> {
			Intent cambiaPassword=new Intent(getActivity(), CambiaPassword.class);
			cambiaPassword.putExtra("USERNAME", emailField.getText().toString());
			startActivity(cambiaPassword);

		});
		notificationsSwitch=(Switch)view.findViewById(R.id.switchNotifiche);
		// Notifications default to on when the NOTIFICHE key has never been written. Each toggle
		// stores the new value with apply, which writes in the background.
		notificationsSwitch.setChecked(MyBradavelApplication.getAppPreferences().getBoolean("NOTIFICHE", true));
		notificationsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			SharedPreferences.Editor edit = MyBradavelApplication.getAppPreferences().edit();
			edit.putBoolean("NOTIFICHE", isChecked);
			edit.apply();
		});
		notificationsLayout=(LinearLayout)view.findViewById(R.id.layoutPrefNotifications);
		int sdk=android.os.Build.VERSION.SDK_INT;
		TextView btnRecuperaPassword=(TextView)view.findViewById(R.id.txtRecuperaPassword);
		btnRecuperaPassword.setOnClickListener(view1 -> {
			if(internetConnection.CheckConnectivity())
			{
				Intent recuperaPassword=new Intent(getActivity(), RegistrazioneWebView.class);
				// The recovery page gets the device language as l, for example l=en.
				recuperaPassword.putExtra("url", getString(R.string.urlServer) + "m-site-recover_password.php?l="+ Locale.getDefault().getLanguage());
				startActivity(recuperaPassword);
			}
			else
			{
				mostraAlertConnessione();
			}

		});
		return view;
	}

	/**
	 * Posts the form fields login, password, submit=login and app=yes, and returns only the media
	 * type of the reply. For example, "text/html; charset=UTF-8" gives "text/html". An IOException
	 * leaves the result null.
	 */
	class RequestLogin extends AsyncTask<String, Integer, String>
	{

		@Override
		protected String doInBackground(String... params) {
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost(params[0]);
			String contenuto=null;
			try
			{
				final List <NameValuePair> parametri=new ArrayList<NameValuePair>();
				parametri.add(new BasicNameValuePair("login", emailField.getText().toString()));
				parametri.add(new BasicNameValuePair("password", passwordField.getText().toString()));
				parametri.add(new BasicNameValuePair("submit", "login"));
				parametri.add(new BasicNameValuePair("app", "yes"));
				post.setEntity(new UrlEncodedFormEntity(parametri));
				HttpResponse response=client.execute(post);
				Log.i("webview", post.toString());
				contenuto=response.getEntity().getContentType().getValue().split(";")[0].trim();
			}
			catch(IOException e)
			{

			}
			finally
			{
				// The connection manager is shut down on every path, so each request uses a fresh
				// client.
				client.getConnectionManager().shutdown();
			}
			return contenuto;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null media type, from a failed request, is reported as a connection problem.
			// application/json means the server rejected the login, and any other type counts as
			// success.
			if(result==null)
			{
				mostraAlertConnessione();
			}
			else if(result.equals("application/json"))
			{
				mostraAlert();
			}
			else
			{
				// On success the credentials are saved and the password field is hidden, which
				// switches the email watcher into its edit-again branch.
				User.login(emailField.getText().toString(), passwordField.getText().toString());
				changePasswordLayout.setVisibility(View.VISIBLE);
				passwordField.setVisibility(View.GONE);
				nascondiIconaSalvaPsw();
				Toast.makeText(getActivity(), R.string.credentialSaved, Toast.LENGTH_SHORT).show();
			}
		}

	}
	
}
