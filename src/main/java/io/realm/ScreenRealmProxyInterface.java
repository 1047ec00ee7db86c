/*
 * Declares the getter and setter pairs a Realm proxy for a screen record must provide: text id,
 * name and extra, plus long enter and exit times.
 */
package io.realm;

public interface ScreenRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public long realmGet$enterTime();
    public void realmSet$enterTime(long value);
    public long realmGet$exitTime();
    public void realmSet$exitTime(long value);
    public String realmGet$extra();
    public void realmSet$extra(String value);
}
