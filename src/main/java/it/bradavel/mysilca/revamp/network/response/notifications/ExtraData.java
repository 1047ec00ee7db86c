package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson reflection fills these fields; each stays null when its key is absent.
 */
public class ExtraData implements Serializable {
    @SerializedName("id_item")
    @Expose
    private Integer idItem;

    @SerializedName("type")
    @Expose
    private Integer type;

    /**
     * The id of the item the notification opens.
     */
    public Integer getIdExt() {
        return idItem;
    }
}
