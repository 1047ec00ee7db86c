/*
 * Stand-in for Firebase's FirebaseInstanceId: the app instance's id (made on first use) and a
 * push token derived from it; deleteInstanceId drops both, so the next getToken gives a new one.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private String id;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    private String id() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        }
        return id;
    }

    public synchronized String getToken() {
        return id() + ":APA91b" + Integer.toHexString(id().hashCode());
    }

    public synchronized void deleteInstanceId() throws IOException {
        id = null;
    }
}
