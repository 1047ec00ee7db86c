package it.pritavik.quickcamerapicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Lets the user take a picture with a camera app or, optionally, pick one from a gallery app, all
 * from one chooser. Subclasses start the chooser and ask for permissions from their host (an
 * activity or a fragment), so that the results come back to it; the host forwards them to
 * onRequestPermissionsResult and getPictureUri, and its saved state to onSaveInstanceState and
 * onRestoreInstanceState.
 */
public abstract class QuickCameraPicker {

    /**
     * Name of the temp file, in the cache, that a camera app writes the picture to.
     */
    private static final String TEMP_FILE_NAME = "quick_camera_picker.jpg";

    // Keys of the picker's state in the host's saved state.
    private static final String STATE_REQUEST_CODE = "quick_camera_picker.request_code";
    private static final String STATE_PERMISSION_REQUEST_CODE = "quick_camera_picker.permission_request_code";
    private static final String STATE_IMAGE_URI = "quick_camera_picker.image_uri";

    // Host activity.
    protected Activity activity;
    // Authority of the app's FileProvider, which shares the temp file with the camera apps.
    protected String authority;
    // Where the camera app writes the picture; null until the chooser has been started.
    protected Uri imageUri;
    protected int requestCode;
    protected int permissionRequestCode;
    protected boolean allowGallery;

    /**
     * @param activity        the host activity.
     * @param className       authority of the app's {@link android.support.v4.content.FileProvider}.
     * @param getFromGallery  if gallery apps are offered beside the camera apps.
     */
    public QuickCameraPicker(Activity activity, String className, boolean getFromGallery) {
        this.activity = activity;
        this.authority = className;
        this.allowGallery = getFromGallery;
    }

    protected String getTempFileName() {
        return TEMP_FILE_NAME;
    }

    /**
     * Opens the chooser. Without the camera permission it is asked first, and the chooser opens
     * from onRequestPermissionsResult once it is granted.
     *
     * @param requestCode            request code of the chooser, for getPictureUri.
     * @param permissionRequestCode  request code of the permission request.
     */
    public void pickPicture(int requestCode, int permissionRequestCode) {
        this.requestCode = requestCode;
        this.permissionRequestCode = permissionRequestCode;

        if (PermissionsCompat.isPermissionGranted(activity, Manifest.permission.CAMERA)) {
            startCameraChooser();
        } else {
            requestCameraPermissions(new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * To be called from the host's onRequestPermissionsResult. A refusal opens nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraChooser();
        }
    }

    /**
     * To be called from the host's onActivityResult.
     *
     * @return the picture chosen: the gallery item, or the temp file the camera wrote; null for
     * another request, or when the user cancelled.
     */
    public Uri getPictureUri(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return null;
        }
        // A gallery app returns the item it picked. A camera app writes to imageUri and returns no
        // uri.
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return imageUri;
    }

    /**
     * To be called from the host's onSaveInstanceState, so that a host recreated while the chooser
     * or the permission request is open still gets the picture.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(STATE_REQUEST_CODE, requestCode);
        outState.putInt(STATE_PERMISSION_REQUEST_CODE, permissionRequestCode);
        outState.putParcelable(STATE_IMAGE_URI, imageUri);
    }

    /**
     * To be called from the host's onCreate with its saved state, which is null at a first start.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt(STATE_REQUEST_CODE);
            permissionRequestCode = savedInstanceState.getInt(STATE_PERMISSION_REQUEST_CODE);
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
        }
    }

    protected abstract void startCameraChooser();

    protected abstract void requestCameraPermissions(@NonNull String[] permissions);
}
