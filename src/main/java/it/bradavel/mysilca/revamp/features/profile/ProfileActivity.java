package it.bradavel.mysilca.revamp.features.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.shared.GlideApp;
import it.pritavik.quickcamerapicker.ActivityQuickCameraPicker;
import it.pritavik.quickcamerapicker.QuickCameraPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The signed-in user's profile, from the account: picture, name, e-mail and country. The picture
 * can be changed with the camera or the gallery; it is sent to the server and kept as
 * profile_picture.jpg, the file the drawer shows. The profile is edited on the web page of
 * EditProfile. Log out empties the user's tables and removes the account.
 */
public class ProfileActivity extends ActivityTrackerRevampBI {

    /**
     * Request codes of the picture chooser and of the camera permission.
     */
    private static final int REQUEST_PICTURE = 30;
    private static final int REQUEST_CAMERA_PERMISSION = 31;
    private static final int REQUEST_EDIT_PROFILE = 32;

    ImageView mImgProfile;
    TextView mTxtName;
    TextView mTxtEmail;
    TextView mTxtCountry;

    QuickCameraPicker mPicker;

    @Nullable
    @Override
    public String getTrackingExtra() {
        return null;
    }

    @Override
    public String getTrackingName() {
        return "Profile";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        MyBradavelApplication.get().trackScreenView(getTrackingName());
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, getTrackingName());
        context = this;
        setupToolbar();

        mImgProfile = findViewById(R.id.img_profile);
        mTxtName = findViewById(R.id.text_name_surname);
        mTxtEmail = findViewById(R.id.text_email);
        mTxtCountry = findViewById(R.id.text_country);

        // The authority must be the one of the FileProvider declared in the manifest.
        mPicker = new ActivityQuickCameraPicker(this, getPackageName() + ".fileprovider", true);
        mPicker.onRestoreInstanceState(savedInstanceState);

        Button changePicture = findViewById(R.id.btn_change_picture);
        changePicture.setOnClickListener(v -> mPicker.pickPicture(REQUEST_PICTURE, REQUEST_CAMERA_PERMISSION));

        Button edit = findViewById(R.id.btn_edit_profile);
        edit.setOnClickListener(v -> editProfile());

