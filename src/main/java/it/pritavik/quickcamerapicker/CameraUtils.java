package it.pritavik.quickcamerapicker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a single chooser intent that offers every camera app and, optionally, every gallery app
 * for picking a picture.
 */
class CameraUtils {

    /**
     * Retrieve the intents for the camera.
     *
     * @param context   an instance of {@link Context}.
     * @return the requested camera intents.
     */
    private static List<Intent> getCameraIntents(@NonNull final Context context, @NonNull final Uri cameraUri) {

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        if (listCam.size() > 0) {
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                // Each camera package needs write access to the FileProvider uri, or it cannot
                // store the photo there. Read access is granted with it.
                context.grantUriPermission(res.activityInfo.packageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setPackage(packageName);
                // With EXTRA_OUTPUT set, the camera writes the full image to cameraUri rather than
                // returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntents.add(intent);
            }
        }

        return cameraIntents;
    }

    /**
     * Retrieve the intents for the gallery.
     *
     * @param context   an instance of {@link Context}.
     * @return the requested gallery intents.
     */
    private static List<Intent> getGalleryIntents(@NonNull final Context context) {
        final List<Intent> galleryIntents = new ArrayList<>();
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listGallery = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent intentGallery = new Intent(intent);
            intentGallery.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intentGallery.setPackage(res.activityInfo.packageName);
            galleryIntents.add(intentGallery);
        }

        for (Intent i : galleryIntents) {
            // getComponent() is never null here because every entry got a component when it was
            // added above.
            if (i.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                // Removing from the list while iterating is only safe because the loop breaks
                // right after. Only the first match is dropped.
                galleryIntents.remove(i);
                break;
            }
        }
        return galleryIntents;
    }

    /**
     * A chooser of intents for both gallery and camera.
     *
     * @param context     an instance of {@link Context}.
     * @param cameraUri   whereto save the image taken with the Camera.
     * @param getPhoto    allow to select the source between camera and gallery.
     * @return the realized chooser.
     */
    private static Intent getIntentChooser(@NonNull final Context context, @NonNull final Uri cameraUri, final boolean getPhoto) {

        List<Intent> allIntents = new ArrayList<>();

        List<Intent> cameraIntents = CameraUtils.getCameraIntents(context, cameraUri);
        allIntents.addAll(cameraIntents);

        if (getPhoto) {
            List<Intent> galleryIntents = CameraUtils.getGalleryIntents(context);
            allIntents.addAll(galleryIntents);
        }

        Intent mainIntent;

        // From API 23, or when no intent was collected, an empty main intent is used, so every
        // source is offered through EXTRA_INITIAL_INTENTS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || allIntents.isEmpty())
            mainIntent = new Intent();
        else {
            // Below API 23 the last collected intent becomes the chooser's main intent.
            mainIntent = allIntents.get(allIntents.size() - 1);
            // Removed so it is not offered twice. Below API 23 this branch needs at least one
            // collected intent.
            allIntents.remove(allIntents.size() - 1);
        }

        Intent chooserIntent = Intent.createChooser(mainIntent, context.getString(R.string.select_picture_source));
        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[] {}));

        return chooserIntent;
    }

    /**
     * Starts an intent chooser, with both camera and gallery sources, from an activity instance.
     * @param activity          an instance of the {@link Activity}.
     * @param className         name of the app for which you want to build a {@link FileProvider}.
     * @param tempFileName      name of the temp file to save in cache if you choose to select a
     *                          photo from camera.
     * @param requestCode       request code of the picker intent.
     * @param getFromGallery    allow gallery photo choice.
     * @return the temp {@link Uri} where picture taken from camera is saved.
     * @throws IOException      if {@link File} dir is not available for any reason.
     */
    public static Uri startIntentChooser(@NonNull final Activity activity, @NonNull final String className, @NonNull final String tempFileName, final int requestCode, final boolean getFromGallery) throws IOException {
        Uri imageUri = null;
        File imageTempFile = FileUtils.getPictureTempFile(activity, tempFileName);
        // When no temp file is available, no chooser is started and null is returned.
        if (imageTempFile != null) {
            // className is used as the FileProvider authority, so it must match the provider
            // declared for the app. The file must lie under that provider's configured paths.
            imageUri = FileProvider.getUriForFile(activity, className, imageTempFile);
            activity.startActivityForResult(CameraUtils.getIntentChooser(activity, imageUri, getFromGallery), requestCode);
        }
        return imageUri;
    }

    /**
     * Starts an intent chooser, with both camera and gallery sources, from a fragment instance.
     * @param context           the calling {@link Context}.
     * @param fragment          an instance of the {@link Fragment}.
     * @param className         name of the app for which you want to build a {@link FileProvider}.
     * @param tempFileName      name of the temp file to save in cache if you choose to select a
     *                          photo from camera.
     * @param requestCode       request code of the picker intent.
     * @param getFromGallery    allow gallery photo choice.
     * @return the temp {@link Uri} where picture taken from camera is saved.
     * @throws IOException      if {@link File} dir is not available for any reason.
     */
    public static Uri startIntentChooser(@NonNull final Context context, @NonNull final Fragment fragment, @NonNull final String className, @NonNull final String tempFileName, final int requestCode, final boolean getFromGallery) throws IOException {
        Uri imageUri = null;
        File imageTempFile = FileUtils.getPictureTempFile(context, tempFileName);
        if (imageTempFile != null) {
            imageUri = FileProvider.getUriForFile(context, className, imageTempFile);
            // Started from the fragment, so the result reaches the fragment's onActivityResult.
            fragment.startActivityForResult(CameraUtils.getIntentChooser(context, imageUri, getFromGallery), requestCode);
        }
        return imageUri;
    }
}
