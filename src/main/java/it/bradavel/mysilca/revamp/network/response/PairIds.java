/*
 * Models one entry of an id list, holding an id, a language id and a priority, each as a nullable
 * Integer.
 */
package it.bradavel.mysilca.revamp.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PairIds {

    /**
     * Integer wrappers, so a missing key reads as null; GetEventsResponse and GetNewsResponse add
     * these ids unchanged, nulls included.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("id_lang")
    @Expose
    private Integer idLang;

    @SerializedName("priority")
    @Expose
    private Integer priority;

    public Integer getId() {
        return id;
    }

    public Integer getIdLang() {
        return idLang;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdLang(Integer idLang) {
        this.idLang = idLang;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
