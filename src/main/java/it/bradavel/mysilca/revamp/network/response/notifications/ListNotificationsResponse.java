/*
 * Gson fills the notifications array into a NotificationResponse list, which stays null when the
 * key is absent.
 */
package it.bradavel.mysilca.revamp.network.response.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListNotificationsResponse {

    @SerializedName("notifications")
    @Expose
    private List<NotificationResponse> notifications = null;

}
