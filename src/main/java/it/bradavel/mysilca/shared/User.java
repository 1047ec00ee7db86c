/*
 * Static accessors for the signed-in state kept in the application's shared preferences, in three
 * groups. The main login holds the username, password and version flag; the barcode login holds a
 * flag and the SAP code; the EKC data holds the id, name, surname and barcode nation. The login
 * methods write a group's keys in one batched edit. barcodeLogout and ekcLogout remove only their
 * own group, while logout removes every key the class defines plus an update timestamp. Every
 * write uses apply, so readers in the same process see new values at once while the disk write
 * happens in the background.
 */
package it.bradavel.mysilca.shared;

import it.bradavel.mysilca.app.MyBradavelApplication;

public class User {

    /**
     * Not instantiable; all members are static.
     */
    private User() { }

    /**
     * Preference keys; changing one orphans any values already stored under the old name.
     */
    private static final String PREF_IS_LOGGED = "LOGGATO";
    private static final String PREF_USERNAME = "USERNAME";
    private static final String PREF_PASSWORD = "PASSWORD";
    private static final String PREF_USE_VERSION_2 = "ALREADY_USE_VERSION_2";
    private static final String PREF_IS_BARCODE_LOGGED = "BARCODE_ALREADY_LOGGED";
    private static final String PREF_BARCODE_SAP_CODE = "SAP_CODE";
    private static final String PREF_ID_EKC = "ID_EKC";
    private static final String PREF_NAME_EKC = "NAME_EKC";
    private static final String PREF_SURNAME_EKC = "SURNAME_EKC";
    private static final String PREF_NATION_BARCODE = "NATION_BARCODE";

    /**
     * Fallback returned by getUserDbName when no username is stored.
     */
    private static final String DEF_DB_NAME = "user";

    // region Barcode logic
    public static boolean isBarcodeLogged() {
        // False when the flag was never set or has been removed by a logout.
        return MyBradavelApplication.getAppPreferences().getBoolean(PREF_IS_BARCODE_LOGGED, false);
    }

    /**
     * Changes only the flag and keeps the SAP code.
     */
    public static void setIsBarcodeLogged(boolean isBarcodeLogged) {
        MyBradavelApplication.getAppPreferences().edit().putBoolean(PREF_IS_BARCODE_LOGGED, isBarcodeLogged).apply();
    }

