package it.bradavel.mysilca.revamp.shared;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.crashlytics.android.Crashlytics;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.authentication.ActivityLogin;
import it.bradavel.mysilca.revamp.features.barcode.ArchiveOrdersContainer;

/**
 * Base of the revamp activities, the successor of shared.AppCompatActivityExt. It sets the layout's
 * Toolbar as the action bar and keeps one action bar and one context, under every name the
 * subclasses read them by.
 */
public abstract class AppCompatActivityExtRevamp extends AppCompatActivity {

    /**
     * Request code of the write storage permission asked by isWriteStoragePermissionGranted.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;

    /**
     * The same action bar under two names. They are filled by setupToolbar and stay null until
     * it has run.
     */
    protected ActionBar actionBar;
    protected ActionBar mActionBar;

    /**
     * This activity under three names, set in onCreate. Subclasses may set them again.
     */
    protected Context context;
    protected Activity activity;
    protected Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        mActivity = this;
    }

    /**
     * Sets the layout's R.id.toolbar, when it has one, as the support action bar, then keeps the
     * action bar. Must run after setContentView. Without a toolbar the window's own action bar,
     * if the theme gives one, is kept instead.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        actionBar = getSupportActionBar();
        mActionBar = actionBar;
    }

    public void changeTitleOfActionBar(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void changeTitleOfActionBar(@StringRes int title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * True when writing to external storage is allowed. Otherwise the permission is requested and
     * false is returned, so the caller acts on a later tap.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return false;
        }
        // Below API 23 the manifest permission is granted at install.
        return true;
    }

    /**
     * Logs the error and reports it to crash reporting.
     */
    public void logError(Throwable throwable) {
        Log.e(getClass().getSimpleName(), String.valueOf(throwable.getMessage()), throwable);
        Crashlytics.logException(throwable);
    }

    public void openLoginActivity() {
        startActivity(new Intent(this, ActivityLogin.class));
    }

    /**
     * The Up arrow behaves like Back. The barcode menu's archive item opens the order archive.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.open_archive_barcode:
                startActivity(new Intent(this, ArchiveOrdersContainer.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
