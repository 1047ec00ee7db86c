/*
 * Sets up shared services when the app starts and then serves as a process-wide holder for them.
 * onCreate publishes the instance for the static get accessor and opens the preferences file. It
 * then configures Realm, fills the promotion country list, records the device language, obtains
 * Google Analytics, overrides the fonts and loads account info, and most other methods assume this
 * has already run. Session values such as the order code, SAP values and order-archive flags live
 * in plain fields with getters and setters. The tracking methods send Google Analytics hits tagged
 * with the account id when the account check passes.
 */
package it.bradavel.mysilca.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.revamp.database.AppDatabase;
import it.bradavel.mysilca.revamp.features.authentication.GetInfoAccount;
import it.bradavel.mysilca.revamp.repository.MyBradavelRevampRepository;
import it.bradavel.mysilca.revamp.utils.FontsOverride;

import java.util.ArrayList;

/**
 * This class will be created before all other objects when the application is launched.
 */
public class MyBradavelApplication extends MultiDexApplication {

    public static boolean daOrdineNonInviato = false;
    /**
     * Assigned in onCreate; getDefaultTracker dereferences it, so tracking before onCreate fails.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Created lazily by getDefaultTracker and then shared by every tracking call.
     */
    private static Tracker sTracker;
    // Create private reference
    private static volatile MyBradavelApplication sInstance;
    /**
     * Opened once in onCreate and returned by the static getAppPreferences.
     */
    private SharedPreferences mAppPreferences;
    // Country codes where promotions are available
    private ArrayList<String> listNationWithPromotionAvailable;
    /**
     * Starts as an empty string, so the getter returns a non-null value until a caller sets null.
     */
    private String dataUser = "";
    /**
     * Replaced by updateAccount. isLogged dereferences it without a null check, while the tracking
     * methods check for null first.
     */
    private GetInfoAccount mInfoAccount;
    private boolean mIsTablet;
    private String codeOrder;
    private String sapCode = "";
    private String deviceLanguage;
    private String noteOrderIndirect = "";
    private int SapVerified = 0;
    private boolean fromOrderArchive;
    private int idOrderArchive;

    private void checkIfTablet() {
        String resolution = getString(R.string.resolution);
        // mIsTablet is true only when the resolution resource equals "sw600dp" or "sw720dp"; any
        // other value gives false.
        if (resolution != null && ("sw600dp".equals(resolution) || "sw720dp".equals(resolution)))
            mIsTablet = true;
        else
            mIsTablet = false;
    }

    /**
     * Returns an instance of application class
     *
     * @return MyBradavelApplication
     */
    public static MyBradavelApplication get() {
        // Null until onCreate has run, so getAppPreferences and the tracking methods must not be
        // called before that.
        return sInstance;
    }

    public static SharedPreferences getAppPreferences() {
        return get().mAppPreferences;
    }

