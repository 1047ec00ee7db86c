/*
 * Checks whether one permission is granted to a context, and also works on devices older than API
 * 23.
 */
package it.pritavik.quickcamerapicker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class PermissionsCompat {

    public static boolean isPermissionGranted(@NonNull final Context context, @NonNull final String permission) {
        // Below API 23 this returns true without calling checkSelfPermission, which Context only
        // provides from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
