package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There are no accessors, so every field here is set only through Gson reflection.
 */
public class NotificationResponse {

    @SerializedName("read")
    @Expose
    private Integer read;

    @SerializedName("sent")
    @Expose
    private Integer sent;

    @SerializedName("topic")
    @Expose
    private Integer topic;

    @SerializedName("delete")
    @Expose
    private Integer delete;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("title")
    @Expose
    private String title;

    /**
     * short is a Java keyword, so the field needs another name while the annotation keeps the JSON
     * key.
     */
    @SerializedName("short")
    @Expose
    private String _short;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("extra")
    @Expose
    private ExtraData extra;


}
