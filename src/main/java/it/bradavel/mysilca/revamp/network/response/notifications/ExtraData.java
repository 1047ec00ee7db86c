package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There are no accessors, so Gson reflection is the only thing that fills these fields; each stays
 * null when its key is absent.
 */
public class ExtraData {
    @SerializedName("id_item")
    @Expose
    private Integer idItem;

    @SerializedName("type")
    @Expose
    private Integer type;

}
