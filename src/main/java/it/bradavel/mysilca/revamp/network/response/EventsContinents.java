/*
 * Carries one continent as Gson parses it: continent_id lands in an int, so a missing key gives 0,
 * while a missing continent_name gives null. Gson writes the fields directly; the setters serve
 * code that builds an entry by hand.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entry of the events "continents_list". Stored as entity.EventContinents with the same id and
 * name.
 */
public class EventsContinents {

    @SerializedName("continent_id")
    @Expose
    private int continentId;

    @SerializedName("continent_name")
    @Expose
    private String continentName;

    public int getContinentId() {
        return continentId;
    }

    public String getContinentName() {
        return continentName;
    }

    public void setContinentId(int continentId) {
        this.continentId = continentId;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }
}
