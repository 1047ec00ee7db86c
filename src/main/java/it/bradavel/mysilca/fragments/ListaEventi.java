package it.bradavel.mysilca.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.SchedaEvento;
import it.bradavel.mysilca.businessintelligence.FragmentTrackerBI;
import it.bradavel.mysilca.interfaces.ResponseDownloadJson;
import it.bradavel.mysilca.jsonmodel.ListaEventiContinentiJson;
import it.bradavel.mysilca.model.Constants;
import it.bradavel.mysilca.model.Evento;
import it.bradavel.mysilca.revamp.adapter.AdapterListaEventi;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.utilities.DownloadJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/** lista eventi */

public class ListaEventi extends FragmentTrackerBI {

	/**
	 * continentsName and continentsId are parallel lists indexed by spinner position. Position 0
	 * is always "all continents", and positions 1..N follow the order of continents_list.
	 */
	ListaEventiContinentiJson jsonEventi;
	ArrayList<String> continentsName, continentsId;
	HashMap<String, String> continentNames;
	HashMap<String, ArrayList<Evento>> eventi; // chiave: id continente, valore: lista eventi legati al continente associato
	ListView listNewsEvento;
	AdapterListaEventi adapterListEventi;
	Spinner spinnerCont;
	TextView txtNoEvento;
	int selectedSpinner = 0;
	ArrayList<Evento> totalEvents;
	boolean isEnglish = false;

