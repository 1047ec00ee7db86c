package it.pritavik.quickcamerapicker;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

/**
 * Files of the picker.
 */
class FileUtils {

    /**
     * Folder, in the app's external cache, of the pictures taken with a camera app. The app's
     * FileProvider paths must include it.
     */
    private static final String PICTURES_DIR = "pictures";

    /**
     * Creates, empty, the temp file a camera app writes its picture to, replacing one left by an
     * earlier picture.
     *
     * @return the file, or null when the external cache is not available (e.g. storage not
     * mounted).
     * @throws IOException if the folder or the file cannot be created.
     */
    static File getPictureTempFile(@NonNull final Context context, @NonNull final String tempFileName) throws IOException {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }

        File picturesDir = new File(cacheDir, PICTURES_DIR);
        if (!picturesDir.isDirectory() && !picturesDir.mkdirs()) {
            throw new IOException("Cannot create " + picturesDir);
        }

        File pictureFile = new File(picturesDir, tempFileName);
        if (pictureFile.exists() && !pictureFile.delete()) {
            throw new IOException("Cannot replace " + pictureFile);
        }
        if (!pictureFile.createNewFile()) {
            throw new IOException("Cannot create " + pictureFile);
        }
        return pictureFile;
    }
}
