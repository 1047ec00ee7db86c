/*
 * Shows one product passed in the launching intent: a fading header image, three title lines,
 * collapsible text sections filled from the product's HTML fields, and five tabs (information,
 * images, video, tutorials, manuals). Tabs are switched by changeTab on phones and changeTabTablet
 * on tablets; both first tear down the tab recorded in currentTab and then build the new one, so
 * currentTab must always match the visible tab. The tutorials tab runs a two-step background
 * chain: DownloadJsonTutorialsAir4 fetches a tutorial list and keeps the video ids whose brand
 * equals the product title, then BrandSelezionato starts DownloadVideoBrand, whose result adds one
 * row per video to tutorialsTab. Every tab click is also reported to TrackerBI.
 */
package it.bradavel.mysilca.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.adapter.ImageGalleryAdapter;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.jsonmodel.ListaTutorialsAir4Json;
import it.bradavel.mysilca.jsonmodel.ListaVideoAir4Json;
import it.bradavel.mysilca.jsonmodel.VideoBrandAir4Json;
import it.bradavel.mysilca.model.Prodotto;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.bradavel.mysilca.utilities.CheckConnection;
import it.bradavel.mysilca.utilities.WebContentsRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Product activity detail. Loads relative informations about the product.
 * Informations is grouped into sections (accordions) and tabs
 */
public class SchedaProdotto extends ActivityTrackerBI{
	
	/**
	 * The three header lines, set in onCreate: the upper-cased parent name from the intent, the
	 * upper-cased product title and the product subtitle.
	 */
	TextView title1;
	TextView title2;
	TextView title3;
	TextView informationBody;
	TextView tecDetailsBody;
	TextView faqBody;
	TextView featuresBody;
	/**
	 * Arrow icons swapped between the open and closed drawables when the matching accordion
	 * section is toggled.
	 */
	ImageView informationArrow;
	ImageView tecDetailsArrow;
	ImageView faqArrow;
	ImageView featuresArrow;
	ImageView fresiniArrow;
	ImageView mainImage;
	/**
	 * Tab content containers, shown or hidden by the tab switch; all but the information tab are
	 * emptied when left and rebuilt when entered again.
	 */
	LinearLayout informationTab;
	LinearLayout videoTab;
	LinearLayout tutorialsTab;
	LinearLayout imagesTab;
	LinearLayout manualsTab;
	/**
	 * Clickable tab headers; their background (a drawable on phones, a color on tablets) marks
	 * which tab is selected.
	 */
	LinearLayout imagesTabButton;
	LinearLayout videoTabButton;
	LinearLayout tutorialsTabButton;
	LinearLayout manualsTabButton;
	LinearLayout informationTabButton;
	/**
	 * Two-column manuals containers, looked up only on tablets in onCreate; the tablet manuals
	 * code depends on them being set there.
	 */
	LinearLayout manualsLeftColumn;
	LinearLayout manualsRightColumn;
	/**
	 * Replaced by a fresh object each time the tutorials tab opens, and by the parsed download
	 * once it arrives.
	 */
	ListaTutorialsAir4Json tutorials;
	/**
	 * Video ids from the tutorial list whose brand equals the product title; BrandSelezionato
	 * joins them into the video request.
	 */
	ArrayList<String> brandVideoIds;
	/**
	 * Read from resources when the tutorials tab opens; BrandSelezionato appends it to the video
	 * request, so it must be set before that chain runs.
	 */
	String youtubeKey;
	/**
	 * Reset to an empty list by each download result handler, then filled with one entry per video
	 * row shown.
	 */
	ArrayList<VideoPlaylist> videos;
	ScrollView scrollView;
	/**
	 * The activity itself, used for Glide, the connection check and the intents built in the
	 * search listeners.
	 */
	Context context;
	//variabili funzione alert
	CheckConnection connectionCheck;
	/**
	 * Product title upper-cased with the English locale, so the result does not depend on the
	 * device locale; used for the action bar, the second title line, tracking and the video screen
	 * extra.
	 */
	String titleUpper;
	/**
	 * Read from the intent in onCreate; every tab and section takes its content from here.
	 */
	Prodotto product;
	//accordions
	LinearLayout informationHeader;
	LinearLayout informationContainer;
	LinearLayout tecDetailsHeader;
	LinearLayout tecDetailsContainer;
	LinearLayout fresiniHeader;
	LinearLayout fresiniSearchContainer;
	LinearLayout faqHeader;
	LinearLayout faqContainer;
	LinearLayout featuresHeader;
	LinearLayout featuresContainer;
	LinearLayout firstEmptyLayout;
	LinearLayout transparentLayout;
	
	/**
	 * Index of the tab now shown: 0 information, 1 images, 2 video, 3 tutorials, 4 manuals. Starts
	 * at 0 because onCreate shows the information tab.
	 */
	int currentTab = 0;

	/**
	 * Running tasks of the tutorials chain, kept so that leaving the tab can cancel them.
	 */
	DownloadJsonTutorialsAir4 downloadTutorials;
	DownloadVideoBrand downloadVideoBrand;

	/**
	 * Cancels both tutorials tasks if they were started. A cancelled AsyncTask runs onCancelled
	 * instead of onPostExecute, so no rows reach the tutorials tab after it has been cleared;
	 * passing true also interrupts a thread still inside doInBackground.
	 */
	private void cancelTutorialsDownload(){
		if(downloadTutorials != null) downloadTutorials.cancel(true);
		if(downloadVideoBrand != null) downloadVideoBrand.cancel(true);
	}

