package it.bradavel.mysilca.revamp.notifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Configuration;
import it.bradavel.mysilca.revamp.model.TokenBody;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;

import java.util.Locale;

/**
 * Firebase starts this service whenever the device gets a new push token, the first one included. The token is
 * registered with the server, and the configuration row keeps it with the device id the server gives and the
 * device language. Signing in binds the user to that device id (ActivityLogin).
 */
public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        MysilcaRevampNetworkDataSource.registerDevice(new TokenBody(token))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> MyBradavelApplication.get().getDatabase().mAppConfigurationDao().insertConfiguration(
                        new Configuration(token, response.getData().getIdDevice(), Locale.getDefault().getLanguage())),
                        Throwable::printStackTrace);
    }
}
