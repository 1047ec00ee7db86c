/*
 * Pairs an integer timestamp with a list of CustomNotification objects for a notifications reply.
 * Gson fills both and setters can replace them; the list stays null, not empty, when the key is
 * absent.
 */
package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.bradavel.mysilca.revamp.model.CustomNotification;

import java.util.List;

public class ResponseGetNotifications {

    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;

    @SerializedName("notifications")
    @Expose
    private List<CustomNotification> notifications = null;

    public List<CustomNotification> getNotifications() {
        return notifications;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setNotifications(List<CustomNotification> notifications) {
        this.notifications = notifications;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }
}
