/*
 * Declares the getter and setter pairs a Realm proxy for a session record must provide. These
 * cover a text id, long start and end times, user and device text fields, and a closed flag. The
 * session also holds two linked lists, one of Event and one of Screen, so a single session object
 * carries its whole event and screen history.
 */
package io.realm;

import it.bradavel.mysilca.businessintelligence.models.Event;
import it.bradavel.mysilca.businessintelligence.models.Screen;

public interface SessionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public long realmGet$startTime();
    public void realmSet$startTime(long value);
    public long realmGet$endTime();
    public void realmSet$endTime(long value);
    public String realmGet$userIdEkc();
    public void realmSet$userIdEkc(String value);
    public String realmGet$userNation();
    public void realmSet$userNation(String value);
    public String realmGet$deviceOS();
    public void realmSet$deviceOS(String value);
    public String realmGet$deviceOSVersion();
    public void realmSet$deviceOSVersion(String value);
    public String realmGet$deviceModel();
    public void realmSet$deviceModel(String value);
    public String realmGet$deviceLanguage();
    public void realmSet$deviceLanguage(String value);
    public boolean realmGet$closed();
    public void realmSet$closed(boolean value);
    /**
     * The events and screens accessors work on RealmList values, so a session reaches its Event
     * and Screen children through these lists rather than through ids.
     */
    public RealmList<Event> realmGet$events();
    public void realmSet$events(RealmList<Event> value);
    public RealmList<Screen> realmGet$screens();
    public void realmSet$screens(RealmList<Screen> value);
}