    private void populateListNationsPromotion() {
        // A new list is built on each call. isPromotionAvailable compares lowercase codes, so
        // every entry here must stay lowercase.
        listNationWithPromotionAvailable = new ArrayList<>();
        listNationWithPromotionAvailable.add("it");
        listNationWithPromotionAvailable.add("uk");
        listNationWithPromotionAvailable.add("es");
        listNationWithPromotionAvailable.add("de");
        listNationWithPromotionAvailable.add("fr");
        listNationWithPromotionAvailable.add("pt");
        listNationWithPromotionAvailable.add("nl");
        listNationWithPromotionAvailable.add("ae");
        listNationWithPromotionAvailable.add("al");
        listNationWithPromotionAvailable.add("ao");
        listNationWithPromotionAvailable.add("ar");
        listNationWithPromotionAvailable.add("at");
        listNationWithPromotionAvailable.add("au");
        listNationWithPromotionAvailable.add("aw");
        listNationWithPromotionAvailable.add("be");
        listNationWithPromotionAvailable.add("bf");
        listNationWithPromotionAvailable.add("bg");
        listNationWithPromotionAvailable.add("by");
        listNationWithPromotionAvailable.add("ch");
        listNationWithPromotionAvailable.add("ci");
        listNationWithPromotionAvailable.add("cl");
        listNationWithPromotionAvailable.add("cm");
        listNationWithPromotionAvailable.add("cn");
        listNationWithPromotionAvailable.add("co");
        listNationWithPromotionAvailable.add("cv");
        listNationWithPromotionAvailable.add("cy");
        listNationWithPromotionAvailable.add("cz");
        listNationWithPromotionAvailable.add("dk");
        listNationWithPromotionAvailable.add("dz");
        listNationWithPromotionAvailable.add("ee");
        listNationWithPromotionAvailable.add("eg");
        listNationWithPromotionAvailable.add("fi");
        listNationWithPromotionAvailable.add("gb");
        listNationWithPromotionAvailable.add("ge");
        listNationWithPromotionAvailable.add("gh");
        listNationWithPromotionAvailable.add("gr");
        listNationWithPromotionAvailable.add("hk");
        listNationWithPromotionAvailable.add("hr");
        listNationWithPromotionAvailable.add("hu");
        listNationWithPromotionAvailable.add("il");
        listNationWithPromotionAvailable.add("iq");
        listNationWithPromotionAvailable.add("ir");
        listNationWithPromotionAvailable.add("is");
        listNationWithPromotionAvailable.add("jp");
        listNationWithPromotionAvailable.add("ke");
        listNationWithPromotionAvailable.add("kr");
        listNationWithPromotionAvailable.add("kw");
        listNationWithPromotionAvailable.add("lb");
        listNationWithPromotionAvailable.add("lt");
        listNationWithPromotionAvailable.add("lv");
        listNationWithPromotionAvailable.add("ma");
        listNationWithPromotionAvailable.add("me");
        listNationWithPromotionAvailable.add("mk");
        listNationWithPromotionAvailable.add("mt");
        listNationWithPromotionAvailable.add("mu");
        listNationWithPromotionAvailable.add("mz");
        listNationWithPromotionAvailable.add("ng");
        listNationWithPromotionAvailable.add("nl");
        listNationWithPromotionAvailable.add("nz");
        listNationWithPromotionAvailable.add("pe");
        listNationWithPromotionAvailable.add("pl");
        listNationWithPromotionAvailable.add("ro");
        listNationWithPromotionAvailable.add("rs");
        listNationWithPromotionAvailable.add("ru");
        listNationWithPromotionAvailable.add("sa");
        listNationWithPromotionAvailable.add("sc");
        listNationWithPromotionAvailable.add("se");
        listNationWithPromotionAvailable.add("sg");
        listNationWithPromotionAvailable.add("si");
        listNationWithPromotionAvailable.add("sk");
        listNationWithPromotionAvailable.add("sn");
        listNationWithPromotionAvailable.add("tn");
        listNationWithPromotionAvailable.add("tr");
        listNationWithPromotionAvailable.add("tt");
        listNationWithPromotionAvailable.add("tw");
        listNationWithPromotionAvailable.add("ua");
        listNationWithPromotionAvailable.add("ve");
        listNationWithPromotionAvailable.add("xz");
        listNationWithPromotionAvailable.add("za");
    }

    public String getCodeOrder() {
        return codeOrder;
    }

    public void setCodeOrder(String codeOrder) {
        this.codeOrder = codeOrder;
    }

    public String getDataUser() {
        return dataUser;
    }

    public void setDataUser(String dataUser) {
        this.dataUser = dataUser;
    }

    public AppDatabase getDatabase() {
        // Delegates to AppDatabase.getInstance with this application as the context, on every
        // call.
        return AppDatabase.getInstance(this);
    }