    public static String getBarcodeSapCode() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_BARCODE_SAP_CODE, "");
    }

    public static void setBarcodeSapCode(String sapCode) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_BARCODE_SAP_CODE, sapCode).apply();
    }

    /**
     * Sets the flag and the SAP code in one edit, so after apply both are visible together.
     */
    public static void barcodeLogin(String sapCode) {
        MyBradavelApplication.getAppPreferences().edit()
                .putBoolean(PREF_IS_BARCODE_LOGGED, true)
                .putString(PREF_BARCODE_SAP_CODE, sapCode)
                .apply();
    }

    /**
     * Leaves the main login and EKC keys in place.
     */
    public static void barcodeLogout() {
        MyBradavelApplication.getAppPreferences().edit()
                .remove(PREF_IS_BARCODE_LOGGED)
                .remove(PREF_BARCODE_SAP_CODE)
                .apply();
    }
    // endregion

    // region EKC logic
    public static String getIdEkc() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_ID_EKC, "");
    }

    public static void setIdEkc(String idEkc) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_ID_EKC, idEkc).apply();
    }

    public static String getNameEkc() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_NAME_EKC, "");
    }

    public static void setNameEkc(String nameEkc) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_NAME_EKC, nameEkc).apply();
    }

    public static String getSurnameEkc() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_SURNAME_EKC, "");
    }

    public static void setSurnameEkc(String surnameEkc) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_SURNAME_EKC, surnameEkc).apply();
    }

    public static String getNationBarcode() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_NATION_BARCODE, "");
    }

    /**
     * Reads the same key as getNationBarcode but falls back to "EN" instead of an empty string
     * when nothing is stored.
     */
    public static String getNationBarcodeDefEN() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_NATION_BARCODE, "EN");
    }

    public static void setNationBarcode(String nationBarcode) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_NATION_BARCODE, nationBarcode).apply();
    }

    /**
     * Stores the four EKC values in one edit.
     */
    public static void ekcLogin(String idEkc, String nameEkc, String surnameEkc, String nationBarcode) {
        MyBradavelApplication.getAppPreferences().edit()
                .putString(PREF_ID_EKC, idEkc)
                .putString(PREF_NAME_EKC, nameEkc)
                .putString(PREF_SURNAME_EKC, surnameEkc)
                .putString(PREF_NATION_BARCODE, nationBarcode)
                .apply();
    }

    /**
     * Leaves the main and barcode login keys in place.
     */
    public static void ekcLogout() {
        MyBradavelApplication.getAppPreferences().edit()
                .remove(PREF_ID_EKC)
                .remove(PREF_NAME_EKC)
                .remove(PREF_SURNAME_EKC)
                .remove(PREF_NATION_BARCODE)
                .apply();
    }
    // endregion

    // region Login logic
    public static boolean getUseVersion2() {
        // False unless a login with the version flag or setUseVersion2 has stored true.
        return MyBradavelApplication.getAppPreferences().getBoolean(PREF_USE_VERSION_2, false);
    }

    public static void setUseVersion2(boolean useVersion2) {
        MyBradavelApplication.getAppPreferences().edit().putBoolean(PREF_USE_VERSION_2, useVersion2).apply();
    }

    public static String getPassword() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_PASSWORD, "");
    }

    public static void setPassword(String password) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_PASSWORD, password).apply();
    }

    public static boolean isLogged() {
        return MyBradavelApplication.getAppPreferences().getBoolean(PREF_IS_LOGGED, false);
    }

    public static void setIsLogged(boolean isLogged) {
        MyBradavelApplication.getAppPreferences().edit().putBoolean(PREF_IS_LOGGED, isLogged).apply();
    }

    /**
     * Empty string when nobody is logged in, whereas getUserDbName reads the same key with a
     * different fallback.
     */
    public static String getUsername() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_USERNAME, "");
    }

    public static void setUsername(String username) {
        MyBradavelApplication.getAppPreferences().edit().putString(PREF_USERNAME, username).apply();
    }

    /**
     * Uses the username as the per-user database name, or "user" when no username is stored, as
     * after logout.
     */
    public static String getUserDbName() {
        return MyBradavelApplication.getAppPreferences().getString(PREF_USERNAME, DEF_DB_NAME);
    }

    public static void login(String username, String password, boolean useVersion2) {
        MyBradavelApplication.getAppPreferences().edit()
                .putBoolean(PREF_IS_LOGGED, true)
                .putString(PREF_USERNAME, username)
                .putString(PREF_PASSWORD, password)
                .putBoolean(PREF_USE_VERSION_2, useVersion2)
                .apply();
    }

    /**
     * Unlike the three-argument form, this leaves the stored version flag untouched, so it keeps
     * its previous value (false if never set).
     */
    public static void login(String username, String password) {
        MyBradavelApplication.getAppPreferences().edit()
                .putBoolean(PREF_IS_LOGGED, true)
                .putString(PREF_USERNAME, username)
                .putString(PREF_PASSWORD, password)
                .apply();
    }

    /**
     * Also clears the barcode and EKC groups and the update timestamp key, so in the next session
     * the getters return their defaults.
     */
    public static void logout() {
        MyBradavelApplication.getAppPreferences().edit()
                .remove(PREF_IS_LOGGED)
                .remove(PREF_USERNAME)
                .remove(PREF_PASSWORD)
                .remove(PREF_USE_VERSION_2)
                .remove(PREF_IS_BARCODE_LOGGED)
                .remove(PREF_BARCODE_SAP_CODE)
                .remove(PREF_ID_EKC)
                .remove(PREF_NAME_EKC)
                .remove(PREF_SURNAME_EKC)
                .remove(PREF_NATION_BARCODE)
                .remove("TIMESTAMP_LAST_CALL_UPDATE_DB")
                .apply();
    }
    // endregion

}
