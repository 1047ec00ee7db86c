package it.pritavik.quickcamerapicker;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.IOException;

public class FragmentQuickCameraPicker extends QuickCameraPicker {

    // Parent fragment instance.
    private Fragment mFragment;

    /**
     * FragmentQuickCameraPicker class constructor.
     *
     * @param hostFragment    instance of the parent {@link Fragment}.
     * @param className       name of the app for which you want to build a
     *                        {@link android.support.v4.content.FileProvider}.
     * @param getFromGallery  if you want to select the source of the picture between camera and
     *                        gallery.
     */
    public FragmentQuickCameraPicker(Fragment hostFragment, String className, boolean getFromGallery) {
        // The fragment must already be attached, since its activity is taken once here.
        super(hostFragment.getActivity(), className, getFromGallery);
        mFragment = hostFragment;
    }

    @Override
    protected void startCameraChooser() {
        try {
            // Stays null when no temp file could be created. On IOException it keeps its previous
            // value.
            imageUri = CameraUtils.startIntentChooser(activity, mFragment, authority, getTempFileName(), requestCode, allowGallery);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.error_creating_file, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void requestCameraPermissions(@NonNull String[] permissions) {
        // Requested through the fragment so the callback reaches the fragment rather than the
        // activity.
        mFragment.requestPermissions(permissions, permissionRequestCode);
    }
}
