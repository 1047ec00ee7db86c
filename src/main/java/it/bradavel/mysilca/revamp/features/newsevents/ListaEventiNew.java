/*
 * Event list screen. It reads continents and then the current events list from the repository off
 * the main thread. On the main thread it fills the spinner and shows all events through its base
 * class. Screen views are tracked when the fragment is created.
 */
package it.bradavel.mysilca.revamp.features.newsevents;

import android.os.Bundle;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.EventContinents;

import java.util.ArrayList;

public class ListaEventiNew extends ListaEventiExt {

    private Disposable eventsDisposable;

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "List events";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset on each view setup, so a recreated view starts with empty lists.
        continentNames = new ArrayList<>();
        allEvents = new ArrayList<>();

        // Both repository reads run in order on an io thread. A failure in either is logged and
        // leaves the screen empty.
        eventsDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getEventContinents())
                .map(continentList -> {
                    // continents and the names are written off the main thread. They are only read
                    // after the result reaches the main thread.
                    this.continents = continentList;
                    for (EventContinents c : continents) {
                        continentNames.add(c.continent_name);
                    }
                    return MyBradavelApplication.get().getRepository().getListEvents();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventList -> {
                    this.allEvents.addAll(eventList);
                    setupContinentSpinner();
                    showEventsForContinent(-1);
                }, throwable -> Log.e("ListaEventiNew", "Error loading events", throwable));
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the pending callback from using views after they are gone.
        if (eventsDisposable != null) {
            eventsDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBradavelApplication.get().trackScreenView("events list");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "events list");
    }
}
