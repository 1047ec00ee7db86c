package it.bradavel.mysilca.revamp.model;

import it.bradavel.mysilca.revamp.network.response.notifications.NotificationResponse;

/**
 * A notification as the server lists it and as a push message carries it (the same JSON), read
 * with the fields and getters of NotificationResponse.
 */
public class CustomNotification extends NotificationResponse {
}
