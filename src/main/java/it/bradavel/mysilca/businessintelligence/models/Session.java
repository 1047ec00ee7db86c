/*
 * Holds one app-usage session as a Realm-stored record with device details, user details, start
 * and end times, a closed flag and lists of its events and screens. The factory getNewSession
 * fills in the id, the user fields, the device fields and the start time from the application's
 * account and the Android Build constants. Both the id suffix and the start time are in whole
 * seconds. The end time and the closed flag are left for the caller to update through the setters.
 */
package it.bradavel.mysilca.businessintelligence.models;

import android.os.Build;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import it.bradavel.mysilca.app.MyBradavelApplication;

public class Session extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * getNewSession sets this in seconds since the epoch, not milliseconds. endTime stays 0 until
     * setEndTime is called.
     */
    private long startTime;
    private long endTime;
    private String deviceOS;
    private String deviceOSVersion;
    private String deviceModel;
    private String deviceLanguage;
    private String userIdEkc;
    private String userNation;
    private RealmList<Event> events;
    private RealmList<Screen> screens;
    /**
     * A closed flag of false marks a session as still open. Both the constructor and getNewSession
     * set it to false.
     */
    private boolean closed;

    /**
     * Unlike Event and Screen, this constructor assigns no id, so callers need getNewSession or
     * setId to get a primary key.
     */
    public Session() {
        setClosed(false);
    }

    // Account EKC id (empty when not logged in), "_", then the current time in seconds
    private static String generateNewId() {
        return (MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()? String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc()) : "") + "_" + (System.currentTimeMillis() / 1000);
    }

    /**
     * With a checked account whose EKC id is 42 at epoch second 1700000000, the id becomes
     * "42_1700000000". With no checked account, the id becomes "_1700000000" and the user fields
     * are empty strings.
     */
    public static Session getNewSession() {
        Session session = new Session();
        session.setId(generateNewId());
        session.setUserIdEkc(MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()? String.valueOf(MyBradavelApplication.get().getInfoAccount().getIdEkc()) : "");
        session.setUserNation(MyBradavelApplication.get().getInfoAccount() != null && MyBradavelApplication.get().getInfoAccount().checkAccount()? MyBradavelApplication.get().getInfoAccount().getCountry() : "");
        session.setDeviceOS("Android");
        session.setDeviceOSVersion(Build.VERSION.RELEASE);
        session.setDeviceModel(Build.MODEL);
        session.setDeviceLanguage(MyBradavelApplication.get().getDeviceLanguage());
        // This reads the clock separately from generateNewId, so the start time and the id suffix
        // can differ by one second if a second boundary falls between the two reads.
        session.setStartTime(System.currentTimeMillis()/1000);
        session.setClosed(false);
        return session;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The list is created lazily, so callers such as the serializer can add to it or iterate it
     * without a null check.
     */
    public RealmList<Event> getEvents() {
        if (events == null) {
            events = new RealmList<>();
        }
        return events;
    }

    public String getId() {
        return id;
    }

    public RealmList<Screen> getScreens() {
        if (screens == null) {
            screens = new RealmList<>();
        }
        return screens;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserIdEkc() {
        return userIdEkc;
    }

    public String getUserNation() {
        return userNation;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setEvents(RealmList<Event> events) {
        this.events = events;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScreens(RealmList<Screen> screens) {
        this.screens = screens;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUserIdEkc(String userIdEkc) {
        this.userIdEkc = userIdEkc;
    }

    public void setUserNation(String userNation) {
        this.userNation = userNation;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
