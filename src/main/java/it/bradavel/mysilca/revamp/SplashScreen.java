/*
 * Runs the app's startup sequence before the main screen. Each step's success callback starts the
 * next: refresh the stored login, seed the menu and timestamps tables when empty, reconcile the
 * device language, then download news, events, tutorials, products and home data. It then fetches
 * the barcode archive if missing, gets barcode updates, and for a valid account gets flows, orders
 * and notifications, before opening MainActivityRevamp. A tracking upload runs alongside. Two
 * flags kept in the saved instance state stop recreation from repeating steps, and a download
 * failure shows a dialog whose retry restarts at the news step.
 */
package it.bradavel.mysilca.revamp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.businessintelligence.WSBusinessIntelligence;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;
import it.bradavel.mysilca.revamp.shared.DummyData;
import it.bradavel.mysilca.revamp.utils.FileUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends AppCompatActivityExtRevamp {

    /**
     * Filled in by ButterKnife.bind in onCreate through the generated binding class; the chain
     * advances it through fixed checkpoints 5, 10, 20, 40, 45, 60, 70, 80, 90, 95 and finally 100.
     */
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.txt_version) TextView txtVersion;

    /**
     * The activity itself, used as the Context for the default menu items and the Intent built
     * inside lambdas.
     */
    private Context mContext;
    /**
     * Extras of the launching intent, copied onto the intent for MainActivityRevamp so whatever
     * the splash was started with reaches the home screen.
     */
    private Bundle bundle;
    private final String BUNDLE_ALREADY_START_UPDATES = "ALREADY_START_UPDATES";
    private final String BUNDLE_ALREADY_SEND_TRACK_DATA = "ALREADY_SEND_TRACK_DATA";
    /**
     * Becomes true when checkDeviceLanguage starts, i.e. after the login refresh and table setup
     * are done; from then on a recreated activity re-enters at the language step.
     */
    private boolean alreadyStartUpdates = false;
    /**
     * Set just before the upload is subscribed, so a recreated activity does not send again even
     * if the first upload is still pending or failed.
     */
    private boolean alreadySendTrackData = false;
    /**
     * Holds the chain's subscriptions so onDestroy can cancel them together; the tracking upload
     * is subscribed outside this container.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        // Crash reporting is started explicitly and before the layout is inflated, so failures in
        // the rest of startup are reported too.
        final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());

        bundle = getIntent().getExtras();
        setContentView(R.layout.splashscreen);
        ButterKnife.bind(this);

        try {
            // On NameNotFoundException the label keeps the text from the layout and startup
            // continues.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText("v." + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A null state means a fresh start, so both jobs run. Otherwise the saved flags are
        // restored so that recreating the activity, for example on rotation, does not repeat the
        // login refresh or the tracking upload. Downloads already begun resume from the language step.
        if(savedInstanceState==null) {
            checkLoginUpdates();
            sendTrackingData();
        } else {
            alreadyStartUpdates = savedInstanceState.getBoolean(BUNDLE_ALREADY_START_UPDATES);
            alreadySendTrackData = savedInstanceState.getBoolean(BUNDLE_ALREADY_SEND_TRACK_DATA);

            if(!savedInstanceState.getBoolean(BUNDLE_ALREADY_START_UPDATES)) {
                Log.d("DEBUG_APP", "savedInstanceState NOT NULL -> !START UPDATES");
                checkLoginUpdates();
            } else {
                checkDeviceLanguage();
            }

            if(!savedInstanceState.getBoolean(BUNDLE_ALREADY_SEND_TRACK_DATA)) {
                sendTrackingData();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("DEBUG_APP", "SAVE alreadyStartUpdates " + alreadyStartUpdates);

        // Read back in onCreate; these are the only state carried across recreation.
        outState.putBoolean(BUNDLE_ALREADY_START_UPDATES, alreadyStartUpdates);
        outState.putBoolean(BUNDLE_ALREADY_SEND_TRACK_DATA, alreadySendTrackData);
    }

    @Override
    protected void onDestroy() {
        // Disposing first cancels pending repository calls, so no callback touches this activity's
        // views after it is gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Sends a login request only when a stored account exists and passes checkAccount, as text
     * parts req="login", l=email and p=password. Every outcome, whether success, no id, error or
     * no account, ends in createMenuHomeTable.
     */
    private void checkLoginUpdates() {
        Log.d("DEBUG_APP", "checkLoginUpdates");
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody req = RequestBody.create(
                MediaType.parse("text/plain"), "login");

        if(MyBradavelApplication.get().getInfoAccount() != null &&
                MyBradavelApplication.get().getInfoAccount().checkAccount()){

            Log.d("UPDATE", "LOGIN UPDATES");

            RequestBody l = RequestBody.create(
                    MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getEmail());
            RequestBody p = RequestBody.create(
                    MediaType.parse("text/plain"), MyBradavelApplication.get().getInfoAccount().getPassword());

            map.put("req", req);
            map.put("l", l);
            map.put("p", p);

            // The request runs on the io scheduler and the result is delivered on the main thread,
            // where saveAccount uses the activity.
            disposables.add(MyBradavelApplication.get().getRepository().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {

                    // A non-null id counts as a successful login; a response without one leaves
                    // the stored account untouched.
                    if(loginResponse.getId() != null)
                        saveAccount(loginResponse);
                    else
                        createMenuHomeTable();
                }, e->{
                        e.printStackTrace();
                        // A failed refresh also leaves the stored account as it is.
                        createMenuHomeTable();
                }));
        } else
            createMenuHomeTable();
    }

    /**
     * Serialises the whole login response to JSON under "extra_data". It then removes the first
     * account of the app's type and re-adds one with the same email and password inside the
     * removal callback, so the add follows the removal. createMenuHomeTable does not wait for that
     * callback.
     */
    private void saveAccount(LoginResponse loginResponse) {

        // replace the stored account with one holding the fresh profile data
        String loginStringPassword = MyBradavelApplication.get().getInfoAccount().getPassword();
        Account account = new Account(MyBradavelApplication.get().getInfoAccount().getEmail(), "it.bradavel.mysilca");
        AccountManager accountManager = AccountManager.get(this);
        Bundle userData = new Bundle();
        String data = new Gson().toJson(loginResponse);
        // The branch below uses the removeAccount overload that takes an Activity on API 23 and
        // above, and the older callback-only overload otherwise.
        userData.putString("extra_data", data);

        //SDK >= 23
        if (Build.VERSION.SDK_INT > 22)
            accountManager.removeAccount(accountManager.getAccountsByType("it.bradavel.mysilca")[0], SplashScreen.this,
                    future -> accountManager.addAccountExplicitly(account, loginStringPassword, userData), null);
        else
            accountManager.removeAccount(accountManager.getAccountsByType("it.bradavel.mysilca")[0],
                    future -> accountManager.addAccountExplicitly(account, loginStringPassword, userData), null);

        Log.d("UPDATE", "LOGIN UPDATES - SAVE new profile data");
        createMenuHomeTable();
    }

    /**
     * Runs on the io scheduler: it reads the fixed menu items, seeds defaults when the list is
     * empty, then reads the timestamps. When there are none it creates that table, and then
     * continues to checkDeviceLanguage. There is no observeOn here, so the subscriber also runs
     * off the main thread.
     */
    private void createMenuHomeTable(){
        // fromCallable defers the database read until subscription, so it happens on the io thread
        // rather than here.
        disposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getMenuHomeItemsFixed())
            .map(menuHomeItems -> {
                if (menuHomeItems.isEmpty())
                    addMenuItemsToDb();

                return MyBradavelApplication.get().getRepository().getTimestamps();
            })
            .subscribeOn(Schedulers.io())
            .subscribe(timestamps -> {
                if (timestamps.isEmpty())
                    MyBradavelApplication.get().getRepository().createTimestampsTable();

                checkDeviceLanguage();
            }));
    }

    /**
     * Called from inside the map on the io thread, only when the fixed menu list came back empty.
     */
    private void addMenuItemsToDb() {
        MyBradavelApplication.get().getRepository().addListMenuHomeItems(DummyData.getDummyHomeItems(mContext));
    }

    private void checkDeviceLanguage() {

        // Set before the asynchronous read, so rotating at any later point resumes here instead of
        // repeating the login refresh.
        alreadyStartUpdates = true;

        disposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getDeviceLanguageFromDb())
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                    // If the stored code is "it" and the device reports "en", the timestamps are
                    // reset and "en" is stored before the downloads start; equal codes skip both
                    // calls.
                    if (!s.equals(Locale.getDefault().getLanguage())) {
                        MyBradavelApplication.get().getRepository().resetTimestampsForChangeLanguage();
                        MyBradavelApplication.get().getRepository().updateLanguageDevice(Locale.getDefault().getLanguage());
                    }

                    getUpdates();
                }, e -> SplashScreen.this.onErrorCheckLanguage(e)));
    }

    /**
     * A failed language read is only logged and the downloads still proceed.
     */
    private void onErrorCheckLanguage(Throwable e) {
        e.printStackTrace();
        getUpdates();
    }

    /**
     * Chains five requests with flatMap, so each starts only after the previous one emits, all
     * with the same language code. Any error skips the rest and goes to onError. The error
     * dialog's retry also re-enters here.
     */
    private void getUpdates() {

        String lang = Locale.getDefault().getLanguage();

        disposables.add(MyBradavelApplication.get().getRepository().getNewsUpdates(lang)
            .map(newsResponse -> {
                mProgressBar.setProgress(5);
                return true;

            }).flatMap(aBoolean ->
                MyBradavelApplication.get().getRepository().getEventsUpdates(lang)
            ).map(eventsResponse -> {
                mProgressBar.setProgress(10);
                return true;

            }).flatMap(aBoolean ->
                MyBradavelApplication.get().getRepository().getTutorialsUpdates(lang)
            ).map(tutorialResponse -> {
                mProgressBar.setProgress(20);
                return true;

            }).flatMap(aBoolean ->
                MyBradavelApplication.get().getRepository().getProductsUpdates(lang)
            ).map(productsResponse -> {
                mProgressBar.setProgress(40);
                return true;

            }).flatMap(aBoolean ->
                MyBradavelApplication.get().getRepository().getHomeUpdates(lang)
            ).map(barcodeCountriesResponse -> {
                mProgressBar.setProgress(45);
                return true;
            })
            .subscribeOn(Schedulers.io())
            .subscribe(aBoolean -> downloadBarcodeZip(aBoolean),
                    e -> SplashScreen.this.onError(e)));
    }

    /**
     * Refreshes the account held by the application. It downloads the barcode archive only when
     * FileUtils reports no barcode database, and both branches reach 60% and then
     * downloadBarcodeUpdates.
     */
    private void downloadBarcodeZip(Boolean aBoolean) {

        MyBradavelApplication.get().updateAccount();
        if(!FileUtils.existBarcodeDb())
            disposables.add(MyBradavelApplication.get().getRepository().downloadZipBarcode()
                    .subscribeOn(Schedulers.io())
                    .subscribe(responseBody -> saveZip(responseBody),
                            e -> SplashScreen.this.onError(e)));
        else {
            Log.d("UPDATE", "ZIP BARCODE - Already exists!");
            mProgressBar.setProgress(60);
            downloadBarcodeUpdates();
        }
    }

    /**
     * Errors arrive on background threads, so the dialog is posted to the UI thread.
     */
    private void onError(Throwable e) {
        e.printStackTrace();
        runOnUiThread(() -> showDialogErrorUpdate());
    }

    /**
     * A false result from writing the archive stops the chain and shows the retry dialog instead
     * of continuing.
     */
    private void saveZip(ResponseBody responseBody) {

        mProgressBar.setProgress(60);
        if (FileUtils.writeDoDisk(responseBody))
            downloadBarcodeUpdates();
        else
            SplashScreen.this.runOnUiThread(() -> showDialogErrorUpdate());
    }

    /**
     * After the barcode updates, a stored account that passes checkAccount leads to the
     * user-specific downloads; otherwise the home screen opens directly.
     */
    private void downloadBarcodeUpdates() {

        Log.d("UPDATE", "BARCODE UPDATES: start download updates");

        disposables.add(MyBradavelApplication.get().getRepository()
                .downloadBarcodeUpdates(Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(barcodeUpdatesResponse -> {
                    if(MyBradavelApplication.get().getInfoAccount() != null &&
                        MyBradavelApplication.get().getInfoAccount().checkAccount())
                        updateBarcodeUserData();
                    else
                        openHomeActivity();
                }, e -> SplashScreen.this.onError(e)));
    }

    /**
     * Chains four user requests: flows for the account country, then bardes, then archive orders
     * for the email, then notifications for the id. Progress moves 70, 80, 90, 95, and the final
     * result is observed on the main thread before openHomeActivity.
     */
    private void updateBarcodeUserData() {

        Log.d("UPDATE", "Country: " + MyBradavelApplication.get().getInfoAccount().getCountry());

        disposables.add(MyBradavelApplication.get().getRepository().downloadBarcodeFlows(MyBradavelApplication.get().getInfoAccount().getCountry())
                .map(barcodeFlowResponse -> {
                    mProgressBar.setProgress(70);
                    return true;
                }).flatMap(aBoolean -> MyBradavelApplication.get().getRepository().getBardes()
                ).map(bardeList -> {
                    mProgressBar.setProgress(80);
                    return true;
                }).flatMap(aBoolean -> MyBradavelApplication.get().getRepository()
                        .getArchiveOrders(MyBradavelApplication.get().getInfoAccount().getEmail())
                ).map(archiveOrdersResponse -> {
                    mProgressBar.setProgress(90);
                    return true;
                }).flatMap(aBoolean -> MyBradavelApplication.get().getRepository()
                        .getNotifications(MyBradavelApplication.get().getInfoAccount().getIdEkc())
                ).map(notificationResponse -> {
                    mProgressBar.setProgress(95);
                    return true;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        openHomeActivity();
                        }, e -> SplashScreen.this.onError(e)
                    ));
    }

    private void openHomeActivity() {
        MyBradavelApplication.get().getRepository();
        // sErrorUpdate is a static flag on the repository class; only when it is false does
        // startup finish, otherwise the retry dialog appears.
        if (!MyBradavelRevampRepository.sErrorUpdate) {
            Log.d("END", "end update");
            MyBradavelRevampRepository.sErrorUpdate = false;

            mProgressBar.setProgress(100);

            Intent intent = new Intent(mContext, MainActivityRevamp.class);
            if(bundle!=null)
                intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the home screen does
            // not return here.
            finish();
        } else
            SplashScreen.this.runOnUiThread(() -> showDialogErrorUpdate());
    }

    /**
     * The dialog cannot be dismissed, so the user must pick retry, which re-runs the downloads
     * from getUpdates without repeating login or language steps, or exit, which finishes the
     * activity.
     */
    private void showDialogErrorUpdate() {
        new AlertDialog.Builder(SplashScreen.this)
                .setMessage(R.string.splash_message_error_download_data)
                .setPositiveButton(R.string.splash_label_riprova, (dialog, id) -> getUpdates())
                .setNegativeButton(R.string.splash_label_esci, (dialog, id) -> finish())
                .setCancelable(false)
                .show();
    }

    /**
     * Builds a Retrofit client against the server URL plus "version3/v3.0/" and posts the
     * tracker's JSON. Closed sessions are deleted only when the response reports success, so after
     * a failure or an unsuccessful reply they are left in place. Errors are only logged.
     */
    private void sendTrackingData() {

        WSBusinessIntelligence wsBusinessIntelligence =
                new Retrofit.Builder()
                        .baseUrl(getString(R.string.urlServer) + "version3/v3.0/")
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(WSBusinessIntelligence.class);

        Log.d("TRACKER BI", TrackerBI.getInstance().getJsonData());
        alreadySendTrackData = true;

        wsBusinessIntelligence
                .sendTracking(TrackerBI.getInstance().getJsonData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gsonResponse -> {
                    if(gsonResponse.isSuccess()) {
                        Log.d("SEND_TRACKING_DATA", "SUCCESS");
                        TrackerBI.getInstance().deleteClosedSessions();
                    }
                }, e -> {
                    Log.e("SEND_TRACKING_DATA", String.valueOf(e.getMessage()));
                }, () -> {});
    }
}