    /**
     * Gets the default {@link Tracker} for this application.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Lazy creation under the method's lock, so concurrent callers get the same tracker.
        // sAnalytics must already be set by onCreate.
        if (sTracker == null) {

            sTracker = sAnalytics.newTracker(R.xml.app_tracker);
            sTracker.enableAdvertisingIdCollection(true);

        }
        return sTracker;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public int getIdOrderArchive() {
        return idOrderArchive;
    }

    public void setIdOrderArchive(int idOrderArchive) {
        this.idOrderArchive = idOrderArchive;
    }

    public GetInfoAccount getInfoAccount() {
        return mInfoAccount;
    }

    public String getNoteOrderIndirect() {
        return noteOrderIndirect;
    }

    public void setNoteOrderIndirect(String noteOrderIndirect) {
        this.noteOrderIndirect = noteOrderIndirect;
    }

    public MyBradavelRevampRepository getRepository() {
        // Builds the repository lookup from getDatabase each time it is called.
        return MyBradavelRevampRepository.getInstance(getDatabase());
    }

    public String getSapCode() {
        return sapCode;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public int getSapVerified() {
        return SapVerified;
    }

    public void setSapVerified(int sapVerified) {
        this.SapVerified = sapVerified;
    }

    public boolean isFromOrderArchive() {
        return fromOrderArchive;
    }

    public void setFromOrderArchive(boolean fromOrderArchive) {
        this.fromOrderArchive = fromOrderArchive;
    }

    public boolean isLogged() {
        // Delegates to the current account object, so the result follows the last updateAccount.
        return mInfoAccount.checkAccount();
    }

    public boolean isPromotionAvailable(String codeCountry) {
        // The code is lowercased with Locale.ROOT, so "IT" becomes "it" and matches, whatever the
        // device locale. A null code throws.
        return listNationWithPromotionAvailable.contains(codeCountry.toLowerCase(java.util.Locale.ROOT));
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assign the application instance
        sInstance = this;
        // Runs before any other setup, so the rest of onCreate and any later caller can rely on
        // get() and the preferences.
        mAppPreferences = getSharedPreferences("AppPref", Context.MODE_PRIVATE);

        //Init the realm database
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().build();
        Realm.setDefaultConfiguration(realmConfiguration);

        TrackerBI.getInstance().closeLastSession();

        // Needs resources only, so it can run here before the analytics and account setup.
        checkIfTablet();
        populateListNationsPromotion();
        // Holds the two-letter language of the default locale at launch; setDeviceLanguage can
        // overwrite it later.
        deviceLanguage = java.util.Locale.getDefault().getLanguage();

        sAnalytics = GoogleAnalytics.getInstance(this);
        // With dry run off, hits are actually sent.
        sAnalytics.setDryRun(false);

        // Set font as default font for all the application
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/helvetica.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/helvetica.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/helvetica.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/helvetica.ttf");

        // Built last, after the other services, so the account info can use a fully initialised
        // application.
        mInfoAccount = new GetInfoAccount(getApplicationContext());
    }

    /**
     * Sends one analytics event through the shared tracker. When an account is logged in, the hit
     * carries its id both as the user id and as custom dimension 1.
     */
    public void trackEvent(String category, String action, String label) {
        // Get tracker.
        Tracker t = getDefaultTracker();

        // Build and send an Event.
        if ((MyBradavelApplication.get().getInfoAccount() != null) && (MyBradavelApplication.get().getInfoAccount().checkAccount())) {
            t.set("&uid", String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc()));
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setCustomDimension(1, String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc())).build());
        } else {
            // Values set on the tracker stay for later hits, so the user id is cleared here to
            // keep a previous user's id off anonymous events.
            t.set("&uid", null);
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    /**
     * Reports the screen name to Firebase Analytics for the given activity, separately from the
     * Google Analytics tracker.
     */
    public void trackScreenFirebaseAnalytics(Activity activity, String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Sets the screen name on the shared tracker and then sends a screen view, tagged with the
     * account id the same way as trackEvent.
     */
    public void trackScreenView(String screenName) {
        Tracker t = getDefaultTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        if ((MyBradavelApplication.get().getInfoAccount() != null) && (MyBradavelApplication.get().getInfoAccount().checkAccount())) {
            t.set("&uid", String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc()));
            t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc())).build());
        } else {
            // Clears any user id left from an earlier logged-in hit, for the same reason as in
            // trackEvent.
            t.set("&uid", null);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void updateAccount() {
        Log.d("UPDATE", "LOGIN DATA - updateAccount");
        // A new GetInfoAccount is built so that isLogged and the tracking methods read the current
        // login data.
        mInfoAccount = new GetInfoAccount(getApplicationContext());
    }


}
