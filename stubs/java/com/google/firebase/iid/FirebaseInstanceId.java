/*
 * Stand-in for Firebase's FirebaseInstanceId: the app instance's id (made on first use) and a
 * push token derived from it; deleteInstanceId drops both, so the next getToken gives a new one.
 * Once Firebase has started with the app's process (FirebaseInitProvider, which also makes the
 * first token), each new token is announced as Firebase does: by starting the app's service for
 * com.google.firebase.INSTANCE_ID_EVENT (a FirebaseInstanceIdService).
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private final Context context;

    private String id;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** Called by FirebaseInitProvider as the app's process starts. */
    public static synchronized void start(Context context) {
        sInstance = new FirebaseInstanceId(context.getApplicationContext());
        sInstance.getToken();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId(null);
        }
        return sInstance;
    }

    private String id() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
            if (context != null) {
                Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName());
                for (ResolveInfo service : context.getPackageManager().queryIntentServices(event, 0))
                    context.startService(new Intent(event).setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
            }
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
