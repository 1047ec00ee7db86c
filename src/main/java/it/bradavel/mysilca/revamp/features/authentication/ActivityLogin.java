/*
 * Signs a user in. Two text watchers enable the login button only while the email matches an email
 * pattern and the password is non-empty, and a click posts both values as multipart fields. A
 * successful response with privacy accepted and an id is stored as a device account. A chain then
 * downloads barcode flows, bardes data and archive orders, binds the user to the device id and
 * fetches the profile image, and every image outcome ends the screen with RESULT_OK. The login
 * call must set mLoginResponse before any later step reads it; when privacy is not accepted,
 * EditProfile is opened and returning from it runs the login again.
 */
package it.bradavel.mysilca.revamp.features.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.features.profile.EditProfile;
import it.bradavel.mysilca.revamp.model.UserBody;
import it.bradavel.mysilca.revamp.network.MysilcaRevampNetworkDataSource;
import it.bradavel.mysilca.revamp.network.response.LoginResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Login activity
 */
public class ActivityLogin extends ActivityTrackerRevampBI {

    /**
     * Log tag for the image callback; getClass() gives the runtime class, so a subclass would log
     * under its own name.
     */
    final String TAG = getClass().getSimpleName();

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and must not be read before
     * that call.
     */
    @BindView(R.id.txt_message_progressbar)
    TextView mTextMessage;

    @BindView(R.id.input_email)
    EditText mEtEmail;

    @BindView(R.id.input_password)
    EditText mEtPassword;

    @BindView(R.id.ly_accedi)
    FrameLayout mLyAccedi;

    @BindView(R.id.txt_forgot_psw)
    TextView mTxtForgotPassword;

    @BindView(R.id.ly_progress)
    LinearLayout mLyProgress;

    /**
     * Holds the latest login response; the download chain, device binding, notifications and image
     * request all read its country, SAP id or user id, so they may only run after the login call
     * has emitted.
     */
    private LoginResponse mLoginResponse;

    /**
     * Subscriptions of the login and download chain, released when the activity is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Device binding is tried at most this many times; bindAttempts counts the failed ones.
     */
    private static final int BIND_ATTEMPTS = 3;
    /**
     * Never reset within one activity instance, so it counts failures across every bind attempt
     * made by this screen.
     */
    private int bindAttempts = 0;

    @Override
    public String getTrackingName() {
        // Used by onCreate for both screen-view trackers, so every screen view is reported as
        // "Login".
        return "Login";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Both trackers receive the same name from getTrackingName.
        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());

        // Toasts, dialogs and intents below all use context, so it must be set before any of them
        // can run.
        context = this;

        setupToolbar();

