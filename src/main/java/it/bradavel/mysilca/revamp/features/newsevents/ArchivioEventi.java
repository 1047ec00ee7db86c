/*
 * Shows the archive of past events in the list-and-spinner screen of its base class. It reads
 * continents and archived events from the repository off the main thread, then fills the continent
 * spinner and shows every event. The loading is one chain: continents are read first and their
 * names gathered for the spinner, then the archive is read, and only that final result reaches the
 * main thread.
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

public class ArchivioEventi extends ListaEventiExt {

    private Disposable mDisposable;

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Archive Events";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fresh lists on each view setup, so a recreated view does not append names or events to
        // those of an earlier load.
        continentNames = new ArrayList<>();
        allEvents = new ArrayList<>();

        // Both reads run in order on an io thread. An error from either one skips the success
        // handler and is only logged, which leaves the spinner and the list unfilled.
        mDisposable = Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getEventContinents())
                .map(continentList -> {
                    this.continents = continentList;
                    for (EventContinents c : continents) {
                        continentNames.add(c.continent_name);
                    }
                    return MyBradavelApplication.get().getRepository().getArchiveOfEvents();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventList -> {
                    this.allEvents.addAll(eventList);
                    // The spinner is set up only after continents are known, because its listener
                    // maps positions into that list. Then -1 shows every event.
                    setupContinentSpinner();
                    showEventsForContinent(-1);
                }, throwable -> Log.e("ArchivioEventi", "Unable to load archived events", throwable));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyBradavelApplication.get().trackScreenView("events archive");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(getActivity(), "events archive");
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the main-thread callback from touching views that are gone. Clearing the
        // field makes a repeated call harmless.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroyView();
    }
}
