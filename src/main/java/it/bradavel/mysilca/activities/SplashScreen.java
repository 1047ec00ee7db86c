/*
 * Shows a splash screen, then after three seconds routes to the tutorial, the main screen or the
 * initial login, depending on saved preferences and on whether the launch carried extras. onCreate
 * stores the launching intent and its extras before scheduling the delayed step, and
 * createPushBundle reads both to forward push data. onDestroy clears the handler, so leaving the
 * splash early cancels the pending navigation.
 */
package it.bradavel.mysilca.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.WSBusinessIntelligence;
import it.bradavel.mysilca.shared.AppCompatActivityExt;

import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Deprecated
public class SplashScreen extends AppCompatActivityExt {

    private static String TAG = "SplashScreen";

    SharedPreferences prefs;
    /**
     * Non-null whenever the launching intent has any extras, which this code treats as a push
     * launch.
     */
    Bundle mBundle;
    Intent intent;

    Subscription trackingSubscription;

    /**
     * Runs the delayed navigation on the main thread. It is kept as a field so onDestroy can
     * remove its callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * Always sets push_notification. With launch extras present it copies "u" and "title" from the
     * launching intent (the field, not the parameter) as "u" and "title_notification", and the
     * news or event of a push (TYPE_NOTIFICATION, ID_NEWS, ID_EVENT).
     */
    private void createPushBundle(Intent intento) {
        if (mBundle != null) {
            Log.i("push_splash", "Splash has mBundle");
            intento.putExtra("push_notification", true);
            if (intent.hasExtra("u")) {
                Log.i("push_splash", "Splash has extra u");
                intento.putExtra("u", intent.getStringExtra("u"));
            } else {
                Log.i("push_splash", "Splash not has extra u");
            }
            // The title is logged in a "TITLE: " message after the extras have been copied.
            String msg = "TITLE: " + intent.getStringExtra("title");
            intento.putExtra("title_notification", intent.getStringExtra("title"));
            // a news or event push: the main screen opens it in ManagePushNotification
            for (String key : new String[]{"TYPE_NOTIFICATION", "ID_NEWS", "ID_EVENT"})
                if (intent.hasExtra(key))
                    intento.putExtra(key, intent.getStringExtra(key));
            Log.i("push_splash", msg);
        } else {
            intento.putExtra("push_notification", false);
            Log.i("push_splash", "Splash has mBundle null");
        }
    }

    /**
     * Waits 3000 ms, then picks exactly one destination, starts it and finishes the splash, so
     * back does not return here.
     */
    private void goToNextPage(){
        handler.postDelayed(() -> {
            try{
                Intent intent;
                prefs = getSharedPreferences("AppPref", MODE_PRIVATE);

                // SHOW_TUTORIAL defaults to true, so a first launch goes to the tutorial unless
                // the extras contain "u". In that case, or once the tutorial flag is false, a user
                // with both ALREADY_USE_VERSION_2 and LOGGATO set reaches the main screen, and
                // anyone else reaches the login.
                if (prefs.getBoolean("SHOW_TUTORIAL", true) && (mBundle == null || !mBundle.containsKey("u"))) {
                    intent = new Intent(getBaseContext(), HelpActivity.class);
                    createPushBundle(intent);
               } else if(prefs.getBoolean("ALREADY_USE_VERSION_2", false) && prefs.getBoolean("LOGGATO", false)) {
                   intent = new Intent(getBaseContext(), MainActivity.class);
                   createPushBundle(intent);
               }else{
                   // The login path receives no push extras.
                   intent = new Intent(getBaseContext(), LoginIniziale.class);
                }
                startActivity(intent);
                finish();
            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
        }, 3000);
    }


    /**
     * Builds a Retrofit client on the server URL resource plus "version3/v3.0/", with RxJava2 call
     * adapting and Gson conversion.
     */
    private void sendTrackingData(){

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getString(R.string.urlServer) + "version3/v3.0/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            WSBusinessIntelligence service = retrofit.create(WSBusinessIntelligence.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the resolution string and the default display's width and height.
        Display d = getWindowManager().getDefaultDisplay();

        Log.i("start", getString(R.string.resolution));
        Log.i("start", d.getWidth() + "  " + d.getHeight());

        if(MyBradavelApplication.get().isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        setContentView(R.layout.splashscreen);
        intent = getIntent();
        //Se l'activity è aperta tramite push si avrà mBundle non null
        mBundle = getIntent().getExtras();


        // Hides the action bar when the theme provides one.
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();

        sendTrackingData();
        goToNextPage();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Passing null removes every pending callback and message, including the delayed
        // navigation.
        handler.removeCallbacksAndMessages(null);

        // Cancels the tracking subscription only if one was set.
        if(trackingSubscription != null)
            trackingSubscription.cancel();
    }
}