        // Each field has its own watcher, but both recompute the button state from both fields.
        // Until either field changes, neither watcher has attached a click handler to mLyAccedi.
        mEtEmail.addTextChangedListener(new ListenerEdtUsername());
        mEtPassword.addTextChangedListener(new ListenerEdtPsw());

    }

    /**
     * Runs through doOnSubscribe, so the button is hidden and the progress message shown as soon
     * as the request is subscribed, before any response. The Disposable argument is unused and
     * only matches the Consumer signature.
     */
    private void showLoading(Disposable d) {
        mLyAccedi.setVisibility(View.GONE);
        mLyProgress.setVisibility(View.VISIBLE);
        mTextMessage.setText(R.string.loginRequest);
    }

    /**
     * Routes the response three ways. With a null error, privacy accepted and a non-null id, it
     * saves the account and continues the download chain. With privacy not accepted, it opens the
     * privacy dialog. Every other case, including a non-null error or a null id, shows the
     * wrong-credentials toast and restores the button. Network or parsing failures go to onError.
     */
    private void doLogin() {

        // Locks the current orientation while requests run, so a rotation does not recreate the
        // activity and clear mDisposables mid-chain; each failure path sets it back to
        // UNSPECIFIED.
        setRequestedOrientation((getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //RequestBody
        Map<String, RequestBody> map = new HashMap<>();
        // Every value is sent as a plain-text part: req names the server operation, and the typed
        // email and password go under l and p.
        RequestBody req = RequestBody.create(MediaType.parse("text/plain"), "login");
        RequestBody login = RequestBody.create(MediaType.parse("text/plain"), mEtEmail.getText().toString());
        RequestBody pass = RequestBody.create(MediaType.parse("text/plain"), mEtPassword.getText().toString());

        map.put("req", req);
        map.put("l", login);
        map.put("p", pass);

        mDisposables.add(MyBradavelApplication.get().getRepository().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(loginResponse -> {
                    // Stored before branching because the later chain steps read the field, not
                    // this lambda parameter.
                    mLoginResponse = loginResponse;
                    if (mLoginResponse.getError() == null) {
                        if (mLoginResponse.isPrivacyAccepted()) {
                            if (loginResponse.getId() != null) {
                                // The progress layout stays visible with a new message; the
                                // activity finishes later from loginDone.
                                saveAccount(loginResponse, mEtEmail.getText().toString(), mEtPassword.getText().toString());
                                mTextMessage.setText(R.string.download_data);
                                return;
                            }
                        } else {
                            showPrivacyDialog();
                            return;
                        }

                    }
                    // Reached when error is non-null, or when privacy is accepted but the id is
                    // null.
                    Toast.makeText(context, R.string.wrongCredentials, Toast.LENGTH_LONG).show();
                    mLyAccedi.setVisibility(View.VISIBLE);
                    mLyProgress.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }, this::onError));

    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        // actionBar comes from the superclass and may be null, in which case the title and up
        // button are left untouched.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(getString(R.string.label_login));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so this screen contributes no menu entries.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests stops their callbacks from touching views or finishing the
        // activity after destruction. The device binding and notification calls are not in this
        // container and are unaffected.
        mDisposables.clear();
        super.onDestroy();
    }

    @OnClick(R.id.txt_register)
    public void doRegister() {
        // Bound to txt_register by the view binding class.
        startActivity(new Intent(context, Registration.class));
    }

    @OnClick(R.id.txt_forgot_psw)
    public void forgotPassword() {
        // Bound to txt_forgot_psw by the view binding class.
        startActivity(new Intent(context, ForgotPassword.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 78 is the request code showPrivacyDialog uses to open EditProfile. The result code is
        // not checked, so returning from that screen in any way runs the login again with the
        // current field values.
        if (requestCode == 78)
            doLogin();
    }

    /**
     * Runs three requests in sequence through flatMap: barcode flows for the user's country, then
     * bardes data with email, password and SAP id, then archive orders by email. Their results are
     * discarded; only an emission from the last one starts device binding and the image fetch. Any
     * failure in the chain goes to onErrorUserData, whose retry restarts it from the first
     * request.
     */
    private void downloadBarcodeUserData() {

        mDisposables.add(MyBradavelApplication.get().getRepository().downloadBarcodeFlows(mLoginResponse.getCountry())
                .flatMap(barcodeFlowResponse -> MyBradavelApplication.get().getRepository().getBardes(
                        mEtEmail.getText().toString(), mEtPassword.getText().toString(), mLoginResponse.getSapId()))
                .flatMap(bardesResponses -> MyBradavelApplication.get().getRepository().getArchiveOrders(
                        mEtEmail.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(archiveOrdersResponse -> {
                    bindUserWithDeviceId(mLoginResponse);
                    getUserImage();
                }, this::onErrorUserData));

    }

    /**
     * Called only after device binding succeeds; it runs on the io scheduler and is not tracked by
     * mDisposables.
     */
    private void getNotifications() {

        // The result is ignored and errors are only logged. Integer.valueOf throws on a non-numeric id.
        MyBradavelApplication.get().getRepository().getNotifications(Integer.valueOf(mLoginResponse.getId())).subscribeOn(Schedulers.io()).subscribe(response -> { }, Throwable::printStackTrace);

    }

    /**
     * Handles failures of the login request itself. It shows a generic error dialog and restores
     * the button, progress and orientation the same way the wrong-credentials path does.
     */
    private void onError(Throwable e) {
        e.printStackTrace();
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_error_request)
                .setPositiveButton(R.string.button_ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();

        mLyAccedi.setVisibility(View.VISIBLE);
        mLyProgress.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The dialog cannot be cancelled and its only button reruns the whole download chain. The user
     * therefore stays on the progress view until a retry succeeds or they leave the screen; the
     * account saved earlier is kept.
     */
    private void onErrorUserData(Throwable e) {
        e.printStackTrace();
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.message_error_request)
                .setPositiveButton(R.string.label_retry, (dialogInterface, i) ->
                        downloadBarcodeUserData())
                .show();
    }

    /**
     * Adds an account named by the email under the app's account type, with the password and the
     * whole LoginResponse as JSON under extra_data. GetInfoAccount reads back the first account of
     * that type and parses that same key, so the type string and key must match there.
     */
    private void saveAccount(LoginResponse loginResponse, String email, String password) {
        Account account = new Account(email, "it.bradavel.mysilca");
        AccountManager am = AccountManager.get(this);

        Bundle userData = new Bundle();
        userData.putString("extra_data", new Gson().toJson(loginResponse));

        am.addAccountExplicitly(account, password, userData);
        // The application's account object is renewed so every screen sees the user signed in.
        MyBradavelApplication.get().updateAccount();

        // The data download starts only after the account is stored and the application account
        // has been refreshed.
        downloadBarcodeUserData();
    }

    /**
     * Final step on every image path (loaded, load failed or request error). It closes the last
     * tracking session, confirms with a toast and finishes with RESULT_OK for a caller that
     * started this screen for a result.
     */
    final void loginDone() {
        TrackerBI.getInstance().closeLastSession();
        Toast.makeText(context, R.string.credentialSaved, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Reads the stored app configuration on the io thread for the device id and push token. It
     * then sends the profile fields, the typed email and the device language (for example "it" on
     * an Italian locale) to setDeviceUser. Success logs the response and requests notifications;
     * failure goes to onErrorBindUser.
     */
    private void bindUserWithDeviceId(LoginResponse loginResponse) {
        Observable.fromCallable(() -> MyBradavelApplication.get().getDatabase().mAppConfigurationDao().getConfiguration())
                .flatMap(config -> MysilcaRevampNetworkDataSource.setDeviceUser(config.idDevice,
                        new UserBody(config.tokenFirebase, loginResponse.getId(), loginResponse.getName(), loginResponse.getSurname(),
                                loginResponse.getZip(), loginResponse.getCity(), loginResponse.getProvince(), loginResponse.getCountry(),
                                loginResponse.getSapId(), mEtEmail.getText().toString()), Locale.getDefault().getLanguage()))
                .subscribeOn(Schedulers.io()).subscribe(bindDeviceUserResponseBaseResponse -> {
                    Log.d("login", "bindDeviceUser: " + bindDeviceUserResponseBaseResponse.getData());
                    this.getNotifications();
                }, this::onErrorBindUser);
    }

    /**
     * With BIND_ATTEMPTS at 3, the first failure raises bindAttempts to 1 and retries, and the
     * second raises it to 2 and retries. The third raises it to 3 and stops, so there are three
     * tries in total.
     */
    private void onErrorBindUser(Throwable e) {
        e.printStackTrace();
        // Retries at once, with no delay, until BIND_ATTEMPTS tries have failed.
        if (++bindAttempts < BIND_ATTEMPTS)
            bindUserWithDeviceId(mLoginResponse);
    }

    /**
     * Asks for the image URL with req getUserImage and the user id as uid, reads the image field
     * from the JSON body and loads it with Glide. A body without that field throws inside the
     * consumer, and RxJava routes that to onErrorGetImage, so every outcome still reaches
     * loginDone.
     */
    private void getUserImage() {

        Map<String, RequestBody> map = new HashMap<>();
        RequestBody req = RequestBody.create(MediaType.parse("text/plain"), "getUserImage");
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), mLoginResponse.getId());

        map.put("req", req);
        map.put("uid", id);

        mDisposables.add(MyBradavelApplication.get().getRepository().getUserImage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // OkHttp's string() reads and closes the body, so it can only be read once.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    Glide.with(context).load(jsonObject.getString("image")).into(
                            new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    Log.d(TAG, "debug");
                                    // The file is written on the main thread before loginDone. The
                                    // URL is saved to the database on the io thread without being
                                    // awaited, and its errors are only printed.
                                    saveImage(resource);
                                    Observable.fromCallable(() -> MyBradavelApplication.get()
                                            .getRepository()
                                            .saveUrlImageProfileToDb(jsonObject.getString("image"))).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(saved -> { }, Throwable::printStackTrace);
                                    loginDone();
                                }

                                // A missing or broken profile image must not block the login
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    loginDone();
                                }
                            }
                    );

                }, this::onErrorGetImage));

    }

    /**
     * Image request failures still complete the login, because the account and data are already
     * stored at this point.
     */
    private void onErrorGetImage(Throwable e) {
        e.printStackTrace();
        loginDone();
    }

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap and writes it at
     * quality 100 to profile_picture.jpg in the app's external pictures directory, replacing any
     * earlier file. Write errors are only logged.
     */
    final void saveImage(Drawable drawable) {

        Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        drawable.draw(canvas);

        File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/profile_picture.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);

            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Closed here on success; the catch block closes the stream only when the write
            // failed.
            fos.close();
        } catch (IOException e) {

            Log.e("app", String.valueOf(e.getMessage()));

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Restores the button and orientation first, because the login stops here until the user
     * decides. Cancel only dismisses the dialog and leaves the form ready for another try.
     */
    private void showPrivacyDialog() {
        mLyAccedi.setVisibility(View.VISIBLE);
        mLyProgress.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.message_accept_privacy)
                .setPositiveButton(R.string.btn_proceed, (dialogInterface, i) -> {
                    String postData = "login=" + Uri.encode(mEtEmail.getText().toString()) +
                            "&password=" + Uri.encode(mEtPassword.getText().toString()) + "&app=yes";
                    Intent intent = new Intent(context, EditProfile.class);
                    intent.putExtra("POST_DATA", postData);
                    // Request code 78 is what onActivityResult matches to rerun doLogin.
                    startActivityForResult(intent, 78);

                })
                .setNegativeButton(R.string.button_cancel, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    private class ListenerEdtUsername implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields rather than s, because the rule depends on the other field too; by
            // onTextChanged the EditText already holds the new text.
            if (mEtEmail.getText().length() == 0 ||
                    !Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches() ||
                    !(mEtPassword.getText().length() > 0)) {
                mLyAccedi.setAlpha((float) 0.5);
                mLyAccedi.setOnClickListener(null);
            } else {
                mLyAccedi.setAlpha(1);
                mLyAccedi.setOnClickListener(view -> {
                    ActivityLogin.this.doLogin();
                });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same rule as the email watcher, written differently. An empty email already fails the
     * pattern match, so both watchers give the same result for the same field values.
     */
    private class ListenerEdtPsw implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mEtPassword.getText().length() == 0 ||
                    !Patterns.EMAIL_ADDRESS.matcher(mEtEmail.getText().toString()).matches()) {
                mLyAccedi.setAlpha((float) 0.5);
                mLyAccedi.setOnClickListener(null);
            } else {
                mLyAccedi.setAlpha(1);
                mLyAccedi.setOnClickListener(view -> {
                    ActivityLogin.this.doLogin();
                });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
