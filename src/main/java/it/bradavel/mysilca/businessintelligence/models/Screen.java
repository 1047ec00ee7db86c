/*
 * Holds one visit to a screen as a Realm-stored record with a name, entry and exit times and a
 * free-text extra. Its primary key is a random UUID made in the constructor. Session keeps these
 * records in its screens list.
 */
package it.bradavel.mysilca.businessintelligence.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class Screen extends RealmObject {

    @PrimaryKey
    private String id;
    private String name;
    private long enterTime;
    private long exitTime;
    private String extra;

    /**
     * There is no setter for id, so the UUID generated here stays the record's primary key.
     */
    public Screen() {
        id = UUID.randomUUID().toString();
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

}