        Button logout = findViewById(R.id.btn_logout);
        logout.setOnClickListener(v -> logout());
    }

    /**
     * Runs on every return, so the data shown follows the account, which may have been refreshed
     * meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showAccount();
        showProfilePicture();
    }

    private void showAccount() {
        GetInfoAccount account = MyBradavelApplication.get().getInfoAccount();
        mTxtName.setText(account.getNameSurname());
        mTxtEmail.setText(account.getEmail());
        mTxtCountry.setText(account.getCountry());
    }

    private File getProfilePictureFile() {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/profile_picture.jpg");
    }

    /**
     * The file keeps its name when the picture changes, so Glide's caches are skipped.
     */
    private void showProfilePicture() {
        if (getProfilePictureFile().exists()) {
            GlideApp.with(this).load(getProfilePictureFile()).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).placeholder(R.drawable.placeholder_profilo).into(mImgProfile);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPicker.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPicker.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_PROFILE) {
            // Whatever the result, as the other callers of EditProfile do.
            login();
            return;
        }
        Uri picture = mPicker.getPictureUri(requestCode, resultCode, data);
        if (picture != null) {
            changePicture(picture);
        }
    }

    /**
     * Sends the picture as the user's image (multipart parts req=setUserImage, uid and the file
     * image), which answers {"success":true,"image":"<url>"}. Only then the picture replaces
     * profile_picture.jpg and its url is stored.
     */
    private void changePicture(Uri picture) {
        Observable.fromCallable(() -> readPicture(picture))
                .flatMap(bytes -> MyBradavelApplication.get().getRepository().setUserImage(getUserImageParts(bytes))
                        .map(responseBody -> savePicture(bytes, responseBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    TrackerBI.getInstance().trackChangePhotoProfile();
                    showProfilePicture();
                }, this::onError);
    }

    private byte[] readPicture(Uri picture) throws IOException {
        InputStream is = getContentResolver().openInputStream(picture);
        if (is == null) {
            throw new IOException("Cannot read " + picture);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return bytes.toByteArray();
    }

    private Map<String, RequestBody> getUserImageParts(byte[] picture) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "setUserImage"));
        map.put("uid", RequestBody.create(MediaType.parse("text/plain"),
                String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc())));
        // The key carries the file name, so the part is sent as a file.
        map.put("image\"; filename=\"profile_picture.jpg", RequestBody.create(MediaType.parse("image/*"), picture));
        return map;
    }

    private boolean savePicture(byte[] picture, ResponseBody responseBody) throws Exception {
        JSONObject json = new JSONObject(responseBody.string());
        if (!json.optBoolean("success")) {
            throw new IOException("setUserImage: " + json);
        }

        FileOutputStream fos = new FileOutputStream(getProfilePictureFile());
        try {
            fos.write(picture);
        } finally {
            fos.close();
        }
        return MyBradavelApplication.get().getRepository().saveUrlImageProfileToDb(json.getString("image"));
    }

    private void editProfile() {
        TrackerBI.getInstance().trackEditProfile();

        GetInfoAccount account = MyBradavelApplication.get().getInfoAccount();
        // Log in on the web page by posting the account credentials as form data
        String postData = "login=" + Uri.encode(account.getEmail()) + "&password=" + Uri.encode(account.getPassword()) + "&app=yes";
        Intent intent = new Intent(context, EditProfile.class);
        intent.putExtra("POST_DATA", postData);
        startActivityForResult(intent, REQUEST_EDIT_PROFILE);
    }

    /**
     * Logs in again with the stored credentials and keeps the answer as the account's data, as
     * ActivityLogin saves it, so this screen and the drawer show the edited profile.
     */
    private void login() {
        GetInfoAccount account = MyBradavelApplication.get().getInfoAccount();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("req", RequestBody.create(MediaType.parse("text/plain"), "login"));
        map.put("l", RequestBody.create(MediaType.parse("text/plain"), account.getEmail()));
        map.put("p", RequestBody.create(MediaType.parse("text/plain"), account.getPassword()));

        MyBradavelApplication.get().getRepository().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    if (loginResponse.getError() == null && loginResponse.getId() != null) {
                        AccountManager accountManager = AccountManager.get(this);
                        accountManager.setUserData(accountManager.getAccountsByType("it.bradavel.mysilca")[0], "extra_data",
                                new Gson().toJson(loginResponse));
                        MyBradavelApplication.get().updateAccount();
                        showAccount();
                    }
                }, this::onError);
    }

    /**
     * Empties the user's tables (orders archive, ship-to addresses, flows, recent searches,
     * notifications and the push token) off the main thread, then removes the account.
     */
    private void logout() {
        TrackerBI.getInstance().trackLogout();

        Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().emptyUserTables())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emptied -> removeAccount(), this::onError);
    }

    private void removeAccount() {
        AccountManager accountManager = AccountManager.get(this);
        Account account = accountManager.getAccountsByType("it.bradavel.mysilca")[0];

        // API 23 and up use the removeAccount overload that takes an Activity. Older versions use
        // the overload that takes only a callback.
        if (Build.VERSION.SDK_INT > 22) {
            accountManager.removeAccount(account, this, future -> onAccountRemoved(), null);
        } else {
            accountManager.removeAccount(account, future -> onAccountRemoved(), null);
        }
    }

    /**
     * The picture of the user goes with the account, and the application's account object is
     * renewed so every screen sees the user logged out.
     */
    private void onAccountRemoved() {
        getProfilePictureFile().delete();
        MyBradavelApplication.get().updateAccount();
        Toast.makeText(context, R.string.logout, Toast.LENGTH_LONG).show();
        finish();
    }

    private void onError(Throwable e) {
        logError(e);
        new AlertDialog.Builder(context)
                .setMessage(R.string.message_error_request)
                .setPositiveButton(R.string.button_ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.profiloUtente);
        }
    }
}