	/**
	 * richiamato al termine dello scaricamento della lista eventi
	 * @param listModelsString json contenente la lista eventi
	 */
	final void populateListEvents(String listModelsString) {
		// A null or empty string means the download produced no data. This falls through to the
		// toast in the else branch.
		if (listModelsString != null && !listModelsString.equals("")) {

			// parsing del json
			Gson gson = new GsonBuilder().create();
			jsonEventi = gson.fromJson(listModelsString, ListaEventiContinentiJson.class);

			continentsName = new ArrayList<>();
			continentsId = new ArrayList<>();

			// aggiungo la voce "tutti i continenti" come prima scelta possibile nello spinner
			continentsName.add(getString(R.string.allContinents));
			// "-1" only keeps continentsId aligned with continentsName. Position 0 is never looked
			// up in eventi, because it reads totalEvents instead.
			continentsId.add("-1");

			// costruisco un arrayList con i nomi dei continenti (per lo spinner di selezione) + l'associazione ad un hashmap con chiave id-continente e valore nome-continente
			for (int i = 0; i < jsonEventi.continents_list.length; i++) {
				// continentNames is created in onActivityCreated, not here, so entries from an
				// earlier call stay. A repeated continent id keeps the last name.
				continentNames.put(jsonEventi.continents_list[i].continent_id, jsonEventi.continents_list[i].continent_name);
				continentsName.add(jsonEventi.continents_list[i].continent_name);
				continentsId.add(jsonEventi.continents_list[i].continent_id);
			}

			// associo a ciascun id continente la lista degli eventi che si svolgono in esso
			eventi = new HashMap<>();

			// inizializzo l'hashMap con liste vuote: ad ogni chiave una lista vuota
			for (int i = 0; i < jsonEventi.continents_list.length; i++) {
				// Every listed continent starts with an empty list, so eventi.get() for any
				// spinner id in the selection and click listeners below returns a list, never null.
				ArrayList<Evento> tempEvento = new ArrayList<>();
				eventi.put(jsonEventi.continents_list[i].continent_id, tempEvento);
			}

			totalEvents = new ArrayList<>();

			// vado a caricare ciascun evento, nella lista associata al suo continente di riferimento
			for (int i = 0; i < jsonEventi.events_list.length; i++) {
				// riprendo l'id del continente associato
				String idProvinciaFound = jsonEventi.events_list[i].continent_id;
				// dalla chiave cerco la lista associata all'id continente
				ArrayList<Evento> objEvento = eventi.get(idProvinciaFound);

				// An event whose continent_id is not in continents_list still gets its own entry
				// in eventi and is added to totalEvents. It has no spinner entry, and its
				// continent name is null.
				ArrayList<Evento> objTemp;
				if (objEvento == null)
					objTemp = new ArrayList<>();
				else
					objTemp = new ArrayList<>(eventi.get(idProvinciaFound));

				// li agiungo ad una lista temporanea
				if (jsonEventi.events_list[i].status == 1) {
					// Only events with status 1 are kept; any other status is dropped from both
					// eventi and totalEvents. Kept events must carry geo, since its fields are
					// read directly.
					Evento t = new Evento(jsonEventi.events_list[i].continent_id, continentNames.get(jsonEventi.events_list[i].continent_id),
							jsonEventi.events_list[i].id, jsonEventi.events_list[i].event_start_date_formatted, jsonEventi.events_list[i].event_start_date_timestamp,
							jsonEventi.events_list[i].event_finish_date_formatted, jsonEventi.events_list[i].event_finish_date_timestamp,
							jsonEventi.events_list[i].title, jsonEventi.events_list[i].content,
							jsonEventi.events_list[i].thumb_image, jsonEventi.events_list[i].big_image,
							jsonEventi.events_list[i].nation, jsonEventi.events_list[i].locality,
							jsonEventi.events_list[i].type, jsonEventi.events_list[i].link, jsonEventi.events_list[i].files, jsonEventi.events_list[i].gallery,
							jsonEventi.events_list[i].youtube_code, jsonEventi.events_list[i].geo.latitude, jsonEventi.events_list[i].geo.longitude,
							jsonEventi.events_list[i].geo.address, jsonEventi.events_list[i].status);
					// The continent's list is copied, extended and put back, so the map entry is
					// replaced on each event. Order within a continent follows events_list.
					objTemp.add(t);
					// e li carico nell'hashMap nuovamente
					eventi.put(jsonEventi.events_list[i].continent_id, objTemp);
					// e li inserisco nella lista di tutti gli eventi che utilizzerò in caso di selezione di "tutti i continenti"
					totalEvents.add(t);
				}
			}

			// istanzio l'adapter con il riferimento all'array in essere di tutti i continenti
			ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, continentsName);

			spinnerCont.setAdapter(adapterSpinner);
			spinnerCont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> spinner, View view, int pos, long id) {
					// position = scelta del menu
					selectedSpinner = pos;
					// pos indexes continentsId. For example, with continents [A, B], pos 2 means
					// continentsId.get(2) = B.
					if (pos == 0) {
						// "tutti i continenti" è la scelta 0 quindi so che ho (andando sempre avanti) una scelta dello spinner da 1 a N
						if (totalEvents.size() != 0)
							txtNoEvento.setVisibility(View.GONE);
						else
						{
							txtNoEvento.setVisibility(View.VISIBLE);
							txtNoEvento.setText(R.string.txtNoEvents);
						}
					} else {
						Log.i("id continente cliccato", continentsId.get(pos));
						if (eventi.get(continentsId.get(pos)).size() != 0)
							txtNoEvento.setVisibility(View.GONE);
						else
						{
							txtNoEvento.setVisibility(View.VISIBLE);
							txtNoEvento.setText(R.string.txtNoEvents);
						}
					}
					// the rows of the chosen continent, in the order the click handler reads them
					adapterListEventi = new AdapterListaEventi(getActivity(), R.layout.row_singolanews_evento,
							rows(pos == 0 ? totalEvents : eventi.get(continentsId.get(pos))));
					listNewsEvento.setAdapter(adapterListEventi);
				}


				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});

			listNewsEvento.setAdapter(adapterListEventi);
			listNewsEvento.setOnItemClickListener((parent, view, position, id) -> {
				// controllo se sono in "tutti i continenti" o in un continente specifico
				Evento ev;
				// selectedSpinner comes from onItemSelected. The click position indexes the list
				// for that selection, so it assumes the adapter shows the same list in the same
				// order.
				if (selectedSpinner == 0) // allContinent
				{
					ev = totalEvents.get(position);
				} else {
					ArrayList<Evento> eventList = eventi.get(continentsId.get(selectedSpinner));
					ev = eventList.get(position);
				}
				// passo l'oggetto evento alla scheda
				SchedaEvento.start(getActivity(), ev);
			});

		} else {
			Toast.makeText(getActivity(), getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
			Log.d("download lista eventi", "no data found");
		}
	}

	/** The list rows (AdapterListaEventi shows image, dates and title) of these events. */
	private static ArrayList<Event> rows(ArrayList<Evento> events) {
		ArrayList<Event> rows = new ArrayList<>();
		for (Evento e : events)
			rows.add(new Event(0, 0, 0, e.event_start_date_formatted, e.event_start_date_timestamp, e.event_finish_date_formatted,
					e.event_finish_date_timestamp, e.getTitolo(), e.getNation(), e.getLocality(), e.getContenuto(), e.getAnteprima(),
					e.getImmagineGrande(), e.getVideo(), e.getStatus(), null, null, null, e.getLink()));
		return rows;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		continentNames = new HashMap<>();

		// Only the language code is checked, so "en" with any country sets isEnglish.
		if (Locale.getDefault().getLanguage().equals("en"))
			isEnglish = true;

		// download del json con gli eventi
		new DownloadJson(getActivity(), new ResponseDownloadJson() {
			@Override
			public void processFinish(int resultCode) {
				Activity activity = getActivity();
				if (resultCode == Constants.DOWNLOAD_ERROR && activity != null) {
					// Both callbacks hop to the UI thread before touching views or showing toasts.
					activity.runOnUiThread(() -> {
						Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_LONG).show();
					});
				}
			}

			@Override
			public void result(String jsonStringFile) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(() -> {
					// populateListEvents builds the spinner and click handlers, so it must run
					// after onCreateView has bound the views.
					populateListEvents(jsonStringFile);
				});
			}
		}).getData(getString(R.string.alertUpdateInformation), getString(R.string.urlWsWithVersioning) + "events/list?lang=" + Locale.getDefault().getLanguage());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views bound here are used by populateListEvents. onCreateView runs before
		// onActivityCreated, so they are set before the download starts.
		View view = inflater.inflate(R.layout.lista_news_eventi, container, false);
		spinnerCont = view.findViewById(R.id.spinnerNewsEvento);
		spinnerCont.setVisibility(View.VISIBLE);
		listNewsEvento = view.findViewById(R.id.listNewsEvento);
		txtNoEvento = view.findViewById(R.id.txtNoItem);
		return view;
	}

	@Override
	public String getTrackingName() {
		return "List events";
	}

	@Override
	public String getTrackingExtra() {
		return "";
	}
}
