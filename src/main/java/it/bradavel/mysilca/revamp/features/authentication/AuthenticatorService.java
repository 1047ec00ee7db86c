/*
 * Returns the binder of a new account authenticator on each bind, so the system account framework
 * can reach this app's authenticator.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * MYSILCA Authenticator Service
 *
 */
public class AuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        MyBradavelAccountAuthenticator authenticator = new MyBradavelAccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
