package it.pritavik.quickcamerapicker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.io.IOException;

/**
 * The picker for a host activity: the chooser result and the permission result come back to the
 * activity, which forwards them to the picker.
 */
public class ActivityQuickCameraPicker extends QuickCameraPicker {

    /**
     * @param hostActivity    the host {@link Activity}.
     * @param className       authority of the app's
     *                        {@link android.support.v4.content.FileProvider}.
     * @param getFromGallery  if gallery apps are offered beside the camera apps.
     */
    public ActivityQuickCameraPicker(Activity hostActivity, String className, boolean getFromGallery) {
        super(hostActivity, className, getFromGallery);
    }

    @Override
    protected void startCameraChooser() {
        try {
            // Stays null when no temp file could be created.
            imageUri = CameraUtils.startIntentChooser(activity, authority, getTempFileName(), requestCode, allowGallery);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.error_creating_file, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void requestCameraPermissions(@NonNull String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, permissionRequestCode);
    }
}
