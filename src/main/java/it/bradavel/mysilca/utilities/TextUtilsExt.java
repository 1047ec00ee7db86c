package it.bradavel.mysilca.utilities;

/**
 * Text checks that android.text.TextUtils lacks.
 */
public class TextUtilsExt {

    /**
     * True for null, "" and strings of blanks only, e.g. "  ".
     */
    public static boolean isNullOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }
}
