package it.bradavel.mysilca.revamp.database.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "recentSearch")
public class RecentSearch {

    /**
     * Only id is unique, so the same search text can be stored more than once.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String search;

    //In this attribute will be save the day when RecentSearch was added
    public int timestamp;

    public RecentSearch(String search, int timestamp) {
        this.search = search;
        this.timestamp = timestamp;
    }
}