	/**
	 * Phone tab switch. The first switch resets the old tab's header to its unselected drawable,
	 * hides the tab and, except for information whose content is built once in onCreate, removes
	 * its views; the second switch builds the new tab. Selecting the tab already shown tears it
	 * down and builds it again, so the tutorials list would be downloaded again. Indices outside 0
	 * to 4 are ignored by both switches.
	 */
	@SuppressLint("NewApi")
	private void changeTab(int newTabIndex){
		switch(currentTab){
		case 0:
			informationTabButton.setBackgroundResource(R.drawable.tab_information_no_sel);
			informationTab.setVisibility(View.GONE);
			break;
		case 1:
			imagesTabButton.setBackgroundResource(R.drawable.tab_image_no_sel);
			imagesTab.setVisibility(View.GONE);
			imagesTab.removeAllViews();
			break;
		case 2:
			videoTabButton.setBackgroundResource(R.drawable.tab_videos_no_sel);
			videoTab.setVisibility(View.GONE);
			videoTab.removeAllViews();
			break;
		case 3:
			tutorialsTabButton.setBackgroundResource(R.drawable.tab_tutorials_no_sel);
			// Stopped before the views are removed so that a late download result cannot add rows
			// to the hidden tab.
			cancelTutorialsDownload();
			tutorialsTab.setVisibility(View.GONE);
			tutorialsTab.removeAllViews();
			break;
		case 4:
			manualsTabButton.setBackgroundResource(R.drawable.tab_manuals_no_sel);
			manualsTab.setVisibility(View.GONE);
			manualsTab.removeAllViews();
			break;
		}
		switch(newTabIndex){
		case 0:
			informationTabButton.setBackgroundResource(R.drawable.tab_information_sel);
			currentTab = 0;
			informationTab.setVisibility(View.VISIBLE);
			break;
		case 1:
			imagesTabButton.setBackgroundResource(R.drawable.tab_image_sel);
			imagesTab.setVisibility(View.VISIBLE);
			currentTab = 1;
			// With no thumbnails a single no-content view is shown instead of the grid.
			if(product.getThumbImages().size() == 0){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				imagesTab.addView(nocontenuto);
			}
			else{
				// Screen width in pixels, used below to estimate how many 200 px columns fit.
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				GridView gridViewImages = new GridView(this);
				gridViewImages.setBackgroundColor(Color.WHITE);
				gridViewImages.setNumColumns(GridView.AUTO_FIT);
				// Columns are 200 px wide with AUTO_FIT, and the grid height set below is 250 px
				// per estimated row: on a 1080 px wide screen 1080/200 gives 5 columns, so 12
				// thumbnails give 12/5 = 2, plus 1, which is 3 rows or 750 px.
				gridViewImages.setColumnWidth(200);
				gridViewImages.setVerticalSpacing(20);
				gridViewImages.setHorizontalSpacing(10);
				gridViewImages.setPadding(0, 20, 0, 20);
				gridViewImages.setGravity(Gravity.CENTER);
				gridViewImages.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridViewImages.setAdapter(new ImageGalleryAdapter(this, product.getThumbImages()));
				//Imposta l'altezza del gridview in base al numero di immagini da caricare
				gridViewImages.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 250*(product.getThumbImages().size()/(size.x/200) + 1)));


				// The clicked position indexes the full-screen URL list, so that list is expected
				// to be at least as long as the thumbnail list; when the entry at that position is
				// empty, the product's local image name is passed as well.
				gridViewImages.setOnItemClickListener((parent, view,position, id) -> {

                        Intent iIntent = new Intent(getApplicationContext(), ImageFullScreen.class);

                        if(product.getFullscreenImages().get(position).equals("")){
                            iIntent.putExtra("name_image", product.getImageName());
                        }
                        iIntent.putExtra("name_product", product.getTitle());
                        iIntent.putExtra("position", position);
                        iIntent.putExtra("array_url", product.getFullscreenImages());
                        startActivity(iIntent);
                });
				imagesTab.addView(gridViewImages);
			}
			break;
		case 2:
			videoTabButton.setBackgroundResource(R.drawable.tab_videos_sel);
			currentTab = 2;
			videoTab.setVisibility(View.VISIBLE);
			// An empty video id means no product video and shows the no-content view; otherwise a
			// placeholder image is shown that opens the video screen.
			if(product.getVideoIstId().equals("")){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				videoTab.addView(nocontenuto);
			}
			else{
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View imageVideo = inflater.inflate(R.layout.image_video, null);
				videoTab.addView(imageVideo);
				ImageView videoPlaceholder = (ImageView) videoTab.findViewById(R.id.placeholderVideo);
				videoPlaceholder.setVisibility(View.VISIBLE);
				// Connectivity is checked at tap time rather than when the tab is built, so the
				// same placeholder works once the device is back online.
				videoPlaceholder.setOnClickListener(v -> {
                    if(connectionCheck.CheckConnectivity()){
                        Intent schedavideo = new Intent(getApplicationContext(), VideoDaSchedaProdotto.class);
                        schedavideo.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, product.getVideoIstId());
                        schedavideo.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, titleUpper);
                        startActivity(schedavideo);
                    }
                    else{
                        mostraAlert();
                    }
                });
			}
			break;
		case 3:
			tutorialsTabButton.setBackgroundResource(R.drawable.tab_tutorials_sel);
			currentTab = 3;
			tutorialsTab.setVisibility(View.VISIBLE);
			// Set before the download starts because BrandSelezionato, run from the download
			// result, reads it.
			youtubeKey = getString(R.string.youtube_key);
			tutorials = new ListaTutorialsAir4Json();
			// An empty tutorials URL shows the no-content view and starts no download.
			if(product.getTutorialsUrl().equals("")){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				tutorialsTab.addView(nocontenuto);
			}
			else{
				// A new task is created on each entry since an AsyncTask can be executed only
				// once; rows are added later by DownloadVideoBrand.
				downloadTutorials = new DownloadJsonTutorialsAir4();
				downloadTutorials.execute(product.getTutorialsUrl());
			}
			break;
		case 4:
			manualsTabButton.setBackgroundResource(R.drawable.tab_manuals_sel);
			currentTab = 4;
			manualsTab.setVisibility(View.VISIBLE);
			// TabListener calls changeTab only when isTablet is false, so on this path the
			// single-column phone list is the one built.
			if(MyBradavelApplication.get().isTablet())
				visualizzaManualsTablet();
			else
				visualizzaManuals();
			break;
		}
	}

	/**
	 * Tablet variant of changeTab with the same index meaning and the same tear-down-then-build
	 * order. Headers are marked with a background color, white when selected, instead of
	 * drawables, and manuals are laid out in two columns.
	 */
	@SuppressLint("NewApi")
	private void changeTabTablet(int newTabIndex){
		switch(currentTab){
		case 0:
			informationTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSfondoTextTabMenu));
			informationTab.setVisibility(View.GONE);
			break;
		case 1:
			imagesTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSfondoTextTabMenu));
			imagesTab.setVisibility(View.GONE);
			imagesTab.removeAllViews();
			break;
		case 2:
			videoTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSfondoTextTabMenu));
			videoTab.setVisibility(View.GONE);
			videoTab.removeAllViews();
			break;
		case 3:
			tutorialsTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSfondoTextTabMenu));
			cancelTutorialsDownload();
			tutorialsTab.setVisibility(View.GONE);
			tutorialsTab.removeAllViews();
			break;
		case 4:
			manualsTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSfondoTextTabMenu));
			manualsTab.setVisibility(View.GONE);
			// The tablet manuals rows live in the two columns, so those, not manualsTab, are
			// emptied.
			manualsRightColumn.removeAllViews();
			manualsLeftColumn.removeAllViews();
			break;
		}
		switch(newTabIndex){
		case 0:
			informationTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			currentTab = 0;
			informationTab.setVisibility(View.VISIBLE);
			break;
		case 1:
			imagesTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			imagesTab.setVisibility(View.VISIBLE);
			currentTab = 1;
			if(product.getThumbImages().size() == 0){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				imagesTab.addView(nocontenuto);
			}
			else{
				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				GridView gridViewImages = new GridView(this);
				gridViewImages.setBackgroundColor(Color.WHITE);
				gridViewImages.setNumColumns(GridView.AUTO_FIT);
				gridViewImages.setColumnWidth(200);
				gridViewImages.setVerticalSpacing(20);
				gridViewImages.setHorizontalSpacing(10);
				gridViewImages.setPadding(0, 20, 0, 20);
				gridViewImages.setGravity(Gravity.CENTER);
				gridViewImages.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridViewImages.setAdapter(new ImageGalleryAdapter(this, product.getThumbImages()));
				//Imposta l'altezza del gridview in base al numero di immagini da caricare
				gridViewImages.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 250*(product.getThumbImages().size()/(size.x/200) + 1)));


				// Same full-screen launch as on phones: the position indexes the full-screen URL
				// list, and an empty entry also passes the local image name.
				gridViewImages.setOnItemClickListener((parent, view, position, id) -> {

                        Intent iIntent = new Intent(getApplicationContext(), ImageFullScreen.class);

                        if(product.getFullscreenImages().get(position).equals("")){
                            iIntent.putExtra("name_image", product.getImageName());
                        }
                        iIntent.putExtra("name_product", product.getTitle());
                        iIntent.putExtra("position", position);
                        iIntent.putExtra("array_url", product.getFullscreenImages());
                        startActivity(iIntent);
                });
				imagesTab.addView(gridViewImages);
			}
			break;
		case 2:
			videoTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			currentTab = 2;
			videoTab.setVisibility(View.VISIBLE);
			if(product.getVideoIstId().equals("")){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				videoTab.addView(nocontenuto);
			}
			else{
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View imageVideo = inflater.inflate(R.layout.image_video, null);
				videoTab.addView(imageVideo);
				ImageView videoPlaceholder = (ImageView) videoTab.findViewById(R.id.placeholderVideo);
				videoPlaceholder.setVisibility(View.VISIBLE);
				videoPlaceholder.setOnClickListener(v -> {
                    // Connectivity is checked at tap time; offline, the alert is shown instead of
                    // the video screen.
                    if(connectionCheck.CheckConnectivity()){
                        Intent schedavideo = new Intent(getApplicationContext(), VideoDaSchedaProdotto.class);
                        schedavideo.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, product.getVideoIstId());
                        schedavideo.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, titleUpper);
                        startActivity(schedavideo);
                    }
                    else{
                        mostraAlert();
                    }
                });
			}
			break;
		case 3:
			tutorialsTabButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			currentTab = 3;
			tutorialsTab.setVisibility(View.VISIBLE);
			youtubeKey = getString(R.string.youtube_key);
			tutorials = new ListaTutorialsAir4Json();
			if(product.getTutorialsUrl().equals("")){
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
				tutorialsTab.addView(nocontenuto);
			}
			else{
				// A new task on each entry, stored so cancelTutorialsDownload can stop it when the
				// tab is left.
				downloadTutorials = new DownloadJsonTutorialsAir4();
				downloadTutorials.execute(product.getTutorialsUrl());
			}
			break;
		case 4:
			manualsTabButton.setBackgroundColor(getResources().getColor(R.color.white));
			currentTab = 4;
			manualsTab.setVisibility(View.VISIBLE);
			// Clearing here as well keeps the columns to a single set of rows whichever tab was
			// left.
			manualsRightColumn.removeAllViews();
			manualsLeftColumn.removeAllViews();
			visualizzaManualsTablet();
			break;
		}
	}

	/**
	 * Sends one tab-view event with a fixed label and the upper-cased product title; indices
	 * outside 0 to 4 send nothing. Called from TabListener before each switch and once in onCreate
	 * for the initial information tab.
	 */
	private void trackSelectedTabBI(int newTabIndex){
		switch(newTabIndex){
			case 0:
				TrackerBI.getInstance().trackProductTabViewEvent("Info", titleUpper);
				break;
			case 1:
				TrackerBI.getInstance().trackProductTabViewEvent("Images", titleUpper);
				break;
			case 2:
				TrackerBI.getInstance().trackProductTabViewEvent("Videos", titleUpper);
				break;
			case 3:
				TrackerBI.getInstance().trackProductTabViewEvent("Tutorial", titleUpper);
				break;
			case 4:
				TrackerBI.getInstance().trackProductTabViewEvent("Manuals", titleUpper);
				break;
		}
	}
	
	/**
	 * Rewrites the product's HTML into tags that Html.fromHtml handles: a red-styled span becomes
	 * a font color tag, style-based font colors become color attributes, and list items become
	 * bullet-prefixed lines. For example <span style="color: red;">New</span> becomes <font
	 * color=red>New</font>, and <li>A</li> becomes the bullet entity, a space, A and <br/>. The
	 * input must not be null.
	 */
	private String parseHtml(String htmlData){
		
		// se stringa contiene <span>
		String htmlDataParsed = htmlData;
		
		// Only spans with exactly this style string get a new opening tag, but once any <span is
		// present every /span in the text becomes /font.
		if(htmlData.contains("<span")){
			htmlDataParsed = htmlData.replace("span style=\"color: red;\"", "font color=red");
			htmlDataParsed = htmlDataParsed.replace("/span", "/font");
		}
		
		// sostituisce font style con font color
		htmlDataParsed = htmlDataParsed.replace("font style=\"color:", "font color=");
		// Completes the font rewrite: <font style="color:#333;"> first became <font color=#333;">
		// and now becomes <font color=#333>. This replace applies to every ;"> in the text, not
		// only font tags.
		htmlDataParsed = htmlDataParsed.replace(";\">", ">");
		
		// sotituisce bullet
		htmlDataParsed = htmlDataParsed.replace("<li>", "&#149; ");
		htmlDataParsed = htmlDataParsed.replace("</li>", "<br/>");
		
	   return htmlDataParsed;
	}

	/**
	 * Used for background loading brand's videos
	 */
	private class DownloadVideoBrand extends AsyncTask <String, Object, String>{

		/**
		 * Fetches the page at params[0] as a string off the UI thread; whatever it returns is
		 * checked for null and empty in showVideos.
		 */
		@Override
		protected String doInBackground(String... params) {
			WebContentsRetriever web = new WebContentsRetriever();
			String content = web.getPageStringContent(params[0]);
			return content;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showVideos(result);
		}

		/**
		 * Runs on the UI thread from onPostExecute. For each video item in the parsed response it
		 * records a VideoPlaylist, inflates a row with thumbnail and title, and appends it to
		 * tutorialsTab; a null or empty response, or a null parse result, adds nothing. The videos
		 * list is reset first, so it holds only this response's videos.
		 */
		protected void showVideos(String result){
			videos = new ArrayList<>();
			if(result != null && !result.equals("")){
				ListaVideoAir4Json videoYoutube = ListaVideoAir4Json.parse(result);
				if (videoYoutube == null) {
					return;
				}
				for(int i = 0; i<videoYoutube.items.length;i++){
					final VideoBrandAir4Json videoBrand = videoYoutube.items[i];
					videos.add(new VideoPlaylist(videoBrand.snippet.title, videoBrand.id, videoBrand.snippet.thumbnails.medium.url, videoBrand.snippet.description));
					LayoutInflater inflater= (LayoutInflater ) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View row=inflater.inflate(R.layout.row_singolovideo, null);
					ImageView imgVideo = (ImageView) row.findViewById(R.id.imgVideo);
					TextView txtTitoloVideo = (TextView) row.findViewById(R.id.txtTitoloVideo);
					AQuery aq = new AQuery(getApplicationContext());
					//immagine miniatura
					if(videoBrand.snippet.thumbnails.medium.url == null){
						// carica l'indirizzo di default se non trovato l'indirizzo corretto (evita che l'app vada in wtf)
						aq.id(imgVideo).image(R.drawable.placeholder_min);
					}
					else{
						// se immagine e' in cache
						File file = aq.getCachedFile(videoBrand.snippet.thumbnails.medium.url);
						// file deve essere diverso da null sia per evitare fc che per verificare se imamgine e' in cache
						if(file == null){
							// Not cached yet: AQuery downloads the thumbnail and sets it on the
							// view asynchronously.
							aq.id(imgVideo).image(videoBrand.snippet.thumbnails.medium.url);
						}
						else{
							// Already cached: the file is decoded here on the UI thread and set
							// directly, with no further AQuery request.
							final Bitmap cacheImage = BitmapFactory.decodeFile(file.getAbsolutePath());
							imgVideo.setImageBitmap(cacheImage);
						}
					}
					//fine immagine miniatura
					
					txtTitoloVideo.setText(videoBrand.snippet.title);
					// The tag is the row's index, which matches its position in both the response
					// items and the videos list.
					row.setTag(i);
					// videoBrand is captured per iteration, so each row opens its own video in
					// SchedaVideo with its id, description and title.
					row.setOnClickListener(v -> {
                        Log.i("tag", videoBrand.snippet.title);
                        Intent iIntent = new Intent(getApplicationContext(), SchedaVideo.class);
                        iIntent.putExtra(SchedaVideo.EXTRA_VIDEO_ID, videoBrand.id);
                        iIntent.putExtra(SchedaVideo.EXTRA_VIDEO_DESCRIPTION, videoBrand.snippet.description);
                        iIntent.putExtra(SchedaVideo.EXTRA_VIDEO_TITLE, videoBrand.snippet.title);
                        startActivity(iIntent);
                    });
					// If the tab was left before this point, the task was cancelled and this
					// method does not run.
					tutorialsTab.addView(row);
				}
			}
		}

	}

	/**
	 * Fetch selected brand videos from YouTube
	 */
	private class BrandSelezionato {

		/**
		 * Creating the object starts the video request: the brand video ids are joined with
		 * commas, so [a, b, c] becomes a,b,c, and DownloadVideoBrand runs a videos request in the
		 * YouTube Data API form (snippet part, those ids, youtubeKey) on the configured server
		 * URL. brandVideoIds and youtubeKey must be set first; an empty id list still sends a
		 * request with an empty id parameter.
		 */
		BrandSelezionato(){
			String listavideo = "";
			for(int i = 0; i<brandVideoIds.size(); i++){
				if(i>0) listavideo += ",";
				listavideo += brandVideoIds.get(i);
			}
			Log.i("listavideo", listavideo);
			downloadVideoBrand = new DownloadVideoBrand();
			// Stored in downloadVideoBrand so that cancelTutorialsDownload can stop it.
			downloadVideoBrand.execute(getString(R.string.urlServer) + "youtube/v3/videos?part=snippet&id="+listavideo+"&key="+youtubeKey);
		}

	}

	/**
	 * Downloads the tutorials list and selects only the ones whose brand matches the product's title
	 */
	private class DownloadJsonTutorialsAir4 extends AsyncTask <String, Object, String>{

		/**
		 * Fetches the tutorials JSON at params[0] off the UI thread and hands it to
		 * parseTutorials.
		 */
		@Override
		protected String doInBackground(String... params) {
			WebContentsRetriever web = new WebContentsRetriever();
			String content = web.getPageStringContent(params[0]);
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			parseTutorials(result);
		}

		/**
		 * Parses the tutorial list with Gson, keeps the video_id of every entry whose brand equals
		 * the product title exactly (case-sensitive), then starts the video request. A null or
		 * empty response stops here and the tab stays empty. The videos list is reset first.
		 */
		protected void parseTutorials(String result){
			videos = new ArrayList<>();
			if(result != null && !result.equals("")){
				Gson gson = new GsonBuilder().create();
				// Replaces the empty object set when the tab was opened.
				tutorials = gson.fromJson(result, ListaTutorialsAir4Json.class);
				brandVideoIds = new ArrayList<>();
				for(int i = 0; i<tutorials.video.length;i++){
					if(tutorials.video[i].brand.equals(product.getTitle()))
						brandVideoIds.add(tutorials.video[i].video_id);
				}
				// Its constructor starts DownloadVideoBrand; the instance itself is not kept.
				new BrandSelezionato();
			}
		}
	}

	/**
	 * Modal notice that the device has no connection; OK just closes it. Used by the video
	 * placeholder and the manual rows when the connectivity check fails.
	 */
	public void mostraAlert() {
		new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setMessage(R.string.noInternetConnection)
                .setPositiveButton(getString(R.string.alertOk), (dialog, which) -> dialog.cancel()).show();
	}
	
	/**
	 * Sets up the whole screen once: locks the orientation, reads the product, fills the action
	 * bar, header, main image, accordion texts and tab buttons, and shows the information tab. The
	 * product must be read before anything that uses titleUpper or the product's fields.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Tablets are held in landscape, either way round by sensor, and phones in portrait.
		if(MyBradavelApplication.get().isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(R.layout.scheda_prodotto);

		context = this;

		Intent schedaProdotto = getIntent();
		// The launching intent must carry the product under this key; without it product is null
		// and the next line throws.
		product = schedaProdotto.getParcelableExtra("SCHEDA_PRODOTTO");
		titleUpper = product.getTitle().toUpperCase(Locale.ENGLISH);
		
		//Setup action bar
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the activity theme must provide an
        // action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(titleUpper);
        actionBar.setIcon(new ColorDrawable(Color.parseColor("#ee1c25")));
        actionBar.setHomeButtonEnabled(true);
        
        firstEmptyLayout = (LinearLayout) findViewById(R.id.firstEmptyLayoutProduct);
        transparentLayout = (LinearLayout) findViewById(R.id.layoutTransparentProduct);
		mainImage = (ImageView) findViewById(R.id.imgProdotto);

		if(MyBradavelApplication.get().isTablet()){
			// On tablets the top spacer, the transparent overlay and the main image each get 6/10
			// of the display height, e.g. 960 px on a 1600 px tall display.
			firstEmptyLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() * 6/10));
			transparentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() * 6/10));
			mainImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() * 6/10));
			manualsLeftColumn = (LinearLayout) findViewById(R.id.layoutManualiSx);
			manualsRightColumn = (LinearLayout) findViewById(R.id.layoutManualiDx);
		}

		scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
		// fades the main image while scrolling
		scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Alpha falls from 1 at the top to 0 once the scroll offset reaches the image height:
            // with a 600 px image, scrolling 300 px gives 1 - 300/600 = 0.5.
            int newy=scrollView.getScrollY();
            mainImage.setAlpha(1f-(float)(newy)/(float)(mainImage.getHeight()));

        });

		connectionCheck = new CheckConnection(context);
		// Online: a non-empty URL is loaded with Glide behind a loading placeholder; with no URL,
		// the bundled drawable named by getImageName is shown.
		if(connectionCheck.CheckConnectivity()){
			if(!product.getUrlMainImage().equals(""))
				GlideApp
						.with(context)
						.load(product.getUrlMainImage())
						.placeholder(R.drawable.loading1)
						.into(mainImage);
			else
				mainImage.setImageResource(getResources().getIdentifier(product.getImageName(), "drawable", getPackageName()));
		}
		else{
			// Offline with a URL, Glide is still asked for it; the placeholder is the bundled
			// drawable of the same name when one exists (getIdentifier returns 0 when none is
			// found), otherwise a generic one.
			if(!product.getUrlMainImage().equals("")){
				if(getResources().getIdentifier(product.getImageName(), "drawable", getPackageName()) != 0){
					GlideApp
							.with(context)
							.load(product.getUrlMainImage())
							.placeholder(getResources().getIdentifier(product.getImageName(), "drawable", getPackageName()))
							.into(mainImage);
				}
				else{
					GlideApp
							.with(context)
							.load(product.getUrlMainImage())
							.placeholder(R.drawable.placeholder_zoom)
							.into(mainImage);
				}
			}
			else{
				mainImage.setImageResource(getResources().getIdentifier(product.getImageName(), "drawable", getPackageName()));
			}
		}
		
		title1 = (TextView) findViewById(R.id.txtSchedaProdottoTitle1);
		// The parent name must be present in the intent; it is upper-cased with the same locale as
		// the title.
		title1.setText(schedaProdotto.getStringExtra("NOME_PADRE_PRODOTTO").toUpperCase(Locale.ENGLISH));
		title2 = (TextView) findViewById(R.id.txtSchedaProdottoTitle2);
		title2.setText(titleUpper);
		title3 = (TextView) findViewById(R.id.txtSchedaProdottoTitle3);
		title3.setText(product.getSubTitle());
		
		/************************INIZIO ACCORDION************************/
		
		featuresHeader = (LinearLayout) findViewById(R.id.layoutHeadFeatures);
		featuresContainer = (LinearLayout) findViewById(R.id.layoutBodyFeatures);
		featuresHeader.setOnClickListener(new ClickFeatures());
		featuresArrow = (ImageView) findViewById(R.id.frecciaFeatures);
		featuresBody = (TextView) findViewById(R.id.txtBodyFeatures);
		
		// Each text section shows the coming-soon string when its field is empty, otherwise the
		// field run through parseHtml and Html.fromHtml.
		if(product.getFeatures().equals("")){
			featuresBody.setText(R.string.coming_soon);
		}
		else{
			featuresBody.setText(Html.fromHtml(parseHtml(product.getFeatures())));
		}
		
		// LinkMovementMethod makes links in the rendered HTML tappable.
		featuresBody.setMovementMethod(LinkMovementMethod.getInstance());
		featuresBody.setLineSpacing(1f, 1.2f);
		
		informationHeader = (LinearLayout) findViewById(R.id.layoutHeadInformation);
		informationContainer = (LinearLayout) findViewById(R.id.layoutBodyInformation);
		informationHeader.setOnClickListener(new ClickInformation());
		informationArrow = (ImageView) findViewById(R.id.frecciaInformation);
		informationBody = (TextView) findViewById(R.id.txtBodyInformation);
		String information = product.getInformation();
		informationBody.setText(information.equals("")?getString(R.string.coming_soon):Html.fromHtml(parseHtml(information)));
		informationBody.setMovementMethod(LinkMovementMethod.getInstance());
		informationBody.setLineSpacing(1f, 1.2f);

		tecDetailsHeader = (LinearLayout) findViewById(R.id.layoutHeadTecDetails);
		tecDetailsContainer = (LinearLayout) findViewById(R.id.layoutBodyTecDetails);
		tecDetailsHeader.setOnClickListener(new ClickTecDetails());
		tecDetailsArrow = (ImageView) findViewById(R.id.frecciaTecDetails);
		tecDetailsBody = (TextView) findViewById(R.id.txtBodyTecDetails);
		tecDetailsBody.setText(product.getTecDetails().equals("")?getString(R.string.coming_soon):Html.fromHtml(parseHtml(product.getTecDetails())));
		tecDetailsBody.setMovementMethod(LinkMovementMethod.getInstance());
		tecDetailsBody.setLineSpacing(1f, 1.2f);
	
		fresiniHeader = (LinearLayout) findViewById(R.id.layoutHeadFresini);
		// The fresini search section is made visible and clickable for eight fixed product titles;
		// SearchFresiniListener then maps those titles to a slug for the search screens.
		if(product.getTitle().equals("Futura") || product.getTitle().equals("Futura One") || 
				product.getTitle().equals("Matrix Pro") || product.getTitle().equals("Matrix Evo") || product.getTitle().equals("Matrix One") || product.getTitle().equals("Twister II") || product.getTitle().equals("Triax Pro") || product.getTitle().equals("Triax Quattro")){
			fresiniHeader.setVisibility(View.VISIBLE);
			fresiniHeader.setOnClickListener(new ClickFresini());
		}
		fresiniArrow = (ImageView) findViewById(R.id.frecciaFresini);
		fresiniSearchContainer = (LinearLayout) findViewById(R.id.layoutTipologieRicercaFresini);
		faqHeader = (LinearLayout) findViewById(R.id.layoutHeadFaq);
		faqContainer = (LinearLayout) findViewById(R.id.layoutBodyFaq);
		faqHeader.setOnClickListener(new ClickFaq());
		faqArrow = (ImageView) findViewById(R.id.frecciaFaq);
		faqBody = (TextView) findViewById(R.id.txtBodyFaq);
		faqBody.setText(product.getFaq().equals("")?getString(R.string.coming_soon):Html.fromHtml(parseHtml(product.getFaq())));
		faqBody.setLineSpacing(1f, 1.2f);
		
		/*****************INIZIO TAB*****************/
		
		informationTab = (LinearLayout) findViewById(R.id.layout_tab_information);
		// Shown at start to match currentTab = 0, and tracked here because no tab click has
		// happened yet.
		informationTab.setVisibility(View.VISIBLE);
		trackSelectedTabBI(0);
		tutorialsTab = (LinearLayout) findViewById(R.id.layout_tab_tutorials);
		imagesTab = (LinearLayout) findViewById(R.id.layout_image_gallery);
		videoTab = (LinearLayout) findViewById(R.id.layout_tab_video);
		manualsTab = (LinearLayout) findViewById(R.id.layout_tab_manuals);
		
		informationTabButton = (LinearLayout) findViewById(R.id.btnInformationSchedaProdotto);
		// Each header gets a TabListener holding a fixed index, the same indices used by
		// currentTab and both switch methods.
		informationTabButton.setOnClickListener(new TabListener(0));
		imagesTabButton = (LinearLayout) findViewById(R.id.btnImagesSchedaProdotto);
		imagesTabButton.setOnClickListener(new TabListener(1));
		videoTabButton = (LinearLayout) findViewById(R.id.btnVideoSchedaProdotto);
		videoTabButton.setOnClickListener(new TabListener(2));
		tutorialsTabButton = (LinearLayout) findViewById(R.id.btnTutorialSchedaProdotto);
		tutorialsTabButton.setOnClickListener(new TabListener(3));
		manualsTabButton = (LinearLayout) findViewById(R.id.btnManualsSchedaProdotto);
		manualsTabButton.setOnClickListener(new TabListener(4));
		
		/*****************FINE TAB*****************/
		
		connectionCheck = new CheckConnection(this);
	}

	/**
	 * Phone manuals list: one row per manual name, or the no-content view when there are none.
	 * Names and URLs are read at the same index, so the URL list must be at least as long as the
	 * name list. Tapping a row shows the no-connection alert when offline.
	 */
	private void visualizzaManuals(){
		if(product.getManualsName().size() == 0){
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
			manualsTab.addView(nocontenuto);
		}
		else{
			for(int i=0;i<product.getManualsName().size();i++){
				String manualTitle = product.getManualsName().get(i);
				String manualUrl = product.getManualsUrl().get(i);
				LayoutInflater inflater= (LayoutInflater ) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row=inflater.inflate(R.layout.row_singolomanual, null);
				TextView txtTitoloManual = (TextView) row.findViewById(R.id.txtTitoloManual);
				txtTitoloManual.setText((manualTitle));
				row.setTag(i);
				row.setOnClickListener(v -> {
                    if(!connectionCheck.CheckConnectivity()){
                        mostraAlert();
                    }
                });
				manualsTab.addView(row);
			}
		}
	}

	/**
	 * Tablet manuals list: rows alternate between the columns by index parity, so five manuals put
	 * 0, 2 and 4 on the left and 1 and 3 on the right; with none, the no-content view goes in the
	 * left column. After filling, the scroll view is moved down 500 px, posted so it runs after
	 * the new rows are laid out.
	 */
	private void visualizzaManualsTablet(){
		if(product.getManualsName().size() == 0){
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View nocontenuto = inflater.inflate(R.layout.no_contenuto, null);
			manualsLeftColumn.addView(nocontenuto);
		}
		else{
			for(int i=0;i<product.getManualsName().size();i++){
				String manualTitle = product.getManualsName().get(i);
				String manualUrl = product.getManualsUrl().get(i);
				LayoutInflater inflater= (LayoutInflater ) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View row=inflater.inflate(R.layout.row_singolomanual, null);
				TextView txtTitoloManual = (TextView) row.findViewById(R.id.txtTitoloManual);
				txtTitoloManual.setText((manualTitle));
				row.setTag(i);
				row.setOnClickListener(v -> {
                    if(!connectionCheck.CheckConnectivity()){
                        mostraAlert();
                    }
                });
				if(i%2==0)
					manualsLeftColumn.addView(row);
				else
					manualsRightColumn.addView(row);
			}
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
			scrollView.post(() -> scrollView.scrollBy(0, 500));
		}
	}

	/**
	 * The action bar's home arrow behaves like the back button; other items go to the superclass.
	 */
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
	 * Combines a fixed prefix with the upper-cased title, so it relies on titleUpper having been
	 * set in onCreate.
	 */
	@Override
	public String getTrackingName() {
		return "Detail Product - " + titleUpper;
	}

	/**
	 * No extra tracking data for this screen.
	 */
	@Override
	public String getTrackingExtra() {
		return "";
	}
	
	/***************CLASSI FUNZIONI CLICK ACCORDION***************/

	private class ClickInformation implements OnClickListener {

		/**
		 * Toggles the information section: opening shows the body, swaps to the open arrow and
		 * scrolls down 40 px, posted so the scroll runs after the body is laid out; closing hides
		 * it and restores the closed arrow. The other section listeners follow the same pattern.
		 */
		@Override
		public void onClick(View v) {
			if(informationContainer.getVisibility() == LinearLayout.GONE){
				informationContainer.setVisibility(LinearLayout.VISIBLE);
				informationArrow.setImageResource(R.drawable.freccia_open);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
                scrollView.post(() -> scrollView.scrollBy(0, 40));
			}
			else{
				informationContainer.setVisibility(LinearLayout.GONE);
				informationArrow.setImageResource(R.drawable.freccia);
			}
		}
	}
	
	/**
	 * Same toggle as ClickInformation, for the technical details section.
	 */
	private class ClickTecDetails implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(tecDetailsContainer.getVisibility() == LinearLayout.GONE){
				tecDetailsContainer.setVisibility(LinearLayout.VISIBLE);
				tecDetailsArrow.setImageResource(R.drawable.freccia_open);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
                scrollView.post(() -> scrollView.scrollBy(0, 40));
			}
			else{
				tecDetailsContainer.setVisibility(LinearLayout.GONE);
				tecDetailsArrow.setImageResource(R.drawable.freccia);
			}
		}
	}

	/**
	 * Same toggle, for the features section.
	 */
	private class ClickFeatures implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(featuresContainer.getVisibility() == LinearLayout.GONE){
				featuresContainer.setVisibility(LinearLayout.VISIBLE);
				featuresArrow.setImageResource(R.drawable.freccia_open);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
                scrollView.post(() -> scrollView.scrollBy(0, 40));
			}
			else{
				featuresContainer.setVisibility(LinearLayout.GONE);
				featuresArrow.setImageResource(R.drawable.freccia);
			}
		}
	}

	/**
	 * Same toggle, for the FAQ section.
	 */
	private class ClickFaq implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(faqContainer.getVisibility() == LinearLayout.GONE){
				faqContainer.setVisibility(LinearLayout.VISIBLE);
				faqArrow.setImageResource(R.drawable.freccia_open);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
                scrollView.post(() -> scrollView.scrollBy(0, 40));
			}
			else{
				faqContainer.setVisibility(LinearLayout.GONE);
				faqArrow.setImageResource(R.drawable.freccia);
			}
		}
	}
	
	/**
	 * Same toggle for the fresini search section but with a 200 px scroll; the two search rows get
	 * their listeners only when the section is opened, and each opening replaces them with new
	 * ones.
	 */
	private class ClickFresini implements OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(fresiniSearchContainer.getVisibility() == LinearLayout.GONE){
				fresiniSearchContainer.setVisibility(LinearLayout.VISIBLE);
				fresiniArrow.setImageResource(R.drawable.freccia_open);
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollSchedaProdotto);
                scrollView.post(() -> scrollView.scrollBy(0, 200));
				LinearLayout nameSearch = (LinearLayout) findViewById(R.id.layoutFresiniRicercaNome);
				nameSearch.setOnClickListener(new SearchFresiniListener(0));
				LinearLayout dbMarcheSearch = (LinearLayout) findViewById(R.id.layoutFresiniRicercaMarca);
				dbMarcheSearch.setOnClickListener(new SearchFresiniListener(1));
			}
			else{
				fresiniSearchContainer.setVisibility(LinearLayout.GONE);
				fresiniArrow.setImageResource(R.drawable.freccia);
			}
		}
	}
	
	/**
	 * Opens a search screen for the product: index 0 starts ListaFresini, any other value
	 * ListaMarcheDuplicatriceSelezionata. A slug extra is added from the product title; two titles
	 * share one slug, and a title matching none of the branches starts the screen with no slug.
	 */
	private class SearchFresiniListener implements OnClickListener {
		public SearchFresiniListener(int tabIndex){
			searchIndex = tabIndex;
		}
		
		int searchIndex;
		
		@Override
		public void onClick(View v) {
			Intent fresini;
			if(searchIndex == 0)
				fresini = new Intent(context, ListaFresini.class);
			else
				fresini = new Intent(context, ListaMarcheDuplicatriceSelezionata.class);
			
			if(product.getTitle().equals("Futura") || product.getTitle().equals("Futura One"))
				fresini.putExtra("slug", "futura");
			if(product.getTitle().equals("Matrix Pro"))
				fresini.putExtra("slug", "matrix_pro");
			if(product.getTitle().equals("Matrix Evo"))
				fresini.putExtra("slug", "matrix_evo");
			if(product.getTitle().equals("Matrix One"))
				fresini.putExtra("slug", "matrix_one");
			if(product.getTitle().equals("Triax Pro"))
				fresini.putExtra("slug", "triax");
			if(product.getTitle().equals("Twister II"))
				fresini.putExtra("slug", "twister");
			
			startActivity(fresini);
		}
	}
	
	/**
	 * Click handler for one tab header: tracks the view, then switches with the tablet or phone
	 * method according to isTablet. Tracking runs even when the tab is already selected.
	 */
	private class TabListener implements OnClickListener {
		public TabListener(int tabIndex){
			this.tabIndex = tabIndex;
		}
		
		int tabIndex;
		
		@Override
		public void onClick(View v) {
			trackSelectedTabBI(this.tabIndex);
			if(MyBradavelApplication.get().isTablet())
				changeTabTablet(tabIndex);
			else
				changeTab(tabIndex);
		}
	}
}
