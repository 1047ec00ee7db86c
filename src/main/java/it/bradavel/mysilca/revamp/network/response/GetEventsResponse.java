/*
 * Models the JSON reply that carries events. It holds an update flag, an update timestamp, the
 * full continent and event lists, and two lists of PairIds, one for events and one for continents.
 * getEventsId and getContinentsId flatten those PairIds lists into plain Integer lists and drop
 * idLang and priority.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetEventsResponse {

    /**
     * A Boolean wrapper, so it is null when the key is absent, and unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("events_is_updated")
    @Expose
    private Boolean eventsIsUpdated;
    /**
     * Primitive int, so an absent key leaves it at 0.
     */
    @SerializedName("events_last_update_timestamp")
    @Expose
    private int eventsLastUpdateTimestamp;
    @SerializedName("continents_list")
    @Expose
    private List<EventsContinents> continentList = null;
    @SerializedName("events_list")
    @Expose
    private List<EventsResponse> eventsList = null;
    @SerializedName("events_ids")
    @Expose
    private List<PairIds> eventsIds = null;
    @SerializedName("continents_ids")
    @Expose
    private List<PairIds> continentsIds = null;

    public List<EventsContinents> getContinentList() {
        return continentList;
    }

    /**
     * Builds a new list on each call, in the order of continentsIds, and keeps duplicates; a
     * PairIds with a null id adds null. continentsIds must be non-null, or the for-each throws
     * NullPointerException. Example: pairs with ids 3, 7 and 3 give [3, 7, 3].
     */
    public List<Integer> getContinentsId() {
        List<Integer> continentsId = new ArrayList<>();

        for (PairIds continentsIdFor : continentsIds) {
            continentsId.add(continentsIdFor.getId());
        }

        return continentsId;
    }

    public List<PairIds> getContinentsIds() {
        return continentsIds;
    }

    /**
     * Works the same way as getContinentsId, but over eventsIds, and has the same non-null
     * precondition.
     */
    public List<Integer> getEventsId() {
        List<Integer> eventsId = new ArrayList<>();

        for (PairIds eventsIdFor : eventsIds) {
            eventsId.add(eventsIdFor.getId());
        }

        return eventsId;
    }

    public List<PairIds> getEventsIds() {
        return eventsIds;
    }

    public Boolean getEventsIsUpdated() {
        return eventsIsUpdated;
    }

    public int getEventsLastUpdateTimestamp() {
        return eventsLastUpdateTimestamp;
    }

    public List<EventsResponse> getEventsList() {
        return eventsList;
    }

    public void setContinentList(List<EventsContinents> continentList) {
        this.continentList = continentList;
    }

    public void setContinentsIds(List<PairIds> continentsIds) {
        this.continentsIds = continentsIds;
    }

    public void setEventsIds(List<PairIds> eventsIds) {
        this.eventsIds = eventsIds;
    }

    public void setEventsList(List<EventsResponse> eventsList) {
        this.eventsList = eventsList;
    }

    public void setEventsIsUpdated(Boolean eventsIsUpdated) {
        this.eventsIsUpdated = eventsIsUpdated;
    }

    public void setEventsLastUpdateTimestamp(int eventsLastUpdateTimestamp) {
        this.eventsLastUpdateTimestamp = eventsLastUpdateTimestamp;
    }

}
