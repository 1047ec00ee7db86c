/*
 * Carries one notification as read from JSON: integer fields read, sent, topic, delete, id and
 * type, title, short and full text strings, and an ExtraData block. Only getters exist, so no code
 * here changes a field once it is set. All fields are boxed or object types and stay null for
 * missing keys, so callers must check them before unboxing.
 */
package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are set through Gson reflection. It is also the push payload (CustomNotification), passed
 * to the detail screen as a Serializable extra.
 */
public class NotificationResponse implements Serializable {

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
     * Named with an underscore because short is a Java keyword; SerializedName maps it back to the
     * JSON key.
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

    @SerializedName("type")
    @Expose
    private Integer type;

    public Integer getRead() {
        return read;
    }

    public Integer getSent() {
        return sent;
    }

    public Integer getDelete() {
        return delete;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort() {
        return _short;
    }

    public String getText() {
        return text;
    }

    public ExtraData getExtra() {
        return extra;
    }

    public Integer getType() {
        return type;
    }
}
