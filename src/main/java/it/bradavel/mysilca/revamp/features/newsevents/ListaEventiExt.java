/*
 * Base fragment for event lists. Subclasses fill continents, continentNames and allEvents, then
 * call setupContinentSpinner and showEventsForContinent(-1). The spinner filters by continent and
 * rebuilds the list adapter each time. Tapping a row opens the event detail screen with that
 * event's id.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.adapter.AdapterListaEventi;
import it.bradavel.mysilca.revamp.database.entity.Event;
import it.bradavel.mysilca.revamp.database.entity.EventContinents;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

import java.util.ArrayList;
import java.util.List;

public abstract class ListaEventiExt extends FragmentExtBI {

    @BindView(R.id.listNewsEvento)
    ListView listaEventi;
    @BindView(R.id.spinnerNewsEvento)
    Spinner filtroContinente;
    @BindView(R.id.txtNoItem)
    TextView txtNoItem;

    AdapterListaEventi eventAdapter;
    /**
     * continents and continentNames share one order, so spinner position i stands for
     * continents.get(i).
     */
    List<EventContinents> continents;
    ArrayList<String> continentNames;
    List<Event> allEvents;
    /**
     * Holds the list currently shown. Tap positions index into it.
     */
    List<Event> filteredEvents;

    /**
     * Requires continentNames and continents to be set already. continents is read again on each
     * selection.
     */
    protected void setupContinentSpinner() {
        ArrayAdapter<String> continentListAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, continentNames);
        filtroContinente.setAdapter(continentListAdapter);
        filtroContinente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //position = Spinner position, matching the index in the continents list
                showEventsForContinent(continents.get(position).continent_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * -1 means no filter. In that case the adapter wraps allEvents itself and filteredEvents is a
     * copy in the same order, so tap positions still match. Otherwise, e.g. events with continent
     * ids [2, 5, 2] and continentId 2 give filteredEvents of the first and third events, shown at
     * positions 0 and 1.
     */
    protected void showEventsForContinent(int continentId) {
        filteredEvents = new ArrayList<>();

        //Filter list for clicked continent
        if(continentId == -1) {
            eventAdapter = new AdapterListaEventi(getActivity(), R.layout.row_singolanews_evento, allEvents);
            filteredEvents.addAll(allEvents);
        }else {
            filteredEvents = Stream.of(allEvents).filter(event -> event.continent_id == continentId).toList();
            eventAdapter = new AdapterListaEventi(getActivity(), R.layout.row_singolanews_evento, filteredEvents);
        }

        listaEventi.setAdapter(eventAdapter);
        // The listener reads filteredEvents at tap time, so it always follows the latest filter.
        listaEventi.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), SchedaEvento.class);
            intent.putExtra("id_event", filteredEvents.get(position).id);
            startActivity(intent);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lista_news_eventi, container, false);
        bindViews(rootView);

        // Shown for every subclass, as each of them filters by continent.
        filtroContinente.setVisibility(View.VISIBLE);
        return rootView;
    }
}
