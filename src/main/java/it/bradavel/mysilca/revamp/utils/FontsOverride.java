package it.bradavel.mysilca.revamp.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces one of the default typefaces of Typeface (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a
 * font from the assets, so text without an explicit typeface is drawn in that font.
 */
public final class FontsOverride {

    /**
     * @param staticTypefaceFieldName name of the Typeface static field, e.g. "DEFAULT".
     * @param fontAssetName           path of the font in the assets, e.g. "fonts/helvetica.ttf".
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * A field that is missing or cannot be written is left as it is.
     */
    private static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
