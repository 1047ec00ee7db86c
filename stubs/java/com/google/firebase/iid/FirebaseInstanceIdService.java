/*
 * Stand-in for Firebase's FirebaseInstanceIdService: the app's service that FirebaseInstanceId starts with
 * com.google.firebase.INSTANCE_ID_EVENT when it has a new token; each start is delivered as one onTokenRefresh
 * call (here on the thread that runs the start, where Firebase uses a worker thread).
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
