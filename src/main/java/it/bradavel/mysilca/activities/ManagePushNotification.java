/*
 * Shows the detail screen a push notification points to, picked by the TYPE_NOTIFICATION intent
 * extra. For "news" or "event" it sets the shared scheda_news layout and starts an AsyncTask that
 * downloads the item's JSON by id. Back on the main thread, it fills the header image, texts and
 * one row per attached file. Any other type only shows the scheda_prodotto layout. The context
 * field is set before either task starts, and the link field is written by the event parser and
 * read later by the link's click listener; when the server reports no element, alertNotifica shows
 * an error and closes the activity.
 */
package it.bradavel.mysilca.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.jsonmodel.EventoModel;
import it.bradavel.mysilca.jsonmodel.NewsModel;
import it.bradavel.mysilca.jsonmodel.PdfElement;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.shared.AppCompatActivityExt;
import it.bradavel.mysilca.utilities.TextUtilsExt;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagePushNotification extends AppCompatActivityExt {
	
	/**
	 * Set to this activity in onCreate before any task is started, and used by the tasks for Glide
	 * loads, dp conversion and building views.
	 */
	Context context;
	
	 String notificationType="";
	 /**
	  * Written by parseEvent when the event has a link; only the event path assigns these.
	  */
	 String title="";
	 String link="";
	 
	 /**
	  * Error dialog used when the server answers element_found false; pressing OK cancels the
	  * dialog and finishes the activity.
	  */
	 public void alertNotifica(String messaggio)
	    {
	    	new AlertDialog.Builder(this)
	          .setTitle(getString(R.string.error))
	          .setMessage(messaggio)
	          .setPositiveButton(getString(R.string.alertOk), new DialogInterface.OnClickListener() { 
	              public void onClick(DialogInterface dialog, int which) {
	              	dialog.cancel();
	              	finish();
	              }
	           })
	           .show();
	    }
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent iDettaglio = getIntent();
   	 	// The equals checks below are called on this value, so the intent is expected to carry
   	 	// TYPE_NOTIFICATION.
   	 	notificationType = iDettaglio.getStringExtra("TYPE_NOTIFICATION");
   	 	Log.i("push", "type: "+notificationType);
   	 	
   	 	if (notificationType.equals("news"))
		{
			
			setContentView(R.layout.scheda_news);
			getSupportActionBar().setTitle(R.string.titleNews);
			Log.i("layout","news");
			
			ParsePushNews parse = new ParsePushNews();
			// The request URL is the versioned base plus the ID_NEWS extra and the device
			// language, e.g. id 42 on an Italian device ends in "getNewsById?id=42&lang=it".
			parse.execute(getString(R.string.urlWsWithVersioning)+"news/getNewsById?id="+iDettaglio.getStringExtra("ID_NEWS")+"&lang="+Locale.getDefault().getLanguage());
		}
		else
			if (notificationType.equals("event"))
			{
				// Events reuse the news layout; the nation, locality and link views it contains
				// are made visible later by parseEvent.
				setContentView(R.layout.scheda_news);
		   	 	getSupportActionBar().setTitle(R.string.titleEvents);
		   	 	Log.i("layout","events");
		   	 	ParsePushEvent parse = new ParsePushEvent();
		   	 	parse.execute(getString(R.string.urlWsWithVersioning)+"events/getEventById?id="+iDettaglio.getStringExtra("ID_EVENT")+"&lang="+Locale.getDefault().getLanguage());
		   	 	}
			
			else
			{
				// Types other than news and event get only the product layout, with no download.
				setContentView(R.layout.scheda_prodotto);
				Log.i("layout", "prodotto");
				
			}
	   	 	// Runs for all three branches, so every layout gets the same up button and icon.
	   	 	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
			getSupportActionBar().setHomeButtonEnabled(true);
   	 	
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The action bar home/up button acts as a back press.
			case android.R.id.home :
				this.onBackPressed();
				return true;
			default :
				return super.onOptionsItemSelected(item);
		
		}
	}
	
	/**
	 * Downloads one event's JSON in doInBackground, off the main thread, and fills the views in
	 * onPostExecute, which runs on the main thread.
	 */
	private class ParsePushEvent extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... urlString)
		{
			String content;
			WebContentsRetriever retriever = new WebContentsRetriever();
			// The page text is returned unchanged and passed to onPostExecute as jsonString.
			content = retriever.getPageStringContent(urlString[0]);
			return content;
		}

		@Override
		protected void onPostExecute(String jsonString)
		{
			parseEvent(jsonString);
		}

		protected void parseEvent(String jsonString)
		{
			Log.i("push", jsonString);
			JSONObject jsonEvent = null;
			try
			{
				// If the body is not valid JSON the stack trace is printed and the screen stays as
				// the bare layout, with no alert.
				jsonEvent = new JSONObject(jsonString);
			}
			catch (JSONException e2)
			{
				e2.printStackTrace();
				return;
			}
			try
			{
				// getBoolean throws JSONException when the key is absent; that exception lands in
				// the outer catch, so nothing past this point is drawn.
				if(jsonEvent.getBoolean("element_found"))
				{
					GsonBuilder gsonBuilder = new GsonBuilder();

					Gson gson = gsonBuilder.create();

					// The same string is also mapped through Gson into EventoModel, which is read
					// only for its files array; every other field comes from the JSONObject.
					EventoModel eventModel = gson.fromJson(jsonString,EventoModel.class);

					ImageView immagineSchedaPush = (ImageView)findViewById(R.id.imgGrandeNews);
					// Glide shows the placeholder until big_image loads into the header.
					GlideApp.with(context)
						.load(jsonEvent.getString("big_image"))
						.placeholder(R.drawable.placeholder_zoom)
						.into(immagineSchedaPush);

					((TextView)findViewById(R.id.txtDataCategoriaNews)).setText(jsonEvent.getString("event_start_date_formatted")+"  -  " + jsonEvent.getString("event_finish_date_formatted"));
					((TextView)findViewById(R.id.txtTitoloSchedaNews)).setText(jsonEvent.getString("title"));
					Log.i("push",jsonEvent.getString("title"));
					((TextView)findViewById(R.id.txtContenutoSchedaNews)).setText(jsonEvent.getString("content"));
					Log.i("push","dentro type event");
					   	 	// Nation and locality are shown only on the event path; parseNews
					   	 	// leaves these views untouched.
					   	 	TextView txtNationEvento= (TextView)findViewById(R.id.txtNationEvento);
				   	 			txtNationEvento.setVisibility(View.VISIBLE);
				   	 			txtNationEvento.setText(jsonEvent.getString("nation"));
					   	 	 
				   	 	  	TextView txtLocEvento= (TextView)findViewById(R.id.txtLocalityEvento);
				   	 			txtLocEvento.setVisibility(View.VISIBLE);
				   	 			txtLocEvento.setText(jsonEvent.getString("locality"));
					ArrayList<PdfElement> arrayPdfEvento = null;

					LinearLayout containerPdf = (LinearLayout) findViewById(R.id.container_pdf);

					// With no files array, arrayPdfEvento stays null and the whole file block is
					// skipped.
					if(eventModel.files != null)
					{
						arrayPdfEvento = new ArrayList<PdfElement>(Arrays.asList(eventModel.files));
					}

					// The container is looked up by id and may be absent, so all three conditions
					// guard the block.
					if (containerPdf != null && arrayPdfEvento != null && arrayPdfEvento.size()>0)
					{
						View separatorView;
						TextView pdfDaCaricare;
						int sizeDip = 10;
						// 10 dp converted to pixels for margins, e.g. 20 px on a screen with
						// density 2.0.
						int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDip, context.getResources().getDisplayMetrics());
						// costruzione del separatore iniziale
						separatorView = new View(context);
						// Separators are 2 px high and full width: one before the first row and
						// one after each row, so n files produce n+1 separators.
						LinearLayout.LayoutParams separatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1f);
						separatorParam.setMargins(pixel, 0, pixel, 0);
						separatorView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
						containerPdf.addView(separatorView, separatorParam);
						for (int i=0;i<arrayPdfEvento.size();i++)
						{
							final PdfElement pdfInfoCaricato = arrayPdfEvento.get(i);
							pdfDaCaricare = new TextView(context);
							LinearLayout.LayoutParams paginaPdfLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
							paginaPdfLayout.setMargins(pixel, pixel, pixel, pixel);

					        pdfDaCaricare.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_file_download, 0);

							pdfDaCaricare.setTextSize(MyBradavelApplication.get().isTablet()?18f:14f);

							pdfDaCaricare.setGravity(Gravity.CENTER_VERTICAL);

							// A blank file title is replaced by the event title plus the row
							// index, e.g. title "Expo" at index 2 becomes "Expo2"; this also
							// changes the element held in eventModel.
							if(TextUtilsExt.isNullOrWhiteSpace(pdfInfoCaricato.getTitle()))
							{
								pdfInfoCaricato.setTitle(jsonEvent.getString("title")+i);
							}
							pdfDaCaricare.setText(pdfInfoCaricato.getTitle());

							pdfDaCaricare.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							});
							containerPdf.addView(pdfDaCaricare,paginaPdfLayout);

							separatorView = new View(context);
							separatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1f);
							separatorParam.setMargins(pixel, 0, pixel, 0);
							separatorView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
							containerPdf.addView(separatorView, separatorParam);

						}
					}
					FrameLayout frameLink = (FrameLayout)findViewById(R.id.layoutLinkEvento);
					// getString throws if "link" is missing; an empty link leaves the link frame
					// as the layout defines it.
					if (!jsonEvent.getString("link").equals(""))
					{
						link = jsonEvent.getString("link").contains("http")?jsonEvent.getString("link"):"http://"+jsonEvent.getString("link");
						frameLink.setVisibility(View.VISIBLE);
						TextView txtLink = (TextView)findViewById(R.id.txtLinkEvento);
						title = jsonEvent.getString("title");
						txtLink.setText(link);
						txtLink.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Reads the link field when clicked and hands it to
										// whatever app handles ACTION_VIEW.
										Intent internetLink = new Intent(Intent.ACTION_VIEW);
										internetLink.setData(Uri.parse(link));
										startActivity(internetLink);
									}
								}
												
							);
					}
				}
				else
				{
					// The server found no event with that id, so the user gets the error dialog,
					// which closes the screen.
					alertNotifica(getString(R.string.wrongPushEventId));
				}
			}
			catch (JSONException e1)
			{
				// A missing key midway leaves the views filled up to that point.
				e1.printStackTrace();
			}
		}
	};
	
	/**
	 * Same download-then-fill pattern as ParsePushEvent, but for news: the header line shows the
	 * publish date and category, and there is no nation, locality or link section.
	 */
	private class ParsePushNews extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... urlString)
		{
			String content;
			WebContentsRetriever retriever = new WebContentsRetriever();
			content = retriever.getPageStringContent(urlString[0]);
			return content;
		}

		@Override
		protected void onPostExecute(String jsonString)
		{
			parseNews(jsonString);
		}

		protected void parseNews(String jsonString)
		{
			Log.i("push", jsonString);
			JSONObject jsonNews = null;
			try
			{
				// Unparseable JSON prints the stack trace and returns without any alert.
				jsonNews = new JSONObject(jsonString);
			}
			catch (JSONException e2)
			{
				e2.printStackTrace();
				return;
			}
			try
			{
				if(jsonNews.getBoolean("element_found"))
				{
					GsonBuilder gsonBuilder = new GsonBuilder();

					Gson gson = gsonBuilder.create();

					// NewsModel is used only to read the files array for the file rows.
					NewsModel newsModel = gson.fromJson(jsonString,NewsModel.class);

					ImageView immagineSchedaPush = (ImageView)findViewById(R.id.imgGrandeNews);


					// The date line below joins publish_date_formatted and category_name with a
					// dash separator.
					GlideApp.with(context)
							.load(jsonNews.getString("big_image"))
							.placeholder(R.drawable.placeholder_zoom)
							.into(immagineSchedaPush);
					((TextView)findViewById(R.id.txtDataCategoriaNews)).setText(jsonNews.getString("publish_date_formatted")+"  -  " + jsonNews.getString("category_name"));
					((TextView)findViewById(R.id.txtTitoloSchedaNews)).setText(jsonNews.getString("title"));
					((TextView)findViewById(R.id.txtContenutoSchedaNews)).setText(jsonNews.getString("content"));
					ArrayList<PdfElement> arrayPdf = null;

					LinearLayout containerPdf = (LinearLayout) findViewById(R.id.container_pdf);

					if(newsModel.files != null)
					{
						arrayPdf = new ArrayList<PdfElement>(Arrays.asList(newsModel.files));
					}
					if (containerPdf != null && arrayPdf != null && arrayPdf.size()>0)
					{
						View separatorView;
						TextView pdfDaCaricare;
						int sizeDip = 10;
						// Same 10 dp margin as the event rows, converted to pixels for this
						// display.
						int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDip, context.getResources().getDisplayMetrics());
						// costruzione del separatore iniziale
						separatorView = new View(context);
						LinearLayout.LayoutParams separatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1f);
						separatorParam.setMargins(pixel, 0, pixel, 0);
						// ContextCompat.getColor resolves the same darker_gray the event path
						// reads through getResources().getColor.
						separatorView.setBackgroundColor(ContextCompat.getColor(ManagePushNotification.this.getBaseContext(),android.R.color.darker_gray));
						containerPdf.addView(separatorView, separatorParam);
						for (int i=0;i<arrayPdf.size();i++)
						{
							final PdfElement pdfInfoCaricato = arrayPdf.get(i);
							pdfDaCaricare = new TextView(context);
							LinearLayout.LayoutParams paginaPdfLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
							paginaPdfLayout.setMargins(pixel, pixel, pixel, pixel);

							pdfDaCaricare.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_file_download, 0);

							pdfDaCaricare.setTextSize(MyBradavelApplication.get().isTablet()?18f:14f);

							pdfDaCaricare.setGravity(Gravity.CENTER_VERTICAL);
							// Blank titles become the news title plus the row index, also changing
							// the element held in newsModel.
							if(TextUtilsExt.isNullOrWhiteSpace(pdfInfoCaricato.getTitle()))
							{
								pdfInfoCaricato.setTitle(jsonNews.getString("title")+i);
							}
							pdfDaCaricare.setText(pdfInfoCaricato.getTitle());
							pdfDaCaricare.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								}
							});
							containerPdf.addView(pdfDaCaricare,paginaPdfLayout);

							separatorView = new View(context);
							separatorParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2, 1f);
							separatorParam.setMargins(pixel, 0, pixel, 0);
							separatorView.setBackgroundColor(ContextCompat.getColor(ManagePushNotification.this.getBaseContext(),android.R.color.darker_gray));
							containerPdf.addView(separatorView, separatorParam);

						}
					}
				}
				else
				{
					// The server found no news with that id, so the error dialog closes the
					// screen.
					alertNotifica(getString(R.string.wrongPushNewsId));
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
		}
	}
	
}
