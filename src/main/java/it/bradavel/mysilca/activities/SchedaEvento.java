/*
 * Shows an event detail page. start packs an event's fields into intent extras, and onCreate lets
 * the shared news/event base lay out the common parts before filling in the date range, nation,
 * locality and optional link from those extras. The options menu offers to add the event to a
 * device calendar and to open its position in a map app; either item is hidden according to
 * archive status, an earlier insertion and the coordinates. Writing to the calendar needs the
 * WRITE_CALENDAR permission, which is requested at runtime. Both the menu path and the permission
 * callback insert the event and then invalidate the menu, so onCreateOptionsMenu runs again and
 * hides the item once eventAddedToCalendar is true.
 */
package it.bradavel.mysilca.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.Evento;
import it.bradavel.mysilca.shared.AppNewsEventExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class SchedaEvento extends AppNewsEventExt {

    /**
     * isArchive comes from the launching intent. eventAddedToCalendar becomes true only after a
     * successful insert and stays true for this activity instance.
     */
    boolean isArchive = false, eventAddedToCalendar = false;
    MenuItem addCalendarItem, mapsItem;
    Menu optionsMenu;
    /**
     * Used by both requestPermissions and onRequestPermissionsResult, so the calendar permission
     * answer can be recognised.
     */
    public static final int REQUEST_CODE_CALENDAR = 60;

    /**
     * Keys are read back by name, for example DATA_INIZIO and DATA_FINE for the date line and the
     * calendar insert, so a renamed key must be changed in both places.
     */
    public static void start(Context context, Evento evento){
        Intent intent = new Intent(context, SchedaEvento.class);
        intent.putExtra("URL_IMMAGINE",evento.getImmagineGrande());
        intent.putExtra("TITOLO_NEWS",evento.getTitolo());
        intent.putExtra("DATA_INIZIO",evento.getDataInizioFormattata());
        intent.putExtra("DATA_FINE",evento.getDataFineFormattata());
        intent.putExtra("CONTINENTE",evento.getContinenteNome());
        intent.putExtra("NAZIONE",evento.getNation());
        intent.putExtra("LOCALITA",evento.getLocality());
        intent.putExtra("CONTENUTO",evento.getContenuto());
        intent.putExtra("LINK",evento.getLink());
        intent.putExtra("TIMESTAMP_START", evento.event_start_date_timestamp);
        intent.putExtra("TIMESTAMP_END", evento.event_finish_date_timestamp);
        intent.putParcelableArrayListExtra("LISTA_PDF",evento.getListaPdf());
        intent.putExtra("VIDEO",evento.getVideo());
        intent.putParcelableArrayListExtra("GALLERY_NEWS",evento.getListImages());
        intent.putExtra("LATITUDE",evento.getLatitude());
        intent.putExtra("LONGITUDE",evento.getLongitude());
        intent.putExtra("ADDRESS",evento.getAddress());
        // A status of -1 marks the event as archived, which later hides both menu items.
        intent.putExtra("IS_ARCHIVE",evento.getStatus() == -1);

        context.startActivity(intent);
    }


    @Override
    public String getTrackingExtra() {
        return "";
    }

    @Override
    public String getTrackingName() {
        // Uses the inherited title, so an event titled Expo is tracked as "Detail Event - Expo".
        return "Detail Event" + " - " + title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        isArchive = intent.getBooleanExtra("IS_ARCHIVE", false);

        extraText = "Detail Event" + " - ";

        showNewsDetail(R.layout.scheda_news, R.string.titleEvents, "Event");

        TextView dataCategoria = (TextView) findViewById(R.id.txtDataCategoriaNews);
        // These same two strings are later parsed with the pattern dd/MM/yyyy when the event is
        // added to the calendar.
        dataCategoria.setText(intent.getStringExtra("DATA_INIZIO") + "  -  " + intent.getStringExtra("DATA_FINE"));

        TextView nation = (TextView) findViewById(R.id.txtNationEvento);
        nation.setVisibility(View.VISIBLE);
        nation.setText(intent.getStringExtra("NAZIONE"));

        TextView locality = (TextView) findViewById(R.id.txtLocalityEvento);
        locality.setVisibility(View.VISIBLE);
        locality.setText(intent.getStringExtra("LOCALITA"));


        String link = intent.getStringExtra("LINK");
        // Only a non-empty link makes the link row visible and clickable.
        if(!link.equals("")){
            FrameLayout layoutlink = (FrameLayout) findViewById(R.id.layoutLinkEvento);
            layoutlink.setVisibility(View.VISIBLE);
            TextView textLink = (TextView) findViewById(R.id.txtLinkEvento);

            String scritta;

            if(link.contains("http"))
                scritta = intent.getStringExtra("LINK");
            else
                scritta = "http://" + intent.getStringExtra("LINK");

            textLink.setText(scritta);
            textLink.setOnClickListener(new ClickOnLink(scritta));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        this.getMenuInflater().inflate(R.menu.menu_events, menu);

        addCalendarItem = menu.findItem(R.id.add_events_calendar);
        mapsItem = menu.findItem(R.id.go_to_maps);

        // Hides the calendar item after an insert; invalidateOptionsMenu makes this check run
        // again.
        if(eventAddedToCalendar){
            addCalendarItem.setVisible(false);
        }

        if (isArchive) {
            addCalendarItem.setVisible(false);
            mapsItem.setVisible(false);

        } else {
            // Coordinates of 0.0 and 0.0, which are also the default when the extras are missing,
            // count as no location and hide the map item.
            if(intent.getDoubleExtra("LATITUDE", 0.0) == 0.0 && intent.getDoubleExtra("LONGITUDE", 0.0) == 0.0){
                mapsItem.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.add_events_calendar:

                // Without the permission, the insert waits for onRequestPermissionsResult; with
                // it, the event is inserted right away.
                if (ContextCompat.checkSelfPermission(SchedaEvento.this,
                        Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Permission is not granted
                    ActivityCompat.requestPermissions(SchedaEvento.this,
                            new String[]{Manifest.permission.WRITE_CALENDAR},
                            REQUEST_CODE_CALENDAR);
                } else {
                    try {
                        addEventToCalendar();
                        invalidateOptionsMenu();
                    }catch (ParseException ex){
                        ex.printStackTrace();
                    }
                }

                return true;
            case R.id.go_to_maps:
                openMaps();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Queries the calendar provider for all calendars, takes the id of the first row and inserts
     * an all-day event into that calendar. When the device has no calendar, nothing is inserted
     * and the flag stays false. A date that does not match dd/MM/yyyy throws ParseException, which
     * both callers print.
     */
    private void addEventToCalendar() throws ParseException {

        String[] calendarColumnNames = {"_id", "calendar_displayName"};

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"),
                calendarColumnNames, null, null, null);

        // Positions the cursor on the first row, so the loop can copy each row in turn and advance
        // after each copy.
        cursor.moveToFirst();

        String[] calsName = new String[cursor.getCount()];
        int[] calsId = new int[cursor.getCount()];

        if (calsId.length > 0) {
            for (int i = 0; i < calsName.length; i++) {
                calsId[i] = cursor.getInt(0);
                calsName[i] = cursor.getString(1);
                cursor.moveToNext();
            }

            cursor.close();

            // An all-day event is stored at UTC midnight with the UTC zone.
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date formatDateInizio = dayFormat.parse(intent.getStringExtra("DATA_INIZIO"));
            java.util.Date formatDateFine = dayFormat.parse(intent.getStringExtra("DATA_FINE"));

            ContentValues eventValues = new ContentValues();
            // getTime gives the milliseconds since the epoch of those UTC midnights, the form that
            // DTSTART and DTEND take.
            eventValues.put(CalendarContract.Events.DTSTART, formatDateInizio.getTime());
            eventValues.put(CalendarContract.Events.DTEND, formatDateFine.getTime());
            eventValues.put(CalendarContract.Events.TITLE, this.title);
            eventValues.put(CalendarContract.Events.EVENT_LOCATION, intent.getStringExtra("LOCALITA"));
            eventValues.put(CalendarContract.Events.ALL_DAY, 1);
            // The event goes into the first calendar the query returned; the user is offered no
            // choice.
            eventValues.put(CalendarContract.Events.CALENDAR_ID, calsId[0]);
            eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");

            contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues);

            Log.i("event", this.title + " aggiunto!");
            Toast.makeText(context, getString(R.string.eventAddToCalendar), Toast.LENGTH_LONG).show();

            // onCreateOptionsMenu reads this flag and hides the calendar item once the menu is
            // invalidated.
            eventAddedToCalendar = true;
        } else {
            cursor.close();
        }
    }

    private void addEventToCalendarWithIntent() throws ParseException {
        java.util.Date formatDateInizio = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(intent.getStringExtra("DATA_INIZIO"));
        java.util.Date formatDateFine = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(intent.getStringExtra("DATA_FINE"));

        Intent calIntent = new Intent(Intent.ACTION_INSERT);

        calIntent.setData(CalendarContract.Events.CONTENT_URI);
        calIntent.setType("vnd.android.cursor.item/event");

        calIntent.putExtra(CalendarContract.Events.TITLE, this.title);
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, intent.getStringExtra("LOCALITA"));

        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, formatDateInizio.getTime());
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, formatDateFine.getTime());

        startActivity(calIntent);
    }

    /**
     * Builds a geo: URI from the latitude, the longitude and the address as the query, and
     * restricts the intent to a single maps package.
     */
    private void openMaps(){
        String uri = String.format("geo:%s,%s?q=%s", intent.getDoubleExtra("LATITUDE", 0.0), intent.getDoubleExtra("LONGITUDE", 0.0), intent.getStringExtra("ADDRESS"));
        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mapsIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapsIntent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the calendar request is handled here; a denial or an empty result array inserts
        // nothing.
        if(requestCode == REQUEST_CODE_CALENDAR) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                try {
                    addEventToCalendar();
                    invalidateOptionsMenu();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Opens its stored URL in whichever activity handles ACTION_VIEW for it.
     */
    private class ClickOnLink implements View.OnClickListener{

        String url;
        public ClickOnLink(String link){
            url = link;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }
}
